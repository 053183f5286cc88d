/*
 * Shows the list fetched from /news/list under a banner, with pull-to-refresh and paged loading.
 * onCreateView binds the views, initView wires the refresh listener and the quick adapter, and
 * loadData fires the banner request and the first page. loadList shares the page counter between
 * two paths: a refresh resets it to 1 and load-more continues from it. Both paths report back to
 * the adapter's load-more state. Tapping a list item or a banner opens DyWebActivity with that
 * entry's url. onDestroyView unbinds the views, which is why the callbacks check them for null.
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
import com.calnevel.dayudoctor.entity.InfomationObj;
import com.calnevel.dayudoctor.entity.reqBody.BannerReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetBannersResBody;
import com.calnevel.dayudoctor.entity.resBody.GetInfomationResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.adapters.HomeInfomationAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页 资讯
 */
public class HomeInfomationFragment extends LazyLoadFragment {
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.rv_infomations)
    RecyclerView rvInfomations;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;

    /**
     * Next page to request, counting from 1. A refresh resets it to 1 and each response that
     * brings content advances it, so after a refresh loads page 1, a load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Created in initView and used by the loadList callbacks and the item click listener.
     */
    private HomeInfomationAdapter adapter;

    /**
     * Fetches one page and hands it to the adapter. With loadMore false it is a refresh: the data
     * is replaced and the loading dialog and spinner are closed. With true, the items are appended
     * to the current list.
     */
    private void loadList(final boolean loadMore) {
        if (!loadMore) {
            page = 1;
        }
        CommenListReqBody reqBody = new CommenListReqBody();
        // The page number is sent as a string.
        reqBody.currPage = page + "";
        performRequest(new ApiRequest("/news/list", reqBody), new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                // A failed load-more only marks the adapter footer as failed and leaves page
                // unchanged. A failed refresh closes the dialog opened by loadData and the refresh
                // spinner instead.
                if (loadMore) {
                    adapter.loadMoreFail();
                } else {
                    LoadingDialog.dismissLoading(activity);
                    // swipeRefreshLayout is null once onDestroyView has unbound it, so it is
                    // checked before use.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject response) {
                // The refresh UI is reset before parsing, so the spinner stops even when the
                // response turns out to be empty.
                if (!loadMore) {
                    LoadingDialog.dismissLoading(activity);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (response != null) {
                    // The JSONObject is turned back into text and parsed with Gson into the typed
                    // body.
                    GetInfomationResBody resBody = GsonHelper.getInstance().fromJson(response.toString(), GetInfomationResBody.class);
                    if (resBody != null && !CollectionUtils.isEmpty(resBody.content)) {
                        if (loadMore) {
                            adapter.addData(resBody.content);
                        } else {
                            // setNewData replaces the list, so a refresh drops any pages appended
                            // earlier.
                            adapter.setNewData(resBody.content);
                        }
                        // Advancing only after content arrives means a failed response asks for
                        // the same page again.
                        page++;
                        // Compares the items now held with the server's total. With a total of
                        // "25" and pages of ten items, 20 items after page two call
                        // loadMoreComplete, and 25 after page three call loadMoreEnd.
                        if (CollectionUtils.size(adapter.getData()) < StringParser.parseInt(resBody.total)) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        return;
                    }
                }
                // Reached for a null response, a body with no content, or an empty content list:
                // load-more ends there, and a refresh shows the empty view.
                if (loadMore) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.setNewData(null);
                }
                // This toast shows for both a missing body and an empty list.
                ToastUtils.showShort("获取数据失败");
            }
        });
    }

    /**
     * Requests banners with type "11" and shows them above the list. The banner view is hidden
     * when the request fails or returns no banners.
     */
    private void loadBanner() {
        BannerReqBody reqBody = new BannerReqBody();
        reqBody.type = "11";
        performRequest(new ApiRequest("/banner", reqBody), new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                if (bannerGuideContent != null) {
                    bannerGuideContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject response) {
                // The reply can come after onDestroyView has unbound the banner.
                if (bannerGuideContent == null) {
                    return;
                }
                if (response != null) {
                    GetBannersResBody resBody = GsonHelper.getInstance().fromJson(response.toString(), GetBannersResBody.class);
                    // Only a non-empty banner list shows the view; otherwise control falls through
                    // to the hiding step at the end.
                    if (CollectionUtils.size(resBody.banners) > 0) {
                        bannerGuideContent.setVisibility(View.VISIBLE);
                        // Auto-play is on only with two or more banners, so a single banner stays
                        // still.
                        bannerGuideContent.setAutoPlayAble(resBody.banners.size() > 1);
                        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void fillBannerItem(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                // A banner with no url shows the bundled default drawable instead
                                // of loading an image.
                                if (model != null && !TextUtils.isEmpty(model.url)) {
                                    PicassoFactory.getPicasso(activity, true)
                                            .load(model.url)
                                            .into(itemView);
                                } else {
                                    itemView.setImageResource(R.drawable.banner_default);
                                }
                            }
                        });
                        // The second argument is null, so no tip text is passed for the items.
                        bannerGuideContent.setData(resBody.banners, null);
                        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, GetBannersResBody.BannerObj>() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                if (model != null && !TextUtils.isEmpty(model.jumpUrl)) {
                                    // This exact jump url switches HomeActivity to its sign-up tab
                                    // instead of opening a web page. The cast requires the hosting
                                    // activity to be HomeActivity.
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

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        // A pull reloads from page 1, and the spinner is set on explicitly before the request
        // starts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                loadList(false);
            }
        });
        // Starts with an empty list; loadList supplies the data.
        adapter = new HomeInfomationAdapter(R.layout.item_infomation_layout, new ArrayList<InfomationObj>());
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(View.inflate(activity, R.layout.no_result_layout, null));
        // Load-more is attached to rvInfomations and calls loadList(true) when the adapter asks
        // for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadList(true);
            }
        }, rvInfomations);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(activity, DyWebActivity.class);
                // Looks up the tapped item by position in the adapter data and passes its url to
                // the web page.
                intent.putExtra("url", ((InfomationObj) adapter.getData().get(position)).url);
                startActivity(intent);
            }
        });
        rvInfomations.setLayoutManager(new LinearLayoutManager(activity));
        rvInfomations.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The banner and the first page load in parallel. The dialog shown here is closed by
        // loadList's refresh path, on both success and error.
        loadBanner();
        LoadingDialog.showLoading(activity);
        loadList(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_information_layout, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind throws if it is called twice, so the reference is dropped after the
        // first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
