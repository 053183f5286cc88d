/*
 * Tab page listing all course categories in a five-column grid; tapping one opens
 * CategoryContentActivity for it. As a LazyLoadFragment, onCreateView inflates and binds the
 * views, initView then wires the adapter, and loadData fetches the categories once when the page
 * first becomes visible. The adapter shares the categories list, so a successful response replaces
 * that list's contents in place and notifies the adapter.
 */
package com.calnevel.dayudoctor.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.CategoryObj;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetCategorysResBody;
import com.calnevel.dayudoctor.home.adapters.HomeCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryFragment extends LazyLoadFragment {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    private Unbinder unbinder;

    /**
     * Owned by the fragment and handed to the adapter by reference; it outlives the view, so a
     * rebuilt adapter shows what was already loaded.
     */
    private List<CategoryObj> categories = new ArrayList<>();
    private HomeCategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_layout, container, false);
        // Views are bound here, before onViewCreated runs initView, which needs them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("全部分类");

        adapter = new HomeCategoryAdapter(R.layout.item_category_layout, categories);
        // The empty view shows while categories is empty, including before the first load
        // finishes.
        adapter.setEmptyView(View.inflate(activity, R.layout.no_result_layout, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The extras use the keys that CategoryContentActivity.readIntent reads.
                CategoryObj obj = categories.get(position);
                Intent intent = new Intent(activity, CategoryContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("categoryTitle", obj.name);
                bundle.putString("categoryId", obj.id);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        //注意使用GridView要传入的是GridLayoutManager
        rvCategory.setLayoutManager(new GridLayoutManager(activity, 5));
        rvCategory.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        CommonEmpityReqBody body = new CommonEmpityReqBody();
        // The dialog is dismissed on both the error and the success path.
        LoadingDialog.showLoading(activity);
        performRequest(new ApiRequest("/classify/all", body), new JsonCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                LoadingDialog.dismissLoading(activity);
                ToastUtils.showShort(errMsg);
            }

            @Override
            public void onJsonSuccess(int code, JSONObject jsonObject) {
                LoadingDialog.dismissLoading(activity);
                if (jsonObject != null) {
                    GetCategorysResBody body = GsonHelper.getInstance().fromJson(jsonObject.toString(), GetCategorysResBody.class);
                    if (body != null && !CollectionUtils.isEmpty(body.classifies)) {
                        // Clearing and refilling the same list, instead of assigning a new one,
                        // keeps the adapter's reference valid.
                        categories.clear();
                        categories.addAll(body.classifies);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // A null or empty reply only shows a toast; any categories already shown stay.
                ToastUtils.showShort("暂无分类数据");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checking and then resetting the field means a repeated onDestroyView won't call unbind
        // twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
