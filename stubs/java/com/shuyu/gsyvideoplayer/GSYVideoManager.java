// Stand-in for GSYVideoPlayer's GSYVideoManager: back from full screen, for the player in the
// activity's window that is in it.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) return false;
        StandardGSYVideoPlayer player = findFull(((Activity) context).getWindow().getDecorView());
        if (player == null) return false;
        player.onBackFullscreen();
        return true;
    }

    private static StandardGSYVideoPlayer findFull(View view) {
        if (view instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) view).isIfCurrentIsFullscreen()) {
            return (StandardGSYVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StandardGSYVideoPlayer found = findFull(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
