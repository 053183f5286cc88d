/*
 * Shows a clear icon only while the field has focus and holds more than thresholdLength
 * characters; tapping the icon empties the field.
 */
package com.common.service.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class AutoClearEditText extends AutoNotifyEditText {
    /**
     * Defaults to 0, so any non-empty focused text shows the icon.
     */
    private int thresholdLength;

    public AutoClearEditText(Context context) {
        super(context);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean canShowIcon() {
        return getText().length() > thresholdLength && isFocused();
    }

    @Override
    protected void onIconAction() {
        // Setting null text fires onTextChanged with empty text, which hides the icon again.
        setText(null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused && getText().length() > thresholdLength)
            showIcon();
        else
            hideIcon();

        // The parent call comes after the icon update because the parent may run a pending icon
        // click on focus.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text.length() > thresholdLength && isFocused())
            showIcon();
        else
            hideIcon();
    }

    /**
     * text length above which the drawable is shown.
     */
    public void setThresholdLength(int length) {
        thresholdLength = length;
    }
}
