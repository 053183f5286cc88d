/*
 * Shows past search keywords. The data list holds plain Strings, and convert casts each one and
 * writes it as the row's only text.
 */
package com.calnevel.dayudoctor.home.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevel.dayudoctor.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter {
    public SearchHistoryAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertKeyword(BaseViewHolder baseViewHolder, String keyword) {
        baseViewHolder.setText(R.id.tv_content, keyword);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items must be Strings; anything else fails this cast.
        convertKeyword(baseViewHolder, (String) o);
    }

}
