package com.mirevio.byb.physician.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.pdf.PDFPreviewActivity;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 100: the debug screen saves the server path the app then uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void savesServerPath() {
        Activity debug = driver.start(DebugActivity_.intent(driver.app).get());
        driver.type(debug, R.id.mEditDebugNewUrl, "http://127.0.0.1:9");
        driver.click(debug, R.id.ll_nav_right);
        assertEquals("http://127.0.0.1:9", CommonUtility.SharedPreferencesUtility.getString(driver.app,
                "setting_preference", "NewApiBaseRequestPath", ""));
        assertEquals("http://127.0.0.1:9", ((PDApplication) driver.app).getNewApiBaseRequestPath());
        assertEquals("debug", ((PDApplication) driver.app).getBuildType());
    }

    /** J26: the debug screen's PDF page shows the PDF's name and has the download manager fetch it. */
    @Test
    public void pdfPageDownloadsThePdf() {
        Activity debug = driver.start(DebugActivity_.intent(driver.app).get());
        driver.type(debug, R.id.mEditPDFUrl, driver.server.baseUrl() + "/files/guide.pdf");
        driver.click(debug, R.id.mBtnPDFUrl);
        Activity pdf = driver.next(debug);
        assertTrue(pdf instanceof PDFPreviewActivity);
        assertTrue(AppDriver.texts(pdf.getWindow().getDecorView()).contains("guide.pdf"));
        DownloadManager.Request request = shadowOf((DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(driver.server.baseUrl() + "/files/guide.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Documents/guide.pdf"));
    }
}
