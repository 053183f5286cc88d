/*
 * Shows the download center as two swipeable tabs, "正在下载" and "已下载", each backed by a lazily
 * loaded fragment, with the free system storage shown as text. onCreate inflates the layout, binds
 * the views, registers with Aria's download manager, asks for storage permission, builds the pager
 * and its tab indicator, then fills the storage text. onDestroy unregisters from Aria, so register
 * and unRegister always come as a pair. The titles array and the fragments list are matched by
 * index: tab i shows titles[i] and switches the pager to fragments.get(i).
 */
package com.calnevel.dayudoctor.download;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.service.widget.dialog.DialogUtils;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.base.FragmentListAdapter;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 下载中心
 * 正在下载
 * 已下载
 */
public class DyDownloadActivity extends DyBaseActionBarActivity {
    /**
     * The tab count is titles.length, so this array must keep the same order and length as the
     * fragments added in setupViewPager.
     */
    private String[] titles = {"正在下载", "已下载"};
    @BindView(R.id.download_indicator)
    MagicIndicator downloadIndicator;
    @BindView(R.id.tv_system_store)
    TextView tvSystemStore;
    @BindView(R.id.vp_download)
    CustomViewpager vpDownload;
    /**
     * Cleared and refilled in setupViewPager and handed to the pager adapter, so its order defines
     * the page order.
     */
    private ArrayList<LazyLoadFragment> fragments = new ArrayList<>();

    /**
     * 请求读写权限
     */
    private void requestStoragePermission() {
        // Asks for the storage permission group. If a rationale is needed, a dialog is shown first
        // and its buttons decide whether the request goes on: "取消" calls again(false) and "确定"
        // calls again(true).
        PermissionUtils.permission("android.permission-group.STORAGE").rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // Touching outside does not cancel the dialog, so the pending request is always
                // answered by one of the two buttons.
                DialogUtils.builderWithButtons(self, "请授予权限来读取文件", "取消", "确定", new View.OnClickListener() {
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
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // Only a permanent denial shows a toast pointing the user to settings; a plain
                // denial passes silently.
                if (!permissionsDeniedForever.isEmpty()) {
                    ToastUtils.showShort("您还可以在设置中授予权限");
                }
            }
        }).request();
    }

    private void setupViewPager() {
        setTitle("下载中心");
        setHomeIconRes(R.drawable.icon_arrow_back);
        // Clearing first means that calling this again does not add duplicate pages.
        fragments.clear();
        fragments.add(new DownLoadingFragment());
        fragments.add(new DownLoadedFragment());
        vpDownload.setScroll(true);
        vpDownload.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), self, fragments));

        CommonNavigator commonNavigator = new CommonNavigator(self);
        // Adjust mode spreads the two titles across the full indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_MATCH_EDGE makes the underline as wide as the whole title cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                linePagerIndicator.setColors(Color.BLACK);
                linePagerIndicator.setLineHeight(2f);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setTextColor(Color.BLACK);
                clipPagerTitleView.setText(titles[position]);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position ties each title to its page; a tap scrolls the
                        // pager there with animation.
                        vpDownload.setCurrentItem(position, true);
                    }
                });
                return clipPagerTitleView;
            }
        });
        downloadIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes; title taps alone only move the pager.
        ViewPagerHelper.bind(downloadIndicator, vpDownload);
    }

    /**
     * 显示系统存储空间
     */
    private void showSystemStore() {
        tvSystemStore.setText(DyHelper.getStorageInfo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_layout);
        // Must run before setupViewPager and showSystemStore, since they use the bound view
        // fields, which are null until this call.
        ButterKnife.bind(this);
        // Registration lasts for the activity's lifetime and is undone in onDestroy.
        Aria.download(this).register();
        requestStoragePermission();
        setupViewPager();
        showSystemStore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }
}
