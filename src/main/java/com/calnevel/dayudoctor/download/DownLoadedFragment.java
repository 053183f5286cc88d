/*
 * Lists the .mp4 files in the dydoctor folder under the public Downloads directory. The user can
 * play a file from its saved position, or enter edit mode to select and delete files. loadVideos
 * rebuilds the videos list, which is also the adapter's data, and loadData calls it. A local
 * broadcast from DownLoadingFragment only sets needUpdate; the rescan happens when
 * setUserVisibleHint reports the tab visible. editMode controls what an item click does, the
 * operation bar and the adapter's select mode, and deleteFiles sets it back to false.
 */
package com.calnevel.dayudoctor.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.service.utils.CollectionUtils;
import com.calnevel.dayudoctor.DyApplication;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.download.adapter.DownloadedAdapter;
import com.calnevel.dayudoctor.entity.DownloadedVideoObj;
import com.calnevel.dayudoctor.videos.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadedFragment extends LazyLoadFragment {


    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_operater)
    LinearLayout llOperater;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    private Unbinder unbinder;
    /**
     * True while the list is in selection mode; item clicks then toggle selection instead of
     * opening the player.
     */
    private boolean editMode = false;
    private DownloadedAdapter adapter;

    /**
     * The adapter is built on this same list in initView, so loadVideos and deleteFiles change the
     * adapter's data by changing this list.
     */
    private List<DownloadedVideoObj> videos = new ArrayList<>();
    /**
     * Set by the broadcast receiver and cleared by loadVideos; setUserVisibleHint reloads only
     * while it is true.
     */
    private boolean needUpdate = false;
    private BroadcastReceiver receiver;

    /**
     * Deletes each file in the folder whose name is in toDeletedFiles and resets its saved play
     * position to 0. It then leaves edit mode and drops the selected items from videos. Names are
     * compared with FileUtils.getFileName of each file, so toDeletedFiles must hold names in the
     * form loadVideos stored in fileName, for example "a.mp4".
     */
    private void deleteFiles(List<String> toDeletedFiles) {
        String dyName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        dyName += "/dydoctor/";
        if (!dyName.endsWith(File.separator)) {
            dyName += File.separator;
        }

        File file = new File(dyName);
        if (!file.exists()) {
            return;
        }

        File[] files = file.listFiles();
        if (files.length <= 0) return;


        // Walks the listing from the last entry down to the first; each entry is matched by name,
        // so the order does not change which files are removed.
        for (int i = files.length; i > 0; i--) {
            File each = files[i - 1];
            String fileName = FileUtils.getFileName(each);
            if (toDeletedFiles.contains(fileName)) {
                FileUtils.deleteFile(each);
                // Zeroing the saved position means a later file with the same name starts from the
                // beginning.
                IntPrefs.putVideoInt(fileName, 0);
            }
        }

        ToastUtils.showShort("删除成功");
        editMode = false;
        llOperater.setVisibility(View.GONE);
        // Reads the current selection, so it must run before clearSelection below.
        videos.removeAll(adapter.getSelectedItems());

        adapter.clearSelection();
        adapter.setSelectMode(editMode);
        // Hides the edit button once no items are left.
        tvEdit.setVisibility(CollectionUtils.size(adapter.getData()) == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds videos from the folder and then notifies the adapter. Each .mp4 gets its name,
     * path, size, a frame image, its duration and its saved position. A file whose name does not
     * end in .mp4, such as one still ending in .temp, is skipped.
     */
    private void loadVideos() {
        String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        dirName += "/dydoctor/";
        if (!dirName.endsWith(File.separator)) {
            dirName += File.separator;
        }

        File file = new File(dirName);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // The list is cleared only when the folder has entries, and is then refilled from
                // them.
                videos.clear();

                for (File each : files) {
                    if (!each.exists() || !each.getName().endsWith(".mp4")) {
                        continue;
                    }

                    DownloadedVideoObj obj = new DownloadedVideoObj();
                    obj.fileName = FileUtils.getFileName(each);
                    obj.filePath = each.getAbsolutePath();
                    obj.size = FileUtils.getFileSize(each);
                    obj.img = DyHelper.extractVideoFrame(each.getAbsolutePath());
                    // allTime is the duration that the percentage in lastTimeDesc is taken
                    // against.
                    obj.allTime = DyHelper.extractDuration(each.getAbsolutePath());
                    obj.totalTime = DyHelper.formatDuration(obj.allTime);
                    // The saved position is keyed by file name and is 0 after deleteFiles. The
                    // description joins the formatted position and its share of allTime with a space.
                    obj.lastTime = IntPrefs.getVideoInt(obj.fileName); // 上次打开的位置
                    obj.lastTimeDesc = DyHelper.formatDuration(obj.lastTime) + " " + DyHelper.formatPercent(obj.lastTime, obj.allTime);

                    videos.add(obj);
                }

                adapter.notifyDataSetChanged();
            }
        }

        // Edit is offered only when there are items, and the operation bar follows editMode.
        tvEdit.setVisibility(CollectionUtils.size(adapter.getData()) == 0 ? View.GONE : View.VISIBLE);
        llOperater.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Clearing the flag means the next visible-tab change does not rescan until another
        // broadcast arrives.
        needUpdate = false;
    }

    /**
     * Uses rvContent, so it depends on onCreateView having bound the views first.
     */
    @Override
    protected void initView() {
        // The adapter keeps the videos list itself and shows the empty layout when the list has no
        // items.
        adapter = new DownloadedAdapter(R.layout.item_video_downloaded_layout, videos);
        View emptyView = View.inflate(activity, R.layout.no_result_layout, null);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the fragment's adapter field, because the callback
                // parameter shadows that field.
                DownloadedVideoObj obj = DownLoadedFragment.this.adapter.getData().get(position);
                if (editMode) {
                    if (DownLoadedFragment.this.adapter.getSelectedItems().contains(obj)) {
                        DownLoadedFragment.this.adapter.deselectItem(obj);
                    } else {
                        DownLoadedFragment.this.adapter.selectItem(obj);
                    }
                } else {
                    // Outside edit mode the player opens the local file, with the saved position
                    // as the start progress.
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("native", true);
                    intent.putExtra("progress", obj.lastTime);
                    intent.putExtra("filePath", obj.filePath);
                    startActivity(intent);
                }
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(activity));
        rvContent.setAdapter(adapter);


        // Only marks the list stale; the folder is read later, in setUserVisibleHint.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needUpdate = true;
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_need_update");
        intentFilter.addCategory("category_need_update");
        // Registered on the application-wide LocalBroadcastManager and matched by the action and
        // category that DownLoadingFragment.sendUpdateBroadcast sets. It is unregistered in
        // onDestroy, not in onDestroyView.
        LocalBroadcastManager.getInstance(DyApplication.getInstance()).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void loadData() {
        loadVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloaded_layout, container, false);
        // Binds the annotated views and the click handler; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(DyApplication.getInstance()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so the reference is cleared after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * One handler serves three buttons, chosen by view id.
     */
    @OnClick({R.id.tv_edit, R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // Leaving edit mode also drops any selection, so it does not reappear next time.
                editMode = !editMode;
                llOperater.setVisibility(editMode ? View.VISIBLE : View.GONE);
                if (!editMode) {
                    adapter.clearSelection();
                }
                adapter.setSelectMode(editMode);
                break;
            case R.id.tv_select_all:
                // If every item is selected the button clears the selection; otherwise it selects
                // all. For example, 3 items with 3 selected go back to 0 selected.
                if (CollectionUtils.size(adapter.getData()) == adapter.getSelectedItems().size()) {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.tv_delete:
                List<DownloadedVideoObj> selectedItems = adapter.getSelectedItems();
                // With nothing selected it returns without touching any file.
                if (selectedItems.isEmpty()) {
                    return;
                }
                List<String> fileNames = new ArrayList<>();
                for (DownloadedVideoObj obj : selectedItems) {
                    fileNames.add(obj.fileName);
                }
                deleteFiles(fileNames);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads when the tab becomes visible and a broadcast has marked the list stale since the
        // last load.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needUpdate) {
            loadVideos();
        }
    }
}
