/*
 * Paged list of courses for one category, opened with categoryTitle and categoryId extras.
 * onCreate binds views, reads the extras, builds the adapter, then loads page one; pull-to-refresh
 * reloads from page one and the adapter's load-more callback fetches the next page. All of these
 * go through loadContent, which uses the shared pageNum as the next page to request and decides
 * from each response whether more pages remain.
 */
package com.calnevel.dayudoctor.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.calnevel.dayudoctor.entity.CategoryContentObj;
import com.calnevel.dayudoctor.entity.reqBody.GetCategoryContentReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetCategoryContentResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryContentActivity extends DyBaseActionBarActivity {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private String categoryTitle;
    private String categoryId;
    private CategoryContentAdapter adapter;
    /**
     * Next page to request, counting from 1; reset on refresh and advanced only after a non-empty
     * page arrives.
     */
    private int pageNum = 1;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * isLoadMore chooses between appending and replacing the list, and which UI state is settled
     * when the reply comes: the load-more footer, or the refresh spinner and loading dialog.
     */
    private void loadContent(boolean isLoadMore) {
        if (!isLoadMore) {
            pageNum = 1;
        }
        GetCategoryContentReqBody body = new GetCategoryContentReqBody();
        body.currPage = "" + pageNum;
        body.classifyId = categoryId;
        performRequest(new ApiRequest("/course/classify", body), new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showShort(errMsg);
                // A failed load-more leaves pageNum unchanged, so a retry asks for the same page
                // again.
                if (isLoadMore) {
                    adapter.loadMoreFail();
                } else {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                //非加载更多的时候取消刷新状态
                if (!isLoadMore) {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (jsonObject != null) {
                    GetCategoryContentResBody body = GsonHelper.getInstance().fromJson(jsonObject.toString(), GetCategoryContentResBody.class);
                    if (body != null && !CollectionUtils.isEmpty(body.content)) {
                        if (isLoadMore) {
                            adapter.addData(body.content);
                        } else {
                            adapter.setNewData(body.content);
                        }
                        // Advanced only after the data is shown, so the next load-more requests
                        // the following page.
                        pageNum++;
                        //判断已加载数量是否小于总数
                        if (CollectionUtils.size(adapter.getData()) < StringParser.parseInt(body.total)) {
                            // Example: with total "25" and pages of 10, after page two 20 < 25
                            // keeps load-more open; page three brings the count to 25, which is
                            // not below 25, so loading ends.
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        return;
                    }
                }
                // An empty page ends load-more, and an empty refresh shows the empty view.
                if (isLoadMore) {
                    adapter.loadMoreEnd();
                } else {
                    // Passing null clears the data, so the adapter's empty view shows.
                    adapter.setNewData(null);
                }
            }
        });
    }

    /**
     * Missing extras leave title and id null; initViews then shows the default title.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryTitle = intent.getStringExtra("categoryTitle");
            categoryId = intent.getStringExtra("categoryId");
        }
    }

    private void initViews() {
        setTitle(TextUtils.isEmpty(categoryTitle) ? "分类详情" : categoryTitle);
        setHomeIconRes(R.drawable.icon_arrow_back);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme); //Colors的值对应colors.xml文件中的color值
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Calling with false resets pageNum to 1 and replaces the list.
                loadContent(false);
            }
        });
        // Starts with an empty list, so the empty view and load-more state exist before the first
        // response.
        adapter = new CategoryContentAdapter(R.layout.item_category_content_layout, new ArrayList<CategoryContentObj>());
        adapter.setEnableLoadMore(true);
        // Passing rvContent ties the load-more trigger to scrolling this RecyclerView.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadContent(true);
            }
        }, rvContent);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEmptyView(View.inflate(self, R.layout.no_result_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(self, DyWebActivity.class);
                // The listener's own adapter parameter hides the field, so the field is named
                // explicitly; position indexes its data list.
                intent.putExtra("url", CategoryContentActivity.this.adapter.getData().get(position).url);
                startActivity(intent);
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(self));
        rvContent.setAdapter(adapter);
    }

    /**
     * Order matters: views must be bound before initViews uses them, readIntent must run before
     * the title is set, and initViews must run before loadContent because the callback uses
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_layout);
        ButterKnife.bind(this);
        readIntent();
        initViews();
        loadContent(false);
    }
}
