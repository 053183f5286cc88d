/*
 * Lists the user's appointments from "/orders/user" as a paged list with pull-to-refresh and
 * load-more. loadPreorders fetches one page into preorderAdapter, replacing or appending by its
 * loadMore flag. currentPage is the shared paging state: a refresh resets it and each page with
 * rows advances it. Tapping a row opens MyPreorderDetailActivity with the appointment's id. A tap
 * on any child view of a row whose status is "0" cancels it through cancelPreorder, which keeps
 * the row and marks it "-1".
 */
package com.calnevel.dayudoctor.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.utils.string.StringParser;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.entity.MyPreorderObj;
import com.calnevel.dayudoctor.entity.reqBody.CancelPreorderReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetMyPreordersResBody;
import com.calnevel.dayudoctor.me.adapter.MyPreorderAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyPreorderActivity extends DyBaseActionBarActivity {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next page number to request, starting at 1. It only advances after a page with rows arrives,
     * so a failed or empty load retries the same page.
     */
    private int currentPage = 1;

    private MyPreorderAdapter preorderAdapter;

    /**
     * Sends the appointment's id to "/orders/cancel" behind a blocking loading dialog. On success
     * the row stays in place with its status changed, so the order of rows and currentPage stay
     * unchanged. On failure only the server's message is shown.
     */
    private void cancelPreorder(final MyPreorderObj preorder, final int position) {
        CancelPreorderReqBody reqBody = new CancelPreorderReqBody();
        reqBody.id = preorder.id;

        LoadingDialog.showLoading(self);
        ApiRequest apiRequest = new ApiRequest("/orders/cancel", reqBody);
        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int errorCode, String message) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort(message);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject responseObj) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort("取消预约成功");
                // preorder is the same object the adapter holds, because it came from getData().
                // Setting status here changes the adapter's row directly, and since it is no
                // longer "0", later taps on that row do not cancel it again.
                preorder.status = "-1";
                // Rebinds only the changed row so it shows the new status.
                preorderAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Requests the page held in currentPage. loadMore false means a first load or a
     * pull-to-refresh, which restarts at page 1 and replaces the list; true appends the next page.
     */
    private void loadPreorders(final boolean loadMore) {
        if (!loadMore) {
            currentPage = 1;
        }

        CommenListReqBody commenListReqBody = new CommenListReqBody();
        // The page number is sent as a string, and the success callback compares this same string
        // with currentPage to detect stale pages.
        commenListReqBody.currPage = "" + currentPage;

        ApiRequest apiRequest = new ApiRequest("/orders/user", commenListReqBody);
        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int errorCode, String message) {
                ToastUtils.showShort(message);
                // A failed load-more lets the adapter show its retry footer, while a failed
                // refresh only has to clear the dialog and the swipe spinner. currentPage is left
                // unchanged in both cases.
                if (loadMore) {
                    preorderAdapter.loadMoreFail();
                } else {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject responseObj) {
                // A page asked for before a refresh restarted paging is dropped.
                if (loadMore && !commenListReqBody.currPage.equals("" + currentPage)) {
                    return;
                }
                // Only refresh-type loads opened the dialog or the spinner, so only they close
                // them.
                if (!loadMore) {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                if (responseObj != null) {
                    GetMyPreordersResBody resBody = GsonHelper.getInstance().fromJson(responseObj.toString(),
                            GetMyPreordersResBody.class);
                    // A missing body or empty list leaves currentPage unchanged and is handled below.
                    if (resBody != null && !CollectionUtils.isEmpty(resBody.list)) {
                        if (loadMore) {
                            preorderAdapter.addData(resBody.list);
                        } else {
                            preorderAdapter.setNewData(resBody.list);
                        }
                        // The page number advances only after rows arrive; for example, a refresh
                        // that returns rows leaves currentPage at 2.
                        currentPage += 1;
                        // With 10 appointments held and a total of "10", the adapter ends loading
                        // at once; with a total of "30", it keeps asking for pages.
                        if (CollectionUtils.size(preorderAdapter.getData()) < StringParser.parseInt(resBody.total)) {
                            preorderAdapter.loadMoreComplete();
                        } else {
                            preorderAdapter.loadMoreEnd();
                        }
                        return;
                    }
                }
                // No rows: a load-more page ends paging, a refresh shows the empty view.
                if (loadMore) {
                    preorderAdapter.loadMoreEnd();
                } else {
                    // Clearing the data makes the adapter show the empty view set in setupViews.
                    preorderAdapter.setNewData(null);
                }
            }
        });

    }

    /**
     * Sets the title and back icon, hooks pull-to-refresh to a page-1 reload, and configures the
     * adapter's load-more, empty view, row clicks and child-view clicks before attaching it to the
     * list.
     */
    private void setupViews() {
        setTitle("我的预约");
        setHomeIconRes(com.calnevel.dayudoctor.R.drawable.icon_arrow_back);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner; loadPreorders(false) turns it off on both success and
                // failure.
                swipeRefreshLayout.setRefreshing(true);
                loadPreorders(false);
            }
        });

        preorderAdapter = new MyPreorderAdapter(R.layout.item_preorder_layout, new ArrayList<>());
        preorderAdapter.setEnableLoadMore(true);
        preorderAdapter.setEmptyView(View.inflate(self, R.layout.no_result_layout, null));
        preorderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPreorders(true);
            }
        }, rvContent);
        // Lets the adapter switch load-more off while the rows don't fill the list's visible area.
        preorderAdapter.disableLoadMoreIfNotFullPage();
        preorderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(self, MyPreorderDetailActivity.class);
                // The detail screen receives the appointment's id under the "id" extra rather than
                // a url.
                intent.putExtra("id", preorderAdapter.getData().get(position).id);
                startActivity(intent);
            }
        });

        preorderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped view's id is not checked, so a tap on any child view of the row
                // reaches this status test.
                MyPreorderObj preorderObj = preorderAdapter.getData().get(position);
                if ("0".equals(preorderObj.status)) {
                    // 状态为 0 的预约，点击后取消
                    cancelPreorder(preorderObj, position);
                }
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(self));
        rvContent.setAdapter(preorderAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must run before setupViews, which uses the bound views. The loading dialog
        // opened here is closed by the first load's callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_layout);
        ButterKnife.bind(this);

        setupViews();
        LoadingDialog.showLoading(self);
        loadPreorders(false);
    }
}
