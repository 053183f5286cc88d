/*
 * A reusable settings row: it inflates its layout into itself, finds its child views, then applies
 * XML attributes for the left text, tips text, both icons, the red dot and the divider. The
 * constructor runs initViews before initAttrs because the attributes are written straight into the
 * found children. Clicks on the content area go to an optional OnSettingItemClickListener, and
 * setTips and setTipsTextStyle change the tips area at runtime.
 */
package com.calnevel.dayudoctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.service.utils.DensityUtils;
import com.calnevel.dayudoctor.R;

public class CommonSettingItemView extends RelativeLayout {
    private LayoutInflater inflater;
    private View rootView;
    private RelativeLayout contentLayout;
    private TextView leftTextView;
    private TextView tipsTextView;
    private TextView redDotView;
    private View dividerView;
    private ImageView leftIconView;
    private ImageView rightIconView;

    private Drawable leftIcon;
    private Drawable rightIcon;
    private String leftText;
    private int leftTextSize;
    private int leftTextColor;

    private String tipsText;
    private int tipsTextSize;
    private int tipsTextColor;

    private OnSettingItemClickListener itemClickListener;

    /**
     * Delegates with null attributes, so every attribute falls back to its default.
     */
    public CommonSettingItemView(Context context) {
        this(context, null);
    }

    public CommonSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip their own drawing by default; this turns drawing back on.
        setWillNotDraw(false);
        initViews(context);
        initAttrs(context, attrs);
    }

    private void initViews(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children to this view and returns this view, so
        // lookups on rootView search the row itself.
        rootView = inflater.inflate(R.layout.common_setting_item_layout, this);
        contentLayout = rootView.findViewById(R.id.rl_contains);
        leftTextView = rootView.findViewById(R.id.tv_left_text);
        tipsTextView = rootView.findViewById(R.id.tv_tips);
        redDotView = rootView.findViewById(R.id.tv_red_dot);
        dividerView = rootView.findViewById(R.id.tv_line);
        rightIconView = rootView.findViewById(R.id.iv_right);
        leftIconView = rootView.findViewById(R.id.iv_left);

        // The listener field is read at click time, so it may be set after construction; a click
        // with none set does nothing.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick();
                }
            }
        });
    }

    // styleable indices of R.styleable.CommonSettingItemView
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CommonSettingItemView);

        leftText = typedArray
                .getString(R.styleable.CommonSettingItemView_setting_left_text_content);
        // Sizes are read in pixels, with defaults of 16dp and 14dp converted to pixels, then
        // turned back into sp because TextView.setTextSize(float) takes sp.
        leftTextSize = typedArray.getDimensionPixelOffset(
                R.styleable.CommonSettingItemView_setting_left_text_size,
                DensityUtils.dp2px(context, 16.0F));
        leftTextColor = typedArray
                .getColor(R.styleable.CommonSettingItemView_setting_left_text_color,
                        context.getResources().getColor(R.color.main_primary));
        leftTextView.setText(leftText);
        leftTextView.setTextColor(leftTextColor);
        leftTextView.setTextSize(DensityUtils.px2sp(context, leftTextSize));

        tipsText = typedArray
                .getString(R.styleable.CommonSettingItemView_setting_tips_text);
        tipsTextSize = typedArray.getDimensionPixelOffset(
                R.styleable.CommonSettingItemView_setting_tips_text_size,
                DensityUtils.dp2px(context, 14.0F));
        tipsTextColor = typedArray
                .getColor(R.styleable.CommonSettingItemView_setting_tips_text_color,
                        context.getResources().getColor(R.color.main_hint));
        tipsTextView.setText(tipsText);
        tipsTextView.setTextColor(tipsTextColor);
        tipsTextView.setTextSize(DensityUtils.px2sp(context, tipsTextSize));

        // An unset icon attribute yields null, which leaves that ImageView empty.
        leftIcon = typedArray
                .getDrawable(R.styleable.CommonSettingItemView_setting_left_icon);
        leftIconView.setImageDrawable(leftIcon);
        rightIcon = typedArray
                .getDrawable(R.styleable.CommonSettingItemView_setting_right_icon);
        rightIconView.setImageDrawable(rightIcon);

        // The dot is hidden and the divider shown unless the XML says otherwise.
        redDotView.setVisibility(typedArray.getBoolean(R.styleable.CommonSettingItemView_setting_dot_visible, false) ? VISIBLE : GONE);
        dividerView.setVisibility(typedArray.getBoolean(R.styleable.CommonSettingItemView_setting_divider_visible, true) ? VISIBLE : GONE);
        // Recycled only after every value has been read from it.
        typedArray.recycle();
    }

    /**
     * Replaces the tips text and toggles the dot together, e.g. setTips("3", true) shows "3" with
     * the dot next to it.
     */
    public void setTips(String tips, boolean showDot) {
        redDotView.setVisibility(showDot ? VISIBLE : GONE);
        tipsTextView.setText(tips);
    }

    public void setOnSettingItemonClick(OnSettingItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * The style applied here can override the tips size and color that were set from attributes.
     */
    public void setTipsTextStyle(int resId) {
        tipsTextView.setTextAppearance(resId);
    }

    /**
     * Callback for taps on the row's content area.
     */
    public interface OnSettingItemClickListener {
        void onItemClick();
    }
}
