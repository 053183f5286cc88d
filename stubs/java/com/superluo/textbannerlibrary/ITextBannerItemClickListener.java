// Stand-in for TextBannerView's ITextBannerItemClickListener: a tap on the text shown.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
