/*
 * Base EditText that places a tappable icon in the right compound drawable slot and turns taps
 * near it into icon actions. onTouchEvent saves the selection and, on ACTION_DOWN, records whether
 * the touch fell inside the icon's bounds grown by expandAreaPadding on each side. performClick,
 * or gaining focus after such a touch, then clears that flag and runs onIconAction, the icon
 * listener and afterIconClick, in that order. Subclasses decide when the icon counts as shown and
 * what it does; showIcon and hideIcon only swap the drawable. A debug flag outlines the hit area
 * in onDraw.
 */
package com.common.service.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("unused")
public abstract class AutoNotifyEditText extends AppCompatEditText {
    /**
     * Needs bounds set, which setIcon does, because updateIconBounds reads them with copyBounds.
     */
    private Drawable icon;
    private OnClickListener iconClickListener;
    private Paint paint;

    /**
     * debug switch: draws the last touch point and the expanded icon bounds.
     */
    private boolean showBounds;
    private Rect iconBounds;
    private Point touchPoint;

    /**
     * expand icon's touch area.
     */
    private int expandAreaPadding = 20;

    /**
     * Set on ACTION_DOWN and consumed by performClick, so one tap triggers at most one icon
     * action.
     */
    private boolean clickInIcon;
    /**
     * Captured before the superclass handles the touch, so subclasses see the caret as it was
     * before the tap moved it.
     */
    private int preSelectionStart;
    private int preSelectionEnd;

    public AutoNotifyEditText(Context context) {
        super(context);
    }

    public AutoNotifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNotifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isInIconArea(int touchX, int touchY) {
        // With no icon there is no hit area, and updateIconBounds is never reached with a null
        // drawable.
        if (icon == null)
            return false;

        updateIconBounds();
        return iconBounds.contains(touchX, touchY);
    }

    /**
     * retrieve the expanded icon bounds,
     * call this when the icon show on editText.
     */
    private void updateIconBounds() {
        if (iconBounds == null)
            iconBounds = new Rect();

        // Height of the text area between the top and bottom compound paddings, used to centre the
        // icon vertically.
        int actualHeight = getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        Rect actualBounds = new Rect();
        icon.copyBounds(actualBounds);

        // Scroll offsets are added so the bounds share the coordinate space of the scroll-adjusted
        // touch point; e.g. width 300, right padding 10, icon 40 wide, no scroll gives leftBound
        // 250 and, with padding 20, a hit range of x 230 to 310.
        int leftBound = getScrollX() + getRight() - getLeft() - getPaddingRight() - actualBounds.width();
        // Centres the icon in the text area; e.g. top padding 8, text height 60 and icon height 40
        // give 8 + (60 - 40) / 2 = 18.
        int topBound = getScrollY() + getCompoundPaddingTop() + (actualHeight - actualBounds.height()) / 2;

        iconBounds.left = leftBound - expandAreaPadding;
        iconBounds.right = leftBound + icon.getIntrinsicWidth() + expandAreaPadding;
        iconBounds.top = topBound - expandAreaPadding;
        iconBounds.bottom = topBound + icon.getIntrinsicHeight() + expandAreaPadding;
    }

    /**
     * whether to show iconDrawable.
     */
    protected abstract boolean canShowIcon();

    /**
     * icon clicked.
     */
    protected abstract void onIconAction();

    /**
     * call after the icon clicked.
     */
    public void afterIconClick() {
    }

    /**
     * show iconDrawable at the right end of the editText.
     */
    public void showIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right slot of left, top, right, bottom; the other three drawables are
        // passed back unchanged.
        drawables[2] = icon;

        setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
        );
    }

    /**
     * hide iconDrawable at the right end of the editText.
     */
    public void hideIcon() {
        Drawable[] drawables = getCompoundDrawables();
        drawables[2] = null;

        setCompoundDrawablesWithIntrinsicBounds(
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
        );
    }

    public Drawable getIcon() {
        return icon;
    }

    protected int getPreSelectionEnd() {
        return preSelectionEnd;
    }

    protected int getPreSelectionStart() {
        return preSelectionStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Debug only: the paint is created lazily on first use.
        if (showBounds) {
            if (paint == null) {
                paint = new Paint();
                paint.setColor(Color.GREEN);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
            }

            if (touchPoint != null) {
                canvas.drawPoint(touchPoint.x, touchPoint.y, paint);
                // Cleared after drawing, so the touch point is drawn only once.
                touchPoint = null;
            }

            updateIconBounds();
            canvas.drawRect(iconBounds, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Handles a tap on the icon that also brings focus; performClick clears the flag, so a
        // later performClick for the same tap does not repeat the action.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused && clickInIcon)
            performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        preSelectionEnd = getSelectionEnd();
        preSelectionStart = getSelectionStart();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Scroll is added so the point matches the coordinates computed by updateIconBounds.
            int touchX = (int) event.getX() + getScrollX();
            int touchY = (int) event.getY() + getScrollY();

            // canShowIcon is checked first, so a touch where the subclass reports no icon never
            // counts as an icon click.
            clickInIcon = canShowIcon() && isInIconArea(touchX, touchY);
            if (clickInIcon) {
                touchPoint = new Point();
                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY() + getScrollY();
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (clickInIcon) {
            // The flag is cleared before the callbacks, so a performClick made from inside them
            // does not rerun the icon action.
            clickInIcon = false;
            onIconAction();

            if (iconClickListener != null) {
                iconClickListener.onClick(this);
            }

            afterIconClick();
        }

        // The normal click handling runs whether or not the icon was hit.
        return super.performClick();
    }

    /**
     * setter for {@link #clickInIcon}; when true, the next gain of focus or click
     * runs the icon action and the {@link View.OnClickListener} set for the icon.
     */
    public void setClickInIcon(boolean clickInIcon) {
        this.clickInIcon = clickInIcon;
    }

    /**
     * expand iconDrawable's touch area by this padding on every side.
     */
    public void setExpandAreaPadding(int expandAreaPadding) {
        this.expandAreaPadding = expandAreaPadding;
    }

    public void setIcon(@DrawableRes int iconId) {
        // Resolves the resource to a drawable and sets it through the overload below.
        setIcon(getResources().getDrawable(iconId));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        // The drawable must not be null; its bounds are set to its intrinsic size, so the bounds
        // width and intrinsic width match in updateIconBounds.
        this.icon.setBounds
                (
                        0, 0,
                        this.icon.getIntrinsicWidth(),
                        this.icon.getIntrinsicHeight()
                );
    }

    public void setIconClickListener(OnClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }
}
