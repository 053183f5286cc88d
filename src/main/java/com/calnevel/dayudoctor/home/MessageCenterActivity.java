/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more; tapping a message
 * opens its url in DyWebActivity. onCreate shows a loading dialog and fetches page 1. A refresh
 * resets to page 1 and replaces the data, while load-more appends the next page. The shared page
 * counter advances only after a non-empty page arrives. Comparing the adapter's item count with
 * the server total decides whether more can be loaded.
 */
package com.calnevel.dayudoctor.home;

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
import com.calnevel.dayudoctor.entity.MessageObj;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetMessageResBody;
import com.calnevel.dayudoctor.home.adapters.MessageAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageCenterActivity extends DyBaseActionBarActivity {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MessageAdapter adapter;

    /**
     * Next page to request, counting from 1. It is reset to 1 on a fresh load and incremented
     * after each non-empty response.
     */
    private int page = 1;

    /**
     * Fetches one page from /message/user. With loadMore false, it first resets page to 1 and then
     * stops the loading dialog and refresh spinner on reply. With loadMore true, it reports the
     * outcome to the adapter's load-more footer instead.
     */
    private void loadMessages(final boolean loadMore) {
        if (!loadMore)
            page = 1;

        CommenListReqBody reqBody = new CommenListReqBody();
        reqBody.currPage = "" + page;

        ApiRequest request = new ApiRequest("/message/user", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                // A failed load-more tells the footer it failed, and page is unchanged, so a retry
                // asks for the same page again.
                if (loadMore) {
                    adapter.loadMoreFail();
                } else {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject result) {
                // The dialog and spinner are stopped before the early returns below, so an empty
                // or unparsable reply still clears them.
                if (!loadMore) {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (result == null)
                    return;
                GetMessageResBody resBody = GsonHelper.getInstance().fromJson(result.toString(), GetMessageResBody.class);
                // A null body or an empty list returns without touching the adapter data or page.
                if (resBody == null || CollectionUtils.isEmpty(resBody.list))
                    return;

                if (loadMore) {
                    adapter.addData(resBody.list);
                } else {
                    adapter.setNewData(resBody.list);
                }
                page += 1;
                // Example: with a total of 25 and 20 items loaded, loadMoreComplete lets another
                // page be requested. Once all 25 are loaded, loadMoreEnd stops further requests.
                if (CollectionUtils.size(adapter.getData()) < StringParser.parseInt(resBody.total))
                    adapter.loadMoreComplete();
                else
                    adapter.loadMoreEnd();
            }
        });
    }

    private void initViews() {
        setTitle("消息中心");
        setHomeIconRes(R.drawable.icon_arrow_back);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                loadMessages(false);
            }
        });

        adapter = new MessageAdapter(R.layout.item_message_layout, new ArrayList<MessageObj>());
        // Combined with disableLoadMoreIfNotFullPage below, load-more stays off while the first
        // page does not fill the screen.
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(View.inflate(self, R.layout.no_result_layout, null));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMessages(true);
            }
        }, rvContent);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(self, DyWebActivity.class);
                // Takes the url from the activity's own adapter field. It is the same adapter that
                // is passed to this callback.
                intent.putExtra("url", ((MessageObj) MessageCenterActivity.this.adapter.getData().get(position)).url);
                startActivity(intent);
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(self));
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_layout);
        ButterKnife.bind(this);

        initViews();

        // The dialog appears only for the first load. A pull-to-refresh shows the swipe spinner
        // instead.
        LoadingDialog.showLoading(self);
        loadMessages(false);
    }
}
