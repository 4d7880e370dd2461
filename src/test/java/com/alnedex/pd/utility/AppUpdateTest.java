package com.alnedex.pd.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.activity.AboutActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The version check (PDUtility.syncVersion) as the app runs it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * 关于 → 检查新版本: says the app is up to date until the server publishes a newer build, then
     * lays the update view (its version name, 更新 and 关闭) over the screen; 关闭 closes it; 更新 installs the app the
     * build holds, downloaded once.
     */
    @Test
    @Config(shadows = BuildDownload.class)
    public void versionCheckOffersOnlyANewerBuild() throws Exception {
        // As on a phone, the public folders (Documents) stand in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AppDriver driver = new AppDriver();
        try {
            Activity about = driver.start(new Intent(driver.app, AboutActivity_.class));
            driver.click(about, R.id.item_new_version);
            assertTrue(driver.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

            driver.server.publishVersion(new JSONObject()
                    .put("versionCode", CommonUtility.UIUtility.getVersionCode(driver.app) + 1)
                    .put("versionName", "9.9.9").put("remark", "修复已知问题").put("path", "http://127.0.0.1:9/app.zip"));
            View screen = about.getWindow().getDecorView();
            driver.click(about, R.id.item_new_version);
            assertTrue(driver.waitFor(() -> AppDriver.texts(screen).containsAll(java.util.Arrays.asList("V 9.9.9", "更新", "关闭"))));
            assertFalse("no progress before 更新", about.findViewById(R.id.mNumberProgressBar).isShown());
            driver.click(about, R.id.mClose);
            assertTrue(driver.waitFor(() -> !AppDriver.texts(screen).contains("V 9.9.9")));

            // 更新, twice: the download manager fetches the build (app.zip) the first time only; each time
            // its app is unpacked and installed, and the panel closes.
            for (int i = 0; i < 2; i++) {
                driver.click(about, R.id.item_new_version);
                assertTrue(driver.waitFor(() -> AppDriver.texts(screen).contains("V 9.9.9")));
                driver.click(about, R.id.mBtnUpdate);
                assertTrue(driver.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null));
                Intent install = shadowOf(about).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, install.getAction());
                assertEquals("application/vnd.android.package-archive", install.getType());
                assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/byb.apk"));
                assertTrue(driver.waitFor(() -> !AppDriver.texts(screen).contains("V 9.9.9")));
            }
            assertEquals("one download", 1, shadowOf((DownloadManager) driver.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        } finally {
            driver.stop();
        }
    }

    /** 关于 → 给个好评 on a phone with no app store: the About screen stays. */
    @Test
    public void rateWithoutAStoreKeepsTheScreen() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            shadowOf(driver.app).checkActivities(true);
            Activity about = driver.start(new Intent(driver.app, AboutActivity_.class));
            driver.click(about, R.id.item_good_reputation);
            assertFalse(about.isFinishing());
        } finally {
            driver.stop();
        }
    }

    /** The download manager as the network answers it: the build (app.zip, holding byb.apk) arrives where the app asked. */
    @Implements(DownloadManager.class)
    public static class BuildDownload extends ShadowDownloadManager {
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            File zip = new File(((ShadowRequest) Shadow.extract(request)).getDestination().getPath());
            zip.getParentFile().mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("byb.apk"));
                out.write("apk".getBytes());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return super.enqueue(request);
        }
    }
}
