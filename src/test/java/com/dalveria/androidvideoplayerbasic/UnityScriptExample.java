package com.dalveria.androidvideoplayerbasic;

import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity script's part: starts the game's MainActivity, then calls both players as a
 * script does, printing each video URI played and each message that Unity receives.
 * Run with: mvn -B -q test -Dtest=UnityScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

	static void played(VideoView video) {
		System.out.println("playing  " + shadowOf(video).getVideoURIString());
	}

	static void received() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// Assumes something was logged; an empty log makes get throw.
		System.out.println("Unity <- " + logs.get(logs.size() - 1).msg);
	}

	@Test
	public void playAsAUnityScript() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Overlay player: skip with the button, then play to the end
		CallActivity call = CallActivity.getInstance();
		call.setObjectName("Player");
		call.playVideoWithButton("intro", 12.9f, 40.2f);
		played(call.vv);
		// The click runs at once, so the message is already logged when received() reads it.
		call.skipbtn.performClick();
		received();
		call.playVideo("intro");
		played(call.vv);
		// Nothing really plays in the test, so completion is triggered by hand.
		shadowOf(call.vv).getOnCompletionListener().onCompletion(null);
		received();

		// Layout player: skip with the button, then a file under the persistent data path to the end
		VideoPluginActivity plugin = new VideoPluginActivity();
		int videoId = activity.getResources().getIdentifier("videoview", "id", activity.getPackageName());
		plugin.startVideo("Player", "intro", true, 12.9f, 40.2f);
		played((VideoView) activity.findViewById(videoId));
		activity.findViewById(activity.getResources().getIdentifier("skipButton", "id", activity.getPackageName())).performClick();
		received();
		plugin.playVideoWithPresistentDataPath(activity.getFilesDir() + "/intro.mp4");
		VideoView video = (VideoView) activity.findViewById(videoId);
		played(video);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		received();
	}
}
