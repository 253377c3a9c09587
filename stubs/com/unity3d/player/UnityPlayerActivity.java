// Stand-in for the Unity engine's UnityPlayerActivity, which is not rebuilt here: instead of starting
// the Unity player, it only makes itself UnityPlayer.currentActivity, as the player would.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
