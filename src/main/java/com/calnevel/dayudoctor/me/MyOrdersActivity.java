/*
 * Shows the user's course orders from "/course/orders" as a paged list with pull-to-refresh and
 * load-more, and lets each row be cancelled or paid. loadOrders fetches one page into
 * orderAdapter, replacing or appending by its loadMore flag. currentPage is the shared paging
 * state: a refresh resets it and each page with rows advances it. setupViews wires the clicks. A
 * row tap opens its url, a tap on the status view cancels an order whose status is "0" through
 * cancelOrder, and a tap on the pay view opens its payUrl; both pages open in DyWebActivity.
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
import com.calnevel.dayudoctor.entity.MyOrderObj;
import com.calnevel.dayudoctor.entity.reqBody.CancelOrderReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetMyOrdersResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.me.adapter.MyOrderAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyOrdersActivity extends DyBaseActionBarActivity {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next page number to request, starting at 1. It only advances after a page with rows arrives,
     * so a failed or empty load retries the same page.
     */
    private int currentPage = 1;

    /**
     * Created in setupViews and used by the load and cancel callbacks, so setupViews must run
     * before any request.
     */
    private MyOrderAdapter orderAdapter;

    /**
     * Sends the order's transId to "/course/order/cancel" behind a blocking loading dialog. On
     * success it removes the row at the position captured at tap time without reloading from the
     * server. On failure the list is left as it is and the server's message is shown.
     */
    private void cancelOrder(final MyOrderObj order, final int position) {
        CancelOrderReqBody reqBody = new CancelOrderReqBody();
        reqBody.transId = order.transId;

        LoadingDialog.showLoading(self);
        ApiRequest apiRequest = new ApiRequest("/course/order/cancel", reqBody);
        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int errorCode, String message) {
                // The dialog is closed on both outcomes so the screen is not left blocked.
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort(message);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject responseObj) {
                LoadingDialog.dismissLoading(self);
                ToastUtils.showShort("取消订单成功");
                // Removes the row from the adapter only; the list is not fetched again.
                orderAdapter.remove(position);
            }
        });
    }

    /**
     * Requests the page held in currentPage. loadMore false means a first load or a
     * pull-to-refresh, which restarts at page 1 and replaces the list; true appends the next page.
     */
    private void loadOrders(final boolean loadMore) {
        if (!loadMore) {
            currentPage = 1;
        }

        CommenListReqBody commenListReqBody = new CommenListReqBody();
        // The page number is sent as a string, and the success callback compares this same string
        // with currentPage to detect stale pages.
        commenListReqBody.currPage = "" + currentPage;

        ApiRequest apiRequest = new ApiRequest("/course/orders", commenListReqBody);
        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int errorCode, String message) {
                // currentPage is left unchanged, so a retry requests the same page.
                ToastUtils.showShort(message);
                // A failed load-more lets the adapter show its retry footer, while a failed
                // refresh only has to clear the dialog and the swipe spinner.
                if (loadMore) {
                    orderAdapter.loadMoreFail();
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
                    GetMyOrdersResBody resBody = GsonHelper.getInstance().fromJson(responseObj.toString(),
                            GetMyOrdersResBody.class);
                    // Orders come in the list field. A missing body or empty list leaves currentPage
                    // unchanged and is handled below.
                    if (resBody != null && !CollectionUtils.isEmpty(resBody.list)) {
                        if (loadMore) {
                            orderAdapter.addData(resBody.list);
                        } else {
                            orderAdapter.setNewData(resBody.list);
                        }
                        // The page number advances only after rows arrive; for example, after page
                        // 2 returns rows, the next load-more sends "3".
                        currentPage += 1;
                        // With 20 orders held and a total of "45", loading stays on; once 45 are
                        // held, loadMoreEnd stops further requests and shows the end footer.
                        if (CollectionUtils.size(orderAdapter.getData()) < StringParser.parseInt(resBody.total)) {
                            orderAdapter.loadMoreComplete();
                        } else {
                            orderAdapter.loadMoreEnd();
                        }
                        // Returning here skips the no-rows handling below.
                        return;
                    }
                }
                // No rows: a load-more page ends paging, a refresh shows the empty view.
                if (loadMore) {
                    orderAdapter.loadMoreEnd();
                } else {
                    // Clearing the data makes the adapter show the empty view set in setupViews.
                    orderAdapter.setNewData(null);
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
        setTitle("我的订单");
        setHomeIconRes(com.calnevel.dayudoctor.R.drawable.icon_arrow_back);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner; loadOrders(false) turns it off on both success and failure.
                swipeRefreshLayout.setRefreshing(true);
                loadOrders(false);
            }
        });

        orderAdapter = new MyOrderAdapter(R.layout.item_order_layout, new ArrayList<>());
        orderAdapter.setEnableLoadMore(true);
        orderAdapter.setEmptyView(View.inflate(self, R.layout.no_result_layout, null));
        // The adapter calls this when rvContent scrolls to its end.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadOrders(true);
            }
        }, rvContent);
        // Lets the adapter switch load-more off while the rows don't fill the list's visible area.
        orderAdapter.disableLoadMoreIfNotFullPage();
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(self, DyWebActivity.class);
                intent.putExtra("url", orderAdapter.getData().get(position).url);
                startActivity(intent);
            }
        });

        // Only taps on tv_status and tv_pay are handled; taps on any other child view do nothing.
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_status) {
                    MyOrderObj order = orderAdapter.getData().get(position);
                    // For any other status, a tap on the status view does nothing.
                    if ("0".equals(order.status)) {
                        // 状态为 0 的订单，点击后取消订单
                        cancelOrder(order, position);
                    }
                } else if (view.getId() == R.id.tv_pay) {
                    // The pay view opens the order's payUrl, not the url used for a row tap.
                    Intent intent = new Intent(self, DyWebActivity.class);
                    intent.putExtra("url", orderAdapter.getData().get(position).payUrl);
                    startActivity(intent);
                }
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(self));
        rvContent.setAdapter(orderAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_layout);
        ButterKnife.bind(this);

        setupViews();
        LoadingDialog.showLoading(self);
        loadOrders(false);
    }
}
