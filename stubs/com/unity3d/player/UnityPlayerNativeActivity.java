// Stand-in for the Unity engine's UnityPlayerNativeActivity: creates the player and shows it.
// The real class comes with Unity and is not in the jar.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lacks Unity's pause and resume calls to the player.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
