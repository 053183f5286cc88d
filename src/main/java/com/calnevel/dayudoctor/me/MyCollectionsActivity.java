/*
 * Shows the user's collected courses as a paged list with pull-to-refresh and load-more, and lets
 * them select and remove collections. `loadCollections` asks the server for a page and either
 * replaces or extends the adapter's data; `currentPage`, shared by the refresh and load-more
 * paths, tracks the next page to ask for. An edit mode, toggled from the toolbar, changes what a
 * row tap does: it opens the item's web page in normal mode and toggles its selection in edit
 * mode. Deleting sends the selected ids to the server and, on success, drops those items from the
 * adapter locally. `initViews` must run after view binding and before the first load, because the
 * load callbacks use the adapter and bound views.
 */
package com.calnevel.dayudoctor.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.calnevel.dayudoctor.entity.reqBody.CancelCollectionReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetCategoryContentResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.me.adapter.MyCollectionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectionsActivity extends DyBaseActionBarActivity {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_operater)
    LinearLayout llOperater;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Owns both the list data and the set of selected items, so selection, deletion and select-all
     * all work through it.
     */
    private MyCollectionAdapter adapter;

    /**
     * When true, row taps toggle selection and the delete/select-all bar is visible; when false,
     * taps open the item.
     */
    private boolean editMode = false;

    /**
     * Holds the 1-based page number the next request will ask for; a refresh resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Removes the given course ids from the user's collection on the server; the list is not
     * reloaded, and `currentPage` is left unchanged.
     */
    private void cancelCollection(ArrayList<String> courseId) {
        CancelCollectionReqBody body = new CancelCollectionReqBody();
        body.courseId = courseId;
        performRequest(new ApiRequest("/course/follow/cancel", body), new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject data) {
                // On success, drops the currently selected items from the adapter's data, then
                // clears the selection and redraws the whole list.
                adapter.getData().removeAll(adapter.getSelectedItems());
                adapter.getSelectedItems().clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles both paths: a refresh (`isLoadMore` false) asks for page 1 and replaces the list,
     * while load-more asks for `currentPage` and appends to it.
     */
    private void loadCollections(boolean isLoadMore) {
        if(!isLoadMore) {
            currentPage = 1;
        }
        CommenListReqBody body = new CommenListReqBody();
        body.currPage = "" + currentPage;

        performRequest(new ApiRequest("/course/follow", body), new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                // Load-more failures are reported to the adapter's footer; refresh failures must
                // instead close whichever indicator started the load.
                if(isLoadMore) {
                    adapter.loadMoreFail();
                } else {
                    LoadingDialog.dismissLoading(self);
                    // The binding's `unbind` sets this field to null, so the callback may arrive
                    // after the views are gone.
                    if(swipeRefreshLayout!=null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject data) {
                // A page asked for before a refresh restarted paging is dropped.
                if(isLoadMore && !body.currPage.equals("" + currentPage)) {
                    return;
                }
                // Only a refresh shows the loading dialog or swipe spinner, so only a refresh
                // closes them.
                if(!isLoadMore) {
                    LoadingDialog.dismissLoading(self);
                    if(swipeRefreshLayout!=null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if(data!=null) {
                    GetCategoryContentResBody bodyResponse = GsonHelper.getInstance().fromJson(
                            data.toString(), GetCategoryContentResBody.class);
                    if(bodyResponse!=null&&!CollectionUtils.isEmpty(bodyResponse.content)) {
                        if(isLoadMore) {
                            adapter.addData(bodyResponse.content);
                        } else {
                            // The edit button is shown only once a refresh returns at least one
                            // item.
                            tvEdit.setVisibility(View.VISIBLE);
                            adapter.setNewData(bodyResponse.content);
                        }

                        // Advances only here, so a failed response retries the same page.
                        currentPage++;
                        // With total "25" and 20 items held, another page may be loaded; once the
                        // adapter holds 25 or more, load-more is ended.
                        if(CollectionUtils.size(adapter.getData()) < StringParser.parseInt(bodyResponse.total)) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        return;
                    }
                }
                // Reached when the response has no items: a load-more page ends paging, a refresh
                // empties the list and hides the edit button.
                if(isLoadMore) {
                    adapter.loadMoreEnd();
                } else {
                    tvEdit.setVisibility(View.GONE);
                    // Clearing the data lets the adapter show the no-result view set in
                    // `initViews`.
                    adapter.setNewData(null);
                }
            }
        });
    }

    private void initViews() {
        setTitle("我的收藏");
        setHomeIconRes(R.drawable.icon_arrow_back);


        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        // A pull restarts paging from page 1 rather than appending.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                loadCollections(false);
            }
        });

        adapter = new MyCollectionAdapter(R.layout.item_my_collection_layout,
                new ArrayList<CategoryContentObj>());
        adapter.setEnableLoadMore(true);
        View emptyView = View.inflate(self, R.layout.no_result_layout, null);
        adapter.setEmptyView(emptyView);

        // Triggered by the adapter as `rvContent` scrolls near its end, it requests the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadCollections(true);
            }
        }, rvContent);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the callback's `adapter` parameter
                // shadows it.
                CategoryContentObj contentObj = MyCollectionsActivity.this.adapter.getData().get(position);
                if(editMode) {
                    if(MyCollectionsActivity.this.adapter.getSelectedItems().contains(contentObj)) {
                        MyCollectionsActivity.this.adapter.removeSelected(contentObj);
                    } else {
                        MyCollectionsActivity.this.adapter.addSelected(contentObj);
                    }
                } else {
                    Intent intent = new Intent(self, DyWebActivity.class);
                    // The item's url is passed to the web page under the "url" extra.
                    intent.putExtra("url", contentObj.url);
                    startActivity(intent);
                }
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(self));
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections_layout);
        ButterKnife.bind(this);

        initViews();

        // The dialog is closed by `loadCollections`' refresh path, on both success and error.
        LoadingDialog.showLoading(self);
        loadCollections(false);
    }

    @OnClick({R.id.tv_edit, R.id.tv_delete, R.id.tv_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // Leaving edit mode clears the selection, so items picked earlier cannot be
                // deleted later without being picked again.
                editMode = !editMode;
                llOperater.setVisibility(editMode? View.VISIBLE : View.GONE);
                if(!editMode) {
                    adapter.clearSelected();
                }
                adapter.setEditMode(editMode);
                break;
            case R.id.tv_delete:
                List<CategoryContentObj> selectedItems = adapter.getSelectedItems();
                // With nothing selected, no request is sent.
                if(selectedItems.isEmpty()) {
                    break;
                }
                ArrayList<String> courseId = new ArrayList<>();
                for(CategoryContentObj obj : selectedItems) {
                    courseId.add(obj.id);
                }
                cancelCollection(courseId);
                break;
            case R.id.tv_select_all:
                // Acts as a toggle: with 3 items and all 3 selected, it clears the selection;
                // otherwise it selects every item.
                if(CollectionUtils.size(adapter.getData()) == adapter.getSelectedItems().size()) {
                    adapter.clearSelected();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.selectAll();
                }
                break;
        }
    }
}
