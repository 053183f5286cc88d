/*
 * Shows a full-screen splash for four seconds with a skip label that counts down. It then moves to
 * the welcome pages on first launch, or to the home screen otherwise. Both the timer and the skip
 * click lead to navigateToNextScreen, which finishes the splash so it leaves the back stack.
 */
package com.calnevel.dayudoctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;

public class SplashActivity extends DyBaseActionBarActivity {

    @BindView(R.id.tv_skip)
    public TextView tv_skip;

    private CountDownTimer countDownTimer;

    private void startCountdown() {
        getAppBarLayout().setVisibility(View.GONE);

        // Ticks every 1000 ms over 4000 ms. Integer division truncates, so 3999 ms left shows "3
        // s".
        countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_skip.setText("跳过  " + (millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                navigateToNextScreen();
            }
        };
        countDownTimer.start();
    }

    private void navigateToNextScreen() {
        Intent intent = new Intent();
        // hasWelcome stays 0 until the start button in WelcomActivity stores 1.
        if (IntPrefs.getGlobalInt(AccountKeys.hasWelcome) == 0) // 展示欢迎页
            intent.setClass(self, WelcomActivity.class);
        else
            intent.setClass(self, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops onFinish from opening another screen after the splash is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @OnClick(R.id.tv_skip)
    public void skipSplash() {
        // Cancelling first stops the timer from calling navigateToNextScreen a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        navigateToNextScreen();
    }
}
