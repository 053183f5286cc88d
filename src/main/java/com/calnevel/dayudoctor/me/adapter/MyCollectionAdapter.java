/*
 * Binds course entries into list rows and adds an edit mode in which each row shows a selection
 * marker. Two pieces of state drive rendering: editMode decides whether the marker is visible, and
 * selectedItems decides which marker image it shows. Callers turn edit mode on or off, select all,
 * or add and remove single entries, and each of these asks the list to rebind so convert redraws
 * the affected rows. clearSelected only empties the list, so markers change on the next rebind.
 */
package com.calnevel.dayudoctor.me.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.CategoryContentObj;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<CategoryContentObj, BaseViewHolder> {
    private boolean editMode = false;
    /**
     * Membership is tested with contains and remove, so matching relies on the entity's equals;
     * the same list object is handed out by getSelectedItems.
     */
    private List<CategoryContentObj> selectedItems = new ArrayList<>();

    public MyCollectionAdapter(int layoutResId, List<CategoryContentObj> data) {
        super(layoutResId, data);
    }

    /**
     * Returns the live selection list rather than a copy, so a caller that changes it also changes
     * what convert draws.
     */
    public List<CategoryContentObj> getSelectedItems() {
        return selectedItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryContentObj item) {
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_teacher, "主讲人：" + item.teacher)
                .setText(R.id.tv_price, "¥" + item.amount)
                .setText(R.id.tv_buynum, "已购买人数：" + item.buynum);
        ImageView imageView = helper.getView(R.id.iv_image);
        PicassoFactory.getPicasso(mContext, true).load(item.img).into(imageView);

        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The marker image is set on every bind, visible or not, so a recycled row never keeps the
        // previous row's selected state.
        ivSelect.setImageResource(selectedItems.contains(item) ? R.drawable.icon_selected : R.drawable.icon_select_reset);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedItems.clear();
        // Copies every entry currently in the adapter's data; entries added afterwards start
        // unselected.
        selectedItems.addAll(mData);
        notifyDataSetChanged();
    }

    public void addSelected(CategoryContentObj selectedItem) {
        selectedItems.add(selectedItem);
        // Only the row at the first index that indexOf finds for this entry is refreshed, not the
        // whole list.
        notifyItemChanged(mData.indexOf(selectedItem));
    }

    public void removeSelected(CategoryContentObj selectedItem) {
        selectedItems.remove(selectedItem);
        notifyItemChanged(mData.indexOf(selectedItem));
    }

    public void clearSelected() {
        selectedItems.clear();
    }
}
