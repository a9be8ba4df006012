/*
 * Checks the overlay player that CallActivity manages, driving it the way a Unity script does:
 * through the shared instance that MainActivity hands the Unity player to, and through
 * MainActivity's pause and back callbacks. Each test reads back what happened from view visibility
 * and from the last message the UnityPlayer stub logged under the tag "Unity", which is either
 * "pause" or "Object.Method(message)".
 */
package com.dalveria.androidvideoplayerbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1-7: the overlay player, driven from MainActivity as a Unity script drives it. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	UnityPlayer unity;
	CallActivity call;

	@Before
	public void startGame() {
		// Clearing the static instance before the activity is built keeps a player or object name
		// left over from an earlier test out of this one.
		CallActivity.instance = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Child 0 of the content frame is the UnityPlayer, because
		// UnityPlayerNativeActivity.onCreate passes mUnityPlayer to setContentView.
		unity = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		call = CallActivity.getInstance();
		call.setObjectName("Player");
	}

	/**
	 * Returns null when nothing has been logged under "Unity", which is how the pause-before-video
	 * test proves no message was sent.
	 */
	static String lastUnityLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/**
	 * This is the shared end state after skip, completion or minimize: the video is GONE, Unity is
	 * VISIBLE again, and the last log is "Player.VideoDonePlaying(message)", where "Player" is the
	 * name set in startGame.
	 */
	void assertUnityBack(String message) {
		assertEquals(View.GONE, call.vv.getVisibility());
		assertEquals(View.VISIBLE, unity.getVisibility());
		assertEquals("Player.VideoDonePlaying(" + message + ")", lastUnityLog());
	}

	@Test
	public void playVideoShowsTheRawClipOverAPausedHiddenUnity() {
		call.playVideo("intro");

		int raw = activity.getResources().getIdentifier("intro", "raw", activity.getPackageName());
		// getIdentifier returns 0 for a missing resource, so this keeps the URI check from passing
		// against ".../0".
		assertNotEquals(0, raw);
		assertEquals("android.resource://com.dalveria.androidvideoplayerbasic/" + raw,
				shadowOf(call.vv).getVideoURIString());
		assertEquals(View.INVISIBLE, unity.getVisibility());
		assertEquals("pause", lastUnityLog());
		// The video sits alone in its container when it is started without a button.
		assertEquals(1, ((ViewGroup) call.vv.getParent()).getChildCount());
	}

	@Test
	public void skipButtonSitsAtTruncatedMarginsAndSkips() {
		call.playVideoWithButton("intro", 12.9f, 40.2f);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) call.skipbtn.getLayoutParams();
		// Margins are truncated, not rounded: 12.9f becomes 12 and 40.2f becomes 40.
		assertEquals(12, params.leftMargin);
		assertEquals(40, params.topMargin);
		assertEquals(activity.getResources().getIdentifier("theskipbutton2x", "drawable", activity.getPackageName()),
				shadowOf(call.skipbtn.getBackground()).getCreatedFromResId());
		assertSame(call.vv.getParent(), call.skipbtn.getParent());

		call.skipbtn.performClick();
		assertEquals(View.GONE, call.skipbtn.getVisibility());
		assertUnityBack("Skip");
	}

	@Test
	public void videoEndTellsUnityDone() {
		call.playVideo("intro");
		// Robolectric plays no media, so the test fires the stored completion listener by hand
		// with a null player.
		shadowOf(call.vv).getOnCompletionListener().onCompletion(null);
		assertUnityBack("Done");
	}

	@Test
	public void backWhilePlayingSkips() {
		call.playVideo("intro");
		activity.onBackPressed();
		assertUnityBack("Skip");
	}

	@Test
	public void pauseWhilePlayingMinimizes() {
		call.playVideoWithButton("intro", 0, 0);
		// controller.pause() runs MainActivity.onPause, which forwards to CallActivity.onPause.
		controller.pause();
		assertEquals(View.GONE, call.skipbtn.getVisibility());
		assertUnityBack("Minimize");
	}

	@Test
	public void pauseOrBackBeforeAnyVideoDoesNotCrash() {
		controller.pause();
		assertNull(lastUnityLog());
		activity.onBackPressed();
		assertEquals(View.VISIBLE, unity.getVisibility());
	}

	@Test
	public void scriptsShareTheInstanceThatMainActivityUses() {
		// The shared instance is registered before a second MainActivity is built, so that
		// activity's onCreate and its back press both reach shared. They send the message with the
		// object name "Other".
		CallActivity shared = new CallActivity();
		shared.setInstance(shared);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		CallActivity.getInstance().setObjectName("Other");
		CallActivity.getInstance().playVideo("intro");
		controller.get().onBackPressed();

		assertSame(shared, CallActivity.getInstance());
		assertEquals(View.GONE, shared.vv.getVisibility());
		assertEquals("Other.VideoDonePlaying(Skip)", lastUnityLog());
	}
}
