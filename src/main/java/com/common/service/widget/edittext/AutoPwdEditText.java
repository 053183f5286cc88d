/*
 * A password field whose icon switches the text between masked and visible. Each icon tap reads
 * the current transformation method, flips it, swaps in the matching icon and puts the caret back
 * where it was before the tap. setCipherIcon and setPlainIcon each switch to their own mode right
 * away, so the mode after setup is whichever was set last, and both icons must be set before
 * toggling.
 */
package com.common.service.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

public class AutoPwdEditText extends AutoNotifyEditText {
    private Drawable plainIcon;
    private Drawable cipherIcon;

    public AutoPwdEditText(Context context) {
        super(context);
    }

    public AutoPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean canShowIcon() {
        // The toggle icon accepts taps at all times.
        return true;
    }

    @Override
    protected void onIconAction() {
        int end;
        // Identity comparison works because both methods are singletons from getInstance; any
        // other transformation, including none, leaves the mode unchanged.
        TransformationMethod transformation = getTransformationMethod();
        // HideReturnsTransformation for plain text.
        if (transformation == HideReturnsTransformationMethod.getInstance()) {
            showCipherText();
        }

        // Compares the value saved before the first branch, so a switch made just above is not
        // switched straight back.
        if (transformation == PasswordTransformationMethod.getInstance()) {
            showPlainText();
        }

        // Restores the caret saved in onTouchEvent; the check keeps the index within the current
        // text.
        end = getPreSelectionEnd();
        int length = getText().length();
        if (end <= length) {
            setSelection(end);
        }
    }

    public void showPlainText() {
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // setIcon only stores the drawable; showIcon puts it on screen.
        setIcon(plainIcon);
        showIcon();
    }

    public void showCipherText() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setIcon(cipherIcon);
        showIcon();
    }

    public void setCipherIcon(@DrawableRes int cipherIconId) {
        setCipherIcon(getResources().getDrawable(cipherIconId));
    }

    public void setCipherIcon(Drawable cipherIcon) {
        this.cipherIcon = cipherIcon;
        // Switches to masked mode at once, so setting this icon also changes the displayed text.
        showCipherText();
    }

    public void setPlainIcon(@DrawableRes int plainIconId) {
        setPlainIcon(getResources().getDrawable(plainIconId));
    }

    public void setPlainIcon(Drawable plainIcon) {
        this.plainIcon = plainIcon;
        showPlainText();
    }
}
