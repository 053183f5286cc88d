/*
 * Checks the phone and password form, then posts them to /user/login through performRequest. The
 * JSON callback either toasts the server's error or stores the account. The phone is read through
 * FormattedInput, so the field's display formatting never reaches the check or the server. The
 * form rules run in a fixed order, and only the first rule that fails is toasted.
 */
package com.calnevel.dayudoctor.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.widget.edittext.AutoClearEditText;
import com.common.service.widget.edittext.FormattedInput;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.entity.reqBody.LoginReqBody;
import com.calnevel.dayudoctor.entity.resBody.LoginResBody;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.utils.PhoneUtils;

import org.json.JSONObject;

/**
 * Logs in with mobile and password; the token and the mobile are stored, then the screen goes to
 * HomeActivity when started with toHome, else back to its caller.
 */
public class DyLoginActivity extends DyBaseActionBarActivity {

    @BindView(R.id.et_phone_number)
    AutoClearEditText etPhoneNumber;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    private FormattedInput phoneInput;

    /**
     * mobile is final because the success callback, which runs later, stores it as the user's
     * mobile; the server reply is not used for it.
     */
    private void login(final String mobile, String pwd) {
        LoginReqBody reqBody = new LoginReqBody();
        reqBody.mobile = mobile;
        reqBody.userpwd = pwd;

        performRequest(new ApiRequest("/user/login", reqBody), new JsonCallback() {
            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                LoginResBody resBody = GsonHelper.getInstance().fromJson(jsonObject.toString(), LoginResBody.class);
                // A reply that parses to null or carries an empty token counts as failure even
                // though the request itself succeeded, so nothing is stored.
                if (resBody == null || TextUtils.isEmpty(resBody.token)) {
                    ToastUtils.showShort("登录失败");
                    return;
                }
                // The token is stored before finish, so every ApiRequest built after this picks it
                // up as its token header.
                AccountPrefs.getInstance().setLoginToken(resBody.token);
                AccountPrefs.getInstance().setUserMobile(mobile);
                ToastUtils.showShort("登录成功");
                // Without the toHome extra the screen only finishes and returns to whatever screen
                // opened it.
                if (getIntent().getBooleanExtra("toHome", false)) {
                    startActivity(new Intent(self, HomeActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ButterKnife.bind(this);

        setTitle("登录");
        setHomeIconRes(R.drawable.icon_arrow_back);
        etPhoneNumber.setIcon(R.drawable.icon_et_clear);
        // Wraps the phone field so that getUnformattedText can later return its text without the
        // display formatting.
        phoneInput = new FormattedInput(etPhoneNumber);
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        // Both clickable views share this handler; the forget-password link leaves before any
        // field is read.
        if (view.getId() == R.id.tv_forget_pwd) {
            startActivity(new Intent(self, DyUpdatePwdActivity.class));
            return;
        }
        String tipMsg;
        // Both values are trimmed, so a password made only of spaces counts as empty and gets the
        // empty-password toast.
        String phone = phoneInput.getUnformattedText().trim();
        String pwd = etPwd.getText().toString().trim();
        // Checks run as empty phone, then format, then empty password; for example 12800138000
        // fails the PhoneUtils pattern and is toasted before the password is looked at.
        if (TextUtils.isEmpty(phone)) {
            tipMsg = "手机号不能为空";
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            tipMsg = "手机号码错误";
        } else if (TextUtils.isEmpty(pwd)) {
            tipMsg = "密码不能为空";
        } else {
            login(phone, pwd);
            return;
        }
        ToastUtils.showShort(tipMsg);
    }
}
