/*
 * Activity hosting the Unity player; onCreate adds nothing beyond UnityPlayerActivity's own setup.
 */
package com.cytelio.mbslots;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }
}
