/*
 * Drives a purchase end to end against the test server. order() logs in, starts MMAPI.pay, and
 * then plays the zf.html page's part through the bridge: it fetches the pay parameters, places an
 * order and passes that order to the order notice. The two tests differ only in whether the server
 * says the order still needs pay. They check which callback fires and whether a web pay page stays
 * open.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanravex.mmsdk.publicapi.bean.PayInfo;
import com.lanravex.mmsdk.publicapi.interfaces.PayCallBack;
import com.lanravex.mmsdk.ui.view.MMWebView;

import org.json.JSONObject;
import org.junit.Test;

/** Pay through the pay page, its order and the order notice. */
public class PayTest extends SdkTestBase {

    /**
     * The pay callback writes here, and it stays null until one of that callback's methods runs,
     * so tests can await it and assert on it.
     */
    private final String[] outcome = new String[1];

    /** Opens the pay page, orders as zf.html does and hands the order to the order notice. */
    private JSONObject order() throws Exception {
        login("player", "secret");
        PayInfo info = new PayInfo();
        info.billNo = "B-1";
        info.serverId = "s1";
        info.extraInfo = "x";
        info.subject = "60 gems";
        info.money = "6.00";
        MMAPI.pay(info, new PayCallBack() {
            @Override
            public void onSuccess(String msg) {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(String msg) {
                outcome[0] = "failure";
            }
        });
        MMWebView zf = awaitPage("zf.html");
        bridge(zf, 303, new JSONObject().put("callback", "onParam"));
        // Bridge type 303 answers onParam with the PayInfo fields given to MMAPI.pay, under
        // paramDic.
        JSONObject payInfo = answer(zf, "onParam").getJSONObject("paramDic");
        assertEquals("60 gems", payInfo.getString("subject"));
        assertEquals("6.00", payInfo.getString("money"));
        // apiType 117 is the order action, and the server answers it with orderId, payUrl and
        // needPay; needPay is the inverse of setPaid.
        bridge(zf, 300, new JSONObject().put("apiType", 117).put("bShowLoading", 0).put("param", payInfo)
                .put("extraParam", "").put("callback", "onOrder"));
        JSONObject order = answer(zf, "onOrder").getJSONObject("data").getJSONObject("data");
        bridge(zf, 505, new JSONObject().put("payParam", order));
        return order;
    }

    @Test
    public void unpaidOrderOpensThePayPageAndLeavingItFails() throws Exception {
        JSONObject order = order();
        // The server's payUrl ends in /pay/<orderId>, so awaitPage matches the web dialog that
        // loaded it.
        MMWebView payPage = awaitPage(order.getString("payUrl"));
        // Letting the looper run first makes the null check show that no callback fired while the
        // pay page is open.
        settle();
        assertEquals(null, outcome[0]);
        payPage.getView().findViewById(R.id.im_left).performClick();
        await(() -> outcome[0] != null);
        assertEquals("failure", outcome[0]);
    }

    @Test
    public void orderThatNeedsNoPaySucceeds() throws Exception {
        server.setPaid(true);
        order();
        await(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
        // With needPay false, the success callback alone settles the pay, and no web dialog may
        // remain on the stack.
        assertFalse(dialogs().stream().anyMatch(d -> d.getMMBaseView() instanceof MMWebView));
    }
}
