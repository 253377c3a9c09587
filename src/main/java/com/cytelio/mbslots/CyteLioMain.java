/*
 * Static bridge for the Unity player: reports the SDK level and status bar height, starts the
 * asynchronous notch measurement, and forwards string messages through
 * UnityPlayer.UnitySendMessage using UnityPlayer.currentActivity.
 */
package com.cytelio.mbslots;

import android.os.Build;

import com.cytelio.mbslots.NotchUtils.CytelioNotchUtil;
import com.unity3d.player.UnityPlayer;

public class CyteLioMain {

    public static int system_Build_SDKVersion(){
        return Build.VERSION.SDK_INT;
    }
    public static int notch_GetShowStatusBarHeigth(){
        return CytelioNotchUtil.getShowStatusBarHeigth(UnityPlayer.currentActivity);
    }

    public static void notch_GetNotchRect(){
        CytelioNotchUtil.getNotchRect(UnityPlayer.currentActivity);
    }
    /**
     * Defaults the target object to LaunchManager, which is where the notch results arrive.
     */
    public static void untiySendMessage(String methodName, String msg){
        untiySendMessage("LaunchManager",methodName,msg);
    }
    public static void untiySendMessage(String objName,String methodName,String msg){
        UnityPlayer.UnitySendMessage(objName,methodName, msg);
    }


}
