/*
 * Fills each list row with a course entry's title, teacher label, price and buyer count, and loads
 * its cover image through the shared Picasso factory.
 */
package com.calnevel.dayudoctor.me.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.CategoryContentObj;

import java.util.List;

public class MyLessonAdapter extends BaseQuickAdapter<CategoryContentObj, BaseViewHolder> {

    public MyLessonAdapter(int layoutResId, List<CategoryContentObj> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryContentObj item) {
        // The labels are built by string concatenation, so a null field appears as the text null,
        // for example a price line reading ¥null.
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_teacher, "主讲人：" + item.teacher)
                .setText(R.id.tv_price, "¥" + item.amount)
                .setText(R.id.tv_buynum, "已购买人数：" + item.buynum);
        ImageView imageView = helper.getView(R.id.iv_image);
        // Picasso cancels any earlier load aimed at the same ImageView, so a recycled row does not
        // end up with the previous entry's cover.
        PicassoFactory.getPicasso(mContext, true).load(item.img).into(imageView);
    }
}
