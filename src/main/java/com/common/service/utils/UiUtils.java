/*
 * Two small UI helpers: one loads a drawable with bounds already set so it can be used as a
 * compound drawable, the other shows a short toast. Both return quietly when the context is null.
 */
package com.common.service.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class UiUtils {

    /**
     * 取得图片并设置边界；宽高为0时使用图片的最小宽高
     */
    public static Drawable getBoundedDrawable(Context context, int drawableId,  int width,  int height){
        if(context == null) {
            return null;
        }

        Drawable drawable = context.getResources().getDrawable(drawableId);
        if(drawable != null) {
            // A zero size keeps the drawable's own minimum width or height; any other value is
            // treated as dp and passed through DensityUtils.dp2px.
            if(width == 0) {
                width = drawable.getMinimumWidth();
            }else {
                width = DensityUtils.dp2px(context, width);
            }

            if(height == 0){
                height = drawable.getMinimumHeight();
            }else {
                height = DensityUtils.dp2px(context, height);
            }

            // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
            // bounds.
            drawable.setBounds(0, 0, width, height);
        }

        return drawable;
    }


    public static void showToast(final CharSequence text, final Context context){

        if(context == null) {
            return;
        }

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
