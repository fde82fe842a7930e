package com.lanravex.stub;

import com.lanravex.mmsdk.MMConst;
import com.lanravex.mmsdk.utils.RSAUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server: a plain HTTP server on 127.0.0.1 (a free port) speaking the SDK's
 * protocol. It cannot read the request data (encrypted for a private key the project does not
 * hold), so it answers each POST to /v3/sdk/api by its action code alone, with
 * {"data":"<cipher>"}: {"result":0,"data":...} or {"result":N,"msg":"..."} encrypted by the
 * project's own RSAUtil for the public half of the key MMConst decodes at run time. It also
 * answers the hot-update check, serves the files a test gives it (page bundle, fix.dex, others;
 * Range requests get 206) and a pay page per order. It keeps one signed-in user: registrations
 * (102, 104) issue a new one, logins (103, 107) answer with the current one.
 */
public class SdkServer {

    /** The one pay type it offers and its orders carry: a plain web pay page. */
    private static final String PAY_FLAG = "webpay";

    private static final String API_PATH = "/v3/sdk/api";
    private static final String HOT_UPDATE_PATH = "/v2/switch/hotUpdate";
    private static final String HTML_PATH = "/html/mmcy.zip";
    private static final String DEX_PATH = "/fix/fix.dex";
    private static final String ICON_PATH = "/img/menu.png";

    private static final class User {
        final String uid;
        final String userName;
        final String token;
        final String sign;
        boolean boundPhone;

        User(String uid, String token, String sign) {
            this.uid = uid;
            this.userName = "mm" + uid;
            this.token = token;
            this.sign = sign;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Integer> actionCounts = new HashMap<>();
    private final Map<String, Integer> pathCounts = new HashMap<>();
    private final Map<Integer, Integer> resultCodes = new HashMap<>();
    private final Map<Integer, String> resultMsgs = new HashMap<>();
    private final Map<Integer, Long> delays = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> msgCounts = new HashMap<>();

    private HttpServer http;
    private ExecutorService pool;
    private String base;
    private String publicKey;

    private boolean paid;
    private boolean minor;
    private boolean holiday;
    private boolean unverified;
    private String hotUpdateVer;
    private String htmlMd5 = "";
    private int nextUid = 10001;
    private int nextOrder = 1;
    private User user;
    private int onlineMinutes;
    private String props = "{}";
    private int propsUpdates;

    public synchronized SdkServer start() throws IOException {
        publicKey = publicHalfOf(MMConst.getPrivateKey());
        files.put(ICON_PATH, icon());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "SdkServer");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** "http://127.0.0.1:<port>" */
    public String baseUrl() {
        return base;
    }

    /** The base URL as Base64 text, the form MMAPI.mApiUrl holds. */
    public String base64Url() {
        return Base64.getEncoder().encodeToString(base.getBytes(StandardCharsets.UTF_8));
    }

    /** From now on the action answers {"result":code,"msg":msg}; code 0 restores its normal answer. */
    public synchronized void setResult(int action, int code, String msg) {
        if (code == 0) {
            resultCodes.remove(action);
            resultMsgs.remove(action);
        } else {
            resultCodes.put(action, code);
            resultMsgs.put(action, msg == null ? "" : msg);
        }
    }

    /** From now on the action is answered only after this many milliseconds (a slow request). */
    public synchronized void setDelay(int action, long millis) {
        delays.put(action, millis);
    }

    /** Orders (117) need no pay, and pay pages lead to /PayBack/Success. Unpaid by default. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Users are answered as on a holiday (holiday true); false by default. */
    public synchronized void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    /** Users are answered as minors (adult false, age 15); adults (age 30) by default. */
    public synchronized void setMinor(boolean minor) {
        this.minor = minor;
    }

    /** Users are answered without real-name verification (isAuth false) until a real-name save (121). */
    public synchronized void setUnverified(boolean unverified) {
        this.unverified = unverified;
    }

    /** The minutes the current user has played today; each online-time call (158) adds one. */
    public synchronized void setOnlineMinutes(int minutes) {
        onlineMinutes = minutes;
    }

    /** The props JSON it keeps for the player (159 and 160 answer it); "{}" by default. */
    public synchronized void setProps(String json) {
        props = json;
    }

    /** The menu item of this page (e.g. "service.html") has this many unread messages; 0 by default. */
    public synchronized void setMsgCount(String page, int count) {
        msgCounts.put(page, count);
    }

    /** The init answer points at this page bundle (souceUrl = <base>/html/mmcy.zip), served by GET. */
    public synchronized void setHtmlBundle(byte[] zip) throws IOException {
        files.put(HTML_PATH, zip);
        htmlMd5 = configMd5(zip);
    }

    /** The hot-update check answers this version with the URL <base>/fix/fix.dex, served by GET. */
    public synchronized void setHotUpdate(String ver, byte[] dex) {
        files.put(DEX_PATH, dex);
        hotUpdateVer = ver;
    }

    /** Serves these bytes by GET at path (starting with "/"); returns the full URL. */
    public synchronized String serveFile(String path, byte[] body) {
        files.put(path, body);
        return base + path;
    }

    /** How many times the action was posted. */
    public synchronized int count(int action) {
        return actionCounts.getOrDefault(action, 0);
    }

    /** How many requests reached the path, e.g. "/v2/switch/hotUpdate" or "/fix/fix.dex". */
    public synchronized int count(String path) {
        return pathCounts.getOrDefault(path, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            synchronized (this) {
                pathCounts.merge(path, 1, Integer::sum);
            }
            if ("POST".equals(method) && API_PATH.equals(path)) {
                api(ex, new String(body, StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && HOT_UPDATE_PATH.equals(path)) {
                send(ex, 200, "application/json", ascii(hotUpdate()).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith("/pay/")) {
                payPage(ex, path.substring("/pay/".length()));
            } else if ("GET".equals(method) && path.startsWith("/PayBack/")) {
                send(ex, 200, "text/html", ("<html><body>" + path.substring("/PayBack/".length())
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                file(ex, path);
            } else {
                send(ex, 404, null, new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, null, new byte[0]);
            } catch (IOException ignored) {
                // The answer had already started.
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String body) throws Exception {
        int action = Integer.parseInt(new JSONObject(body).getString("action"));
        long delay;
        String reply;
        synchronized (this) {
            actionCounts.merge(action, 1, Integer::sum);
            delay = delays.getOrDefault(action, 0L);
            Integer code = resultCodes.get(action);
            if (code == null) {
                reply = new JSONObject().put("result", 0).put("data", answer(action)).toString();
            } else {
                reply = new JSONObject().put("result", code).put("msg", resultMsgs.get(action)).toString();
            }
        }
        if (delay > 0) {
            Thread.sleep(delay);
        }
        String cipher = RSAUtil.encryptByPublicKey(ascii(reply), publicKey);
        send(ex, 200, "application/json",
                new JSONObject().put("data", cipher).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The data of a successful answer to the action. */
    private Object answer(int action) throws JSONException {
        switch (action) {
            case 101:
                return init();
            case 102:
            case 104:
                user = new User(String.valueOf(nextUid++), randomHex(), randomHex());
                onlineMinutes = 0;
                return userJson(user);
            case 103:
            case 107:
                if (user == null) {
                    user = new User(String.valueOf(nextUid++), randomHex(), randomHex());
                    onlineMinutes = 0;
                }
                return userJson(user);
            case 108:
                if (user != null) {
                    user.boundPhone = true;
                }
                return new JSONObject().put("uid", uid()).put("isBindPhone", true);
            case 116:
                return new JSONObject()
                        .put("payTypeList", new JSONArray().put(new JSONObject()
                                .put("payFlag", PAY_FLAG)
                                .put("sortOrder", 1)
                                .put("payName", "网页支付")
                                .put("iconUrl", base + ICON_PATH)))
                        .put("payCoupon", new JSONObject()
                                .put("desc", "")
                                .put("parValue", "")
                                .put("couponUserId", "")
                                .put("nextCouponDesc", ""));
            case 117:
                String orderId = String.valueOf(nextOrder++);
                return new JSONObject()
                        .put("orderId", orderId)
                        .put("payUrl", base + "/pay/" + orderId)
                        .put("payFlag", PAY_FLAG)
                        .put("needPay", !paid)
                        .put("orderType", "0");
            case 121:
                unverified = false;
                return new JSONObject().put("uid", uid()).put("isAuth", true);
            case 123:
                return menu();
            case 158:
                onlineMinutes++;
                return new JSONObject()
                        .put("uid", uid())
                        .put("date", LocalDate.now().toString())
                        .put("total", onlineMinutes);
            case 160:
                propsUpdates++;
                return propsJson();
            case 159:
                return propsJson();
            default:
                // Send code 114, player info 157, error log 207 and every other action.
                return new JSONObject();
        }
    }

    private JSONObject init() throws JSONException {
        return new JSONObject()
                .put("isFastLogin", 1)
                .put("isShowDock", 1)
                .put("menuList", menu())
                .put("floatIconUrl", "")
                .put("souceUrl", files.containsKey(HTML_PATH) ? base + HTML_PATH : "")
                .put("souceMd5", htmlMd5)
                .put("souceVer", "")
                .put("uploadLogSwitch", "1")
                .put("uploadLogTimeout", "5");
    }

    private JSONArray menu() throws JSONException {
        return new JSONArray()
                .put(menuItem("账号", "usercenter.html"))
                .put(menuItem("客服", "service.html"));
    }

    private JSONObject menuItem(String title, String page) throws JSONException {
        return new JSONObject()
                .put("floatPilotType", 1)
                .put("itemTitle", title)
                .put("itemUrl", base + ICON_PATH)
                .put("msgCount", msgCounts.getOrDefault(page, 0))
                .put("webWidth", -1)
                .put("webHeight", -1)
                .put("bExternalWeb", 0)
                .put("titleBarStyle", 0)
                .put("webUrl", page)
                .put("nextParam", "{}");
    }

    private JSONObject userJson(User u) throws JSONException {
        int age = minor ? 15 : 30;
        return new JSONObject()
                .put("uid", u.uid)
                .put("userName", u.userName)
                .put("token", u.token)
                .put("sign", u.sign)
                .put("timeSpan", System.currentTimeMillis() / 1000)
                .put("isBindPhone", u.boundPhone)
                .put("isAuth", !unverified)
                .put("isShowAuth", unverified)
                .put("adult", !minor)
                .put("age", age)
                .put("holiday", holiday)
                .put("realName", unverified ? "" : "用户" + u.uid)
                .put("cardID", unverified ? "" : cardId(age))
                .put("score", "0")
                .put("isMember", 0)
                .put("levelId", "0")
                .put("levelName", "")
                .put("levelDate", "")
                .put("headImgUrl", "")
                .put("nickName", u.userName)
                .put("unionId", "")
                .put("openId", "")
                .put("phoneNo", "");
    }

    private JSONObject propsJson() throws JSONException {
        return new JSONObject()
                .put("uid", uid())
                .put("props", new JSONObject(props))
                .put("updates", propsUpdates);
    }

    private String uid() {
        return user == null ? "" : user.uid;
    }

    private synchronized String hotUpdate() {
        try {
            JSONObject data = new JSONObject();
            if (hotUpdateVer != null) {
                data.put("url", base + DEX_PATH).put("ver", hotUpdateVer);
            }
            return new JSONObject().put("data", data.toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void payPage(HttpExchange ex, String orderId) throws IOException {
        boolean isPaid;
        synchronized (this) {
            isPaid = paid;
        }
        if (isPaid) {
            ex.getResponseHeaders().set("Location", base + "/PayBack/Success?orderId=" + orderId);
            send(ex, 302, null, new byte[0]);
        } else {
            send(ex, 200, "text/html", ("<html><body>Order " + orderId + " is not paid.</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        if (bytes == null) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')).trim());
            if (from >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, null, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Base64 X.509 text of the public half of the Base64 PKCS#8 RSA private key. */
    private static String publicHalfOf(String privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            byte[] encoded = factory.generatePublic(
                    new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())).getEncoded();
            return Base64.getEncoder().encodeToString(encoded);
        } catch (Exception e) {
            throw new IllegalStateException("cannot take the public half of the key", e);
        }
    }

    /** JSON text with every non-ASCII character written as a \\u escape. */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** An 18-digit ID number for someone born age years and a day ago, with its check digit. */
    private static String cardId(int age) {
        String body = "110101" + LocalDate.now().minusYears(age).minusDays(1)
                .format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** MD5 (hex) of the bundle's mmcy/config.json, or "" when it has none. */
    private static String configMd5(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().endsWith("mmcy/config.json")) {
                    return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(in.readAllBytes()));
                }
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return "";
    }

    /** A small PNG for the menu icons. */
    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0xFF3388FF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
