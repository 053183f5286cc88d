// Stand-in for TextBannerView's TextBannerView: shows the given texts one after another, every
// three seconds while attached; a tap reports the text shown and its index.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends TextView {
    private static final long INTERVAL = 3000;
    private List<String> datas = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override public void run() {
            show((index + 1) % datas.size());
            schedule();
        }
    };

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setDatas(List<String> datas) {
        this.datas = datas == null ? new ArrayList<String>() : new ArrayList<>(datas);
        show(0);
        schedule();
    }

    public void setItemOnClickListener(final ITextBannerItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (index < datas.size()) listener.onItemClick(datas.get(index), index);
            }
        });
    }

    /**
     * The text is replaced at once, with no animation, unlike TextBannerView, which flips each
     * text in and out with a view animation.
     */
    private void show(int position) {
        index = position;
        setText(position < datas.size() ? datas.get(position) : "");
    }

    private void schedule() {
        removeCallbacks(next);
        if (datas.size() > 1 && isAttachedToWindow()) postDelayed(next, INTERVAL);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
