/*
 * Launches the app as Android would, then calls each CyteLioMain entry point once and prints what
 * it returns and what reached Unity. CyteLioMainTest reuses launch and toUnity, so every test
 * starts from the same launched activity and reads Unity messages the same way.
 */
package com.cytelio.mbslots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -q test -Dtest=Start): Android launches the app from its launcher intent, then this
 * does what the game's Unity scripts do, calling each CyteLioMain method and printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the activity that the app's launcher intent names, as Android does. */
    static Activity launch() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The intent comes from the manifest's launcher activity. If the package has none, the
        // intent is null and the next line throws NullPointerException.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        // Launching first means UnityPlayer.currentActivity is set before any CyteLioMain call.
        System.out.println("launched: " + launch());
        System.out.println("system_Build_SDKVersion: " + CyteLioMain.system_Build_SDKVersion());
        System.out.println("notch_GetShowStatusBarHeigth: " + CyteLioMain.notch_GetShowStatusBarHeigth());
        CyteLioMain.notch_GetNotchRect();
        CyteLioMain.untiySendMessage("OnHello", "hi");
        CyteLioMain.untiySendMessage("GameManager", "OnHello", "hi");
        for (String message : toUnity()) {
            System.out.println("to Unity: " + message);
        }
    }

    /** What reached Unity (the stand-in's log), after the main looper has run what was posted. */
    static List<String> toUnity() {
        // The main looper is paused under Robolectric, so posted sends reach the log only after
        // this idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // Reading the log does not clear it, so each call returns every message logged so far in
        // the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
