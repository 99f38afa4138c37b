package com.almedex.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginTest {

	private static final String PKG = "com.example.game";
	/**
	 * Expected when a store app can handle the market link; the web address is expected when none
	 * can.
	 */
	private static final String MARKET = "market://details?id=" + PKG;
	private static final String WEB = "https://play.google.com/store/apps/details?id=" + PKG;

	private Activity activity;
	private AndroidPlugin plugin;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can start activities
		// and receive broadcasts.
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		plugin = AndroidPlugin.instance();
		// The plug-in outlives each test's application: a watch left by an earlier test is not registered here.
		plugin.br = null;
		plugin.setContext(activity);
	}

	private String openedPage() {
		// Takes the oldest started intent off the shadow's queue, so each call sees a later one.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	private void packageAdded(String packageName) {
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		// Broadcast receivers run on the main looper, so the broadcast is only delivered once it
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<ShadowLog.LogItem> gameMessages() {
		return ShadowLog.getLogsForTag("Unity");
	}

	@Test
	public void showMessageShowsToast() {
		plugin.showMessage("Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gotourlOpensMarketPage() {
		plugin.gotourl(PKG);
		assertEquals(MARKET, openedPage());
	}

	@Test
	public void gotourlFallsBackToWebWithoutMarketApp() {
		// With this set, only intents that resolve to an activity can start, so the market link
		// fails and only the browser entry registered below can handle the web link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
		plugin.gotourl(PKG);
		assertEquals(WEB, openedPage());
	}

	@Test
	public void startbroadcastOpensStoreAndReportsInstallToGame() throws Exception {
		plugin.startbroadcast(new Object[] {"7", "Game", PKG, "https://example.com/game"});
		assertEquals(MARKET, openedPage());

		// The upper-cased name checks that the install is still matched.
		packageAdded(PKG.toUpperCase());

		assertEquals("Install Success", ShadowToast.getTextOfLatestToast());
		assertEquals(1, gameMessages().size());
		String text = gameMessages().get(0).msg;
		String prefix = "Main Camera.saveuserapp: ";
		assertTrue(text, text.startsWith(prefix));
		JSONObject sent = new JSONObject(text.substring(prefix.length()));
		assertEquals("7", sent.getString("aid"));
		assertEquals("Game", sent.getString("aname"));
		assertEquals(PKG, sent.getString("packagee"));
		assertEquals("https://example.com/game", sent.getString("url"));
	}

	@Test
	public void startbroadcastWatchesOnlyLatestCallUntilInstall() {
		Object[] args = {"7", "Game", PKG, "https://example.com/game"};
		plugin.startbroadcast(args);
		// Two calls followed by two installs must give one message: the later call replaces the
		// earlier watch, and the watch ends after the first matching install.
		plugin.startbroadcast(args);
		packageAdded(PKG);
		packageAdded(PKG);
		assertEquals(1, gameMessages().size());
	}

	@Test
	public void startbroadcastIgnoresOtherPackages() {
		plugin.startbroadcast(new Object[] {"7", "Game", PKG, "https://example.com/game"});
		packageAdded("com.example.other");
		// A null latest toast shows that no toast appeared in this test.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(gameMessages().isEmpty());
	}
}
