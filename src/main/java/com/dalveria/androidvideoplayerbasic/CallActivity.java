/*
 * Plays a bundled raw video on top of the Unity player activity, optionally with an image skip
 * button placed at given top-left margins, and reports the outcome to a Unity game object. Callers
 * must hand over the UnityPlayer through maintainUnityPlayerState and set the target object name
 * before playing, because startVideo, skip and onPause use mUnityPlayer and objName. playVideo and
 * playVideoWithButton set the skip flag and call startVideo, which builds a full-screen overlay on
 * the UI thread, hides and pauses Unity and starts the VideoView. Completion, the button and back
 * press all end in skip, which restores Unity and sends VideoDonePlaying with "Done" or "Skip",
 * while onPause sends "Minimize".
 */
package com.dalveria.androidvideoplayerbasic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

/**
 * Singleton class for CallActivity, handle all logic inside here
 * 
 */
public class CallActivity {
	public static CallActivity instance;
	static Activity act;
	public static String TAG = "WRP";
	
	VideoView videoView;
	VideoView vv;
	int layoutId;
	String objName ="";
	float XSkip =0;
	float YSkip =0;
	ImageButton skipbtn;
	float[] pos = new float[2];
	String movieName = "";
	String subs = "";
	boolean isaddskip = false;
	
	/**
	 * Created on the first call and reused afterwards; setInstance can replace it.
	 */
	public static CallActivity getInstance() {
		if(instance == null) instance = new CallActivity();
		return instance;
	}
	
	/**
	 * Every UI call goes through whichever activity Unity currently reports.
	 */
	public static Activity getActivity() {
		return UnityPlayer.currentActivity;
	}

	/**
	 * The cast throws ClassCastException if the object is not a CallActivity.
	 */
	public void setInstance(Object myInstance) {
		instance = (CallActivity) myInstance;
	}
	/**
	 * Video without button
	 */
	public void playVideo(String movieName){
		// The flag is read later inside the runnable that startVideo posts, so it has to be set
		// before that call.
		isaddskip = false;
		startVideo(movieName, 0,0);
	}
	/**
	 * Video with button, x,y = Top Left Margin
	 */
	public void playVideoWithButton(String movieName,float x,float y){
		isaddskip = true;
		startVideo(movieName, x,y);
	}
	/** Set the Object name that took the video **/
	public void setObjectName(String objectName) {
		Log.d(TAG, "setObject " + objectName);
		objName = objectName;
	}

	UnityPlayer mUnityPlayer;
	public void maintainUnityPlayerState (UnityPlayer unityPlayer)
	{
		mUnityPlayer = unityPlayer;
	}
	/**
	 * Acts only while the video is playing: it hides the video and button, then shows and resumes
	 * Unity and reports "Minimize", so the game side can tell an interruption from a finished or
	 * skipped video.
	 */
	public void onPause() {
		if(vv != null && vv.isPlaying()){
			Log.d(TAG, "vv onPause");
			vv.setVisibility(View.GONE);
			if(skipbtn != null && skipbtn.getVisibility() == View.VISIBLE){
				skipbtn.setVisibility(View.GONE);
			}
			mUnityPlayer.setVisibility(View.VISIBLE);
			mUnityPlayer.resume();
			UnityPlayer.UnitySendMessage(objName, "VideoDonePlaying", "Minimize");
		}
	}
	
	public void onBackPressed() {
		skip("Skip");
	}

	
	@SuppressLint("NewApi")
	public void startVideo(final String videoName,final float x,final float y) {
		getActivity().runOnUiThread(new Runnable() {
			
			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
			@Override
			public void run() {
				
				// Unity's view is hidden before the overlay is added.
				mUnityPlayer.setVisibility(View.INVISIBLE);
				XSkip = x;
				YSkip = y;
				movieName = videoName;

				// Set Content View
				RelativeLayout relativeLayout = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

				if (isaddskip) {
					// Find Button Resourse
					skipbtn = new ImageButton(getActivity());
					try{
						// If anything here throws, run returns before any view has been added to
						// the activity.
						int skipImageId = getActivity().getResources().getIdentifier("theskipbutton2x","drawable",getActivity().getPackageName());
					    skipbtn.setBackgroundResource(skipImageId);
					}catch(Exception e){
						Log.d(TAG,"Can't Find the skip Image");
						return;
					}

					// Set Skip Btn Behavirout
					RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
					// Margins are truncated to whole pixels, so x = 40.7 and y = 12 place the
					// button 40 px from the left and 12 px from the top.
					buttonParams.setMargins((int) XSkip, (int) YSkip, 0, 0);
					skipbtn.setLayoutParams(buttonParams);
					skipbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							skip("Skip");
						}
					});
				}

				// Set Video View
				vv = new VideoView(getActivity());
				RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				videoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

				int videoId = getActivity().getResources().getIdentifier(videoName,"raw", getActivity().getPackageName());
				Uri video = Uri.parse("android.resource://"+ getActivity().getPackageName() + "/"+ videoId);
				Log.d(TAG, video.toString());
				
				vv.setLayoutParams(videoViewParams);
				relativeLayout.addView(vv);
				if (isaddskip)
					relativeLayout.addView(skipbtn);
				// addContentView lays the overlay over the existing content rather than replacing
				// it, and the button, added after the VideoView, draws above it.
				getActivity().addContentView(relativeLayout, rlp);
				
				// Set Video
				vv.setVideoURI(video);
				// This puts the video surface above Unity's own surface.
				vv.setZOrderMediaOverlay(true);
				vv.start();
				mUnityPlayer.pause();
				vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						skip("Done");
					}
				});
			}
		});

	}

	/**
	 * Views are only hidden, not removed, so each later startVideo stacks a new overlay on top of
	 * the earlier ones.
	 */
	public void skip (String msg) {
		
		if(vv != null && vv.getVisibility() == View.VISIBLE){
			vv.setVisibility(View.GONE);
		}
		if(skipbtn != null &&  skipbtn.getVisibility() == View.VISIBLE){
			skipbtn.setVisibility(View.GONE);
		}
		mUnityPlayer.resume();
		mUnityPlayer.setVisibility(View.VISIBLE);
		Log.d(TAG, "skip called");
		UnityPlayer.UnitySendMessage(objName, "VideoDonePlaying",msg);

	}

}
