/*
 * Plays a video inside the Unity activity by replacing its content with the layout resource
 * "activity_video_plugin", whose "videoview" view plays the video and whose "skipButton" view is
 * used when the skip flag is set. startVideo stores the target object, video name, skip flag and
 * margins on the UI thread, then calls playVideo, which plays a raw resource by name.
 * playVideoWithPresistentDataPath plays an arbitrary URI string but uses whatever skip flag and
 * margins were stored last. Completion or a button tap calls skip, which starts
 * UnityPlayerNativeActivity and sends VideoDonePlaying with "Done" or "Skip" to objName.
 */
package com.dalveria.androidvideoplayerbasic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class VideoPluginActivity {

	VideoView videoView;
	int layoutId;
	String objName ="";
	float XSkip  =0;
	float YSkip  =0;
	ImageButton skipbtn;
	String movieName = "";
	String subs = "";
	boolean isaddskip = false;
	
	protected void onCreate(Bundle savedInstanceState) {

	}
	/**
	 * The fields are set on the UI thread, and playVideo posts a second runnable, so the video
	 * setup runs in a later UI-thread pass that already sees the new values.
	 */
	public void startVideo(final String objectName ,final String movieName  ,final boolean skipFlag,final float x ,final float y    ) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				objName = objectName;
				VideoPluginActivity.this.movieName = movieName;
				isaddskip = skipFlag;
				XSkip = x;
				YSkip = y;
				Log.d("NATIVE",String.valueOf( XSkip));
				Log.d("NATIVE",String.valueOf( YSkip));
				Log.d("NATIVE",VideoPluginActivity.this.movieName);

				playVideo(VideoPluginActivity.this.movieName);
			}
		});
	}

	public static Activity getActivity() {
		return UnityPlayer.currentActivity;
	}

	public void playVideo(final String name) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set Content View
				Log.d("NATIVE", "playVideo");

				// The layout is found by name, so a missing resource gives id 0 instead of an
				// exception.
				layoutId = getActivity().getResources().getIdentifier(
						"activity_video_plugin", "layout",
						getActivity().getPackageName());
				if (layoutId == 0) {
					Log.w("NATIVE", "Set content View not found");
				}
				// setContentView swaps out the activity's current views, Unity's included, for the
				// player layout.
				getActivity().setContentView(layoutId);

				// Add Skip Button (If required)
				if (isaddskip) {
					// Find Button
					int skipBtnId = getActivity().getResources().getIdentifier(
							"skipButton", "id", getActivity().getPackageName());
					// When the layout has no button id, setup stops here and no video is started.
					if (skipBtnId == 0) {
						Log.d("NATIVE", "Can't Find the skip Image");
						return;
					}
					skipbtn = getActivity().findViewById(
							skipBtnId);

					// Find Button Resourse
					try {
						int skipImageId = getActivity().getResources().getIdentifier(
								"theskipbutton2x", "drawable",
								getActivity().getPackageName());
						skipbtn.setBackgroundResource(skipImageId);
					} catch (Exception e) {
						Log.d("NATIVE", "Can't Find the skip Image");
						return;
					}

					// Set Skip Btn Behavirout
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The new params carry no alignment rules, so the button sits at the parent's
					// top-left corner, offset by margins truncated to whole pixels, for example x
					// = 12.9 and y = 30 give 12 and 30 px.
					params.setMargins((int) XSkip, (int) YSkip, 0, 0);
					skipbtn.setLayoutParams(params);

					skipbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							skip("Skip");
						}
					});
				}

				// Start Video
				int vvId = getActivity().getResources().getIdentifier(
						"videoview", "id", getActivity().getPackageName());
				// The layout id is checked again here, because the earlier check only logged a
				// warning.
				if (layoutId == 0 || vvId == 0) {
					Log.d("NATIVE", "VideoView or XML file not found");
					return;
				}

				// Get Video View
				videoView = getActivity().findViewById(vvId);

				// Get Video File Name
				int videoId = getActivity().getResources().getIdentifier(name, "raw",
						getActivity().getPackageName());
				Log.d("ERROR", String.valueOf(videoId));

				// An id of 0 means no raw resource has that name.
				if (videoId == 0) {
					Log.d("Error", "File Name Does not exist");
					return;
				}

				Uri video = Uri.parse("android.resource://"
						+ getActivity().getPackageName() + "/" + videoId);

				Log.d("NATIVE", "video " + video.toString());
				videoView.setVideoURI(video);
				
				videoView.start();
				videoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								skip("Done");
							}
						});
			}
		});
	}

	/**
	 * The skip flag and margins are not set here, so the values from the last startVideo call
	 * apply.
	 */
	public void playVideoWithPresistentDataPath(final String link) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set Content View
				Log.d("NATIVE", "playVideo");

				layoutId = getActivity().getResources().getIdentifier(
						"activity_video_plugin", "layout",
						getActivity().getPackageName());
				if (layoutId == 0) {
					Log.w("NATIVE", "Set content View not found");
				}
				getActivity().setContentView(layoutId);

				// Add Skip Button (If required)
				if (isaddskip) {
					// Find Button
					int skipBtnId = getActivity().getResources().getIdentifier(
							"skipButton", "id", getActivity().getPackageName());
					if (skipBtnId == 0) {
						Log.d("NATIVE", "Can't Find the skip Image");
						return;
					}
					skipbtn = getActivity().findViewById(
							skipBtnId);

					// Find Button Resourse
					try {
						int skipImageId = getActivity().getResources().getIdentifier(
								"theskipbutton2x", "drawable",
								getActivity().getPackageName());
						skipbtn.setBackgroundResource(skipImageId);
					} catch (Exception e) {
						Log.d("NATIVE", "Can't Find the skip Image");
						return;
					}

					// Set Skip Btn Behavirout
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins((int) XSkip, (int) YSkip, 0, 0);
					skipbtn.setLayoutParams(params);

					skipbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							skip("Skip");
						}
					});
				}

				// Start Video
				int vvId = getActivity().getResources().getIdentifier(
						"videoview", "id", getActivity().getPackageName());
				if (layoutId == 0 || vvId == 0) {
					Log.d("NATIVE", "VideoView or XML file not found");
					return;
				}

				// Get Video View
				videoView = getActivity().findViewById(vvId);

				// The string is parsed as given, without any existence check, so any playback
				// error shows up only inside VideoView.
				Uri video = Uri.parse(link);

				Log.d("NATIVE", link);
				videoView.setVideoURI(video);
				
				videoView.start();
				videoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								skip("Done");
							}
						});
			}
		});
	}
	/**
	 * Starts UnityPlayerNativeActivity from the current Unity activity, with
	 * FLAG_ACTIVITY_NEW_TASK set on the intent.
	 */
	public void setUnity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), UnityPlayerNativeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
	}

	public void skip(String msg) {
		setUnity();
		// The message is sent after the activity start has been requested.
		UnityPlayer.UnitySendMessage(objName, "VideoDonePlaying", msg);
		Log.d("NATIVE", "Video Status " + msg);
	}

}
