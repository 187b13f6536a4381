/*
 * Runs one app screen inside Robolectric from the command line. main passes its arguments on
 * through a system property, then runs this class with JUnitCore so the runner builds the Android
 * environment. Before the test, the backend is started. The test then builds either the launcher
 * intent or an intent for the named class with string extras, grants the manifest permissions, and
 * runs the intent through AppRunner. It saves the last activity as a PNG, prints any failure
 * traces, and exits with 0 on success or 1 on failure.
 */
package com.renmelio.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: `mvn -B -q test-compile exec:exec [-Dstart.args="ACTIVITY key=value ..."]`.
 * Without arguments the launcher starts; else the named activity, with the extras given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // JUnit builds the test instance itself, so the arguments reach start() only through this
        // property.
        System.setProperty("start.args", String.join(" ", args).trim());
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void backendFirst() {
        Backends.start();
    }

    @Test
    public void start() throws Exception {
        // When no arguments are given, splitting the empty string gives [""], so args[0] is empty
        // and the launcher is chosen. "Main a=1" splits into ["Main", "a=1"].
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        Intent intent;
        if (args[0].isEmpty()) {
            intent = AppRunner.launcherIntent();
        } else {
            intent = new Intent().setClassName("com.renmelio.ksgb.fastread.doudou", args[0]);
            for (int i = 1; i < args.length; i++) {
                // A limit of 2 keeps any later '=' in the value: "k=a=b" gives key k and value
                // "a=b", and "flag" gives an empty value.
                String[] pair = args[i].split("=", 2);
                intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        AppRunner.grantManifestPermissions();
        Activity last = new AppRunner(System.out).run(intent);
        // When run returns null there is no screen to capture.
        if (last != null) {
            File png = new File("target/last-screen.png");
            AppRunner.savePng(last, png);
            System.out.println("last screen saved to " + png.getPath());
        }
    }
}
