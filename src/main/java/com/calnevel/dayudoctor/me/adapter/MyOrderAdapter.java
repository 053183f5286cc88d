/*
 * Binds order entries into list rows, showing a title and cover image and styling a status button
 * and a pay button from the order's status string. Both buttons are registered as child click
 * targets, so taps reach the listener the screen attaches to the adapter rather than being handled
 * here.
 */
package com.calnevel.dayudoctor.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.image.PicassoFactory;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.MyOrderObj;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderObj, BaseViewHolder> {
    public MyOrderAdapter(int layoutResId, List<MyOrderObj> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderObj item) {
        // addOnClickListener routes taps on these two views to the adapter's item-child click
        // listener, which can tell which row and which view was tapped.
        helper.setText(R.id.tv_title, item.title)
                .addOnClickListener(R.id.tv_status)
                .addOnClickListener(R.id.tv_pay);
        ImageView imageView = helper.getView(R.id.iv_image);
        PicassoFactory.getPicasso(mContext, true).load(item.img).into(imageView);

        TextView tvStatus = helper.getView(R.id.tv_status);
        // Visibility is reset first because a recycled row may still be hidden from an earlier
        // entry whose status fell into the else branch.
        tvStatus.setVisibility(View.VISIBLE);
        // Status 0 shows a cancel-order button, status 1 shows a completed label in orange, and
        // any other value, including null, hides the status view.
        if ("0".equals(item.status)) {
            tvStatus.setBackgroundResource(R.drawable.btn_stroke_black);
            tvStatus.setTextColor(mContext.getColor(R.color.main_primary));
            tvStatus.setText("取消订单");
        } else if ("1".equals(item.status)) {
            tvStatus.setBackgroundResource(R.drawable.btn_stroke_orange);
            tvStatus.setTextColor(mContext.getColor(R.color.main_orange));
            tvStatus.setText("已完成");
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        TextView tvPay = helper.getView(R.id.tv_pay);
        // The pay button appears only for status 0; for example an order with status 1 shows the
        // completed label and no pay button.
        tvPay.setVisibility("0".equals(item.status) ? View.VISIBLE : View.GONE);
    }
}
