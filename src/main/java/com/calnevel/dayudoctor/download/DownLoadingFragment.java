/*
 * Shows unfinished Aria downloads, with a button to pause or resume all tasks and an edit mode for
 * selecting and deleting tasks. The fragment registers with Aria in onCreateView and unregisters
 * in onDestroyView. Between those calls, task events arrive through the listener proxy, and each
 * handle method refreshes that task's row. On completion the .temp suffix is stripped from the
 * file and a local broadcast tells DownLoadedFragment to rescan. loadData renames leftover
 * completed files the same way and then fills the adapter.
 */
package com.calnevel.dayudoctor.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.calnevel.dayudoctor.DyApplication;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.download.adapter.DownloadingAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadingFragment extends LazyLoadFragment {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.ll_operater)
    LinearLayout llOperater;
    private Unbinder unbinder;
    private DownloadingAdapter adapter;
    /**
     * Selection mode for the list; while true the operation bar is shown and leaving it clears the
     * selection.
     */
    private boolean editMode = false;

    /**
     * Sends the action and category that DownLoadedFragment's receiver is registered for. That
     * fragment only marks itself stale, and it reloads when its tab next becomes visible.
     */
    private void sendUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_need_update");
        intent.addCategory("category_need_update");
        LocalBroadcastManager.getInstance(DyApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    protected void initView() {
        adapter = new DownloadingAdapter(activity, new ArrayList<DownloadEntity>());
        rvContent.setLayoutManager(new LinearLayoutManager(activity));
        rvContent.setAdapter(adapter);
        // The tag doubles as a running flag: non-null means tasks are treated as running, so the
        // first pause click stops them all.
        tvPause.setTag(new Object());
    }

    @Override
    protected void loadData() {
        // A task that completed while this list was closed got no rename in handleTaskComplete, so
        // its file is renamed here, before the downloaded tab scans for .mp4.
        for (DownloadEntity entity : Aria.download(activity).getTaskList()) {
            String dp = entity.getDownloadPath();
            if (entity.getState() == AbsNormalEntity.STATE_COMPLETE && dp != null && dp.endsWith(".temp")) {
                new File(dp).renameTo(new File(dp.replace(".temp", "")));
            }
        }
        // Completed tasks are left out of this list.
        List<DownloadEntity> downloadEntities = Aria.download(activity).getAllNotCompletTask();
        // With no unfinished tasks the adapter gets no new list and both buttons are hidden.
        if (downloadEntities != null && !downloadEntities.isEmpty()) {
            adapter.setEntities(downloadEntities);
            tvEdit.setVisibility(View.VISIBLE);
            tvPause.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
            tvPause.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloading_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registers this fragment with Aria so task events reach it through the proxy. Pairs with
        // unRegister in onDestroyView, so a recreated view registers again.
        Aria.download(this).register();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        Aria.download(this).unRegister();
    }

    @OnClick({R.id.tv_pause, R.id.tv_edit, R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pause:
                // A null tag means the last click stopped everything. For example, the tag set in
                // initView makes the first click take the stop branch and switch the label.
                boolean running = tvPause.getTag() != null;

                if (running) {
                    tvPause.setTag(null);
                    tvPause.setText("全部开始");
                    Aria.download(this).stopAllTask();
                } else {
                    tvPause.setTag(new Object());
                    tvPause.setText("全部暂停");
                    Aria.download(this).resumeAllTask();
                }
                break;
            case R.id.tv_edit:
                // Leaving edit mode clears the selection before the adapter leaves select mode.
                editMode = !editMode;
                llOperater.setVisibility(editMode ? View.VISIBLE : View.GONE);
                if (!editMode) {
                    adapter.clearSelection();
                }
                adapter.setSelectMode(editMode);
                break;
            case R.id.tv_select_all:
                // Compares the item count with the selected count: when all are selected it
                // clears, and anything less selects all.
                if (adapter.getItemCount() == adapter.getSelectedEntities().size()) {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.tv_delete:
                List<DownloadEntity> entityList = adapter.getSelectedEntities();
                // An empty selection skips deletion and the broadcast, but the buttons below are
                // still updated.
                if (entityList.size() > 0) {
                    // A copy is walked, since deleteEntity removes each one from the selection.
                    for (DownloadEntity downloadEntity : new ArrayList<>(entityList)) {
                        adapter.deleteEntity(downloadEntity);
                    }
                    adapter.notifyDataSetChanged();
                    // Marks the downloaded tab stale after any deletion.
                    sendUpdateBroadcast();
                }

                // Both buttons are hidden once no tasks remain and shown otherwise.
                if (adapter.getItemCount() == 0) {
                    tvEdit.setVisibility(View.GONE);
                    tvPause.setVisibility(View.GONE);
                } else {
                    tvEdit.setVisibility(View.VISIBLE);
                    tvPause.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Each handle method is package-private so the listener proxy in this package can call it, and
     * each passes the task's entity to the adapter to refresh its row.
     */
    void handleTaskPre(DownloadTask task) {
        adapter.updateEntity(task.getEntity());
    }

    /**
     * Refreshes the row and strips .temp from the file name, for example /d/a.mp4.temp to
     * /d/a.mp4, so that loadVideos in DownLoadedFragment lists it. It then broadcasts and updates
     * the buttons.
     */
    void handleTaskComplete(DownloadTask task) {
        Log.i("DYD", "任务完成了");
        adapter.updateEntity(task.getEntity());
        String dp = task.getEntity().getDownloadPath();

        if (!TextUtils.isEmpty(dp)) {
            File file = new File(dp);
            // Only a path ending in .temp is renamed.
            if (dp.endsWith(".temp")) {
                file.renameTo(new File(dp.replace(".temp", "")));
            }
        }

        sendUpdateBroadcast();
        // The operation bar follows editMode in both branches; only the button visibility depends
        // on the count.
        if (adapter.getItemCount() == 0) {
            tvPause.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            llOperater.setVisibility(editMode ? View.VISIBLE : View.GONE);
        } else {
            tvPause.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            llOperater.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called while the task runs; each call logs and refreshes the row.
     */
    void handleTaskRunning(DownloadTask task) {
        Log.i("DYD", "任务进行中");
        adapter.updateEntity(task.getEntity());
    }

    void handleTaskStart(DownloadTask task) {
        Log.i("DYD", "任务开始了");
        adapter.updateEntity(task.getEntity());
    }

    void handleTaskStop(DownloadTask task) {
        Log.i("DYD", "任务暂停了");
        adapter.updateEntity(task.getEntity());
    }

    void handleTaskCancel(DownloadTask task) {
        adapter.updateEntity(task.getEntity());
    }

    void handleTaskFail(DownloadTask task) {
        adapter.updateEntity(task.getEntity());
    }

    void handleTaskResume(DownloadTask task) {
        adapter.updateEntity(task.getEntity());
    }
}
