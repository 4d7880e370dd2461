package com.alnedex.pd.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The version check (PDUtility.syncVersion) as the app runs it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * 关于 → 检查新版本: says the app is up to date until the server publishes a newer build, then
     * lays the update view (its version name and 更新) over the screen; 更新 installs the app the build holds.
     */
    @Test
    public void versionCheckOffersOnlyANewerBuild() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity about = driver.start(new Intent(driver.app, AboutActivity_.class));
            driver.click(about, R.id.item_new_version);
            assertTrue(driver.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

            driver.server.publishVersion(new JSONObject()
                    .put("versionCode", CommonUtility.UIUtility.getVersionCode(driver.app) + 1)
                    .put("versionName", "9.9.9").put("remark", "修复已知问题").put("path", "http://127.0.0.1:9/app.zip"));
            driver.click(about, R.id.item_new_version);
            assertTrue(driver.waitFor(() -> AppDriver.texts(about.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("V 9.9.9", "更新"))));

            // 更新: once the download manager has the build (app.zip), its app is unpacked and installed.
            File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "app.zip");
            zip.getParentFile().mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("byb.apk"));
                out.write("apk".getBytes());
            }
            driver.click(about, R.id.mBtnUpdate);
            assertTrue(driver.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null));
            Intent install = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/byb.apk"));
        } finally {
            driver.stop();
        }
    }
}
