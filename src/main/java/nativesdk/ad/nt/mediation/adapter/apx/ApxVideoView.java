/*
 * Wraps an inflated VideoView so an ad video can play, pause at a remembered offset and resume
 * there, driven by direct calls or by visibility changes. The position field stays -1 until pause
 * records the playback offset, and that value decides between a first start and a resume here and
 * in callers. Becoming visible starts playback if autoPlay is set or resumes if autoResume is set;
 * turning invisible pauses and going gone stops. A path must be supplied through setUrl or
 * startUrl before start plays anything.
 */
package nativesdk.ad.nt.mediation.adapter.apx;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import unnamed.ApxLogger;
import unnamed.ResourceIds;

public class ApxVideoView extends RelativeLayout {
    private Context context;
    private VideoView videoView;
    /**
     * Playback offset in milliseconds saved by pause; it is -1 until the first pause, and stop
     * does not reset it.
     */
    private int position = -1;
    private String url;
    private boolean autoPlay = false;
    /**
     * Defaults to true, so a paused video resumes when it becomes visible again; the scroll view
     * sets it to false on the page it leaves.
     */
    private boolean autoResume = true;

    public ApxVideoView(Context context) {
        super(context);
        initView(context);
    }

    public int getCurPosition() {
        return position;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        ApxLogger.log("apxvideoview: onVisibilityChanged: "+visibility);
        if (visibility == View.VISIBLE) {
            // With no saved offset, playback has never been paused, so this counts as a first
            // start rather than a resume.
            if (position == -1) {
                playIfAutoPlay(url);
            } else {
                resumeIfAutoResume();
            }
        } else if (visibility == View.INVISIBLE) {
            pause();
        } else if (visibility == View.GONE) {
            stop();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    private void initView(Context context) {
        this.context = context;
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //init layout
        View rootView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "anative_native_ad_apxvideoview", "nativesdk.ad.nt"), null);
        videoView = (VideoView) rootView.findViewById(ResourceIds.getViewId(context, "anative_native_videoview", "nativesdk.ad.nt"));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ApxLogger.logDetail("onCompletion!");
                // restart playback when the video ends
                start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ApxLogger.logDetail("onPrepared!: " + videoView.getBufferPercentage());
            }
        });
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setUrl(String url) {
        this.url = url;
        videoView.setVideoPath(url);
    }

    public void start() {
        ApxLogger.logDetail("start");
        // Skipping while already playing avoids restarting mid-video; an empty url means no path
        // was ever set, so nothing is started.
        if (!videoView.isPlaying() && !TextUtils.isEmpty(url)) {
            videoView.start();
        }
    }

    private void playIfAutoPlay(String url) {
        if (autoPlay) {
            startUrl(url);
        }
    }

    public void startUrl(String url) {
        ApxLogger.log("start: " + url);
        setUrl(url);
        start();
    }

    public void pause() {
        ApxLogger.log("pause");
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    private void resumeIfAutoResume() {
        if (autoResume) {
            resume();
        }
    }

    public void resume() {
        ApxLogger.log("resume");
        // Playback is started before seeking to the saved offset, so a video paused at 4000 ms
        // continues from 4000 ms.
        if (position != -1 && !videoView.isPlaying()) {
            videoView.start();
            videoView.seekTo(position);
        }
    }

    public void stop() {
        ApxLogger.log("stop");
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }
}
