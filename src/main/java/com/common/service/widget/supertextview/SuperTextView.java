/*
 * Replaces the icon drawn above the text, and keeps the bounds of the current top icon so that a
 * new image takes the same size.
 */
package com.common.service.widget.supertextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that shows an icon above its text.
 */
public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int resId) {
        setIcon(getContext().getResources().getDrawable(resId));
    }

    /** Shows the icon at the size of the one shown now (the layout's), whatever its pixel size. */
    public void setIcon(Drawable drawable) {
        // Index 1 is the top slot of the compound drawables, which come in the order left, top,
        // right, bottom.
        Drawable shown = getCompoundDrawables()[1];
        if (shown == null || drawable == null) {
            // With no current icon there are no bounds to copy, so the new one takes its own
            // intrinsic size; null removes the icon.
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            // The copied bounds scale the new image, so a 96px image set over a 48px icon draws at
            // 48px.
            drawable.setBounds(shown.getBounds());
            setCompoundDrawables(null, drawable, null, null);
        }
    }
}
