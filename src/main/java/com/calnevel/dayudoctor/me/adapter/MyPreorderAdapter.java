/*
 * Binds appointment entries into list rows with the doctor's name, the appointment time and a
 * photo, and styles one status view from the status string. The status view is registered as a
 * child click target, so taps are handled by the listener attached to the adapter.
 */
package com.calnevel.dayudoctor.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.MyPreorderObj;

import java.util.List;

public class MyPreorderAdapter extends BaseQuickAdapter<MyPreorderObj, BaseViewHolder> {
    public MyPreorderAdapter(int layoutResId, List<MyPreorderObj> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPreorderObj item) {
        helper.setText(R.id.tv_title, item.doctorName)
                .setText(R.id.tv_order_time, "预约时间：" + item.orderDate)
                .addOnClickListener(R.id.tv_status);
        ImageView imageView = helper.getView(R.id.iv_image);
        PicassoFactory.getPicasso(mContext, true).load(item.img).into(imageView);

        // Every branch sets background, text color and text together, so a recycled row never
        // keeps another entry's styling and no visibility reset is needed.
        TextView tvStatus = helper.getView(R.id.tv_status);
        if ("0".equals(item.status)) {
            tvStatus.setBackgroundResource(R.drawable.btn_stroke_black);
            tvStatus.setTextColor(mContext.getColor(R.color.main_primary));
            tvStatus.setText("取消预约");
        } else if ("1".equals(item.status)) {
            tvStatus.setBackgroundResource(R.drawable.btn_stroke_orange);
            tvStatus.setTextColor(mContext.getColor(R.color.main_orange));
            tvStatus.setText("已完成");
        } else {
            tvStatus.setBackgroundResource(R.drawable.btn_stroke_grey);
            tvStatus.setTextColor(mContext.getColor(R.color.main_grey));
            tvStatus.setText("已取消");
        }
    }
}
