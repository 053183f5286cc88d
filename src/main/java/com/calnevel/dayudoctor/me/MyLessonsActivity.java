/*
 * Shows the signed-in user's courses from the "/course/user" endpoint as a paged list with
 * pull-to-refresh and loading of more pages on scroll. onCreate binds the views, setupViews wires
 * the adapter and listeners, and loadLessons fetches one page, with its loadMore flag choosing
 * between replacing the list and appending to it. currentPage is the shared paging state: a
 * refresh resets it to 1, and each page that returns rows advances it by one. Tapping a row opens
 * that row's url in DyWebActivity.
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
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetMyLessonsResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.me.adapter.MyLessonAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyLessonsActivity extends DyBaseActionBarActivity {

    /**
     * Next page number to request, starting at 1. It only advances after a page with rows arrives,
     * so a failed or empty load asks for the same page again next time.
     */
    private int currentPage = 1;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in setupViews and used by loadLessons and its callbacks, so setupViews must run
     * before the first load.
     */
    private MyLessonAdapter lessonAdapter;

    /**
     * Requests the page held in currentPage. loadMore false means a first load or a
     * pull-to-refresh, which restarts at page 1 and replaces the list; true appends the next page.
     */
    private void loadLessons(final boolean loadMore) {
        if (!loadMore) {
            currentPage = 1;
        }

        CommenListReqBody commenListReqBody = new CommenListReqBody();
        // The page number is sent as a string, and the success callback compares this same string
        // with currentPage to detect stale pages.
        commenListReqBody.currPage = "" + currentPage;

        ApiRequest apiRequest = new ApiRequest("/course/user", commenListReqBody);
        performRequest(apiRequest, new JsonCallback() {
            @Override
            public void onError(int errorCode, String message) {
                // currentPage is left unchanged on failure, so the next attempt requests the same
                // page.
                ToastUtils.showShort(message);
                // A failed load-more lets the adapter show its retry footer, while a failed
                // refresh only has to clear the dialog and the swipe spinner.
                if (loadMore) {
                    lessonAdapter.loadMoreFail();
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
                // Only refresh-type loads showed the dialog or the spinner, so only they clear
                // them here.
                if (!loadMore) {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                if (responseObj != null) {
                    GetMyLessonsResBody resBody = GsonHelper.getInstance().fromJson(responseObj.toString(),
                            GetMyLessonsResBody.class);
                    // A missing body or empty content leaves currentPage unchanged and is handled
                    // below.
                    if (resBody != null && !CollectionUtils.isEmpty(resBody.content)) {
                        if (loadMore) {
                            lessonAdapter.addData(resBody.content);
                        } else {
                            lessonAdapter.setNewData(resBody.content);
                        }
                        // The page number advances only after rows arrive; for example, page 1
                        // with rows sets currentPage to 2, which the next load-more sends.
                        currentPage += 1;
                        // Compares the rows now held with the server total. With 10 rows held and
                        // a total of "25", loading stays on; at 25 rows of "25", the adapter ends
                        // loading and shows its end footer.
                        if (CollectionUtils.size(lessonAdapter.getData()) < StringParser.parseInt(resBody.total)) {
                            lessonAdapter.loadMoreComplete();
                        } else {
                            lessonAdapter.loadMoreEnd();
                        }
                        // Returning here skips the no-rows handling below.
                        return;
                    }
                }
                // No rows: a load-more page ends paging, a refresh shows the empty view.
                if (loadMore) {
                    lessonAdapter.loadMoreEnd();
                } else {
                    // Clearing the data makes the adapter show the empty view set in setupViews.
                    lessonAdapter.setNewData(null);
                }
            }
        });

    }

    /**
     * Sets the title and back icon, hooks pull-to-refresh to a page-1 reload, and configures the
     * adapter's load-more, empty view and row clicks before attaching it to the list.
     */
    private void setupViews() {
        setTitle("我的课程");
        setHomeIconRes(com.calnevel.dayudoctor.R.drawable.icon_arrow_back);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner; loadLessons(false) turns it off on both success and failure.
                swipeRefreshLayout.setRefreshing(true);
                loadLessons(false);
            }
        });

        lessonAdapter = new MyLessonAdapter(R.layout.item_category_content_layout, new ArrayList<>());
        lessonAdapter.setEnableLoadMore(true);
        lessonAdapter.setEmptyView(View.inflate(self, R.layout.no_result_layout, null));
        // The adapter calls this when the list scrolls to its end, and passing rvContent tells it
        // which list to watch.
        lessonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadLessons(true);
            }
        }, rvContent);
        // Lets the adapter switch load-more off while the rows don't fill the list's visible area.
        lessonAdapter.disableLoadMoreIfNotFullPage();
        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(self, DyWebActivity.class);
                // The position indexes the adapter's data, so the tapped row's url is passed under
                // the "url" extra.
                intent.putExtra("url", lessonAdapter.getData().get(position).url);
                startActivity(intent);
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(self));
        rvContent.setAdapter(lessonAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_layout);
        ButterKnife.bind(this);

        setupViews();
        LoadingDialog.showLoading(self);
        loadLessons(false);
    }
}
