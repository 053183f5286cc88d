/*
 * Builds centered dialogs from one layout that holds a scrollable message, a container for custom
 * views and up to two buttons. Builder is itself the dialog: its constructor inflates the layout
 * and looks up the views, each setter changes one of those views and returns the same object for
 * chaining, and the static factories create a Builder and apply one or more setters. Each button
 * click passes through ButtonClickListener, which runs the caller's callback and then dismisses
 * the dialog if it is still showing. show checks the host activity first, then styles the window
 * and hands off to the superclass.
 */
package com.common.service.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.service.R2;
import com.common.service.utils.ActivityUtils;

public class DialogUtils {
    /**
     * Extends the dialog class rather than wrapping one, so the chained result can be shown
     * directly with show().
     */
    public static class Builder extends CommonDialog {
        /**
         * Read by ButtonClickListener to decide whether a button click also dismisses the dialog.
         */
        private boolean dismissOnClick = true;
        private Button leftButton;
        private Button rightButton;
        private TextView messageView;
        private ViewGroup buttonContainer;
        private ViewGroup viewContainer;
        /**
         * Kept so show can tell whether the dialog belongs to an activity that is finishing or
         * destroyed.
         */
        private Context context;

        Builder(Context context) {
            super(context);
            // The layout must be set before the findViewById calls below, because they search this
            // content view.
            setContentView(R2.layout.dialog_layout);
            this.context = context;

            messageView = findViewById(R2.id.dialog_content);
            // Lets a message longer than the view's height scroll inside the TextView.
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

            leftButton = findViewById(R2.id.dialog_button_left);
            // Default listener with no callback, so a button still dismisses the dialog before any
            // click listener is set.
            leftButton.setOnClickListener(new ButtonClickListener());
            rightButton = findViewById(R2.id.dialog_button_right);
            rightButton.setOnClickListener(new ButtonClickListener());

            buttonContainer = findViewById(R2.id.dialog_button_container);
            viewContainer = findViewById(R2.id.dialog_view_container);
        }

        public Builder setLeftClickListener(android.view.View.OnClickListener l) {
            // Replaces the default listener; wrapping the caller's listener keeps the
            // dismiss-after-click behaviour.
            leftButton.setOnClickListener(new ButtonClickListener(l));
            return this;
        }

        public Builder addContentView(View view) {
            // Views are appended in call order, so calling this twice adds both views.
            viewContainer.addView(view);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            return this;
        }

        /**
         * simply call this {@link #setLeftButtonText(CharSequence)}
         * and {@link #setLeftClickListener(android.view.View.OnClickListener)}
         * but with a convenience to call with one invocation.
         */
        public Builder setLeftButton(CharSequence leftButtonText, android.view.View.OnClickListener leftButtonListener) {
            setLeftButtonText(leftButtonText);
            setLeftClickListener(leftButtonListener);
            return this;
        }

        /**
         * when set false,
         * dialog will not be cancelled when user press the back button,
         * and cannot be dismissed by touch outside of the dialog region.
         */
        public Builder setCancelOnTouch(boolean cancelOnTouch) {
            // Both flags take the same value, so back presses and outside touches are either both
            // allowed or both blocked.
            setCancelable(cancelOnTouch);
            setCanceledOnTouchOutside(cancelOnTouch);
            return this;
        }

        public Builder setRightClickListener(android.view.View.OnClickListener l) {
            rightButton.setOnClickListener(new ButtonClickListener(l));
            return this;
        }

        public Builder setLeftButtonText(CharSequence leftButtonText) {
            leftButton.setText(leftButtonText);
            leftButton.setVisibility(View.VISIBLE);
            // Making a button visible also makes its container visible; none of the setters here
            // hides it again.
            buttonContainer.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * simply call this {@link #setRightButtonText(CharSequence)}
         * and {@link #setRightClickListener(android.view.View.OnClickListener)}
         * but with a convenience to call with one invocation.
         */
        public Builder setRightButton(CharSequence rightButtonText, android.view.View.OnClickListener rightButtonListener) {
            setRightButtonText(rightButtonText);
            setRightClickListener(rightButtonListener);
            return this;
        }

        public Builder setRightButtonText(CharSequence rightButtonText) {
            rightButton.setText(rightButtonText);
            rightButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            return this;
        }

        @Override
        public void show() {
            // Only Activity contexts can be checked; other contexts skip straight to showing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Returns without showing, so no window is attached to an activity that is going
                // away.
                if (ActivityUtils.isFinishingOrDestroyed(activity))
                    return;
            }
            Window window = getWindow();
            if (window != null) {
                // Animation, gravity and background are applied on every show, before super.show
                // creates or displays the window.
                window.setWindowAnimations(R2.style.Animation_CenterDialogWindow);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                // A transparent window background leaves only what the layout itself draws.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            super.show();
        }

        private class ButtonClickListener implements android.view.View.OnClickListener {
            private View.OnClickListener callback;

            /**
             * allow dialog dismiss +
             * user defined callback.
             */
            private ButtonClickListener(View.OnClickListener callback) {
                this.callback = callback;
            }

            /**
             * just allow dialog dismiss when button clicked.
             */
            private ButtonClickListener() {
            }

            @Override
            public void onClick(View v) {
                // A null callback, as the factories pass for a missing listener, means the click
                // only dismisses.
                if (this.callback != null)
                    this.callback.onClick(v);

                // isShowing guards against a callback that has already dismissed the dialog
                // itself.
                if (dismissOnClick && isShowing())
                    dismiss();
            }
        }
    }

    /**
     * create a dialog use custom view.
     */
    public static Builder builderWithView(Context context, View customView) {
        // The custom view goes into the view container; the message and buttons keep their layout
        // defaults.
        return new Builder(context).addContentView(customView);
    }

    /**
     * create a dialog with text information view.
     */
    public static Builder builderWithMessage(Context context, CharSequence message) {
        // Makes the message view visible with the given text.
        return new Builder(context).setMessage(message);
    }

    /**
     * create a dialog with left button and right button, displaying message.
     */
    public static Builder builderWithButtons(
            Context context, CharSequence message,
            CharSequence leftButtonText, CharSequence rightButtonText,
            View.OnClickListener leftButtonClickListener,
            View.OnClickListener rightButtonClickListener) {

        // Example: builderWithButtons(ctx, msg, "Cancel", "OK", null, okListener) gives a Cancel
        // button that only dismisses and an OK button that runs okListener and then dismisses.
        return builderWithMessage(context, message)
                .setLeftButton(leftButtonText, leftButtonClickListener)
                .setRightButton(rightButtonText, rightButtonClickListener);
    }
}
