/*
 * Runs a keyword search screen that shows the user's past search terms as chips, fetched once from
 * the server, and swaps them for a paged result list when a search returns items. A search starts
 * over from page 1 on any of these: the Enter or keyboard search key, a tap on the search icon, a
 * tap on a past term, or a pull to refresh. Scrolling to the end of the results asks for the next
 * page with the same keyword. The listeners and the request callbacks share keyword, currentPage
 * and historyList, and the history panel and the result panel are shown in turn. A dot badge
 * follows a stored news flag, which is re-read on resume and on a local broadcast.
 */
package com.calnevel.dayudoctor.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.utils.string.StringParser;
import com.common.service.widget.LoadingDialog;
import com.common.service.widget.edittext.AutoClearEditText;
import com.calnevel.dayudoctor.DyApplication;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.category.CategoryContentAdapter;
import com.calnevel.dayudoctor.download.DyDownloadActivity;
import com.calnevel.dayudoctor.entity.CategoryContentObj;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.reqBody.SearchReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetSearchHistoryResBody;
import com.calnevel.dayudoctor.entity.resBody.SearchResBody;
import com.calnevel.dayudoctor.home.adapters.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DySearchActivity extends DyBaseActionBarActivity {
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_dot)
    ImageView ivDot;
    @BindView(R.id.et_input)
    AutoClearEditText etInput;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private SearchHistoryAdapter historyAdapter;
    private CategoryContentAdapter contentAdapter;
    /**
     * Search term sent with every request. The input's watcher keeps it trimmed, and a tap on a
     * history chip sets it directly.
     */
    private String keyword;
    /**
     * This is the same list handed to historyAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Next page to ask for, counting from 1. A fresh search resets it, and it moves on only after
     * a page that brought items, so a retried load-more asks for the same page again.
     */
    private int currentPage = 1;
    private BroadcastReceiver newsReceiver;

    /**
     * Requests one page for keyword. With loadMore false it starts at page 1 and replaces the
     * list; with true it appends the next page. The callbacks decide which panel shows and tell
     * the adapter whether more pages remain.
     */
    private void search(final boolean loadMore) {
        if (!loadMore) {
            currentPage = 1;
        }
        SearchReqBody reqBody = new SearchReqBody();
        reqBody.currPage = "" + currentPage;
        reqBody.keywords = keyword;

        ApiRequest request = new ApiRequest("/course/search", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                // A failed further page lets the adapter offer a retry. A failed first page goes
                // back to the history panel, which is shown only when it holds terms.
                if (loadMore) {
                    contentAdapter.loadMoreFail();
                } else {
                    LoadingDialog.dismissLoading(self);
                    if (historyList.size() > 0) {
                        rlTitle.setVisibility(View.VISIBLE);
                        rvSearchHistory.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onJsonSuccess(int code, JSONObject obj) {
                // Only a fresh search showed the loading dialog or the refresh spinner, so only a
                // fresh search closes them.
                if (!loadMore) {
                    LoadingDialog.dismissLoading(self);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                // A null body, or one that parses to null, counts as an empty result.
                SearchResBody resBody = null;
                if (obj != null) {
                    resBody = GsonHelper.getInstance().fromJson(obj.toString(), SearchResBody.class);
                }

                if (resBody == null || CollectionUtils.isEmpty(resBody.content)) {
                    if (loadMore) {
                        // An empty further page ends load-more; the results already shown stay.
                        contentAdapter.loadMoreEnd();
                        return;
                    }
                    ToastUtils.showShort("搜索没有结果～");
                    if (historyList.size() > 0) {
                        rlTitle.setVisibility(View.VISIBLE);
                        rvSearchHistory.setVisibility(View.VISIBLE);
                    }
                    // On an empty first page the result panel is hidden but not cleared, so older
                    // results stay in the adapter until the next search with hits.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (loadMore) {
                        contentAdapter.addData(resBody.content);
                    } else {
                        contentAdapter.setNewData(resBody.content);

                        rlTitle.setVisibility(View.GONE);
                        rvSearchHistory.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // Advanced only here, after items arrived, so a fresh search that returns
                    // items leaves page 2 to be asked for next.
                    currentPage++;
                    // Paging stops once the loaded count reaches the server's total. For example,
                    // with total "25" and pages of 10 items, sizes 10 and 20 keep load-more open
                    // and size 25 ends it.
                    if (CollectionUtils.size(contentAdapter.getData()) < StringParser.parseInt(resBody.total)) {
                        contentAdapter.loadMoreComplete();
                    } else {
                        contentAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * Hides the inherited app bar and wires both lists, the input, the search icon and the news
     * badge.
     */
    private void initViews() {
        getAppBarLayout().setVisibility(View.GONE);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Pull-to-refresh reruns the current keyword from page 1.
                search(false);
            }
        });

        historyAdapter = new SearchHistoryAdapter(
                R.layout.item_search_history_layout, historyList);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped term becomes the keyword; setText then fires the watcher, which
                // stores the same text trimmed.
                keyword = historyList.get(position);
                etInput.setText(keyword);

                LoadingDialog.showLoading(self);
                search(false);
            }
        });
        rvSearchHistory.setLayoutManager(createHistoryLayoutManager());
        rvSearchHistory.setAdapter(historyAdapter);

        contentAdapter = new CategoryContentAdapter(
                R.layout.item_category_content_layout, new ArrayList<CategoryContentObj>());
        contentAdapter.setEnableLoadMore(true);
        // The adapter shows this view whenever its data is empty.
        contentAdapter.setEmptyView(View.inflate(self,R.layout.no_result_layout,null));
        // Reaching the end of the list fetches currentPage, which the last page that arrived has
        // already advanced.
        contentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search(true);
            }
        }, rvSearchResult);
        contentAdapter.disableLoadMoreIfNotFullPage();
        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(self, DyWebActivity.class);
                // Opens the tapped result's url in DyWebActivity, passed under the "url" extra.
                intent.putExtra("url", contentAdapter.getData().get(position).url);
                startActivity(intent);
            }
        });
        rvSearchResult.setLayoutManager(new LinearLayoutManager(self));
        rvSearchResult.setAdapter(contentAdapter);

        // The badge shows only when the stored flag is exactly 1.
        ivDot.setVisibility((IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1) ? View.VISIBLE : View.GONE);
        registerNewsReceiver();

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = etInput.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    // Input is trimmed, so an all-space input leaves an empty keyword, the same as
                    // an empty box.
                    keyword = input.trim();
                } else {
                    keyword = "";
                }
            }
        });

        // The focused single-line input keeps Enter and the keyboard's search key to itself, so
        // they never reached onKeyDown: each press is handed on to it here, once.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard action arrives with a null event. A hardware Enter arrives as a down
                // event and an up event, and only the down passes, so one press starts one search.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                }
                // Returning true marks the action as handled, so the input does not also apply its
                // default action.
                return true;
            }
        });

        // Enlarges the search icon's touch area by 20 on each side.
        DyHelper.expandTouchArea(ivSearch, 20, 20, 20, 20);
    }

    /**
     * Redraws the badge from the stored flag on each news broadcast, so the badge follows changes
     * made while this screen is open.
     */
    private void registerNewsReceiver() {
        newsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ivDot.setVisibility((IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1) ? View.VISIBLE : View.GONE);

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_has_news");
        intentFilter.addCategory("category_has_news");
        // Registered on the application-wide manager; onDestroy unregisters the same receiver from
        // that manager.
        LocalBroadcastManager.getInstance(DyApplication.getInstance()).registerReceiver(newsReceiver, intentFilter);
    }

    /**
     * Lays history chips out left to right in wrapping rows of at most 20, each centred. Row items
     * are spread to fill the width, and the last row is included.
     */
    private RecyclerView.LayoutManager createHistoryLayoutManager() {
        return ChipsLayoutManager.newBuilder(getApplicationContext())
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(20)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .withLastRow(true)
                .build();
    }

    /**
     * Only history is fetched at start; no results load until a search runs.
     */
    private void loadData() {
        loadSearchHistory();
    }

    /**
     * Asks the server to clear all search history. The local list and panel are emptied only on
     * success, so on error the chips stay as they were.
     */
    private void clearHistory() {
        CommonEmpityReqBody reqBody = new CommonEmpityReqBody();

        ApiRequest request = new ApiRequest("/search/clear", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject obj) {
                historyList.clear();
                historyAdapter.notifyDataSetChanged();

                rlTitle.setVisibility(View.GONE);
                rvSearchHistory.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches only the first page of history. It replaces the chip list when terms come back and
     * hides the history panel when none do.
     */
    private void loadSearchHistory() {
        CommenListReqBody reqBody = new CommenListReqBody();
        reqBody.currPage = "1";

        LoadingDialog.showLoading(self);
        ApiRequest request = new ApiRequest("/search/record", reqBody);
        performRequest(request, new JsonCallback() {
            @Override
            public void onError(int code, String msg) {
                LoadingDialog.dismissLoading(self);

                // On error only the title row is hidden; the chip list keeps whatever visibility
                // the layout gave it.
                rlTitle.setVisibility(View.GONE);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject obj) {
                LoadingDialog.dismissLoading(self);

                GetSearchHistoryResBody resBody = null;
                if (obj != null) {
                    resBody = GsonHelper.getInstance().fromJson(obj.toString(), GetSearchHistoryResBody.class);
                }

                if (resBody == null || CollectionUtils.isEmpty(resBody.record)) {
                    rlTitle.setVisibility(View.GONE);
                    rvSearchHistory.setVisibility(View.GONE);
                } else {
                    rlTitle.setVisibility(View.VISIBLE);
                    rvSearchHistory.setVisibility(View.VISIBLE);

                    historyList.clear();
                    historyList.addAll(resBody.record);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Hides the soft keyboard when a touch lands outside the focused input.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a new touch checks focus. Every other event goes to the window and then to
        // onTouchEvent, the same order the base Activity uses.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DyHelper.isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Focus is cleared too, so the input no longer holds the cursor.
                v.clearFocus();
            }

            return super.dispatchTouchEvent(ev);
        }

        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        ButterKnife.bind(this);
        // initViews must come first, because the history callbacks use historyAdapter and the
        // bound views it sets up.
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(DyApplication.getInstance()).unregisterReceiver(newsReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter, whether a hardware key or passed on by the input's editor action, starts a fresh
        // search with a loading dialog and closes the keyboard.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            LoadingDialog.showLoading(self);
            search(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        }

        // The key is still handed to the base class, so it is not reported as consumed here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is re-read on each resume, so a change to the flag made while another screen
        // was in front shows here.
        if (ivDot != null) {
            ivDot.setVisibility((IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1) ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.iv_message, R.id.iv_download, R.id.iv_search, R.id.iv_clear})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_message:
                // Without a login token the message screen does not open, and the badge and flag
                // stay as they are.
                if (TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken())) {
                    ToastUtils.showShort("请先登录");
                    return;
                }
                // Opening messages clears the stored flag and hides the badge before leaving.
                if (IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1) {
                    IntPrefs.putGlobalInt(AccountKeys.hasNews, 0);
                    ivDot.setVisibility(View.GONE);
                }
                intent = new Intent(self, MessageCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_download:
                intent = new Intent(self, DyDownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                // Searches the current keyword from page 1, without the loading dialog that the
                // Enter path shows.
                search(false);
                break;
            case R.id.iv_clear:
                clearHistory();
                break;
        }
    }
}
