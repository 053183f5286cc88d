/*
 * Lets the user share the app. onCreate binds the QR image view, sets the title bar and draws a QR
 * code of the share link together with the app logo. The four share buttons all route to
 * onViewClicked, which builds one ShareParams and picks a platform by view ID. Weibo, WeChat and
 * WeChat Moments go through JShareInterface, and shareListener reports the outcome by toast. The
 * SMS button instead asks for the SMS permission group, with a confirm dialog as rationale, and
 * opens the SMS composer only once the permission is granted.
 */
package com.calnevel.dayudoctor.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.service.widget.dialog.DialogUtils;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.utils.DyHelper;

import java.util.HashMap;
import java.util.List;

/*
 *  功能: 分享
 */
public class MyShareActivity extends DyBaseActionBarActivity {
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_layout);
        ButterKnife.bind(this);

        initTitleBar();

        loadQrCode();
    }

    /*
        功能： 初始化标题栏
    */
    private void initTitleBar() {
        setTitle("分享");
        setHomeIconRes(R.drawable.icon_arrow_back);
    }

    /*
        功能： 生成二维码
     */
    private void loadQrCode() {
        // The logo bitmap goes to DyHelper.createQrCode along with the link; the same link appears
        // as the share URL and in the SMS text.
        Bitmap bitmap = DyHelper.createQrCode("http://www.share-app.example", ImageUtils.getBitmap(R.mipmap.icon_logo));
        ivQrcode.setImageBitmap(bitmap);
    }

    /*
        功能： 短信分享
     */
    private void sendSms() {
        // "smsto:" carries no number, so the messaging app opens with no recipient and the user
        // picks one; the message text comes from the "sms_body" extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

        // 短信的内容
        intent.putExtra("sms_body", "我发现一款非常好用的app：青禾健康，快来下载使用吧！\n下载地址:www.share-app.example");

        self.startActivity(intent);

    }

    @OnClick({R.id.tv_weibo, R.id.tv_wechat, R.id.tv_friend, R.id.tv_sms})
    public void onViewClicked(View view) {
        // These params serve all three social platforms, so the title, text, link and logo are set
        // here, before the tapped view decides which platform gets them.
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("青禾健康分享"); //分享标题
        shareParams.setText("我发现一款非常好用的app：青禾健康，快来下载使用吧");
        shareParams.setUrl("http://www.share-app.example");
        shareParams.setImageData(ImageUtils.getBitmap(R.mipmap.icon_logo));
        shareParams.setShareType(3); // 非常重要，设置分享的消息类型

        // platformName stays null for the SMS branch and for any other ID, so the share call at
        // the end runs only for Weibo, WeChat and WeChat Moments.
        String platformName = null;
        switch (view.getId()) {
            case R.id.tv_weibo:
                platformName = SinaWeibo.Name;
                break;
            case R.id.tv_wechat:
                platformName = Wechat.Name;
                break;
            case R.id.tv_friend:
                platformName = WechatMoments.Name;
                break;
            // The permission request is asynchronous: this branch ends at once, and sendSms runs
            // later from onGranted.
            case R.id.tv_sms:
                // 请求短信权限
                PermissionUtils
                        .permission("android.permission-group.SMS")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                // Cancel passes false and confirm passes true to
                                // shouldRequest.again, which decides whether the system prompt is
                                // shown again; touches outside cannot dismiss the dialog, so the
                                // user must choose one of the two.
                                DialogUtils.builderWithButtons(self,
                                        "请授予权限来使用青禾健康",
                                        "取消",
                                        "确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                shouldRequest.again(false);
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                shouldRequest.again(true);
                                            }
                                        }).setCancelOnTouch(false).show();
                            }
                        }).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        sendSms();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // A plain denial stays silent; only a permanent denial gets the hint that
                        // the permission can still be granted in settings.
                        if (!permissionsDeniedForever.isEmpty()) {
                            ToastUtils.showShort("您还可以在设置中授予权限");
                        }
                    }
                }).request();

                break;
            default:
                platformName = null;
                break;
        }
        if (platformName != null) {
            // shareListener is one shared field, so every share reports its success, failure or
            // cancel through the same toasts, and nothing else on the screen changes.
            JShareInterface.share(platformName, shareParams, shareListener);
        }

    }

    // 分享回调
    private PlatActionListener shareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtils.showShort("分享取消");
        }
    };
}
