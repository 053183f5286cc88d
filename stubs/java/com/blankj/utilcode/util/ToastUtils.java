// Stand-in for AndroidUtilCode 1.2x's ToastUtils: a real short Toast on the application context,
// shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    public static void showShort(final CharSequence text) {
        // Each call shows a new Toast and leaves any earlier one showing, unlike the library,
        // which cancels the previous toast first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
