/*
 * Drives a minor's account through login, the online-minute timer and the anti-addiction dialogs;
 * configure has the server report the account as a minor. Each test pins the JVM's default time
 * zone to get a chosen local hour, then logs in through startTimer and waits on the minute total
 * the SDK reports back. Intents the app starts are drained into a shared list, so later lookups by
 * activity and "type" still find them. The after-hook logs out, which stops the timer, and
 * restores the zone.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanravex.mmsdk.ui.AddictionDialogActivity;
import com.lanravex.mmsdk.ui.DialogActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** A minor's login, the minute timer and the anti-addiction dialogs. */
public class AntiAddictionTest extends SdkTestBase {
    /**
     * Saved at construction so the after-hook can undo localHour's change to the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * getNextStartedActivity removes each intent it returns, so the intents are kept here to be
     * searched more than once.
     */
    private final List<Intent> started = new ArrayList<>();

    @Override
    protected void configure() {
        server.setMinor(true);
    }

    @After
    public void stopTimer() {
        // Logging out after each test stops the timer before the next test logs in.
        logout();
        TimeZone.setDefault(zone);
    }

    private static void logout() {
        boolean[] out = new boolean[1];
        MMAPI.logout(() -> out[0] = true);
        // MMAPI.logout answers through its callback, so this blocks until that callback has run.
        await(() -> out[0]);
    }

    /** The timer reads the local hour: a zone where it is now that hour. */
    private static void localHour(int hour) {
        // The shift from the current UTC hour, wrapped into 0..23. For example, asking for hour 23
        // at 05:xx UTC gives floorMod(18, 24) = 18. That is past 12, so -6 is used and the zone is
        // "GMT-06:00", where it is 23:xx.
        int offset = Math.floorMod(hour - LocalTime.now(ZoneOffset.UTC).getHour(), 24);
        // Shifts above 12 are made negative, which keeps the zone within -11..+12; %+03d writes
        // the sign and two digits, as in GMT+05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    /** The intents the app has started so far, for an activity (and a "type" extra, unless 0). */
    private Intent started(Class<?> activity, int type) {
        // Moves any newly started intents into the cache before searching it.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        for (Intent i : started) {
            // A type of 0 matches any intent for the activity; otherwise the "type" extra must
            // equal it, and an absent extra reads as 0.
            if (i.getComponent().getClassName().equals(activity.getName())
                    && (type == 0 || i.getIntExtra("type", 0) == type)) {
                return i;
            }
        }
        return null;
    }

    /** Logs the minor in, takes the DialogActivity it opens and presses its button at minutes played. */
    private int[] startTimer(int minutes) {
        login("kid", "secret");
        await(() -> started(DialogActivity.class, 0) != null);
        // Stays -1 until the first report arrives.
        int[] total = {-1};
        MMAPI.setOnlineTime(t -> total[0] = t);
        server.setOnlineMinutes(minutes);
        // The listener and the server's minute count are set before the button is pressed; each
        // test then waits for a report one above the server's minutes (89 gives 90).
        Robolectric.buildActivity(DialogActivity.class, started(DialogActivity.class, 0)).setup().get()
                .findViewById(R.id.bt).performClick();
        return total;
    }

    @Test
    public void minorsTimerReportsTheTimeAndStopsNightAndLongPlay() {
        localHour(23);
        int[] total = startTimer(89);
        await(() -> total[0] == 90);
        // 158 is the request the timer sends; one login gives exactly one.
        assertEquals(1, server.count(158));
        // At hour 23 with 90 minutes played, both dialogs open: type 1 and type 2.
        await(() -> started(AddictionDialogActivity.class, 2) != null);
        assertNotNull(started(AddictionDialogActivity.class, 1));
        AddictionDialogActivity night = Robolectric.buildActivity(AddictionDialogActivity.class,
                started(AddictionDialogActivity.class, 1)).setup().get();
        // Type 1 shows only tv1, and type 2 only tv2.
        assertEquals(View.VISIBLE, night.findViewById(R.id.tv1).getVisibility());
        assertEquals(View.GONE, night.findViewById(R.id.tv2).getVisibility());
        AddictionDialogActivity limit = Robolectric.buildActivity(AddictionDialogActivity.class,
                started(AddictionDialogActivity.class, 2)).setup().get();
        assertEquals(View.GONE, limit.findViewById(R.id.tv1).getVisibility());
        assertEquals(View.VISIBLE, limit.findViewById(R.id.tv2).getVisibility());
    }

    @Test
    public void timerStartsAgainAfterALogout() {
        localHour(12);
        int[] first = startTimer(10);
        await(() -> first[0] == 11);
        logout();
        // Without this, the lookup would find the first login's DialogActivity intent again and
        // press that instead of the new one.
        started.clear();
        int[] second = startTimer(20);
        await(() -> second[0] == 21);
        // One 158 request per login, so the timer started again after the logout.
        assertEquals(2, server.count(158));
    }

    @Test
    public void daytimeBelowNinetyMinutesOpensNoDialog() {
        localHour(8);
        int[] total = startTimer(88);
        await(() -> total[0] == 89);
        // Lets pending work run before asserting that nothing opened.
        settle();
        assertNull(started(AddictionDialogActivity.class, 0));
    }

    @Test
    public void onAHolidayNinetyMinutesOpenNoDialog() {
        // On a holiday, even 100 minutes at noon opens no dialog.
        server.setHoliday(true);
        localHour(12);
        int[] total = startTimer(99);
        await(() -> total[0] == 100);
        settle();
        assertNull(started(AddictionDialogActivity.class, 0));
    }

    @Test
    public void minorsRegisterOpensTheDialog() throws Exception {
        MMAPI.accountLogin(new LoginRecord());
        // Registration goes through the page's request call (code 300) with apiType 102; for a
        // minor it ends in the DialogActivity.
        bridge(awaitPage("login.html"), 300, new JSONObject().put("apiType", 102).put("bShowLoading", 0)
                .put("param", new JSONObject().put("userName", "kid").put("password", "secret"))
                .put("extraParam", "").put("callback", "onLogin"));
        await(() -> started(DialogActivity.class, 0) != null);
        assertEquals(1, server.count(102));
    }
}
