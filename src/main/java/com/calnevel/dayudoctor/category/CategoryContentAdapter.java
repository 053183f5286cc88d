/*
 * List adapter that renders each CategoryContentObj as a course row: title, teacher, price, buyer
 * count and a cover image. BaseQuickAdapter calls convert for each row it binds, and convert
 * delegates to bindItem.
 */
package com.calnevel.dayudoctor.category;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.CategoryContentObj;

import java.util.List;

public class CategoryContentAdapter extends BaseQuickAdapter<CategoryContentObj, BaseViewHolder> {
    public CategoryContentAdapter(int layoutResId, List<CategoryContentObj> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, CategoryContentObj obj) {
        // Each label is a prefix put before the raw field, so an amount of 99 shows as "¥99".
        helper.setText(R.id.tv_title, obj.title)
                .setText(R.id.tv_teacher, "主讲人：" + obj.teacher)
                .setText(R.id.tv_price, "¥" + obj.amount)
                .setText(R.id.tv_buynum, "已购买人数：" + obj.buynum);
        ImageView ivPic = helper.getView(R.id.iv_image);
        // mContext is the adapter's inherited context; Picasso loads the image from obj.img into
        // ivPic without blocking the bind.
        PicassoFactory.getPicasso(mContext, true).load(obj.img).into(ivPic);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryContentObj item) {
        bindItem(helper, item);
    }
}
