/*
 * Screen where the user edits their profile: name, phone, email, region, speciality and avatar. On
 * creation it fetches the current profile to prefill the form, starts a background parse of the
 * bundled region JSON, and fetches the speciality list; the handler's message codes carry the
 * region load's progress back to the main thread. A picked photo goes through TakePhoto, which
 * compresses it, and is then uploaded with Aria; the returned URL reaches imageUrl through
 * handleUploadResult. area, specialityName and imageUrl are shared by the prefill, the pickers,
 * the upload and submitInfo, which validates everything and posts it, finishing with RESULT_OK on
 * success.
 */
package com.calnevel.dayudoctor.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.upload.UploadTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.image.PicassoFactory;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.widget.LoadingDialog;
import com.common.service.widget.dialog.DialogUtils;
import com.common.service.widget.supertextview.SuperTextView;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.entity.AreaObj;
import com.calnevel.dayudoctor.entity.CategoryObj;
import com.calnevel.dayudoctor.entity.SpecialityObj;
import com.calnevel.dayudoctor.entity.UploadImageObj;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.reqBody.UserInfoUpdateReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetCategorysResBody;
import com.calnevel.dayudoctor.entity.resBody.GetMyInfoResBody;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.PhoneUtils;
import com.calnevel.dayudoctor.widget.CommonSettingItemView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 我的资料
 */
public class MyInfoActivity extends DyBaseActionBarActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tab_area)
    CommonSettingItemView tabArea;
    @BindView(R.id.tab_speciality)
    CommonSettingItemView tabSpeciality;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_image)
    SuperTextView tvImage;

    /**
     * Created lazily by getTakePhoto; the lifecycle forwarders all go through that getter, so the
     * instance exists whichever of them runs first.
     */
    private TakePhoto takePhoto;
    /**
     * Set by invoke when a permission request must wait for the user, then handed back to
     * PermissionManager in onRequestPermissionsResult so the pending photo action can continue.
     */
    private InvokeParam pendingInvokeParam;
    private Bitmap avatarBitmap;
    /**
     * Compressed path of the last picked photo, set in takeSuccess; uploadImage refuses to run
     * while it is null.
     */
    private String imagePath;
    private boolean photoPicked; // 是否已选取照片
    private GetMyInfoResBody.MyInfoObj myInfo;
    /**
     * Avatar URL that submitInfo sends; it starts as the profile's image URL and is replaced when
     * an upload response carries a new one, so it stays empty only when neither exists.
     */
    private String imageUrl;
    /**
     * Stops a second region-loading thread from starting if message 1 is handled more than once.
     */
    private Thread loadAreaThread;
    /**
     * Region text shown on the area tab and submitted, filled either from the profile or by the
     * area picker.
     */
    private String area;
    private String specialityName;

    /**
     * The three lists are parallel: index i of areaList matches cityNames.get(i), and
     * cityNames.get(i).get(j) matches districtNames.get(i).get(j), which is the shape the
     * three-level picker needs.
     */
    private List<AreaObj> areaList = new ArrayList<>();//省
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();//市
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();//区县
    private ArrayList<SpecialityObj> specialityList = new ArrayList<>();
    /**
     * Set only on the main thread through handler message 2, after loadAreaData has filled all
     * three lists; until then the area tab shows a toast instead of the picker.
     */
    private boolean areasLoaded = false;

    private void initView() {
        setTitle("我的资料");
        setHomeIconRes(R.drawable.icon_arrow_back);
        tabArea.setTipsTextStyle(R.style.tv_info_primary);
        tabArea.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                if (areasLoaded) {
                    showAreaPicker();
                } else {
                    ToastUtils.showShort("地区数据尚未加载完成，请稍后再试");
                }
            }
        });
        tabSpeciality.setTipsTextStyle(R.style.tv_info_primary);
        tabSpeciality.setOnSettingItemonClick(new CommonSettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClick() {
                // With no specialities yet a tap only retries the fetch; the picker opens on a
                // later tap once the list has been filled.
                if (specialityList.isEmpty()) {
                    loadSpecialities();
                } else {
                    showSpecialityPicker();
                }
            }
        });
    }

    /**
     * Builds a new three-level picker on each call over the parallel region lists, joins the
     * chosen names into one string and stores it in area.
     */
    private void showAreaPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String tx = "";
                // Each level falls back to an empty string when its list is empty, so a selection
                // over missing data still yields a string.
                if (areaList.size() > 0)
                    tx = areaList.get(options1).getPickerViewText();

                String city = "";
                if (cityNames.size() > 0 && cityNames.get(options1).size() > 0)
                    city = cityNames.get(options1).get(option2);

                String district = "";
                if (cityNames.size() > 0 && districtNames.get(options1).size() > 0
                        && districtNames.get(options1).get(option2).size() > 0)
                    district = districtNames.get(options1).get(option2).get(options3);

                // A city named the same as its province is dropped to avoid repeating it: province
                // X, city X, district Y gives XY, while province P, city C, district D gives PCD.
                if (!TextUtils.equals(tx, city))
                    tx = tx + city;

                area = tx + district;
                tabArea.setTips(area, false);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(getColor(R.color.main_line))
                .setTextColorCenter(getColor(R.color.main_primary)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .build();
        pvOptions.setPicker(areaList, cityNames, districtNames);//三级选择器
        pvOptions.show();
    }

    /**
     * Single-level picker over specialityList; the chosen name becomes specialityName, or an empty
     * string when the list is empty, which submitInfo then rejects.
     */
    private void showSpecialityPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                specialityName = specialityList.size() > 0 ? specialityList.get(options1).getPickerViewText() : "";
                tabSpeciality.setTips(specialityName, false);
            }
        })
                .setTitleText("擅长选择")
                .setDividerColor(getColor(R.color.main_line))
                .setTextColorCenter(getColor(R.color.main_primary)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .build();

        pvOptions.setPicker(specialityList);//一级选择器
        pvOptions.show();
    }

    /**
     * Fetches the current profile and prefills the form; the loading dialog is dismissed on both
     * success and error, and a missing body or detail stops after a toast, leaving the form blank.
     */
    private void loadUserInfo() {
        CommonEmpityReqBody reqBody = new CommonEmpityReqBody();
        LoadingDialog.showLoading(self);
        ApiRequest request = new ApiRequest("/user/detail", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onJsonSuccess(int code, JSONObject response) {
                LoadingDialog.dismissLoading(self);
                if (response != null) {
                    GetMyInfoResBody resBody = GsonHelper.getInstance().fromJson(response.toString(), GetMyInfoResBody.class);
                    if (resBody != null && resBody.detail != null) {
                        myInfo = resBody.detail;
                    } else {
                        ToastUtils.showShort("暂无我的资料数据");
                        return;
                    }
                } else {
                    ToastUtils.showShort("暂无我的资料数据");
                    return;
                }
                if (!TextUtils.isEmpty(myInfo.name)) {
                    etName.setText(myInfo.name);
                    etName.setSelection(myInfo.name.length());
                }
                // imageUrl is set from the profile so the user can submit without picking a new
                // photo. The bitmap fetch runs on its own thread and the icon is set on the main
                // thread; any exception there is only logged.
                if (!TextUtils.isEmpty(myInfo.img) && myInfo.img.trim().length() != 0) {
                    imageUrl = myInfo.img;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap b = PicassoFactory.getPicasso(self, true)
                                        .load(myInfo.img)
                                        .placeholder(R.drawable.icon_header)
                                        .get();
                                // Views may be changed only on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (b == null) {
                                            tvImage.setIcon(R.drawable.icon_header);
                                        } else {
                                            tvImage.setIcon(ImageUtils.bitmap2Drawable(b));
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    tvImage.setIcon(R.drawable.icon_header);
                }
                if (!TextUtils.isEmpty(myInfo.telephone)) {
                    etMobile.setText(myInfo.telephone);
                    etMobile.setSelection(myInfo.telephone.length());
                }
                if (!TextUtils.isEmpty(myInfo.email)) {
                    etEmail.setText(myInfo.email);
                    etEmail.setSelection(myInfo.email.length());
                }
                // The literal text false, like an empty value, counts as unset for address and
                // speciality: the placeholder is shown and area or specialityName is left
                // untouched, so submit demands a choice.
                if (!TextUtils.isEmpty(myInfo.address) && !"false".equals(myInfo.address)) {
                    tabArea.setTips(myInfo.address, false);
                    // Keeping the prefilled region lets the user submit without reopening the
                    // picker.
                    area = myInfo.address;
                } else {
                    tabArea.setTips("选择地区", false);
                }
                if (!TextUtils.isEmpty(myInfo.goodtypes) && !"false".equals(myInfo.goodtypes)) {
                    tabSpeciality.setTips(myInfo.goodtypes, false);
                    specialityName = myInfo.goodtypes;
                } else {
                    tabSpeciality.setTips("选择擅长", false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort(msg);
            }

        });
    }

    /**
     * Runs on the region-loading thread: parses the bundled province.json, then flattens each
     * province's cities and each city's districts into the parallel name lists before posting
     * message 2. If parsing fails, parseAreaJson has already posted message 3 and returns only the
     * entries parsed so far, and message 2 still follows.
     */
    private void loadAreaData() {
        ArrayList<AreaObj> areaList = parseAreaJson(DyHelper.readAssetText(this, "province.json"));
        // The field is replaced while cityNames and districtNames are appended to, so this method
        // relies on running once, which the loadAreaThread check in the handler provides.
        this.areaList = areaList;
        for (int i = 0; i < areaList.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> area_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j = 0; j < areaList.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                String cityName = areaList.get(i).getCityList().get(j).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                // The district names are copied into a new list that the picker gets instead of
                // the AreaObj's own list.
                city_AreaList.addAll(areaList.get(i).getCityList().get(j).getArea());
                area_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            cityNames.add(cityList);//添加城市数据
            districtNames.add(area_AreaList);//添加地区数据
        }
        // Posting to the handler makes the areasLoaded flag change on the main thread rather than
        // on this worker thread.
        handler.sendEmptyMessage(2);
    }

    /**
     * The checks run in order and the first failure shows a toast and stops. Name and email only
     * need to be non-blank after trimming, while the phone must also pass PhoneUtils.isMobileNumber.
     */
    private void submitInfo() {
        // imageUrl, not imagePath, is checked: a newly picked photo counts only after its upload
        // response has set the URL; until then any URL from the profile is what gets sent.
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showShort("头像尚未上传");
            return;
        }
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showShort("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            ToastUtils.showShort("邮箱不能为空");
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        if (!PhoneUtils.isMobileNumber(mobile)) {
            ToastUtils.showShort("电话号为空或格式不正确");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            ToastUtils.showShort("区域未选择");
            return;
        }
        if (TextUtils.isEmpty(specialityName)) {
            ToastUtils.showShort("擅长未选择");
            return;
        }

        UserInfoUpdateReqBody reqBody = new UserInfoUpdateReqBody();
        reqBody.name = etName.getText().toString().trim();
        reqBody.email = etEmail.getText().toString().trim();
        reqBody.telephone = mobile;
        reqBody.address = area;
        reqBody.goodtypes = specialityName;
        reqBody.img = imageUrl;
        ApiRequest request = new ApiRequest("/user/update/detail", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onJsonSuccess(int code, JSONObject response) {
                ToastUtils.showShort("个人信息提交成功");
                // Success closes the screen with RESULT_OK for the caller; an error only shows its
                // message and keeps the form open for another try.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before super.onCreate, so it can restore what its
        // onSaveInstanceState counterpart stored.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_layout);
        ButterKnife.bind(this);
        // Registers this activity for Aria upload callbacks, which the listener proxy passes to
        // handleUploadResult; onDestroy unregisters it.
        Aria.upload(this).register();
        initView();
        loadUserInfo();
        // Message 1 starts the region parse on a background thread, while the profile and
        // speciality fetches run alongside it.
        handler.sendEmptyMessage(1);
        loadSpecialities();
    }

    /**
     * Uploads the compressed photo under the attachment name file with the login token as a
     * header; the response is handled later, when the task completes, in handleUploadResult.
     */
    private void uploadImage() {
        if (imagePath == null) {
            ToastUtils.showShort("图片不存在");
            return;
        }
        Aria.upload(this)
                .load(imagePath)
                .setUploadUrl(getString(R.string.base_url) + "/file/user/image")
                .addHeader("token", AccountPrefs.getInstance().getLoginToken())
                .setAttachment("file")
                .start();
    }

    /**
     * Fetches all categories and rebuilds specialityList from their names; clearing first keeps a
     * retry from duplicating entries, and an empty or missing response leaves the earlier list as
     * it was.
     */
    private void loadSpecialities() {
        CommonEmpityReqBody reqBody = new CommonEmpityReqBody();
        LoadingDialog.showLoading(self);
        ApiRequest request = new ApiRequest("/classify/all", reqBody);
        performRequest(request, new JsonCallback() {

            @Override
            public void onJsonSuccess(int code, JSONObject response) {
                LoadingDialog.dismissLoading(self);
                if (response != null) {
                    GetCategorysResBody resBody = GsonHelper.getInstance().fromJson(response.toString(), GetCategorysResBody.class);
                    if (resBody != null && !CollectionUtils.isEmpty(resBody.classifies)) {
                        specialityList.clear();
                        for (CategoryObj obj : resBody.classifies) {
                            specialityList.add(new SpecialityObj(obj.name));
                        }
                    } else {
                        ToastUtils.showShort("暂无分类数据");
                    }
                } else {
                    ToastUtils.showShort("暂无分类数据");
                }
            }

            @Override
            public void onError(int code, String msg) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Converts the province JSON array into AreaObj entries one element at a time with Gson. On
     * any exception it logs, posts message 3 and returns the entries parsed before the failure,
     * which is an empty list when the text is not a JSON array at all.
     */
    public ArrayList<AreaObj> parseAreaJson(String result) {
        ArrayList<AreaObj> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaObj entity = gson.fromJson(data.optJSONObject(i).toString(), AreaObj.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
        return detail;
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Built once: TakePhotoImpl is wrapped by TakePhotoInvocationHandler, bound to this
        // activity as InvokeListener so permission checks go through invoke; compression is
        // enabled, which is why takeSuccess reads the compressed path.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), true);
        }
        return takePhoto;
    }

    /**
     * 进行获取权限操作
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission that the requested TakePhoto method needs; WAIT means a system
        // request is pending, so the parameters are kept for onRequestPermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(
                TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome and the saved pending call back to PermissionManager so the waiting
        // photo action can go on.
        PermissionManager
                .handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingInvokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees the result first, since the gallery pick started by onPickFromGallery
        // returns here and ends in takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        photoPicked = true;
        // With compression enabled in getTakePhoto, the compressed file is the one previewed and
        // uploaded.
        imagePath = result.getImage().getCompressPath();
        avatarBitmap = ImageUtils.getBitmap(imagePath);
        // The avatar shows the local bitmap at once, while imageUrl changes only later, when the
        // upload completes.
        tvImage.setIcon(ImageUtils.bitmap2Drawable(avatarBitmap));
        uploadImage();
    }

    /**
     * Called from the upload listener proxy when a task completes. An empty response leaves
     * imageUrl unchanged; otherwise the body is parsed as UploadImageObj and its data.img becomes
     * the URL that submitInfo sends.
     */
    void handleUploadResult(UploadTask task) {
        String response = task.getEntity().getResponseStr();
        Log.i("DYD", "response: " + response);
        if (!TextUtils.isEmpty(response)) {
            UploadImageObj resObj = GsonHelper.getInstance().fromJson(response, UploadImageObj.class);
            if (resObj.data != null) {
                imageUrl = resObj.data.img;
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void takeCancel() {

    }

    /**
     * A tap outside the focused EditText hides the keyboard and clears focus before normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only ACTION_DOWN is checked, so a gesture that starts inside a field keeps the
            // keyboard.
            if (DyHelper.isTouchOutsideEditText(v, event)) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();
            }
            return super.dispatchTouchEvent(event);
        }
        // Other events follow the same path as Activity's own dispatch, which calls
        // onUserInteraction only on a down: the window gets the event first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops handler messages already queued, such as a pending region result, so they aren't
        // handled after destroy; Aria then stops sending upload callbacks here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Aria.upload(this).unRegister();
    }

    @OnClick({R.id.btn_submit, R.id.tv_change_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitInfo();
                break;
            case R.id.tv_change_photo:
                // Requests the storage and camera permission groups; once they are granted, the
                // gallery picker opens through TakePhoto.
                PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                // Touching outside can't close the rationale dialog; Cancel gives
                                // up the request and OK asks again.
                                DialogUtils.builderWithButtons(self, "请授予权限来拍照和读取照片"
                                        , "取消", "确定"
                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                shouldRequest.again(false);
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                shouldRequest.again(true);
                                            }
                                        })
                                        .setCancelOnTouch(false)
                                        .show();
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                getTakePhoto().onPickFromGallery();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever,
                                                 List<String> permissionsDenied) {
                                // Only a permanent denial gets a hint, because the system dialog
                                // won't appear again for it.
                                if (!permissionsDeniedForever.isEmpty()) {
                                    ToastUtils.showShort("您还可以在设置中授予权限");
                                }
                            }
                        })
                        .request();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadAreaThread == null) {
                        loadAreaThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadAreaData();
                            }
                        });
                        loadAreaThread.start();
                    }
                    break;
                case 2:
                    areasLoaded = true;
                    break;
                case 3:
                    ToastUtils.showShort("地区数据解析失败");
                    break;
            }
        }
    };

}
