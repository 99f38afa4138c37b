// Stand-in for the Unity engine's UnityPlayerActivity, so that the plug-in builds and runs without Unity.
// Unity's own class is used in the game; this one is not put into the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
