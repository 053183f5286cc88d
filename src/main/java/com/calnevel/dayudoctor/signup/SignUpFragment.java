/*
 * Shows the signed-in user's sign-up details and lets them submit a sign-up. Each time the page
 * becomes visible, loadData fetches the detail, keeps it in myInfo, and either shows a tips panel
 * when flag is 0 or fills the profile fields and labels the submit button from the signup value.
 * The submit click reads that stored detail to decide whether to call submitSignUp, whose success
 * opens a web page for payment. Views are bound to fields in onCreateView and released in
 * onDestroyView.
 */
package com.calnevel.dayudoctor.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.reqBody.SignupReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetMyInfoResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.me.MyInfoActivity;

import org.json.JSONObject;

public class SignUpFragment extends LazyLoadFragment {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_speciality)
    TextView tvSpeciality;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    /**
     * Held so onDestroyView can clear the bound views exactly once.
     */
    private Unbinder unbinder;

    /**
     * Set only when a detail response parses; until then submit clicks do nothing.
     */
    private GetMyInfoResBody.MyInfoObj myInfo;

    @Override
    protected void initView() {
        toolbarTitle.setText("报名");
    }

    @Override
    protected void loadData() {
        // The request carries an empty body; the user is identified by whatever performRequest
        // adds to the call.
        CommonEmpityReqBody reqBody = new CommonEmpityReqBody();
        performRequest(new ApiRequest("/user/signupdetail", reqBody), new JsonCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onJsonSuccess(int successCode, JSONObject jsonObject) {
                if (jsonObject != null) {
                    GetMyInfoResBody resBody = GsonHelper.getInstance().fromJson(jsonObject.toString(), GetMyInfoResBody.class);
                    if (resBody != null && resBody.detail != null) {
                        myInfo = resBody.detail;
                        // Flag 0 hides the profile block and shows the tips panel, which holds the
                        // complete-info link; any other flag value shows the profile fields.
                        if ("0".equals(myInfo.flag)) {
                            llContent.setVisibility(View.GONE);
                            rlTips.setVisibility(View.VISIBLE);
                        } else {
                            llContent.setVisibility(View.VISIBLE);
                            rlTips.setVisibility(View.GONE);
                            tvName.setText("姓名：" + myInfo.name);
                            tvAddress.setText("地区：" + myInfo.address);
                            tvPhone.setText("电话：" + myInfo.telephone);
                            tvEmail.setText("邮箱：" + myInfo.email);
                            tvSpeciality.setText("擅长：" + myInfo.goodtypes);
                            tvTips.setText("备注：" + myInfo.remark);
                            // Only the exact string false shows the sign-up label; any other
                            // value, including null, shows the already-signed-up label.
                            btnSubmit.setText("false".equals(myInfo.signup) ? "报名" : "已报名");
                        }
                    } else {
                        // A body without a detail object and an empty response both give the same
                        // no-data message and leave myInfo unchanged.
                        ToastUtils.showShort("暂无我的资料数据");
                    }
                } else {
                    ToastUtils.showShort("暂无我的资料数据");
                }
            }

        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_layout, container, false);
        // Binding must run after inflation so the fields exist before initView and the request
        // callbacks use them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView skip unbind, which would
        // otherwise throw because the bindings are already cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.btn_submit, R.id.tv_complete_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Submission needs a loaded detail with flag exactly 1 and signup exactly false;
                // otherwise a user already signed up gets a toast, and with no detail or another
                // flag the tap is ignored.
                if (myInfo != null && "1".equals(myInfo.flag)) {
                    if ("false".equals(myInfo.signup)) {
                        submitSignUp();
                    } else {
                        ToastUtils.showShort("您已经报过名了");
                    }
                }
                break;
            case R.id.tv_complete_info:
                // Opens the profile screen; the sign-up data is fetched again the next time this
                // page becomes visible.
                startActivity(new Intent(activity, MyInfoActivity.class));
                break;
        }
    }

    private void submitSignUp() {
        SignupReqBody reqBody = new SignupReqBody();
        // The success callback does not read the response body; reaching onJsonSuccess alone
        // counts as a completed sign-up.
        performRequest(new ApiRequest("/user/signup", reqBody), new JsonCallback() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onJsonSuccess(int successCode, JSONObject jsonObject) {
                ToastUtils.showShort("报名成功");
                Intent intent = new Intent(activity, DyWebActivity.class);
                // The web screen reads the page address from the url extra.
                intent.putExtra("url", "http://www.signup-portal.example/h5/signup/pay?amount=29800");
                startActivity(intent);
            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading on every visible transition means that returning to this page fetches the detail
        // again, rather than only on the first display.
        if (isVisibleToUser) {
            loadData();
        }
    }
}
