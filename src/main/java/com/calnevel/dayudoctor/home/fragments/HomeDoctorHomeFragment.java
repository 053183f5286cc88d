/*
 * Lazily loaded home tab with a banner carousel and fixed entries that each open a web page.
 * loadData shows a loading dialog and requests the banners; the reply fills or hides the carousel,
 * and both callbacks dismiss the dialog. onViewClicked maps most entries to a path that openPage
 * appends to a fixed web base; the tv_online entry opens a full address of its own, and the
 * rl_famous entry first requires a stored login token. Views are bound by ButterKnife in
 * onCreateView and released in onDestroyView.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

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
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.reqBody.BannerReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetBannersResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;

import org.json.JSONObject;

public class HomeDoctorHomeFragment extends LazyLoadFragment {
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_feature_service)
    TextView tvFeatureService;
    @BindView(R.id.tv_high_service)
    TextView tvHighService;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.rl_famous)
    RelativeLayout rlFamous;
    /**
     * Kept from ButterKnife.bind in onCreateView, then unbound and cleared once in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Opens DyWebActivity at the fixed web base followed by path, so "/join" yields the base plus
     * "/join". No slash is added, so each path carries its own.
     */
    private void openPage(String path) {
        Intent intent = new Intent(activity, DyWebActivity.class);
        intent.putExtra("url", "http://www.medical.example/h5/yg" + path);
        startActivity(intent);
    }

    /**
     * Requests banners of type "14" and fills the carousel, or hides it on an error, a null reply
     * or an empty list. Both callbacks close the dialog that loadData opened.
     */
    private void loadBanners() {
        BannerReqBody reqBody = new BannerReqBody();
        reqBody.type = "14";
        ApiRequest request = new ApiRequest("/banner", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                LoadingDialog.dismissLoading(activity);
                ToastUtils.showShort(errMsg);
                if (bannerGuideContent != null) {
                    bannerGuideContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                // Closed before the unbound check, so the dialog goes away even when the view is
                // already destroyed.
                LoadingDialog.dismissLoading(activity);
                // The reply can come after onDestroyView has unbound the banner.
                if (bannerGuideContent == null) {
                    return;
                }
                if (jsonObject != null) {
                    GetBannersResBody resBody = GsonHelper.getInstance().fromJson(jsonObject.toString(), GetBannersResBody.class);
                    if (CollectionUtils.size(resBody.banners) > 0) {
                        bannerGuideContent.setVisibility(View.VISIBLE);
                        bannerGuideContent.setAutoPlayAble(resBody.banners.size() > 1);
                        // Pages with an image URL load it through Picasso; others show the bundled
                        // default banner drawable.
                        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void fillBannerItem(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                if (model != null && !TextUtils.isEmpty(model.url)) {
                                    PicassoFactory.getPicasso(activity, true).load(model.url).into(itemView);
                                } else {
                                    itemView.setImageResource(R.drawable.banner_default);
                                }
                            }
                        });

                        bannerGuideContent.setData(resBody.banners, null);

                        // Clicks route by jumpUrl. The fixed in-app link switches to the sign-up
                        // tab, which casts the host to HomeActivity and so requires being hosted
                        // there; other non-empty links open in DyWebActivity; empty ones are
                        // ignored.
                        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                if (model != null && !TextUtils.isEmpty(model.jumpUrl)) {
                                    if ("dyzy://appClient/apply".equals(model.jumpUrl)) {
                                        ((HomeActivity) activity).selectSignUpTab();
                                    } else {
                                        Intent intent = new Intent(activity, DyWebActivity.class);
                                        intent.putExtra("url", model.jumpUrl);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        // Only this return keeps the carousel visible; every other outcome falls
                        // through and hides it.
                        return;
                    }
                }

                //failed
                bannerGuideContent.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        LoadingDialog.showLoading(activity);
        loadBanners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_doctor_home_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * One handler for all six entries, told apart by view id.
     */
    @OnClick({R.id.tv_desc, R.id.tv_feature_service, R.id.tv_high_service, R.id.tv_online, R.id.tv_join, R.id.rl_famous})
    public void onViewClicked(View view) {
        // Cases that break go on to openPage with their path; cases that return navigate on their
        // own or not at all.
        String path = "";
        switch (view.getId()) {
            case R.id.tv_desc:
                path = "/about";
                break;
            case R.id.tv_feature_service:
                path = "/tsfw";
                break;
            case R.id.tv_high_service:
                path = "/gdyl";
                break;
            // Opens a complete address of its own in DyWebActivity and returns, so openPage and
            // the web base are skipped.
            case R.id.tv_online:
                {
                    Intent intent = new Intent(activity, DyWebActivity.class);
                    intent.putExtra("url", "http://zixun.medical.example/index.php?p=link&sp=1&ssp=cn");
                    startActivity(intent);
                }
                return;
            case R.id.tv_join:
                path = "/join";
                break;
            case R.id.rl_famous:
                // Without a stored login token, the login screen opens instead and the page is not
                // opened.
                if(TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken())){
                    startActivity(new Intent(activity, DyLoginActivity.class));
                    return;
                }
                path = "/classify";
                break;
            default:
                return;
        }
        openPage(path);
    }
}
