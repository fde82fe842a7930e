/*
 * Checks what launching AppActivity alone leaves behind: one hot-update check, one init request
 * (action 101), isFastLogin of 1 stored from the init answer, login.html present with its config
 * item, and the activity's first log line being the init-end message.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** AppActivity starts the SDK against the server. */
public class StartTest extends SdkTestBase {

    @Test
    public void appActivityInitialisesTheSdk() {
        assertEquals(1, server.count("/v2/switch/hotUpdate"));
        assertEquals(1, server.count(101));
        assertEquals(1, MMContext.getI().getInitModel().getIsFastLogin());
        assertTrue(new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/login.html").exists());
        assertNotNull(MMContext.getI().getZipConfigModel().getConfigUIItemByHtmlName("login"));
        assertEquals("MMAPI onInitEnd", ShadowLog.getLogsForTag("AppActivity").get(0).msg);
    }
}
