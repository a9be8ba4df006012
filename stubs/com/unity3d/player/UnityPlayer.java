// Stand-in for the Unity engine's UnityPlayer, so that the plug-in builds and runs without Unity.
// Only the members that the plug-in calls; the real class comes with Unity and is not in the jar.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public void pause() {
		Log.d("Unity", "pause");
	}

	public void resume() {
		Log.d("Unity", "resume");
	}

	/** Logs what the game object would receive, as "Object.Method(message)". */
	public static void UnitySendMessage(String object, String method, String message) {
		// Only logs, unlike Unity, which delivers it to the object.
		Log.d("Unity", object + "." + method + "(" + message + ")");
	}
}
