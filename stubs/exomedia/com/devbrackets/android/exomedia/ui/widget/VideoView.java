/*
 * Stand-in for the ExoMedia library (com.devbrackets.android:exomedia): its 4.x, whose VideoView
 * has setVideoURI, isn't served. Only what the app calls; the real work is done by the
 * framework's android.widget.VideoView, which this extends (setVideoURI and start are its own).
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener is told once the framework's player has prepared the media.
	 */
	public void setOnPreparedListener(final OnPreparedListener listener) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared();
			}
		});
	}
}
