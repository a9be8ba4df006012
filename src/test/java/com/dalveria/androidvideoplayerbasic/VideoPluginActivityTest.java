/*
 * Checks the layout player in VideoPluginActivity, created directly and called with the arguments
 * a Unity script passes. Its views are then looked up by resource name in the MainActivity built
 * in startGame. Endings are checked through the intent that restarts UnityPlayerNativeActivity and
 * the last message logged under "Unity".
 */
package com.dalveria.androidvideoplayerbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 8-11: the layout player, created and called as a Unity script does. */
@RunWith(RobolectricTestRunner.class)
public class VideoPluginActivityTest {
	MainActivity activity;
	/**
	 * The plugin is constructed with new rather than through an activity controller, so it has no
	 * lifecycle of its own here.
	 */
	VideoPluginActivity plugin = new VideoPluginActivity();
	int raw;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		raw = activity.getResources().getIdentifier("intro", "raw", activity.getPackageName());
	}

	VideoView videoView() {
		return (VideoView) activity.findViewById(activity.getResources().getIdentifier("videoview", "id", activity.getPackageName()));
	}

	ImageButton skipButton() {
		return (ImageButton) activity.findViewById(activity.getResources().getIdentifier("skipButton", "id", activity.getPackageName()));
	}

	/**
	 * Unlike lastUnityLog there is no empty check, so a tag with no logs throws; it is called only
	 * after a log is expected.
	 */
	static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	void assertUnityRestartedWith(String message) {
		// getNextStartedActivity consumes the next intent the shadow recorded, so each test can
		// check one restart.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
		// Bit test: the restart intent must carry FLAG_ACTIVITY_NEW_TASK among its flags.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("Player.VideoDonePlaying(" + message + ")", lastLog("Unity"));
	}

	@Test
	public void startVideoReplacesTheContentWithTheLayoutAndItsSkipButton() {
		plugin.startVideo("Player", "intro", true, 12.9f, 40.2f);

		assertEquals("android.resource://com.dalveria.androidvideoplayerbasic/" + raw,
				shadowOf(videoView()).getVideoURIString());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipButton().getLayoutParams();
		assertEquals(12, params.leftMargin);
		assertEquals(40, params.topMargin);
		assertEquals(activity.getResources().getIdentifier("theskipbutton2x", "drawable", activity.getPackageName()),
				shadowOf(skipButton().getBackground()).getCreatedFromResId());
	}

	@Test
	public void withoutTheSkipFlagNoButtonShows() {
		plugin.startVideo("Player", "intro", false, 12, 40);

		// With the flag false the button still exists in the layout, but it has neither a
		// background nor an image.
		assertNull(skipButton().getBackground());
		assertNull(skipButton().getDrawable());
	}

	@Test
	public void playVideoOfAMissingClipPlaysNothing() {
		plugin.playVideo("nosuchclip");

		// For an unknown clip name the plugin logs under "Error" and never sets a URI on the video
		// view.
		assertEquals("File Name Does not exist", lastLog("Error"));
		assertNull(shadowOf(videoView()).getVideoURIString());
	}

	@Test
	public void persistentDataPathPlaysTheFileAndEndsWithDone() {
		plugin.startVideo("Player", "intro", false, 0, 0);
		plugin.playVideoWithPresistentDataPath("/data/user/0/game/files/intro.mp4");

		// The path is set as the video URI exactly as given, with no scheme added.
		assertEquals("/data/user/0/game/files/intro.mp4", shadowOf(videoView()).getVideoURIString());
		shadowOf(videoView()).getOnCompletionListener().onCompletion(null);
		assertUnityRestartedWith("Done");
	}

	@Test
	public void skipRestartsUnityAndSendsSkip() {
		plugin.startVideo("Player", "intro", true, 0, 0);
		skipButton().performClick();
		assertUnityRestartedWith("Skip");
	}
}
