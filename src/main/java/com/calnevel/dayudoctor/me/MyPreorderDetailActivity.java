/*
 * Shows one appointment's details. onCreate inflates the layout, binds the six TextViews through
 * ButterKnife, sets the title bar, then requests the record named by the "id" intent extra. The
 * request goes to "/orders/detail", with a loading dialog shown until either callback fires. On
 * success the JSON is parsed with Gson into GetPreorderDetailResBody and each field is written
 * after a Chinese label; otherwise a toast reports the error or the missing data.
 */
package com.calnevel.dayudoctor.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.entity.reqBody.GetPreorderDetailReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetPreorderDetailResBody;

import org.json.JSONObject;

/*
 *  功能: 我的预约详情页
 */
public class MyPreorderDetailActivity extends DyBaseActionBarActivity {

    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the six views
        // in it and fails if any of them is absent.
        setContentView(R.layout.activity_preorder_detail_layout);
        ButterKnife.bind(this);

        initTitleBar();
        loadPreorderDetail();
    }

    /*
            功能： 初始化标题栏
     */
    private void initTitleBar() {
        setTitle("我的预约");
        setHomeIconRes(R.drawable.icon_arrow_back);
    }

    // 获取预约详情
    private void loadPreorderDetail() {
        // A missing or empty "id" extra stops here with a parameter-error toast, so no request is
        // sent and the views keep their layout text.
        String orderId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShort("参数错误");
            return;
        }
        GetPreorderDetailReqBody reqBody = new GetPreorderDetailReqBody();
        reqBody.id = orderId;

        // Both callbacks dismiss this dialog first, so it closes on error and on success alike.
        LoadingDialog.showLoading(self);

        performRequest(new ApiRequest("/orders/detail", reqBody), new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort(errMsg);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject object) {
                LoadingDialog.dismissLoading(self);

                if (object != null) {
                    GetPreorderDetailResBody resBody = GsonHelper.getInstance().fromJson(object.toString(), GetPreorderDetailResBody.class);
                    // Only a parsed body with a non-null detail fills the views; a null object, a
                    // null parse result or a missing detail all fall through to the no-data toast
                    // below.
                    if (resBody != null && resBody.detail != null) {

                        // Each value is concatenated as it is, so a null field shows as the text
                        // "null" after its label.
                        tvDoctor.setText("预约专家：" + resBody.detail.doctorName);
                        tvName.setText("姓名：" + resBody.detail.userName);
                        tvSex.setText("性别：" + resBody.detail.sex);
                        tvAge.setText("年龄：" + resBody.detail.age);
                        tvPhone.setText("联系方式：" + resBody.detail.telephone);
                        tvOrderTime.setText("时间：" + resBody.detail.orderDate);
                        return;
                    }
                }
                ToastUtils.showShort("暂无我的预约数据");

            }
        });
    }
}
