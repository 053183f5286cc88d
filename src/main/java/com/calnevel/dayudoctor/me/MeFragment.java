/*
 * Runs the account screen: each settings row opens another screen, a web page, the dialer or
 * sign-out, and loadData fills in the name and avatar from the /user/detail call. The version row
 * asks the server whether an update is needed. Its dialog first tries an app store intent and
 * otherwise asks for storage permission and hands the APK to DownloadManager. startDownload, its
 * completion receiver and installApk share downloadId and the fixed path from getApkPath, so a
 * finished download is matched by id and installed from that path. The news row's dot follows the
 * global hasNews flag.
 */
package com.calnevel.dayudoctor.me;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.image.PicassoFactory;
import com.common.json.GsonHelper;
import com.common.http.listener.JsonCallback;
import com.common.service.widget.LoadingDialog;
import com.common.service.widget.dialog.DialogUtils;
import com.common.service.widget.supertextview.SuperTextView;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.reqBody.GetNewVersionReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetMyInfoResBody;
import com.calnevel.dayudoctor.entity.resBody.GetNewVersionResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.MessageCenterActivity;
import com.calnevel.dayudoctor.widget.CommonSettingItemView;
import com.calnevel.dayudoctor.widget.NewVersionView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * activity and performRequest come from LazyLoadFragment; the bound view fields are only usable
 * between onCreateView and onDestroyView.
 */
public class MeFragment extends LazyLoadFragment {
    /**
     * Kept from ButterKnife.bind in onCreateView so onDestroyView can clear the view fields; it is
     * nulled after unbinding because a second unbind call throws.
     */
    private Unbinder unbinder;
    @BindView(R.id.tab_info)
    CommonSettingItemView tabInfo;
    @BindView(R.id.tab_lessons)
    CommonSettingItemView tabLessons;
    @BindView(R.id.tab_preorder)
    CommonSettingItemView tabPreorder;
    @BindView(R.id.tab_signup)
    CommonSettingItemView tabSignup;
    @BindView(R.id.tab_recharge_center)
    CommonSettingItemView tabRechargeCenter;
    @BindView(R.id.tab_collection)
    CommonSettingItemView tabCollection;
    @BindView(R.id.tab_orders)
    CommonSettingItemView tabOrders;
    @BindView(R.id.tab_quite)
    CommonSettingItemView tabQuite;
    @BindView(R.id.tab_member_interest)
    CommonSettingItemView tabMemberInterest;
    @BindView(R.id.tv_head_image)
    SuperTextView tvHeadImage;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_status)
    TextView tvUserStatus;
    @BindView(R.id.tab_integration)
    CommonSettingItemView tabIntegration;
    @BindView(R.id.tab_share)
    CommonSettingItemView tabShare;
    @BindView(R.id.tab_call_us)
    CommonSettingItemView tabCallUs;
    @BindView(R.id.tab_news)
    CommonSettingItemView tabNews;
    @BindView(R.id.tab_customer_service)
    CommonSettingItemView tabCustomerService;
    @BindView(R.id.tab_new_version)
    CommonSettingItemView tabNewVersion;

    /**
     * The dialog currently shown for an update; both of its buttons dismiss through this field, so
     * it must be assigned before either button can be tapped.
     */
    private DialogUtils.Builder updateDialog;

    /**
     * Asks for the storage permission group before downloading, because the APK is written to the
     * public Downloads directory. A rationale dialog lets the user retry or cancel. Only a grant
     * starts the download, and a permanent denial only shows a toast pointing to settings.
     */
    private void checkPermissionAndDownload() {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final ShouldRequest shouldRequest) {
                        DialogUtils.builderWithButtons(activity, "请授予权限来下载app", "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shouldRequest.again(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shouldRequest.again(true);
                            }
                        }).setCancelOnTouch(false).show();
                    }
                }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                startDownload();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                if (!permissionsDeniedForever.isEmpty()) {
                    ToastUtils.showShort("您还可以在设置中授予权限");
                }
            }
        }).request();
    }

    /**
     * Id returned by enqueue for the current update, 0 before any download. It is used to refuse a
     * second start while that download is active, and by the receiver to ignore completions of
     * other downloads.
     */
    private long downloadId;

    /**
     * Queues the APK download unless the one for downloadId is still pending, paused or running,
     * in which case it only toasts and returns. Otherwise it deletes any earlier APK, registers a
     * one-shot completion receiver, then enqueues. Registering before enqueue means even a very
     * fast completion is caught.
     */
    private void startDownload() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the system download service there is nothing to query or queue, so the method
        // silently does nothing.
        if (dm == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = dm.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                int status = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Any other status, or no row at all for the id, falls through so a fresh download
                // may start.
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_RUNNING:
                        if (c != null) {
                            c.close();
                        }
                        ToastUtils.showShort("更新任务已在后台进行中，无需重复更新");
                        return;
                }
            }
            if (c != null) {
                c.close();
            }
        }

        /**
         * 若要重新下载，需要移除之前的文件
         */
        File file = new File(getApkPath());
        // installApk opens only this exact path, so an older APK left here must not survive into
        // the new download.
        if (file.exists()) {
            file.delete();
        }

        // 定义一个广播接收器，监听下载完成事件，在onReceive()中安装下载的文件
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 只处理本次更新任务的完成，处理后注销
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistered through the receiving context before installing, so each receiver
                // handles exactly one matching completion.
                context.unregisterReceiver(this);
                // 下载完成
                installApk();
            }
        };
        // The completion broadcast arrives for every finished download on the device, which is why
        // onReceive compares the id.
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://www.app-host.example/apk/app.apk"));
        // 设置下载的文件位置和文件名
        String fileName = "app_update.apk";
        request.setMimeType("application/vnd.android.package-archive");
        // This must resolve to the same file as getApkPath (Downloads directory plus
        // app_update.apk). fileName and the literal there are separate copies and must change
        // together.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Keeps the system notification visible after completion as well as during the download.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置状态栏中显示的通知信息
        request.setTitle("示例应用");
        request.setDescription("新版本下载");
        // 将下载请求加入下载队列
        downloadId = dm.enqueue(request);
        ToastUtils.showShort("已开始下载");
    }

    /**
     * Opens the system installer on the downloaded APK through a FileProvider content URI, with
     * read permission granted via FLAG_GRANT_READ_URI_PERMISSION instead of exposing a file path.
     * A missing file only shows a toast. The hosting activity is finished right after the
     * installer is launched.
     */
    private void installApk() {
        final String apkUri = getApkPath();
        if (TextUtils.isEmpty(apkUri)) {
            ToastUtils.showShort("APP安装文件不存在或已损坏");
            return;
        }
        // getApkPath returns a plain path with no scheme, so parsing it as a Uri and taking
        // getPath yields that same path.
        Uri uri = Uri.parse(apkUri);
        File file = new File(uri.getPath());
        if (!file.exists()) {
            ToastUtils.showShort("APP安装文件不存在或已损坏");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer run in its own task, since this activity finishes
        // immediately afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared for the app, with the Downloads
        // directory among its paths, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(activity, "com.calnevel.dayudoctor.fileprovider", file);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the fixed APK location: the public Downloads path, a separator added only when
     * missing, then app_update.apk. For example, /sdcard/Download becomes
     * /sdcard/Download/app_update.apk. It is never empty.
     */
    private String getApkPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        path += "app_update.apk";
        return path;
    }


    public boolean openAppMarket(String channel) {
        String pkg;
        if ("qh360".equals(channel)) {
            pkg = "com.qihoo.appstore";
        } else if ("baidu".equals(channel)) {
            pkg = "com.baidu.appsearch";
        } else if ("xiaomi".equals(channel)) {
            pkg = "com.xiaomi.market";
        } else if ("huawei".equals(channel)) {
            pkg = "com.huawei.appmarket";
        } else if ("samsung".equals(channel)) {
            pkg = "com.sec.android.app.samsungapps";
        } else if ("oppo".equals(channel)) {
            pkg = "com.oppo.market";
        } else if ("vivo".equals(channel)) {
            pkg = "com.bbk.appstore";
        } else {
            return false;
        }

        try {
            // 启动Intent
            Uri uri = Uri.parse("market://details?id=" + "com.calnevel.dayudoctor");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            //设置flags
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ToastUtils.showShort("跳转应用市场下载");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment's view must be; ButterKnife
        // then fills the @BindView fields from this view.
        View view = inflater.inflate(R.layout.fragment_me_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Wires every settings row to its action. Most rows start an activity, or open DyWebActivity
     * with a fixed page address in the "url" extra. The rest switch HomeActivity's tab, dial,
     * check for updates or sign out. Assumes the view fields are already bound.
     */
    @Override
    protected void initView() {
        tabLessons.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyLessonsActivity.class);
                startActivity(intent);
            }
        });
        tabPreorder.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyPreorderActivity.class);
                startActivity(intent);
            }
        });

        tabInfo.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyInfoActivity.class);
                // Request code 1000 is what onActivityResult matches to reload the profile when
                // this screen returns RESULT_OK.
                startActivityForResult(intent, 1000);
            }
        });
        // Casts the host activity, so tapping this row under any host other than HomeActivity
        // throws ClassCastException.
        tabSignup.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                ((HomeActivity) activity).selectSignUpTab();
            }
        });
        tabRechargeCenter.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, DyWebActivity.class);
                intent.putExtra("url", "http://www.app-host.example/h5/uc/recharge");
                startActivity(intent);
            }
        });
        tabIntegration.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, DyWebActivity.class);
                intent.putExtra("url", "http://www.app-host.example/h5/uc/points");
                startActivity(intent);
            }
        });
        tabCollection.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyCollectionsActivity.class);
                startActivity(intent);
            }
        });
        tabOrders.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyOrdersActivity.class);
                startActivity(intent);
            }
        });
        tabShare.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyShareActivity.class);
                startActivity(intent);
            }
        });
        tabMemberInterest.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, MyRightsActivity.class);
                startActivity(intent);
            }
        });
        tabCallUs.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                // Dialing is only attempted after the phone permission group is granted, with the
                // same rationale and denial handling as checkPermissionAndDownload.
                PermissionUtils.permission("android.permission-group.PHONE")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final ShouldRequest shouldRequest) {
                                DialogUtils.builderWithButtons(activity, "请授予权限来拨打电话", "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shouldRequest.again(false);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shouldRequest.again(true);
                                    }
                                }).setCancelOnTouch(false).show();
                            }
                        }).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // ACTION_DIAL only fills in the number in the dialer; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:010-55550123");
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            ToastUtils.showShort("您还可以在设置中授予权限");
                        }
                    }
                }).request();
            }
        });

        // The dot shows only when the global hasNews flag equals 1; any other stored value hides
        // it.
        tabNews.setTips("", IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1);
        tabNews.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {

            @Override
            public void onItemClick() {
                // Clears the flag before opening the message center so the dot stays hidden on
                // return, because setUserVisibleHint re-reads the same flag.
                if (IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1) {
                    IntPrefs.putGlobalInt(AccountKeys.hasNews, 0);
                    tabNews.setTips("", false);
                }
                Intent intent = new Intent(activity, MessageCenterActivity.class);
                startActivity(intent);
            }
        });

        tabCustomerService.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {

            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, DyWebActivity.class);
                intent.putExtra("url", "http://consult.app-host.example/index.php?p=link&sp=1&ssp=cn");
                startActivity(intent);
            }
        });

        tabNewVersion.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {

            @Override
            public void onItemClick() {
                // If the package lookup throws, body.version is left unset and the request is
                // still sent.
                GetNewVersionReqBody body = new GetNewVersionReqBody();
                try {
                    body.version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                ApiRequest request = new ApiRequest("/app/update/android", body);
                performRequest(request, new JsonCallback() {
                    @Override
                    public void onError(final int code, String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onJsonSuccess(final int code, JSONObject response) {
                        if (response != null) {
                            GetNewVersionResBody result = GsonHelper.getInstance().fromJson(response.toString(), GetNewVersionResBody.class);
                            // needUpdate is compared as the string "1". A null response, result or
                            // detail, or any other value, falls through to the failure toast
                            // below.
                            if (result != null && result.detail != null && "1".equals(result.detail.needUpdate)) {
                                NewVersionView view = new NewVersionView(activity, result.detail);
                                view.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateDialog.dismiss();
                                    }
                                });
                                view.setUpdateListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tries a store with one fixed channel first. Only when
                                        // that returns false does it start the in-app download and
                                        // close the dialog, so after a successful store launch the
                                        // dialog stays open.
                                        if (!openAppMarket("vivo")) {
                                            checkPermissionAndDownload();
                                            updateDialog.dismiss();
                                        }
                                    }
                                });
                                // Assigned before show so the button listeners above, which run
                                // later, find this dialog; with touch-cancel off, only the buttons
                                // close it.
                                updateDialog = DialogUtils.builderWithView(activity, view).setCancelOnTouch(false);
                                updateDialog.show();
                                // Returning here skips the failure toast that follows.
                                return;
                            }
                        }
                        ToastUtils.showShort("获取版本信息失败");
                    }
                });
            }
        });

        tabQuite.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                // Hands off to DyHelper.gotoLogin, then finishes the host activity so the
                // signed-in screens are not left on the back stack.
                DyHelper.gotoLogin(activity, true);
                activity.finish();
            }
        });
    }

    /**
     * Fetches the profile from /user/detail under a loading dialog that is dismissed on both
     * outcomes. The avatar is fetched on a worker thread because Picasso's get() blocks. Also
     * rerun from onActivityResult after the profile screen returns OK.
     */
    @Override
    protected void loadData() {
        final CommonEmpityReqBody reqBody = new CommonEmpityReqBody();
        LoadingDialog.showLoading(activity);
        ApiRequest request = new ApiRequest("/user/detail", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(final int code, String msg) {
                LoadingDialog.dismissLoading(activity);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onJsonSuccess(final int code, JSONObject response) {
                LoadingDialog.dismissLoading(activity);
                if (response != null) {
                    GetMyInfoResBody result = GsonHelper.getInstance().fromJson(response.toString(), GetMyInfoResBody.class);
                    if (result != null && result.detail != null) {
                        final GetMyInfoResBody.MyInfoObj info = result.detail;
                        // Fallback chain: with an empty name and a non-empty telephone the
                        // telephone is shown; with both empty, the mobile stored in AccountPrefs.
                        tvUserName.setText(TextUtils.isEmpty(info.name) ? (TextUtils.isEmpty(info.telephone) ? AccountPrefs.getInstance().getUserMobile() : info.telephone) : info.name);
                        tvUserStatus.setText("已登录");
                        // The trim check rejects whitespace-only image URLs, which isEmpty alone
                        // lets through; those get the default icon.
                        if (!TextUtils.isEmpty(info.img) && info.img.trim().length() != 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Synchronous fetch on this worker thread. A failed load
                                        // throws into the catch below, leaving the current icon
                                        // unchanged.
                                        Bitmap bitmap = PicassoFactory.getPicasso(activity, true).load(info.img).placeholder(R.drawable.icon_header).get();
                                        // Views may be changed only on the main thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null bitmap falls back to the default header
                                                // icon.
                                                if (bitmap == null) {
                                                    tvHeadImage.setIcon(R.drawable.icon_header);
                                                } else {
                                                    Drawable drawable = ImageUtils.bitmap2Drawable(bitmap);
                                                    tvHeadImage.setIcon(drawable);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            tvHeadImage.setIcon(R.drawable.icon_header);
                        }
                    }
                }
            }
        });
    }

    /**
     * Refreshes the news dot whenever the fragment becomes visible, since the flag may have
     * changed elsewhere. The null check covers calls made before the views are bound or after
     * onDestroyView clears them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tabNews != null) {
                tabNews.setTips("", IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1);
            }
        }
    }

    /**
     * Reloads the profile only for request 1000 with RESULT_OK; cancelled returns and other codes
     * leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                loadData();
            }
        }
    }
}
