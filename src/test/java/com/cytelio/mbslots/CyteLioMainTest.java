/*
 * Robolectric tests that launch the app's launcher activity before each test, call CyteLioMain's
 * static methods, and check either their return values or the messages read back from the
 * UnityPlayer stub's log through Start.toUnity. Some tests overwrite Build.VERSION.SDK_INT or
 * override vendor flags first, so the notch code takes a particular branch. The After method puts
 * the API level back once each test ends.
 */
package com.cytelio.mbslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.cytelio.mbslots.Start.toUnity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import com.cytelio.mbslots.NotchUtils.CytelioNotchUtil;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CyteLioMainTest {
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = Start.launch();
    }

    @After
    public void resetApiLevel() {
        // SDK_INT is a static field, and some tests overwrite it. Restoring Robolectric's
        // configured level means later tests see that level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    private static List<String> notchRectBelow28(String manufacturer) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        ShadowBuild.setManufacturer(manufacturer);
        // toUnity returns every Unity message logged so far in the test, not only the one this
        // call adds. A test that calls this helper several times therefore reads index 1, 2 or 3
        // for its second, third or fourth call.
        CyteLioMain.notch_GetNotchRect();
        return toUnity();
    }

    @Test
    public void launcherStartsMainActivityAsUnitysActivity() {
        assertEquals(MainActivity.class, activity.getClass());
        // setup() has already run onCreate, so the launched instance must be the one held in
        // UnityPlayer.currentActivity.
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void apiLevelIsTheDevices() {
        // The method must read SDK_INT at call time, since 30 is set only in this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        assertEquals(30, CyteLioMain.system_Build_SDKVersion());
    }

    @Test
    public void statusBarHeightIsThePlatformDimen() {
        // At the default mdpi density one dp is one pixel, so the expected value is 24.
        assertEquals(24, CyteLioMain.notch_GetShowStatusBarHeigth());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void statusBarHeightFollowsDensity() {
        // At xxhdpi one dp is three pixels, so the same height becomes 24 × 3 = 72.
        assertEquals(72, CyteLioMain.notch_GetShowStatusBarHeigth());
    }

    @Test
    public void messagesGoToLaunchManagerOrTheNamedObject() {
        // The two-argument form goes to the object LaunchManager, and the three-argument form goes
        // to the object it names.
        CyteLioMain.untiySendMessage("OnHello", "hi");
        CyteLioMain.untiySendMessage("GameManager", "OnHello", "hi");
        assertEquals(List.of("LaunchManager.OnHello(hi)", "GameManager.OnHello(hi)"), toUnity());
    }

    @Test
    public void notchRectWithoutCutoutIsZeroOnceAfterThePost() {
        CyteLioMain.notch_GetNotchRect();
        // Nothing has been logged right after the call, so the rect is sent from a post to the
        // main looper. The idle inside toUnity then delivers exactly one message.
        assertEquals(List.of(), ShadowLog.getLogsForTag("Unity"));
        assertEquals(List.of("LaunchManager.NotchGetRect(0,0,0,0)"), toUnity());
    }

    @Test
    public void notchRectIsTheCutoutsSafeInsets() {
        InsetsController controller = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // This copies the controller's state with a cutout whose safe insets are left 1, top 80,
        // right 3 and bottom 4. Feeding the copy back through onStateChanged makes the window see
        // the cutout.
        InsetsState state = new InsetsState(controller.getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(1, 80, 3, 4), null, new Rect(100, 0, 200, 80), null, null));
        controller.onStateChanged(state);
        CyteLioMain.notch_GetNotchRect();
        assertEquals(List.of("LaunchManager.NotchGetRect(1,80,3,4)"), toUnity());
    }

    @Test
    public void notchRectBelow28IsTheStatusBarWhenTheVendorProbeFindsANotch() {
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // With OPPO's feature flag set on the shadow package manager, the API 27 path reports the
        // 24 px status bar as the top inset.
        assertEquals(List.of("LaunchManager.NotchGetRect(0,24,0,0)"), notchRectBelow28("OPPO"));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The Xiaomi probe reads ro.miui.notch. Index 1 holds this call's message, because index 0
        // is the OPPO call's.
        assertEquals("LaunchManager.NotchGetRect(0,24,0,0)", notchRectBelow28("Xiaomi").get(1));
    }

    @Test
    public void notchRectBelow28IsZeroWhenNoProbeFindsANotch() {
        assertEquals(List.of("LaunchManager.NotchGetRect(0,0,0,0)"), notchRectBelow28("oppo"));
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertEquals("LaunchManager.NotchGetRect(0,0,0,0)", notchRectBelow28("xiaomi").get(1));
        assertEquals("LaunchManager.NotchGetRect(0,0,0,0)", notchRectBelow28("huawei").get(2));
        assertEquals("LaunchManager.NotchGetRect(0,0,0,0)", notchRectBelow28("samsung").get(3));
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void statusBarEstimateRoundsUp25dp() {
        // 440dpi is density 2.75, and 25dp × 2.75 = 68.75, which rounds up to 69.
        assertEquals(69.0, CytelioNotchUtil.getStatusBarHeight(activity), 0);
    }
}
