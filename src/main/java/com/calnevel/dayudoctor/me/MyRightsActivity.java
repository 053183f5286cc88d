/*
 * Shows the member-rights screen. After binding views and setting the title bar, it requests the
 * user's recommend code from "/user/recomcode" with an empty body while a loading dialog is shown.
 * A successful reply is parsed into GetRecommendCodeResBody, and the code is stored in
 * recommendCode and displayed. The referral count is drawn as "您已推荐N人", with the number in red and
 * the rest in the primary color. The copy button puts the stored code on the system clipboard.
 */
package com.calnevel.dayudoctor.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetRecommendCodeResBody;

import org.json.JSONObject;

/*
 *  功能: 会员权益页
 */
public class MyRightsActivity extends DyBaseActionBarActivity {

    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.tv_recommend_no)
    TextView tvRecommendNo;

    /**
     * Starts empty, so a tap on copy before the reply arrives puts an empty string on the
     * clipboard rather than null.
     */
    private String recommendCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rights_layout);
        ButterKnife.bind(this);

        initTitleBar();

        loadRecommendCode();
    }

    /*
            功能： 初始化标题栏
     */
    private void initTitleBar() {
        setTitle("会员权益");
        setHomeIconRes(R.drawable.icon_arrow_back);
    }

    // 获取推荐码
    private void loadRecommendCode() {
        CommonEmpityReqBody reqBody = new CommonEmpityReqBody();

        LoadingDialog.showLoading(self);
        performRequest(new ApiRequest("/user/recomcode", reqBody), new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort(errMsg);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject object) {
                LoadingDialog.dismissLoading(self);

                if (object != null) {
                    GetRecommendCodeResBody resBody = GsonHelper.getInstance().fromJson(object.toString(), GetRecommendCodeResBody.class);
                    // Whenever the object is non-null this block returns, whether or not parsing
                    // gave a body, so the no-data toast below shows only when the reply carries no
                    // JSON object.
                    if (resBody != null ) {

                        recommendCode = resBody.recomcode;

                        // SpanUtils applies each setForegroundColor to the text appended just
                        // before it, so the three pieces take their own colors.
                        SpanUtils.with(tvRecommendCount)
                                .append("您已推荐").setForegroundColor(getColor(R.color.main_primary))
                                .append(resBody.num).setForegroundColor(getColor(R.color.main_red))
                                .append("人").setForegroundColor(getColor(R.color.main_primary))
                                .create();

                        tvRecommendNo.setText(recommendCode);
                    }
                    return;
                }
                ToastUtils.showShort("暂无我的资料数据");

            }
        });
    }

    @OnClick(R.id.tv_copy)
    public void onViewClicked() {
        // getSystemService may return null; in that case nothing is copied and no toast appears.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("Label", recommendCode));

            ToastUtils.showShort("复制成功");
        }
    }
}
