/*
 * Binds category items to rows. convert casts each raw item to CategoryObj, and convertCategory
 * sets its name and loads its icon URL into the row image through the shared Picasso factory.
 */
package com.calnevel.dayudoctor.home.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.CategoryObj;

import java.util.List;

public class HomeCategoryAdapter extends BaseQuickAdapter {
    public HomeCategoryAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertCategory(BaseViewHolder baseViewHolder, CategoryObj obj) {
        baseViewHolder.setText(R.id.tv_name, obj.name);
        // Unlike the title-and-image adapters, no fit() is applied here, so Picasso decodes the
        // icon at full size rather than the view's bounds.
        PicassoFactory.getPicasso(mContext, true).load(obj.icon).into((ImageView) baseViewHolder.getView(R.id.iv_image));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertCategory(baseViewHolder, (CategoryObj) o);
    }
}
