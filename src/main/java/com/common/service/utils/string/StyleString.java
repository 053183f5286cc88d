/*
 * An UnderlineSpan subclass that turns underlining off; because it is non-static, it needs an
 * enclosing StyleString instance.
 */
package com.common.service.utils.string;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class StyleString {

    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(false); //设置成没有下划线
        }
    }

}
