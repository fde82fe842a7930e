/*
 * Part of the host (Robolectric): SystemClock.sleep really sleeps, as on a device. Robolectric's
 * own clock only moves its time on, so the SDK's menu refresh loop (a request, then a five-minute
 * sleep) would spin without end. Registered in robolectric.properties.
 */
package com.lanravex.stub;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class SleepingSystemClock extends ShadowPausedSystemClock {

    /**
     * An interrupt ends this sleep early, unlike Android, which sleeps the full time and then
     * restores the flag.
     */
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
