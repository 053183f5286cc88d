/*
 * Plays one video, either streamed from the server or from a local file, in a
 * StandardGSYVideoPlayer paired with an OrientationUtils helper that handles rotation and
 * fullscreen. onCreate binds the views, then initData turns intent extras into fields, then
 * initPlayer builds the player from those fields, so these calls must stay in that order. The
 * started and paused flags are shared between player callbacks and lifecycle methods. Together
 * they decide when rotations are forwarded and whether the player is released. The download button
 * asks for storage permission before checkAndDownload queues the server file with Aria. For local
 * files, onDestroy stores the playback position in IntPrefs.
 */
package com.calnevel.dayudoctor.videos;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.image.PicassoFactory;
import com.common.network.util.ServerClock;
import com.common.service.widget.dialog.DialogUtils;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.List;

public class VideoPlayerActivity extends DyBaseActionBarActivity {
    @BindView(R.id.detail_player)
    StandardGSYVideoPlayer detailPlayer;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.btn_catalog)
    Button btnCatalog;

    /**
     * Created in initPlayer and shared by the player callbacks, the lock listener, the fullscreen
     * button, onBackPressed, onConfigurationChanged and onDestroy; it starts disabled and is
     * enabled once playback is prepared.
     */
    private OrientationUtils orientationUtils;

    /**
     * Set in onPrepared; until then rotations are not forwarded and onDestroy does not release the
     * player.
     */
    boolean started = false;
    /**
     * True after onPause and false after onResume, so a rotation while the activity is paused is
     * not passed to the player.
     */
    boolean paused = false;

    private String id;//视频id
    private String videoName;
    private String videoImg;
    private String filePath;
    /**
     * Start position handed to setSeekOnStart; the extra defaults to 0, which starts from the
     * beginning.
     */
    private long progress;
    /**
     * Decides the playback source, the thumbnail, what the download button does and whether the
     * position is saved on destroy.
     */
    private boolean isNative = false;
    private String playUrl;


    /**
     * Queues a download from the same server URL used for streaming into the given full path; the
     * toast confirms only that the task was queued, not that it finished.
     */
    private void startDownload(String downPath) {
        Aria.download(this)
                .load(getString(R.string.base_url) + "/video?id=" + id)     //读取下载地址
                .setFilePath(downPath) //设置文件保存的完整路径
                .start();   //启动下载
        ToastUtils.showShort("任务已添加到下载队列中");
    }

    /**
     * Example: id "42" with videoName "Intro" gives "Intro-42" and playUrl base_url +
     * "/video?id=42"; with an empty name the server time is used instead, giving "<time>-42".
     * videoName later becomes the download file name.
     */
    private void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        videoName = intent.getStringExtra("videoName");
        videoImg = intent.getStringExtra("videoImg");

        if (TextUtils.isEmpty(videoName)) {
            videoName = ServerClock.getInstance().getCurrentTime() + "";
        }
        videoName += ("-" + id);

        filePath = intent.getStringExtra("filePath");
        progress = intent.getIntExtra("progress", 0);
        isNative = intent.getBooleanExtra("native", false);
        playUrl = getString(R.string.base_url) + "/video?id=" + id;
        // Either a missing id or the native flag switches playback to the local file, since no
        // server URL can be built without an id.
        if (TextUtils.isEmpty(id) || isNative) {
            playUrl = "file://" + filePath;
        }

    }

    private void initPlayer() {
        setTitle("视频播放");
        setHomeIconRes(R.drawable.icon_arrow_back);
        // The player's own back button is hidden because navigation goes through the action bar
        // home icon set just above.
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // Thumbnail shown before playback: a frame from the local file, an image loaded from
        // videoImg, or the solid placeholder when neither is available.
        ImageView imageView = new ImageView(self);
        if (isNative) {
            // playUrl carries a "file://" prefix, so the local file is checked by its plain path
            File file = new File(String.valueOf(filePath));
            // Only an existing file ending in ".mp4" gets a frame; a partial download such as
            // "Intro-42.mp4.temp" ends in ".temp" and shows the placeholder.
            if (file.exists() && file.getName().endsWith(".mp4")) {
                imageView.setImageBitmap(DyHelper.extractVideoFrame(filePath));
            } else {
                imageView.setImageResource(R.drawable.bg_solid_player);
            }
        } else {
            if (!TextUtils.isEmpty(videoImg)) {
                PicassoFactory.getPicasso(self, true).load(videoImg).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.bg_solid_player);
            }
        }

        // Touch gestures on, automatic rotation and landscape lock off, a lock button in
        // fullscreen, playback starting at progress, no caching of the stream, and an empty title
        // because the action bar already shows one.
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(playUrl)
                .setSeekOnStart(progress)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Rotation is allowed and started is set only once the video is prepared, so
                    // onConfigurationChanged and onDestroy act on a player that has really
                    // started.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放后才能旋转
                        orientationUtils.setEnable(true);
                        started = true;
                    }

                    // Leaving fullscreen through the player returns the screen to portrait.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    // Locking disables the rotation helper, so turning the device while locked
                    // does not switch modes through onConfigurationChanged.
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(detailPlayer);

        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            // Forces landscape first, then opens window fullscreen with the action bar and status
            // bar hidden.
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(self, true, true);
            }
        });
    }

    /**
     * Builds the target from videoName, e.g. "Intro-42" becomes
     * Downloads/dydoctor/Intro-42.mp4.temp under public external storage. If that file exists,
     * only the confirm button deletes it and downloads again, and the dialog ignores outside
     * touches.
     */
    private void checkAndDownload() {
        String fileName = videoName + ".mp4.temp";
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + "dydoctor/";
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        final String target = dir + fileName;

        final File file = new File(target);
        if (file.exists()) {
            DialogUtils.builderWithButtons(self, "视频文件已经存在，如无法播放请重新下载", "取消", "重新下载", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.deleteFile(file);
                    startDownload(target);
                }
            }).setCancelOnTouch(false).show();

        } else {
            startDownload(target);
        }
    }

    /**
     * Returns to portrait first; if GSYVideoManager reports that it closed a window fullscreen,
     * the press is consumed and the activity stays open, otherwise the default handling finishes
     * it.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Rotations are forwarded only while playing and not paused; the two true arguments hide the
     * action bar and status bar on entering fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (started && !paused) {
            //如果旋转了就全屏
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }

    }

    /**
     * Views must be bound before initData and initPlayer, because initPlayer configures
     * detailPlayer directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_layout);
        ButterKnife.bind(this);
        initData();
        initPlayer();
    }

    /**
     * For local videos the position is saved under the file name, e.g. "Intro-42.mp4", so a later
     * launch can pass it back as progress. The player is released only if it was prepared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNative) {
            File file = new File(filePath);
            if (file.exists()) {
                IntPrefs.putVideoInt(file.getName(), detailPlayer.getCurrentPositionWhenPlaying());
            }
        }
        if (started) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Playback is paused before the superclass call, and the paused flag blocks rotation handling
     * until onResume clears it.
     */
    @Override
    protected void onPause() {
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    /**
     * Resumes the paused player and clears paused so rotations are forwarded again.
     */
    @Override
    protected void onResume() {
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }


    /**
     * Back and catalog both close the screen. Download on a local video only shows a toast;
     * otherwise storage permission is requested, a rationale dialog lets the user retry or give
     * up, a grant leads to checkAndDownload, and a permanent denial points to settings while a
     * plain denial is silent.
     */
    @OnClick({R.id.btn_back, R.id.btn_download, R.id.btn_catalog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_catalog:
                finish();
                break;
            case R.id.btn_download:
                if (isNative) {
                    ToastUtils.showShort("视频已下载");
                } else {
                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .rationale(new PermissionUtils.OnRationaleListener() {
                                @Override
                                public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                    DialogUtils.builderWithButtons(self, "请授予权限来读写文件", "取消", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shouldRequest.again(false);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            shouldRequest.again(true);
                                        }
                                    }).setCancelOnTouch(false).show();
                                }
                            })
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    checkAndDownload();
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    if (!permissionsDeniedForever.isEmpty()) {
                                        ToastUtils.showShort("您还可以在设置中授予权限");
                                    }
                                }
                            })
                            .request();
                }
                break;
        }
    }
}
