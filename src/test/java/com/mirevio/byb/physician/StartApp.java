package com.mirevio.byb.physician;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Starts the server stand-in, then the
 * app as Android does (the manifest's Application, then its launcher activity), lets its start path
 * run, and writes each screen it shows to target/screens/ (PNG and texts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity activity = driver.launch();
            for (int index = 1; activity != null && index <= 5; index++) {
                File png = AppDriver.screen(activity, index);
                System.out.println("screen " + png + ": " + AppDriver.texts(activity.getWindow().getDecorView()));
                activity = driver.waitNext(activity);
            }
        } finally {
            driver.stop();
        }
    }
}
