package com.dalveria.androidvideoplayerbasic;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * The game's launcher: hands Unity's player to CallActivity and forwards pause and back to it
 */
public class MainActivity extends UnityPlayerNativeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which is what creates mUnityPlayer.
		CallActivity.getInstance().maintainUnityPlayerState(mUnityPlayer);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CallActivity.getInstance().onPause();
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so back never finishes this activity by itself; CallActivity
		// decides.
		CallActivity.getInstance().onBackPressed();
	}
}
