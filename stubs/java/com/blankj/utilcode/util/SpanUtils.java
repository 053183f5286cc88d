// Stand-in for AndroidUtilCode 1.2x's SpanUtils: appended pieces, each with its own foreground
// colour, set on a TextView by create().
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int start;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    public SpanUtils append(CharSequence piece) {
        start = text.length();
        text.append(piece);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        if (view != null) view.setText(text);
        return text;
    }
}
