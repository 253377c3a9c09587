/*
 * Measures the screen cutout and reports it to Unity as a "left,top,right,bottom" pixel string
 * sent to the NotchGetRect method on the LaunchManager object. On API 28 and above it reads the
 * DisplayCutout safe insets inside a task posted to the decor view, so the reply comes later on
 * the UI thread. Below API 28 it asks vendor-specific APIs whether the device has a notch. If one
 * is found, it reports only a top inset equal to the status bar height. Each path sends one
 * message, falling back to "0,0,0,0" when there is no cutout data.
 */
package com.cytelio.mbslots.NotchUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.cytelio.mbslots.CyteLioMain;

import java.lang.reflect.Method;

public class CytelioNotchUtil {

    /**
     * Returns nothing, so callers must wait for the NotchGetRect message to get the result. On
     * newer devices that message is sent after this method has returned.
     */
    public static void getNotchRect(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            // For example, a Xiaomi device reporting ro.miui.notch=1 with a 72 px status bar
            // yields "0,72,0,0". An unrecognised manufacturer yields "0,0,0,0".
            int statusBarHeight = getNotchByManufacturer(activity);
            int[] ret = new int[4];
            // notch on the left
            ret[0] = 0;
            // notch on the top
            ret[1] = statusBarHeight;
            // notch on the right
            ret[2] = 0;
            // notch on the bottom
            ret[3] = 0;

            // Uses the same left,top,right,bottom comma order as the API 28 branch.
            CyteLioMain.untiySendMessage("NotchGetRect", ret[0] + "," +ret[1]+ "," +ret[2]+ "," +ret[3]);

        } else {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Posting defers the read until the view's queue runs, because getRootWindowInsets
                // returns null before the view is attached to a window.
                decorView.post(() -> {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            int[] ret = new int[4];
                            // notch on the left
                            ret[0] = displayCutout.getSafeInsetLeft();
                            // notch on the top
                            ret[1] = displayCutout.getSafeInsetTop();
                            // notch on the right
                            ret[2] = displayCutout.getSafeInsetRight();
                            // notch on the bottom
                            ret[3] = displayCutout.getSafeInsetBottom();
                            CyteLioMain.untiySendMessage("NotchGetRect", ret[0] + "," +ret[1]+ "," +ret[2]+ "," +ret[3]);
                            return;
                        }
                    }
                    // Reached when the insets or the cutout are null, such as on a screen without
                    // a cutout.
                    CyteLioMain.untiySendMessage("NotchGetRect", "0,0,0,0");


                });
            } else {
                CyteLioMain.untiySendMessage("NotchGetRect", "0,0,0,0");
            }
        }
    }

    /**
     * Picks a vendor check by the lower-cased Build.MANUFACTURER. A match with a detected notch
     * returns the status bar height in pixels; every other case returns 0.
     */
    private static int getNotchByManufacturer(Activity activity) {
        int statusBarHeight = 0;
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.equals("huawei")) {
            if (hasNotchInHuawei(activity))
                statusBarHeight = getShowStatusBarHeigth(activity);
        } else if (manufacturer.equals("xiaomi")) {
            if (hasNotchInMIUI(activity))
                statusBarHeight = getShowStatusBarHeigth(activity);
        } else if (manufacturer.equals("oppo")) {
            if (hasNotchInOppo(activity))
                statusBarHeight = getShowStatusBarHeigth(activity);
        } else if (manufacturer.equals("vivo")) {
            if (hasNotchInVivo(activity))
                statusBarHeight = getShowStatusBarHeigth(activity);
        } else if (manufacturer.equals("smartisan")) {
            if (hasNotchInSmart(activity))
                statusBarHeight = getShowStatusBarHeigth(activity);
        }
        return statusBarHeight;
    }

    /**
     * On devices without the vendor class, the reflection lookup throws. The exception is printed
     * and false is returned, so the caller reports no notch.
     */
    private static boolean hasNotchInHuawei(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean hasNotchInMIUI(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads the system property ro.miui.notch with a default of 0; only a value of exactly
            // 1 counts as a notch.
            ret = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Checks a declared system feature instead of using reflection, and has no try/catch around
     * the call.
     */
    private static boolean hasNotchInOppo(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        return manager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls the static isFeatureSupport(int) of android.util.FtFeature through the activity's
     * class loader. Any lookup or invocation failure yields false.
     */
    private static boolean hasNotchInVivo(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> ft = classLoader.loadClass("android.util.FtFeature");
            Method get = ft.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ft, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Loads the class with Class.forName instead of the activity's class loader; failures likewise
     * yield false.
     */
    private static boolean hasNotchInSmart(Activity activity) {
        boolean ret = false;
        try {
            Class<?> displayUtilsSmt = Class.forName("smartisanos.api.DisplayUtilsSmt");
            Method method = displayUtilsSmt.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(displayUtilsSmt, 0x00000001);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Estimates the height as 25 dp converted to pixels and rounded up. For example, density 2.75
     * gives 25 × 2.75 = 68.75, which is returned as 69.0.
     */
    public static double getStatusBarHeight(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        float height = 50.0f / 2 * density;
        return Math.ceil(height);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. If the identifier lookup
     * returns 0, meaning not found, the result stays 0.
     */
    public static int getShowStatusBarHeigth(Activity activity) {
        int statusBarHeight = 0;
        Resources resources = activity.getResources();
        @SuppressLint("InternalInsetResource")
        @SuppressWarnings("ResourceType") int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getDimensionPixelSize converts to whole pixels, so 24 dp at density 3 gives 72.
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
