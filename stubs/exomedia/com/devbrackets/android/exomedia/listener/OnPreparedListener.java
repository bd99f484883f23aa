/*
 * Stand-in for the ExoMedia library (com.devbrackets.android:exomedia): its 4.x, whose VideoView
 * has setVideoURI, isn't served. Only what the app calls; the stand-in VideoView does the work
 * through the framework's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

/**
 * Told when the video view's media is ready to play.
 */
public interface OnPreparedListener {

	void onPrepared();
}
