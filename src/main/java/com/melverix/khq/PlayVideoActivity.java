/*
 * Plays a single video. The string from the "VIDEO_PATH" intent extra is parsed into a URI and
 * given to an ExoMedia VideoView, and playback begins only once the view reports it is prepared.
 */
package com.melverix.khq;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.melverix.khq.util.Util;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class PlayVideoActivity extends Activity implements OnPreparedListener {

    protected VideoView emVideoView;
    String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        emVideoView = (VideoView) findViewById(R.id.video_view);
        emVideoView.setOnPreparedListener(this);

        mVideoPath = getIntent().getStringExtra("VIDEO_PATH");

        System.out.println("\n\n-------- PATH : " + mVideoPath);
        // A null or blank path leaves the view without a source, so nothing plays.
        if (!Util.isNullOrBlank(mVideoPath)) {
            emVideoView.setVideoURI(Uri.parse(mVideoPath));
        }
    }

    /**
     * Starting here rather than right after setVideoURI waits until the media is ready.
     */
    @Override
    public void onPrepared() {
        emVideoView.start();
    }
}
