/*
 * Exposes native actions to JavaScript running in a DyBaseWebViewActivity's WebView; the page can
 * call only the @JavascriptInterface methods. These calls arrive on the WebView's background
 * thread, not the UI thread. Each method builds an Intent or share request from the page's string
 * arguments and launches it from the activity held since construction.
 */
package com.calnevel.dayudoctor.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.base.DyBaseWebViewActivity;
import com.calnevel.dayudoctor.me.MyInfoActivity;
import com.calnevel.dayudoctor.me.MyRightsActivity;
import com.calnevel.dayudoctor.videos.VideoPlayerActivity;

import java.util.HashMap;

public class WebJsInterface {

    private DyBaseWebViewActivity activity;

    public WebJsInterface(DyBaseWebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void toHomeCategory() {
        // CLEAR_TOP removes activities above an existing HomeActivity. HomeActivity.onNewIntent
        // reads navi 1 to select the category tab.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("navi", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void playVideo(String videoId, String name, String imgUrl) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("id", videoId);
        intent.putExtra("videoName", name);
        intent.putExtra("videoImg", imgUrl);
        intent.putExtra("native", false);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toMyRights() {
        Intent intent = new Intent(activity, MyRightsActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void toLogin() {
        DyHelper.gotoLogin(activity, true);
    }

    @JavascriptInterface
    public void toCompleteInfo() {
        activity.startActivity(new Intent(activity, MyInfoActivity.class));
    }

    @JavascriptInterface
    public void nativeShare(String channel, String title, String text, String url) {
        ShareParams params = new ShareParams();
        params.setTitle(title);
        params.setText(text);
        Bitmap bmp = ImageUtils.getBitmap(R.mipmap.icon_logo);
        params.setUrl(url);
        params.setImageData(bmp);
        params.setShareType(3);
        String platform = "";
        if ("weibo".equals(channel))
            platform = SinaWeibo.Name;
        else if ("wechat".equals(channel))
            platform = Wechat.Name;
        else
            platform = WechatMoments.Name;
        JShareInterface.share(platform, params, new PlatActionListener() {

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showShort("分享取消");
            }
        });
    }
}
