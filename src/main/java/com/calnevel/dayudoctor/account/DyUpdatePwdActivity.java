/*
 * Lets a user reset a password with a phone verification code. onViewClicked validates the inputs
 * and calls sendVerifyCode or updatePassword, and each of those posts through performRequest and
 * reports the result by toast. A successful code request disables the code button and starts a
 * 60-second countdown that re-enables it; the timer is built in initViews and cancelled in
 * onDestroy.
 */
package com.calnevel.dayudoctor.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.service.widget.edittext.AutoClearEditText;
import com.common.service.widget.edittext.FormattedInput;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.PhoneUtils;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.entity.reqBody.GetVerifyCodeReqBody;
import com.calnevel.dayudoctor.entity.reqBody.UpdatePwdReqBody;

import org.json.JSONObject;

public class DyUpdatePwdActivity extends DyBaseActionBarActivity {

    @BindView(R.id.et_phone_number)
    AutoClearEditText etPhoneNumber;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_verifiable_code)
    EditText etVerifiableCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_agin)
    EditText etPwdAgin;

    private FormattedInput phoneInput;
    /**
     * Created in initViews and nulled in onDestroy, so it exists only while the activity is alive.
     */
    private CountDownTimer countDownTimer;

    /**
     * Posts the number to /code/send; an error shows the server's message and leaves the button
     * enabled for another try.
     */
    private void sendVerifyCode(String mobile) {
        GetVerifyCodeReqBody reqBody = new GetVerifyCodeReqBody();
        reqBody.mobile = mobile;
        ApiRequest apiRequest = new ApiRequest("/code/send", reqBody);

        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                // The countdown starts only after the server accepts the send request, so a failed
                // send can be retried at once. The button stays disabled until the countdown ends.
                btnGetCode.setEnabled(false);
                countDownTimer.start();
                ToastUtils.showShort("发送成功");
            }
        });
    }

    /**
     * Sends the number, new password and code to /user/update; the caller has already checked that
     * all three are non-empty and that the two password entries match.
     */
    private void updatePassword(String mobile, String pwd, String verifyCode) {
        UpdatePwdReqBody reqBody = new UpdatePwdReqBody();
        reqBody.mobile = mobile;
        reqBody.userpwd = pwd;
        reqBody.validateCode = verifyCode;

        ApiRequest apiRequest = new ApiRequest("/user/update", reqBody);
        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                ToastUtils.showShort("修改密码成功");
                // The screen closes only on success, so after an error the typed values stay for a
                // retry.
                finish();
            }
        });
    }


    /**
     * On a press, hides the soft keyboard and drops focus when a text field has focus and the
     * press lands outside it. The press still goes on to normal dispatch, so the tapped view
     * receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DyHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 非按下事件直接交给窗口分发
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void initCountDown() {
        // Counts 60 seconds in one-second ticks; the label shows whole seconds left, so a tick at
        // 59,400 ms remaining reads 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText((millisUntilFinished / 1000) + "秒后可重发");
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        };
    }

    private void initViews() {
        setTitle("修改密码");
        setHomeIconRes(R.drawable.icon_arrow_back);
        etPhoneNumber.setIcon(R.drawable.icon_et_clear);
        phoneInput = new FormattedInput(etPhoneNumber);

        // The timer must exist before any click, since a successful send calls start on it.
        initCountDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd_layout);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @OnClick({R.id.btn_get_code, R.id.btn_update_pwd})
    public void onViewClicked(View view) {
        // Every path that does not return sets tipMsg, and the single toast at the end shows it;
        // the phone checks run first for both buttons.
        String tipMsg;
        String phone = phoneInput.getUnformattedText().trim();

        if (TextUtils.isEmpty(phone)) {
            tipMsg = "手机号不能为空";
        } else if (!PhoneUtils.isMobileNumber(phone)){
            tipMsg = "手机号码错误";
        } else {
            switch (view.getId()) {
                case R.id.btn_get_code:
                    sendVerifyCode(phone);
                    return;
                case R.id.btn_update_pwd:
                    String pwd = etPwd.getText().toString().trim();
                    String pwdAgain = etPwdAgin.getText().toString().trim();
                    // Checks run in order: both passwords present, then equal, then a code
                    // present. For example, "abc" and "abd" stop at the mismatch message without
                    // reading the code.
                    if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
                        tipMsg = "密码不能为空";
                    } else if (!pwd.equals(pwdAgain)) {
                        tipMsg = "两次输入的密码不一致";
                    } else {
                        String verifyCode = etVerifiableCode.getText().toString().trim();
                        if (!TextUtils.isEmpty(verifyCode)) {
                            updatePassword(phone, pwd, verifyCode);
                            return;
                        }
                        tipMsg = "验证码不能为空";
                    }
                    break;
                default: return;
            }
        }
        ToastUtils.showShort(tipMsg);

    }
}
