/*
 * Builds a one-entry ZIP of a page in memory and has the server offer it as the page bundle, so
 * the SDK downloads and unzips it at start. Tests named "damaged..." get the same bundle with the
 * entry's data corrupted, served at the same path. This shows that a bad bundle does not block
 * login.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanravex.mmsdk.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The start's download path: an init answer with a page bundle has it downloaded and unzipped. */
public class PageBundleTest extends SdkTestBase {
    @Rule
    public TestName name = new TestName();

    @Override
    protected void configure() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The entry name decides where the page lands after unzip: under html/ in the SDK's files
        // folder.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mmcy/ui/html/notice.html"));
            zip.write("<html></html>".getBytes());
        }
        byte[] bundle = bytes.toByteArray();
        server.setHtmlBundle(bundle);
        if (name.getMethodName().startsWith("damaged")) {
            // The same bundle served with its entry's data broken: an invalid deflate block type.
            bundle = bundle.clone();
            // 30 is the fixed length of a ZIP local file header, so this index is the first byte
            // after the entry's name.
            bundle[30 + "mmcy/ui/html/notice.html".length()] = 0x07;
            // Served at the bundle's path, which replaces the good bytes passed to setHtmlBundle.
            server.serveFile("/html/mmcy.zip", bundle);
        }
    }

    @Test
    public void initDownloadsAndUnzipsThePageBundle() {
        File page = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/notice.html");
        await(page::exists);
        // The bundle was downloaded exactly once.
        assertEquals(1, server.count("/html/mmcy.zip"));
    }

    @Test
    public void damagedPageBundleStillLetsTheLoginGoOn() {
        // Waits only for the download; the unzip fails, and login must still complete.
        await(() -> server.count("/html/mmcy.zip") == 1);
        LoginRecord rec = new LoginRecord();
        MMAPI.login(rec);
        await(rec::done);
        assertNotNull(rec.user);
    }
}
