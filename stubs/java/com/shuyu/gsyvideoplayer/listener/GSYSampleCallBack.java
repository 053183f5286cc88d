// Stand-in for GSYVideoPlayer's GSYSampleCallBack: the player's prepared and quit-fullscreen events,
// empty until overridden.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {}

    public void onQuitFullscreen(String url, Object... objects) {}
}
