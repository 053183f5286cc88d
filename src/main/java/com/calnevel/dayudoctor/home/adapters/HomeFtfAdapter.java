/*
 * Binds FtfContentObj items to rows showing a title, a time string in the date view and an image.
 * convert casts each raw item and delegates to convertFtf.
 */
package com.calnevel.dayudoctor.home.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.FtfContentObj;

import java.util.List;

public class HomeFtfAdapter extends BaseQuickAdapter {
    public HomeFtfAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertFtf(BaseViewHolder baseViewHolder, FtfContentObj obj) {
        baseViewHolder.setText(R.id.tv_title, obj.title)
                .setText(R.id.tv_date, obj.time);
        // fit() makes Picasso resize the image to the ImageView's measured bounds, so the request
        // waits until layout has given the view a size.
        PicassoFactory.getPicasso(mContext, true).load(obj.img).fit().into((ImageView) baseViewHolder.getView(R.id.iv_image));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertFtf(baseViewHolder, (FtfContentObj) o);
    }
}
