/*
 * Lets a ViewPager be locked so that touches neither turn pages nor get taken from child views.
 * Paging from code is left untouched.
 */
package com.calnevel.dayudoctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off with setScroll(false).
 */
public class CustomViewpager extends ViewPager {
    private boolean scroll = true;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scroll false this returns false before the ViewPager sees the event, so the gesture
        // is not consumed.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets children such as lists keep drags that the pager would otherwise
        // take.
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
