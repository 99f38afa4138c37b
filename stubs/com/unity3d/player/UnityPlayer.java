// Stand-in for the Unity engine's UnityPlayer, so that the plug-in builds and runs without Unity.
// Unity's own class is used in the game; this one is not put into the plug-in's jar.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Unity hands the message to the named game object's method; here it is logged so the game's side can be seen.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
