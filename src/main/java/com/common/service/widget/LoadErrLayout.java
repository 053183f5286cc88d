/*
 * Shows one of two error panes, a no-result page and a no-network page, which are inflated
 * together from one layout and added as a single child. Callers pick a pane with setResultContent
 * or setNoWifiContent, each of which shows one pane and hides the other. Text, icon, tips, button
 * labels and top margin are tuned through setters or the exposed getters. Both buttons feed
 * onClick, which maps the clicked view id to onRetry or onRefreshNet on the registered listener.
 * Views are looked up once at construction and stay null in edit mode or when absent from the
 * layout.
 */
package com.common.service.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.service.R;
import com.common.service.utils.UiUtils;

public class LoadErrLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * 空白页面 每次使用 前提是需要设置了如  setResultContent("没有记录"); 否则不显示
     */
    private View noResultView;

    /**
     * 这个是主页面 无网络网络的页面内容,显示提升 纯文字如下 setNoWifiContent(String htmlText);
     */
    private View noWifiView;

    /**
     * 显示无网络页面  的一行文字
     */
    private TextView noWifiTextView;
    /**
     * 显示没有记录的页面 的一行文字
     */
    private TextView noResultTextView;

    /**
     * 无结果/无网络 页面  的第一个元素的margin
     */
    private View noResultMarginView, noWifiMarginView;

    /**
     * 无结果/无网络 页面  的文字提升
     */
    private TextView noResultTipsView, noWifiTipsView;

    /**
     * 无结果/无网络 页面 按钮
     */
    private Button retryButton, refreshNetButton;

    /**
     * 无结果--按条件查询---提示
     */
    private LinearLayout noResultConditionLayout;

    /**
     * Optional; button clicks are ignored while no listener is set.
     */
    private ErrorClickListener errorClickListener;


    private boolean initialized = false;

    public LoadErrLayout(Context context) {
        super(context);

        initViews();
    }

    public LoadErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public LoadErrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        // In the layout editor preview nothing is inflated, so every child view field stays null.
        if(isInEditMode()) {
            return;
        }

        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflated without a parent, so the root is attached below through addView with default
        // layout params.
        final View rootView = inflate(getContext(), R.layout.layout_err, null);

        if(rootView != null) {
            noResultView = rootView.findViewById(R.id.include_noresult);
            noWifiView = rootView.findViewById(R.id.include_nowifi);
        }

        if(noResultView != null) {
            noResultTextView = noResultView.findViewById(R.id.load_tv_noresult);
            noResultMarginView = noResultView.findViewById(R.id.margin_top_view);
            noResultTipsView = noResultView.findViewById(R.id.load_tv_tips);
            retryButton = noResultView.findViewById(R.id.load_btn_retry);
            noResultConditionLayout = noResultView.findViewById(R.id.ll_noresult_conditions);
        }

        if(noWifiView != null) {
            noWifiTextView = noWifiView.findViewById(R.id.load_tv_nowifi);
            noWifiMarginView = noWifiView.findViewById(R.id.nowifi_margin_top_view);
            noWifiTipsView = noWifiView.findViewById(R.id.load_tv_nowifi_tips);
            refreshNetButton = noWifiView.findViewById(R.id.load_btn_refresh_net);
        }

        // Both buttons share this view as their listener; onClick tells them apart by id.
        if(refreshNetButton != null) {
            refreshNetButton.setOnClickListener(this);
        }

        if(retryButton != null) {
            retryButton.setOnClickListener(this);
        }

        addView(rootView);
    }

    public TextView getLoadNoReslutTipTextView() {
        return noResultTipsView;
    }

    public Button getLoad_btn_refresh_net(){
        return refreshNetButton;
    }

    public Button getLoad_btn_retry(){
        return retryButton;
    }

    public TextView getLoad_tv_noresult(){
        return noResultTextView;
    }

    public TextView getLoad_tv_nowifi(){
        return noWifiTextView;
    }

    public LinearLayout getNoresultConditionLayout() {
        return noResultConditionLayout;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by id, so any other view that uses this listener does nothing.
        int id = v.getId();

        if(id == R.id.load_btn_retry) {
            if(errorClickListener != null){
                errorClickListener.onRetry();
            }

        }else if(id == R.id.load_btn_refresh_net){
            if(errorClickListener != null){
                errorClickListener.onRefreshNet();
            }
        }
    }

    public void setErrorClickListener (ErrorClickListener errorClickListener){
        this.errorClickListener = errorClickListener;
    }


    /**
     * 注意 传入的数值直接作为高度使用, 在内部不进行转化
     * @param topHeightByDialog 顶部间距的高度
     */
    public void setInnerMarginTopHeight(int topHeightByDialog){
        // Fresh LinearLayout params replace any earlier ones: the width is reset to 0, and the
        // height is this raw pixel value.
        if(noResultMarginView != null){
            final LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(0, topHeightByDialog);
            noResultMarginView.setLayoutParams(marginParams);
        }

        if(noWifiMarginView != null){
            final LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(0, topHeightByDialog);
            noWifiMarginView.setLayoutParams(marginParams);
        }
    }

    /**
     * 设置没有结果页面按钮的文字
     * @param whichBtnRes 按钮文字的资源id
     */
    public void setNoResultBtnText(int whichBtnRes){
        // getString throws for an unknown id, and this overload does not catch it, unlike
        // setNoResultTips.
        setNoResultBtnText(getResources().getString(whichBtnRes));
    }

    /**
     * 设置没有结果页面按钮的文字
     * @param whichBtnString 按钮文字
     */
    public void setNoResultBtnText(String whichBtnString){
        // Empty or null text leaves the current label in place.
        if(!TextUtils.isEmpty(whichBtnString)){
            retryButton.setText(whichBtnString);
        }
    }

    public void setNoResultIcon(int imgid) {
        try {
            // Zero width and height keep the drawable's minimum size, and the drawable is placed
            // above the text. Any failure is swallowed and leaves the icon as it was.
            final Drawable topDrawable = UiUtils.getBoundedDrawable(getContext(), imgid, 0, 0) ;
            noResultTextView.setCompoundDrawables(null,topDrawable,null,null);
        }catch (Exception ignored) {

        }
    }

    /**
     * 设置没有结果页面的提示文字
     * @param textRes 提示文字的资源id
     */
    public void setNoResultTips(int textRes){
        // If the resource lookup fails, the main no-result text is hidden, not the tips view.
        try {
            setNoResultTips(getResources().getString(textRes));
        }catch (Exception e) {
            noResultTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置没有结果页面的提示文字
     * @param text 提示文字
     */
    public void setNoResultTips(String text){
        try{
            // Empty text returns before anything changes, so the tips view keeps its previous
            // visibility and text.
            if(TextUtils.isEmpty(text)) {
                return;
            }
            noResultTipsView.setVisibility(VISIBLE);
            noResultTipsView.setText(text);
            // Showing tips also switches the main no-result text to the title size, read in pixels
            // from the dimension resource.
            noResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_title));
        }catch (Exception e) {
            noResultTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置无网络页面按钮的文字
     * @param btnRes 按钮文字的资源id
     */
    public void setNoWifiBtnText(int btnRes){
        setNoWifiBtnText(getResources().getString(btnRes));
    }

    /**
     * 设置无网络页面按钮的文字
     * @param btnString 按钮文字
     */
    public void setNoWifiBtnText(String btnString){
        if(!TextUtils.isEmpty(btnString)){
            refreshNetButton.setText(btnString);
        }
    }

    /**
     * 这个是主页面 无网络的页面内容
     * @param contentString 显示提升 纯文字如下 setNoWifiContent(String htmlText)
     */
    public void setNoWifiContent(String contentString){
        // Text is parsed as HTML; empty text keeps the previous content but still switches panes.
        if(!TextUtils.isEmpty(contentString)){
            noWifiTextView.setText(Html.fromHtml(contentString));
        }

        // The switch is unconditional: the no-result pane is hidden and the no-network pane is
        // shown.
        noResultView.setVisibility(GONE);
        noWifiView.setVisibility(VISIBLE);
    }

    public void setNoWifiTips(int textRes){
        try {
            setNoWifiTips(getResources().getString(textRes));
        }catch (Exception e) {
            noWifiTextView.setVisibility(GONE);
        }
    }

    public void setNoWifiTips(String text){
        try {
            // Unlike setNoResultTips, this does not make the tips view visible; a failure hides
            // the main no-network text.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            noWifiTipsView.setText(text);
        }catch (Exception e) {
            noWifiTextView.setVisibility(GONE);
        }
    }

    /**
     * 显示无结果 此时没有 无网络的
     * @param htmlText 无结果的内容(html)
     */
    public void setResultContent(String htmlText){
        // Uses the same HTML handling and pane switch as setNoWifiContent, with the two panes
        // reversed.
        if(!TextUtils.isEmpty(htmlText)){
            noResultTextView.setText(Html.fromHtml(htmlText));
        }

        noResultView.setVisibility(VISIBLE);
        noWifiView.setVisibility(GONE);
    }


    /**
     * Receives clicks from the two buttons: onRetry for the no-result button and onRefreshNet for
     * the no-network one.
     */
    public interface ErrorClickListener {
        /**
         * 重新刷新 失败的界面显示组件
         */
        void onRetry();

        /**
         * 刷新网络状态
         */
        void onRefreshNet();
    }
}
