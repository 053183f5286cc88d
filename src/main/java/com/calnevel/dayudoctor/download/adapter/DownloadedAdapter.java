/*
 * Lists downloaded videos through BaseQuickAdapter, whose convert passes each row to bindItem to
 * show the title, the size and watch status, the thumbnail and a select icon. A select mode shows
 * the icons, and selectedItems records the chosen videos across redraws. selectItem and
 * deselectItem refresh one row, while selectAll and setSelectMode refresh all of them.
 */
package com.calnevel.dayudoctor.download.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.DownloadedVideoObj;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends BaseQuickAdapter<DownloadedVideoObj, BaseViewHolder> {
    private boolean selectMode = false;
    private List<DownloadedVideoObj> selectedItems = new ArrayList<>();

    public DownloadedAdapter(int layoutResId, List<DownloadedVideoObj> data) {
        super(layoutResId, data);
    }

    public List<DownloadedVideoObj> getSelectedItems() {
        return selectedItems;
    }

    protected void bindItem(BaseViewHolder holder, DownloadedVideoObj item) {
        // A lastTime of 0 means unwatched; for example, size "12MB" gives "12MB/未看", or else
        // "12MB/观看至" followed by lastTimeDesc.
        String timeDesc = item.lastTime == 0 ? "未看" : "观看至" + item.lastTimeDesc;
        holder.setText(R.id.tv_title, item.fileName).setText(R.id.tv_desc, item.size + "/" + timeDesc);
        ((ImageView) holder.getView(R.id.iv_image)).setImageBitmap(item.img);
        ImageView selectView = holder.getView(R.id.iv_select);
        // Outside select mode the icon is hidden, but its selected or unselected image is still
        // set.
        selectView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        selectView.setImageResource(selectedItems.contains(item) ? R.drawable.icon_selected : R.drawable.icon_select_reset);
    }

    public void selectItem(DownloadedVideoObj item) {
        selectedItems.add(item);
        // indexOf finds the row by equals in the adapter data, so only that row is rebound.
        notifyItemChanged(mData.indexOf(item));
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * 全部选择
     */
    public void selectAll() {
        selectedItems.clear();
        // Selects whatever mData holds right now; rows added later are not selected.
        selectedItems.addAll(mData);
        notifyDataSetChanged();
    }

    public void deselectItem(DownloadedVideoObj item) {
        selectedItems.remove(item);
        notifyItemChanged(mData.indexOf(item));
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // No redraw happens here, so icons keep their old look until the caller refreshes the
        // list.
        selectedItems.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadedVideoObj item) {
        bindItem(helper, item);
    }
}
