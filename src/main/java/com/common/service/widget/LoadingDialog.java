/*
 * Keeps at most one loading dialog in a static instance. showLoading reuses a showing dialog by
 * changing only its text; otherwise it builds and shows a new one. dismissLoading closes the
 * dialog and clears the reference. Both entry points are synchronized and skip work for a
 * finishing Activity. When the dialog is not cancelable, Back is swallowed and a toast is shown
 * instead.
 */
package com.common.service.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.service.R;
import com.common.service.utils.UiUtils;

/**
 * 全局唯一的加载中对话框
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;

    private boolean cancelable;

    private String message;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);

        this.cancelable = cancelable;
        this.message = message;
        // The theme is applied before setContentView so that inflation uses it.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

        setContentView(R.layout.loading_layout);

        applyWindowSettings();

        TextView tv = findViewById(R.id.tvLoad);
        // With an empty message, the text view keeps the visibility set in its layout.
        if(!TextUtils.isEmpty(message)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        }
    }

    private void applyWindowSettings() {
        setCancelable(cancelable);
        // Touching outside never cancels, even when Back is allowed to.
        setCanceledOnTouchOutside(false);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window width is 70% of the display width, e.g. 1080 px gives 756.
        int width = (int) (display.getWidth() * 0.7);
        lp.width =  width;
        Window dialogWindow = getWindow();
        dialogWindow.setAttributes(lp);

        // The decor background is made transparent so only the inflated layout shows.
        dialogWindow.getDecorView().getBackground().setAlpha(0);
    }

    /**
     * 以默认文字显示不可取消的加载框
     * @param context 显示所在的context
     */
    public static void showLoading(Context context) {
        showLoading(context, null, false);
    }

    /**
     * 显示加载框; 已在显示时只更新文字
     * @param context 显示所在的context
     */
    public static synchronized void showLoading(Context context, String message, boolean isCancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if(TextUtils.isEmpty(message)) {
            // An empty message falls back to a fixed default text.
            message = "\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026";
        }

        // An already showing dialog only has its text replaced. The new cancelable flag is
        // ignored, and the stored message used by the Back toast stays unchanged.
        if(instance != null && instance.isShowing()) {
            TextView tv = instance.findViewById(R.id.tvLoad);
            if(tv != null) {
                tv.setText(message);
            }

            return;
        }

        instance = new LoadingDialog(context, isCancelable, message);
        instance.show();
    }

    public static synchronized void dismissLoading(Context context) {
        try {
            // For a finishing caller, the reference is dropped without dismissing the dialog.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                instance = null;
                return;
            }

            if(instance == null) {
                return;
            }

            if(!instance.isShowing()) {
                return;
            }

            // The dialog's own context is checked too, since it can differ from the caller's
            // context.
            Context mcontext = instance.getContext();
            if (mcontext != null && mcontext instanceof Activity) {
                if (((Activity) mcontext).isFinishing()) {
                    instance = null;
                    return;
                }
            }
            instance.dismiss();
            instance = null;
        }catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on a non-cancelable dialog is consumed and the message is shown as a toast;
            // other keys, and cancelable dialogs, get the default handling.
            if(!cancelable) {
                // 只是提示
                UiUtils.showToast(message, getContext());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
