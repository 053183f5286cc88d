// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: there is no video renderer here, so it
// shows its thumb with a title, a start button, back, full-screen and lock buttons; it keeps the
// url, title and seek position, and startPlayLogic reports the video prepared to the callback.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumbContainer;
    private final TextView titleView;
    private final ImageView startButton, backButton, fullscreenButton, lockButton;
    private String url;
    private long seekOnStart;
    private boolean needLockFull, locked, playing, paused, fullscreen, hidActionBar, hidStatusBar;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(-1, -1));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(dp(48), dp(12), dp(12), 0);
        addView(titleView, new LayoutParams(-1, -2, Gravity.TOP));
        backButton = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        startButton = button(android.R.drawable.ic_media_play, Gravity.CENTER);
        fullscreenButton = button(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        lockButton = button(android.R.drawable.ic_lock_idle_lock, Gravity.CENTER_VERTICAL | Gravity.START);
        lockButton.setVisibility(GONE);
        startButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                startPlayLogic();
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                locked = !locked;
                lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
                if (lockClickListener != null) lockClickListener.onClick(v, locked);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private ImageView button(int icon, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        addView(button, new LayoutParams(dp(44), dp(44), gravity));
        return button;
    }

    public void setThumbImageView(View thumb) {
        thumbContainer.removeAllViews();
        if (thumb == null) return;
        if (thumb.getParent() != null) ((ViewGroup) thumb.getParent()).removeView(thumb);
        thumbContainer.addView(thumb, new LayoutParams(-1, -1));
    }

    public boolean setUp(String url, String title) {
        this.url = url;
        titleView.setText(title);
        return url != null;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Always returns this player, whereas the library returns the full-screen player while full
     * screen.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Returns the seek-on-start value, not a live playback position as the library's player does.
     */
    public int getCurrentPositionWhenPlaying() {
        return (int) seekOnStart;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    public void startPlayLogic() {
        if (url == null || playing) return;
        playing = true;
        paused = false;
        startButton.setVisibility(GONE);
        post(new Runnable() {
            @Override public void run() {
                if (playing && callBack != null) callBack.onPrepared(url, titleView.getText().toString(), StandardGSYVideoPlayer.this);
            }
        });
    }

    /**
     * Only sets a flag, since nothing is playing to stop; the library pauses the actual playback.
     */
    public void onVideoPause() {
        paused = playing;
    }

    public void onVideoResume(boolean seek) {
        paused = false;
    }

    public void release() {
        playing = paused = false;
        startButton.setVisibility(VISIBLE);
    }

    /**
     * Goes full screen in place and returns nothing, unlike the library, which builds and returns
     * a separate full-screen player.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullscreen || !(context instanceof Activity)) return;
        fullscreen = true;
        hidActionBar = actionBar;
        hidStatusBar = statusBar;
        showBars((Activity) context, false);
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
    }

    /** Leaves full screen, showing the bars it hid, and tells the callback. */
    public void onBackFullscreen() {
        if (!fullscreen) return;
        fullscreen = locked = false;
        if (getContext() instanceof Activity) showBars((Activity) getContext(), true);
        lockButton.setVisibility(GONE);
        if (callBack != null) callBack.onQuitFullscreen(url, titleView.getText().toString(), this);
    }

    private void showBars(Activity activity, boolean show) {
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (hidActionBar && bar != null) {
            if (show) bar.show();
            else bar.hide();
        }
        if (hidStatusBar) {
            if (show) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            onBackFullscreen();
        }
    }
}
