/*
 * A concrete icon field with no built-in action: the icon always accepts taps, so a tap only
 * reaches the listener set with setIconClickListener and afterIconClick.
 */
package com.common.service.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class AutoSimpleEditText extends AutoNotifyEditText {
    public AutoSimpleEditText(Context context) {
        super(context);
    }

    public AutoSimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSimpleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean canShowIcon() {
        return true;
    }

    @Override
    protected void onIconAction() {
    }
}
