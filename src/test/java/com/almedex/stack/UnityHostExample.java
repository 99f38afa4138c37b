package com.almedex.stack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game's part: calls the plug-in as the game's script does, then the device's part, an install.
 * Started on its own: mvn -B -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		AndroidPlugin plugin = AndroidPlugin.instance();
		plugin.setContext(activity);
		plugin.showMessage("Welcome back");
		String packageName = "com.example.puzzle";
		plugin.startbroadcast(new Object[] {"42", "Puzzle", packageName, "https://example.com/puzzle.png"});

		System.out.println("Store page opened: " + shadowOf(activity).getNextStartedActivity().getDataString());
		System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());

		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
