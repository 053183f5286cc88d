/*
 * Lazily loaded home tab with a banner carousel above a paged, pull-to-refresh question-and-answer
 * list. loadData requests the banners and the first page; the refresh gesture reloads page one and
 * the adapter's load-more trigger fetches the next. Refresh and load-more share the page counter:
 * a refresh resets it to 1 and each reply with rows advances it. Views are bound by ButterKnife
 * and become null after onDestroyView.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.http.listener.JsonCallback;
import com.common.image.PicassoFactory;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.utils.string.StringParser;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.reqBody.BannerReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetAnswersResBody;
import com.calnevel.dayudoctor.entity.resBody.GetBannersResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.adapters.HomeAnswersAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeAnswerFragment extends LazyLoadFragment {
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    /**
     * Handle from ButterKnife.bind in onCreateView; onDestroyView unbinds and clears it, so it is
     * released only once.
     */
    private Unbinder unbinder;
    @BindView(R.id.rv_answers)
    RecyclerView rvAnswers;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initView. The answer callbacks use it without a null check, so loadAnswers relies
     * on initView having run first.
     */
    private HomeAnswersAdapter answersAdapter;
    /**
     * Next page to request, counting from 1. After pages 1 and 2 have loaded, it holds 3.
     */
    private int page = 1;

    /**
     * Fetches one page. With false it replaces the list and settles the dialog and spinner; with
     * true it appends and reports to the load-more footer.
     */
    private void loadAnswers(boolean isLoadMore) {
        // Only a refresh rewinds. Load-more reuses the page left by the last successful reply, so
        // a page that failed is requested again next time.
        if (!isLoadMore) {
            page = 1;
        }

        CommenListReqBody reqBody = new CommenListReqBody();
        reqBody.currPage = "" + page;
        ApiRequest request = new ApiRequest("/qanda/list", reqBody);
        // Both callback methods branch on isLoadMore, captured from the enclosing call, to decide
        // which UI state to settle.
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showShort(errMsg);

                // A failed load-more only marks the footer as failed; the page counter stays put.
                if (isLoadMore) {
                    answersAdapter.loadMoreFail();
                } else {
                    // Only the first load or a refresh owns the loading dialog and spinner. The
                    // layout may already be unbound, hence the null check.
                    LoadingDialog.dismissLoading(activity);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                // The dialog and spinner are cleared before parsing, so both the success and
                // failure branches below leave them stopped.
                if (!isLoadMore) {
                    LoadingDialog.dismissLoading(activity);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                if (jsonObject != null) {
                    GetAnswersResBody resBody = GsonHelper.getInstance().fromJson(jsonObject.toString(), GetAnswersResBody.class);

                    // An empty or unparsable page falls through to the failure toast and leaves
                    // the page unchanged.
                    if (resBody != null && !CollectionUtils.isEmpty(resBody.list)) {
                        if (isLoadMore) {
                            // Appending keeps earlier pages, while setNewData replaces whatever
                            // rows a previous load had shown with this first page.
                            answersAdapter.addData(resBody.list);
                        } else {
                            answersAdapter.setNewData(resBody.list);
                        }

                        // Advanced only once rows arrive, so it points at the next page to ask
                        // for.
                        page++;
                        // Compares the rows held with the server's total, parsed from text. At 20
                        // of "25" the footer stays ready for more; at 25 of 25, loadMoreEnd stops
                        // further requests.
                        if (CollectionUtils.size(answersAdapter.getData()) < StringParser.parseInt(resBody.total)) {
                            answersAdapter.loadMoreComplete();
                        } else {
                            answersAdapter.loadMoreEnd();
                        }
                        return;
                    }
                }

                //failed: load-more ends there, and a refresh shows the empty view
                if (isLoadMore) {
                    answersAdapter.loadMoreEnd();
                } else {
                    answersAdapter.setNewData(null);
                }
                ToastUtils.showShort("获取数据失败");

            }
        });
    }


    /**
     * Requests banners of type "13" and fills the carousel from the reply. An error, a null reply
     * or an empty banner list hides the carousel instead.
     */
    private void loadBanners() {
        BannerReqBody reqBody = new BannerReqBody();
        reqBody.type = "13";
        ApiRequest request = new ApiRequest("/banner", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showShort(errMsg);
                if (bannerGuideContent != null) {
                    bannerGuideContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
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
                        // default drawable.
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

                        // Clicks route by jumpUrl: the fixed in-app link switches to the sign-up
                        // tab, other non-empty links open in DyWebActivity, and empty ones do
                        // nothing.
                        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                if (model != null && !TextUtils.isEmpty(model.jumpUrl)) {
                                    // The sign-up branch casts the host to HomeActivity, so this
                                    // fragment must be hosted there.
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
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set explicitly, and loadAnswers turns it off when the reply or an
                // error arrives.
                swipeRefreshLayout.setRefreshing(true);
                loadAnswers(false);
            }
        });

        answersAdapter = new HomeAnswersAdapter(R.layout.item_question_answer_layout, new ArrayList());
        answersAdapter.setEnableLoadMore(true);
        // Appears whenever the data is empty, including after a failed refresh clears it with
        // null.
        answersAdapter.setEmptyView(View.inflate(activity, R.layout.no_result_layout, null));
        answersAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadAnswers(true);
            }
        }, rvAnswers);
        answersAdapter.disableLoadMoreIfNotFullPage();
        answersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        rvAnswers.setLayoutManager(new LinearLayoutManager(activity));
        rvAnswers.setAdapter(answersAdapter);
    }

    @Override
    protected void loadData() {
        loadBanners();
        LoadingDialog.showLoading(activity);
        loadAnswers(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_answer_layout, container, false);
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

}
