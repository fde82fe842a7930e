package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;

import com.lanravex.mmsdk.utils.FileUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 1, its download path: an init answer with a page bundle has it downloaded and unzipped. */
public class PageBundleTest extends SdkTestBase {

    @Override
    protected void configure() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mmcy/ui/html/notice.html"));
            zip.write("<html></html>".getBytes());
        }
        server.setHtmlBundle(bytes.toByteArray());
    }

    @Test
    public void initDownloadsAndUnzipsThePageBundle() {
        File page = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/notice.html");
        await(page::exists);
        assertEquals(1, server.count("/html/mmcy.zip"));
    }
}
