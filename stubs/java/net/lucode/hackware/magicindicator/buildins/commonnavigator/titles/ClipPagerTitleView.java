// Stand-in for MagicIndicator's ClipPagerTitleView: a centred title drawn in the clip colour while
// its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int textColor = 0xFF000000;
    private Integer clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    @Override public void onSelected(int index, int totalCount) {
        super.setTextColor(clipColor != null ? clipColor : textColor);
        // Bolds the selected title, which the library's clip title does not do.
        setTypeface(null, Typeface.BOLD);
    }

    @Override public void onDeselected(int index, int totalCount) {
        super.setTextColor(textColor);
        setTypeface(null, Typeface.NORMAL);
    }
}
