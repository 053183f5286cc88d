/*
 * Binds RecommendVideoObj items to rows. convert casts each raw item, and convertRecommendVideo
 * puts the title into the name view and loads the image, fitted to the view, through the shared
 * Picasso factory.
 */
package com.calnevel.dayudoctor.home.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.RecommendVideoObj;

import java.util.List;

public class HomeRecommendVideosAdapter extends BaseQuickAdapter {
    public HomeRecommendVideosAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * The title goes into tv_name, not into a tv_title view as in the other title-and-image
     * adapters.
     */
    protected void convertRecommendVideo(BaseViewHolder baseViewHolder, RecommendVideoObj obj) {
        baseViewHolder.setText(R.id.tv_name, obj.title);
        PicassoFactory.getPicasso(mContext, true).load(obj.img).fit().into((ImageView) baseViewHolder.getView(R.id.iv_image));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertRecommendVideo(baseViewHolder, (RecommendVideoObj) o);
    }
}
