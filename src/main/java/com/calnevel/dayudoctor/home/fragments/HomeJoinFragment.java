/*
 * Hosts a sign-up form under a banner: name, sex, mobile, area and address fields, and a button
 * that posts them to /yg/join. Area data comes from a province.json asset, parsed on a background
 * thread. A Handler starts that thread, records when parsing is done and reports failures, and the
 * area picker opens only after the done flag is set. loadData starts the parse and the banner
 * request, and the banner callback closes the loading dialog. Submitting requires a login token
 * and checks each field in order, stopping at the first one that fails.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.http.listener.JsonCallback;
import com.common.image.PicassoFactory;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.PhoneUtils;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.AreaObj;
import com.calnevel.dayudoctor.entity.reqBody.BannerReqBody;
import com.calnevel.dayudoctor.entity.reqBody.JoinReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetBannersResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 入驻
 */
public class HomeJoinFragment extends LazyLoadFragment {
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_sex)
    EditText etSex;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_join)
    TextView tvJoin;

    private Unbinder unbinder;
    /**
     * Province entries for the picker's first column; parseAreas replaces this list with the
     * parsed one.
     */
    private List<AreaObj> provinces = new ArrayList<>();
    /**
     * cities.get(i) holds the city names of provinces.get(i); the indices must line up for the
     * linked picker.
     */
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    /**
     * districts.get(i).get(c) holds the district names of city c in province i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * The text last composed by the picker. Submitting reads tvArea rather than this field.
     */
    private String areaText;

    /**
     * Assigned when message 1 is first handled, so repeated loadData calls start at most one parse
     * thread.
     */
    private Thread areaThread;
    /**
     * Becomes true only through message 2, which parseAreas sends after the lists are filled;
     * clicks on tv_area check it.
     */
    private boolean areaLoaded = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Message
     * 1 starts the parse, message 2 marks the data ready, and message 3 shows a parse-error toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (areaThread == null) {
                        areaThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                parseAreas();
                            }
                        });
                        areaThread.start();
                    }
                    break;
                case 2:
                    areaLoaded = true;
                    break;
                case 3:
                    ToastUtils.showShort("地区数据解析失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches banners with type "15". Both callbacks also close the loading dialog opened in
     * loadData.
     */
    private void loadBanner() {
        BannerReqBody reqBody = new BannerReqBody();
        reqBody.type = "15";
        performRequest(new ApiRequest("/banner", reqBody), new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                LoadingDialog.dismissLoading(activity);
                ToastUtils.showShort(msg);
                if (bannerGuideContent != null) {
                    bannerGuideContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject response) {
                // Dismissed before the null check, so the dialog closes even if the view is
                // already gone.
                LoadingDialog.dismissLoading(activity);
                // The reply can come after onDestroyView has unbound the banner.
                if (bannerGuideContent == null) {
                    return;
                }
                if (response != null) {
                    GetBannersResBody resBody = GsonHelper.getInstance().fromJson(response.toString(), GetBannersResBody.class);
                    if (CollectionUtils.size(resBody.banners) > 0) {
                        bannerGuideContent.setVisibility(View.VISIBLE);
                        // Auto-play is on only when there are at least two banners.
                        bannerGuideContent.setAutoPlayAble(resBody.banners.size() > 1);
                        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void fillBannerItem(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                if (model != null && !TextUtils.isEmpty(model.url)) {
                                    PicassoFactory.getPicasso(activity, true)
                                            .load(model.url)
                                            .into(itemView);
                                } else {
                                    itemView.setImageResource(R.drawable.banner_default);
                                }
                            }
                        });
                        bannerGuideContent.setData(resBody.banners, null);
                        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                if (model != null && !TextUtils.isEmpty(model.jumpUrl)) {
                                    // The apply url switches HomeActivity to its sign-up tab
                                    // rather than opening DyWebActivity.
                                    if ("dyzy://appClient/apply".equals(model.jumpUrl)) {
                                        ((HomeActivity) activity).selectSignUpTab();
                                        return;
                                    }
                                    Intent intent = new Intent(activity, DyWebActivity.class);
                                    intent.putExtra("url", model.jumpUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        return;
                    }
                }
                // Reached when the response is null or has no banners.
                bannerGuideContent.setVisibility(View.GONE);
            }
        });
    }

    //展示自定义选择弹框
    private void showAreaPicker() {
        //条件选择器
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            // options1 to options3 index into provinces, cities and districts. Each lookup is
            // guarded by a size check, so empty data yields empty strings.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = provinces.size() > 0 ? provinces.get(options1).getPickerViewText() : "";
                String city = (cities.size() > 0
                        && cities.get(options1).size() > 0) ?
                        cities.get(options1).get(options2) : "";
                String area = cities.size() > 0
                        && districts.get(options1).size() > 0
                        && districts.get(options1).get(options2).size() > 0 ?
                        districts.get(options1).get(options2).get(options3) : "";
                // Province and city are merged when they are equal. Province "A", city "A" and
                // area "B" give "AB", while "A", "C" and "B" give "ACB".
                areaText = (TextUtils.equals(province, city) ? province : province + city) + area;
                tvArea.setText(areaText);
            }
        }).setTitleText("城市选择")
                .setDividerColor(ColorUtils.getColor(R.color.main_line))
                .setTextColorCenter(ColorUtils.getColor(R.color.main_primary))
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .build();

        // The three lists must be index-aligned, as parseAreas builds them.
        pvOptions.setPicker(provinces, cities, districts);//联动选择器
        pvOptions.show();
    }

    /**
     * Runs on areaThread. It reads the asset, parses it, then builds the city and district lists
     * in province order.
     */
    private void parseAreas() {
        String areaJson = DyHelper.readAssetText(activity, "province.json");
        // After a parse error this list may be empty or partial. Message 2 is still sent, so the
        // picker opens with whatever was parsed.
        ArrayList<AreaObj> areas = parseAreaJson(areaJson);
        provinces = areas;
        for (int i = 0; i < areas.size(); i++) {
            // 遍历市
            ArrayList<String> CityList = new ArrayList<>();
            // 该省的所有市、区
            ArrayList<ArrayList<String>> Province_AraeList = new ArrayList<>();
            // For each city, adds its name to the city column and a copy of its area names to the
            // district column.
            for (int c = 0; c < areas.get(i).getCityList().size(); c++) {
                CityList.add(areas.get(i).getCityList().get(c).getName());
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.addAll(areas.get(i).getCityList().get(c).getArea());
                Province_AraeList.add(City_AreaList);
            }
            cities.add(CityList);
            districts.add(Province_AraeList);
        }
        // Posting through the handler sets areaLoaded on the handler's thread, and only after
        // every list is built.
        handler.sendEmptyMessage(2);
    }

    /**
     * Converts each element of the JSON array into an AreaObj with Gson. On any exception it sends
     * message 3 and returns the entries added before the failure.
     */
    public ArrayList<AreaObj> parseAreaJson(String str) {
        ArrayList<AreaObj> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(str);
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

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        // Message 1 starts the area parse. The loading dialog is closed by the banner callbacks,
        // not by the parse.
        handler.sendEmptyMessage(1);
        LoadingDialog.showLoading(activity);
        loadBanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_join_layout, container, false);
        // Kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind throws on a second call, so the reference is dropped after use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Handles both the submit button and the area field.
     */
    @OnClick({R.id.tv_join, R.id.tv_area})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_join) {
            // Without a login token the user is sent to DyLoginActivity and nothing is validated.
            if (TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken())) {
                startActivity(new Intent(activity, DyLoginActivity.class));
                return;
            }
            String name = etName.getText().toString();
            if (TextUtils.isEmpty(name.trim())) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            String sex = etSex.getText().toString();
            if (TextUtils.isEmpty(sex.trim())) {
                ToastUtils.showShort("请输入性别");
                return;
            }
            // Compares the untrimmed text exactly, so " 男" passes the empty check above but is
            // rejected here.
            if (!"男".equals(sex) && !"女".equals(sex)) {
                ToastUtils.showShort("请输入正确的性别：男或女");
                return;
            }
            String mobile = etMobile.getText().toString();
            if (TextUtils.isEmpty(mobile.trim())) {
                ToastUtils.showShort("请输入联系方式：手机号");
                return;
            }
            // The format check is left to PhoneUtils.isMobileNumber.
            if (!PhoneUtils.isMobileNumber(mobile)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            // The area is read from tvArea, whose text the picker sets.
            String area = tvArea.getText().toString();
            if (TextUtils.isEmpty(area.trim())) {
                ToastUtils.showShort("请选择区域");
                return;
            }
            String address = etAddress.getText().toString();
            if (TextUtils.isEmpty(address.trim())) {
                ToastUtils.showShort("请输入地址");
                return;
            }
            if (TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken())) {
                ToastUtils.showShort("请先登录");
            }
            // The fields are sent untrimmed, as typed.
            JoinReqBody reqBody = new JoinReqBody();
            reqBody.name = name;
            reqBody.sex = sex;
            reqBody.telephone = mobile;
            reqBody.area = area;
            reqBody.address = address;
            LoadingDialog.showLoading(activity);
            performRequest(new ApiRequest("/yg/join", reqBody), new JsonCallback() {
                @Override
                public void onError(int code, String msg) {
                    LoadingDialog.dismissLoading(activity);
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onJsonSuccess(int code, JSONObject response) {
                    LoadingDialog.dismissLoading(activity);
                    // Success only shows a toast; the form is not cleared.
                    ToastUtils.showShort("信息提交成功！");
                }
            });
        } else if (view.getId() == R.id.tv_area) {
            // The picker needs the lists built by parseAreas, so it waits for areaLoaded.
            if (areaLoaded) {
                showAreaPicker();
            } else {
                ToastUtils.showShort("地区数据尚未加载完成，请稍后再试");
            }
        }
    }
}
