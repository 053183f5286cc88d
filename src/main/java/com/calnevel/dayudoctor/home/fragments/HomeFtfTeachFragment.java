/*
 * Shows a paged, pull-to-refresh list of face-to-face teaching entries under an image banner, with
 * both fetched from the server. loadData requests the banner and the first page, behind a loading
 * dialog. A swipe reloads page one, and the adapter's load-more callback fetches the next page.
 * Both list paths share pageIndex: a refresh resets it to 1, and each non-empty page advances it.
 * Tapping an entry or a banner opens a web activity with its url. One banner jump value instead
 * switches the host activity to its sign-up tab.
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
import com.common.image.PicassoFactory;
import com.common.http.listener.JsonCallback;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.common.service.utils.string.StringParser;
import com.common.service.widget.LoadingDialog;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.entity.FtfContentObj;
import com.calnevel.dayudoctor.entity.reqBody.BannerReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetBannersResBody;
import com.calnevel.dayudoctor.entity.resBody.GetFtfInfoResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.adapters.HomeFtfAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeFtfTeachFragment extends LazyLoadFragment {
  private Unbinder unbinder;
  
  /**
   * The number of the next page to request, starting at 1. It advances only after a page that
   * returned content.
   */
  private int pageIndex=1;
  
  @BindView(R.id.rv_content)
  RecyclerView rvContent;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.banner_guide_content)
  BGABanner bannerGuideContent;
  private HomeFtfAdapter adapter;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView =
            inflater.inflate(R.layout.fragment_home_ftf_teaching_layout, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }
  
  private void loadFtfList(final boolean loadMore){
    // A refresh always starts over from page 1. Load-more keeps the current value.
    if(!loadMore){
      pageIndex=1;
    }
    CommenListReqBody body=new CommenListReqBody();
    body.currPage=pageIndex+"";
    ApiRequest request=new ApiRequest("/news/f2f",body);
    performRequest(request, new JsonCallback() {
      @Override
      public void onError(int code, String retMessage) {
        ToastUtils.showShort(retMessage);
        // A failed load-more marks the footer as failed. pageIndex is unchanged, so a retry asks
        // for the same page. A failed refresh stops the dialog and the spinner and keeps the old
        // list.
        if(loadMore)
          adapter.loadMoreFail();
        else {
          LoadingDialog.dismissLoading(activity);
          // The reply can arrive after onDestroyView has unbound the layout, which leaves this
          // field null.
          if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        }
      }
  
      @Override
      public void onJsonSuccess(int code, JSONObject result) {
        // On a refresh, the dialog and spinner stop before parsing, whatever the outcome turns out
        // to be.
        if(!loadMore){
          LoadingDialog.dismissLoading(activity);
          if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        }
        if(result!=null){
          GetFtfInfoResBody resBody=GsonHelper.getInstance().fromJson(result.toString(),GetFtfInfoResBody.class);
          if(resBody!=null&&!CollectionUtils.isEmpty(resBody.content)){
            // Load-more appends the page, while a refresh replaces the whole list.
            if(loadMore)
              adapter.addData(resBody.content);
            else
              adapter.setNewData(resBody.content);
  
            pageIndex++;
            // The total count decides whether more pages exist. Example: total "25" and ten items
            // per page. After page two, 20 < 25, so loadMoreComplete allows another request. After
            // page three, 25 is not below 25, so loadMoreEnd stops paging.
            if(CollectionUtils.size(adapter.getData())<StringParser.parseInt(resBody.total)){
              adapter.loadMoreComplete();
            }else {
              adapter.loadMoreEnd();
            }
            return;
          }
        }
        // Reached for a null body or an empty page. pageIndex stays unchanged; load-more ends
        // there, and a refresh shows the empty view.
        if(loadMore)
          adapter.loadMoreEnd();
        else
          adapter.setNewData(null);
        ToastUtils.showShort("获取数据失败");
      }
    });
  }
  
  private void loadBanners(){
    BannerReqBody body=new BannerReqBody();
    body.type="12";
    ApiRequest request=new ApiRequest("/banner",body);
    performRequest(request, new JsonCallback() {
      @Override
      public void onError(int code, String retMessage) {
        // A failed request hides the banner instead of leaving an empty slot.
        ToastUtils.showShort(retMessage);
        if (bannerGuideContent != null) {
          bannerGuideContent.setVisibility(View.GONE);
        }
      }
  
      @Override
      public void onJsonSuccess(int code, JSONObject result) {
        // The reply can come after onDestroyView has unbound the banner.
        if (bannerGuideContent == null) {
          return;
        }
        if(result!=null){
          GetBannersResBody bannersResBody=GsonHelper.getInstance().fromJson(result.toString(),GetBannersResBody.class);
          // The banner shows only with at least one entry. Autoplay needs more than one, so a
          // single banner stays still.
          if(CollectionUtils.size(bannersResBody.banners)>0) {
            bannerGuideContent.setVisibility(View.VISIBLE);
            bannerGuideContent.setAutoPlayAble(bannersResBody.banners.size() > 1);
            bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, GetBannersResBody.BannerObj>() {
              @Override
              public void fillBannerItem(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                // An entry with a null model or an empty url shows the bundled default image.
                if (model == null || TextUtils.isEmpty(model.url)) {
                  itemView.setImageResource(R.drawable.banner_default);
                } else {
                  PicassoFactory.getPicasso(activity, true)
                          .load(model.url)
                          .into(itemView);
                }
              }
            });
            // Passing null supplies no tip strings for the banner items.
            bannerGuideContent.setData(bannersResBody.banners,null);
            bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, GetBannersResBody.BannerObj>() {
              @Override
              public void onBannerItemClick(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                // An entry with no jumpUrl does nothing when tapped.
                if (model == null || TextUtils.isEmpty(model.jumpUrl)) {
                  return;
                }
                // This exact jump value switches tabs in the host instead of opening a page, which
                // requires the host activity to be a HomeActivity.
                if("dyzy://appClient/apply".equals(model.jumpUrl)){
                  ((HomeActivity)activity).selectSignUpTab();
                }else{
                  Intent intent = new Intent(activity, DyWebActivity.class);
                  intent.putExtra("url", model.jumpUrl);
                  startActivity(intent);
                }
              }
            });
            return;
          }
        }
        // Reached for a null result or an empty banner list, and both hide the banner.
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
        swipeRefreshLayout.setRefreshing(true);
        // A refresh reloads page 1 with only the swipe spinner, and no loading dialog.
        loadFtfList(false);
      }
    });
    adapter=new HomeFtfAdapter(R.layout.item_ftf_content_layout,new ArrayList<FtfContentObj>());
    adapter.setEnableLoadMore(true);
    // The empty view appears whenever the data list is empty, for example after a refresh that
    // returned nothing.
    adapter.setEmptyView(View.inflate(activity,R.layout.no_result_layout,null));
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadFtfList(true);
      }
    },rvContent);
    // This stops load-more from firing while the items do not fill the list's height.
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity,DyWebActivity.class);
        // Reads through the fragment's own adapter field, which is the same instance passed in as
        // the parameter, and sends the tapped entry's url.
        intent.putExtra("url",((FtfContentObj) HomeFtfTeachFragment.this.adapter.getData().get(position)).url);
        startActivity(intent);
      }
    });
    
    rvContent.setLayoutManager(new LinearLayoutManager(activity));
    rvContent.setAdapter(adapter);
  }
  
  @Override
  protected void loadData() {
    // The banner and the list load independently, so a failure in one does not hide the other.
    loadBanners();
    // The dialog is shown only for this first load, and the list callbacks dismiss it on the
    // refresh path.
    LoadingDialog.showLoading(activity);
    loadFtfList(false);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check and reset keep a repeated onDestroyView from calling unbind twice, which
    // would throw.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
}
