/*
 * Binds MessageObj items to rows. convert casts each raw item, and convertMessage writes its title
 * and its createTime string, unformatted, into the title and date text views.
 */
package com.calnevel.dayudoctor.home.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.MessageObj;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter {
    public MessageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertMessage(BaseViewHolder baseViewHolder, MessageObj obj) {
        baseViewHolder.setText(R.id.tv_title, obj.title)
                .setText(R.id.tv_date, obj.createTime);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // A list item of any other type throws ClassCastException.
        convertMessage(baseViewHolder, (MessageObj) o);
    }
}
