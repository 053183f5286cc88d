/*
 * Lists Aria download tasks that are still in progress, as a raw BaseItemAdapter subclass that
 * casts items to DownloadEntity and holders to ItemViewHolder. urlPositions maps each url to its
 * row and is rebuilt from scratch whenever items changes, so updateEntity can find the row of an
 * incoming entity. Full binds go through bindEntity, which sets the state icon, progress, texts,
 * click handler and select icon; payload binds only refresh progress from the first payload. Each
 * row click either toggles selection, in select mode, or starts, stops or clears the download by
 * its state.
 */
package com.calnevel.dayudoctor.download.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.util.CommonUtil;
import com.calnevel.dayudoctor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadingAdapter extends BaseItemAdapter {
    /**
     * 保存url对应position的索引
     */
    private Map<String, Integer> urlPositions = new ConcurrentHashMap<>();
    /**
     * contains and remove on this list match entities by equals.
     */
    private List<DownloadEntity> selectedEntities = new ArrayList<>();
    private boolean selectMode = false;

    public DownloadingAdapter(Context context, List<DownloadEntity> items) {
        super(context, items);
        rebuildPositions(items);
    }

    /**
     * 查找指定url的索引
     */
    private synchronized int findPosition(String url) {
        // Scans the keys linearly and returns the stored row for an equal url, or -1 when the url
        // is absent.
        Iterator<String> it = urlPositions.keySet().iterator();
        while (it.hasNext()) {
            String currentUrl = it.next();
            if (currentUrl.equals(url)) {
                return urlPositions.get(currentUrl);
            }
        }
        return -1;
    }

    /**
     * 格式化文件大小
     */
    private String formatSize(long size) {
        // A negative byte count is shown as "0" rather than formatted.
        if (size < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(size);
    }

    /**
     * 更新进度
     */
    private void updateProgress(ItemViewHolder holder, DownloadEntity entry) {
        long maxSize = entry.getFileSize();
        long currentSize = entry.getCurrentProgress();
        //当前下载进度
        int percesnt = maxSize == 0 ? 0 : (int) (currentSize * 100 / maxSize);
        holder.speedView.setText(entry.getConvertSpeed());
        holder.descView.setText(formatSize(currentSize) + "/" + CommonUtil.formatFileSize(maxSize));
        holder.progressBar.setProgress(percesnt);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_download_layout;
    }

    @Override
    protected ButterKnifeViewHolder createViewHolder(View view, int viewType) {
        return createItemViewHolder(view, viewType);
    }

    /**
     * 更新状态
     */
    public synchronized void updateEntity(DownloadEntity entry) {
        // A cancelled or completed task leaves this list, and since later rows shift up, the url
        // index is rebuilt and everything is redrawn.
        if (entry.getState() == AbsNormalEntity.STATE_CANCEL || entry.getState() == AbsNormalEntity.STATE_COMPLETE) {
            items.remove(entry);
            urlPositions.clear();
            rebuildPositions(items);
            notifyDataSetChanged();
        } else {
            int index = findPosition(urlOf(entry));
            // Updates for unknown urls, or for a stale index past the list end, are dropped.
            if (index == -1 || index >= items.size()) {
                return;
            }
            // Stores the fresh entity and rebinds the row with no payload, so bindEntity redraws
            // it fully.
            items.set(index, entry);
            notifyItemChanged(index);
        }
    }

    @Override
    protected void bindItem(ButterKnifeViewHolder holder, int position, Object item) {
        bindItem((ItemViewHolder) holder, position, (DownloadEntity) item);
    }

    @Override
    protected void bindItemWithPayloads(ButterKnifeViewHolder holder, int position, Object item, List payloads) {
        bindItemProgress((ItemViewHolder) holder, position, (DownloadEntity) item, payloads);
    }

    protected void bindItem(ItemViewHolder holder, int position, DownloadEntity entity) {
        bindEntity(holder, entity);
    }

    protected void bindItemProgress(ItemViewHolder holder, int position, DownloadEntity entity, List<Object> payloads) {
        // Progress comes from the first payload, which must be a DownloadEntity, not from the
        // stored item.
        updateProgress(holder, (DownloadEntity) payloads.get(0));
    }

    protected ItemViewHolder createItemViewHolder(View view, int viewType) {
        return new ItemViewHolder(view);
    }

    private String urlOf(DownloadEntity entry) {
        return entry.getUrl();
    }

    /**
     * This only adds entries, so every caller clears urlPositions first to drop urls that are
     * gone.
     */
    private void rebuildPositions(List<DownloadEntity> items) {
        int position = 0;
        for (DownloadEntity item : items) {
            urlPositions.put(urlOf(item), position++);
        }
    }

    /**
     * The new entities are copied into the existing items list, which is the list given to the
     * constructor, and the url index is then rebuilt to match.
     */
    public void setEntities(List<DownloadEntity> entities) {
        items.clear();
        items.addAll(entities);
        urlPositions.clear();
        rebuildPositions(entities);
        notifyDataSetChanged();
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * 清空所有选择
     */
    public void clearSelection() {
        // No redraw happens here; select icons update on the next bind.
        selectedEntities.clear();
    }

    /**
     * 删除下载
     */
    public void deleteEntity(DownloadEntity entity) {
        // Deletes through Aria with cancel(true), then drops the entity from selection and list
        // and reindexes the urls, since later rows shift up; the caller redraws.
        Aria.download(getContext()).load(entity).cancel(true);
        selectedEntities.remove(entity);
        items.remove(entity);
        urlPositions.clear();
        rebuildPositions(items);
    }

    public List<DownloadEntity> getSelectedEntities() {
        return selectedEntities;
    }

    /**
     * 全部选择
     */
    public void selectAll() {
        // Selects every entity currently in items and redraws so all icons show as selected.
        selectedEntities.clear();
        selectedEntities.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    private void bindEntity(ItemViewHolder holder, DownloadEntity entry) {
        // Waiting, stopped, failed and other states show the "ready" icon; complete shows the play
        // icon; running and pre show pause.
        switch (entry.getState()) {
            case AbsNormalEntity.STATE_OTHER:
            case AbsNormalEntity.STATE_FAIL:
            case AbsNormalEntity.STATE_STOP:
            case AbsNormalEntity.STATE_WAIT:
                holder.actionView.setImageResource(R.drawable.icon_ready);
                break;
            case AbsNormalEntity.STATE_COMPLETE:
                holder.actionView.setImageResource(R.drawable.icon_play);
                holder.progressBar.setProgress(100);
                break;
            case AbsNormalEntity.STATE_RUNNING:
            case AbsNormalEntity.STATE_PRE:
            case 6:
                holder.actionView.setImageResource(R.drawable.icon_pause);
                break;
        }

        long maxSize = entry.getFileSize();
        long currentSize = entry.getCurrentProgress();

        //当前下载进度
        int percesnt = maxSize == 0 ? 0 : (int) (currentSize * 100 / maxSize);
        holder.progressBar.setProgress(percesnt);
        // A new listener is made on each bind, holding the entity bound at that time, so a later
        // replacement through updateEntity gets its own listener on rebind.
        holder.itemView.setOnClickListener(new ItemClickListener(entry));
        String fileName = entry.getFileName();
        holder.titleView.setText(fileName);
        holder.speedView.setText(entry.getConvertSpeed());
        holder.descView.setText(formatSize(currentSize) + "/" + CommonUtil.formatFileSize(maxSize));
        // The icon image is set only in select mode, while its visibility is set on every bind.
        if (selectMode) {
            holder.selectView.setImageResource(this.selectedEntities.contains(entry) ? R.drawable.icon_selected : R.drawable.icon_select_reset);
        }
        holder.selectView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        //每个位置使用独立的view type
        return position;
    }

    class ItemViewHolder extends ButterKnifeViewHolder {
        TextView titleView;
        TextView speedView;
        ImageView actionView;
        ImageView selectView;
        TextView descView;
        ProgressBar progressBar;

        /**
         * super first runs the ButterKnife binding, then these fields are found by id in the same
         * item view.
         */
        ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            speedView = view.findViewById(R.id.tv_speed);
            descView = view.findViewById(R.id.tv_desc);
            actionView = view.findViewById(R.id.iv_action);
            selectView = view.findViewById(R.id.iv_select);
            progressBar = view.findViewById(R.id.progress);
        }
    }

    /**
     * 条目点击监听
     */
    private class ItemClickListener implements View.OnClickListener {
        private DownloadEntity entity;

        ItemClickListener(DownloadEntity entryTemp) {
            this.entity = entryTemp;
        }

        @Override
        public void onClick(View v) {
            // In select mode a click toggles this entity's selection and redraws, without touching
            // the download.
            if (selectMode) {
                if (selectedEntities.contains(entity)) {
                    selectedEntities.remove(entity);
                } else {
                    selectedEntities.add(entity);
                }
                notifyDataSetChanged();
                return;
            }

            // Any state other than running or complete starts the task, running stops it, and
            // complete drops the row, rebuilds the url index, redraws and then calls cancel(false)
            // on the task in Aria.
            switch (entity.getState()) {
                case AbsNormalEntity.STATE_OTHER:
                case AbsNormalEntity.STATE_FAIL:
                case AbsNormalEntity.STATE_STOP:
                case AbsNormalEntity.STATE_WAIT:
                case AbsNormalEntity.STATE_PRE:
                case 6:
                    Aria.download(getContext())
                            .load(entity)
                            .start();
                    break;
                case AbsNormalEntity.STATE_RUNNING:
                    Aria.download(getContext())
                            .load(entity)
                            .stop();
                    break;
                case AbsNormalEntity.STATE_COMPLETE:
                    items.remove(entity);
                    urlPositions.clear();
                    rebuildPositions(items);
                    notifyDataSetChanged();
                    Aria.download(getContext())
                            .load(entity)
                            .cancel(false);
                    break;
            }
        }
    }
}
