/*
 * Builds the lesson home page from a banner carousel, a scrolling news ticker, a five-column
 * category grid and a three-column video grid, each filled by its own request. onCreateView binds
 * the views with ButterKnife, and initView sets up the adapters and pull-to-refresh. loadData and
 * every refresh send all four requests. Their callbacks refill the backing lists in place and
 * notify the adapters, or they hide or toast on failure. onDestroyView unbinds, which sets the
 * view fields to null, so the banner and ticker callbacks check for null before touching their
 * views.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.http.listener.JsonCallback;
import com.common.image.PicassoFactory;
import com.common.json.GsonHelper;
import com.common.service.utils.CollectionUtils;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.api.ApiRequest;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.category.CategoryContentActivity;
import com.calnevel.dayudoctor.entity.CategoryObj;
import com.calnevel.dayudoctor.entity.InfomationObj;
import com.calnevel.dayudoctor.entity.RecommendVideoObj;
import com.calnevel.dayudoctor.entity.reqBody.BannerReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommenListReqBody;
import com.calnevel.dayudoctor.entity.reqBody.CommonEmpityReqBody;
import com.calnevel.dayudoctor.entity.resBody.GetBannersResBody;
import com.calnevel.dayudoctor.entity.resBody.GetCategorysResBody;
import com.calnevel.dayudoctor.entity.resBody.GetInfomationResBody;
import com.calnevel.dayudoctor.entity.resBody.GetRecommendVideosResBody;
import com.calnevel.dayudoctor.home.DyWebActivity;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.adapters.HomeCategoryAdapter;
import com.calnevel.dayudoctor.home.adapters.HomeRecommendVideosAdapter;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeLessonFragment extends LazyLoadFragment {
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.rv_category)
  RecyclerView rvCategory;
  @BindView(R.id.rv_videos)
  RecyclerView rvVideos;
  @BindView(R.id.infomation_content)
  TextBannerView infomationContent;
  @BindView(R.id.banner_guide_content)
  BGABanner bannerGuideContent;
  
  private Unbinder unbinder;
  /**
   * categoryAdapter holds this same list object. Replies must therefore clear it and addAll into
   * it, not assign a new list.
   */
  private List<CategoryObj> categories = new ArrayList<>();
  /**
   * Reassigned on every successful news reply. The ticker's click listener reads it at tap time,
   * so a tap position maps to the newest reply's items.
   */
  private List<InfomationObj> infomations;
  /**
   * videoAdapter holds this same list object, so it is refilled in place just like categories.
   */
  private List<RecommendVideoObj> recommendVideos = new ArrayList<>();
  private HomeCategoryAdapter categoryAdapter;
  private HomeRecommendVideosAdapter videoAdapter;
  /**
   * A reusable buffer of titles handed to the ticker, rebuilt from infomations on each reply.
   */
  private List<String> infomationTitles = new ArrayList<>();
  
  /**
   * Asks /news/list for page "1" with page size "5" and shows the item titles in the ticker. The
   * ticker is hidden on an error, on a null result or on empty content.
   */
  private void loadInfomations() {
    CommenListReqBody commenListReqBody = new CommenListReqBody();
    commenListReqBody.currPage = "1";
    commenListReqBody.pageSize = "5";
    performRequest(new ApiRequest("/news/list", commenListReqBody), new JsonCallback() {
      @Override
      public void onError(int errorCode, String msg) {
        // Errors can also arrive after the view is unbound, so the ticker is checked for null here
        // too.
        if (infomationContent != null) {
          infomationContent.setVisibility(View.GONE);
        }
      }
      
      @Override
      public void onJsonSuccess(int code, JSONObject result) {
        // The reply can come after onDestroyView has unbound the ticker.
        if (infomationContent == null) {
          return;
        }
        if (result != null) {
          GetInfomationResBody getInfomationResBody = GsonHelper.getInstance()
                                                                .fromJson(result.toString(), GetInfomationResBody.class);
          if (getInfomationResBody == null || CollectionUtils.isEmpty(getInfomationResBody.content)) {
            infomationContent.setVisibility(View.GONE);
            return;
          }
          infomationContent.setVisibility(View.VISIBLE);
          // For example, a reply with three items gives three titles, and tapping ticker position
          // 0, 1 or 2 opens that item's url in DyWebActivity.
          infomations = getInfomationResBody.content;
          infomationTitles.clear();
          for (InfomationObj infomationObj : infomations) {
            infomationTitles.add(infomationObj.title);
          }
          infomationContent.setDatas(infomationTitles);
          // 设置滚动文字点击事件
          infomationContent.setItemOnClickListener(new com.superluo.textbannerlibrary.ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
              // A tap at a position that the current list no longer has is ignored rather than
              // indexing past its end.
              if (position < infomations.size()) {
                Intent intent = new Intent(activity, DyWebActivity.class);
                intent.putExtra("url", infomations.get(position).url);
                startActivity(intent);
              }
            }
          });
          return;
        }
        // Reached only when the result is null.
        infomationContent.setVisibility(View.GONE);
      }
    });
  }
  
  /**
   * Sends an empty body to /course/index. A non-empty course list replaces recommendVideos and
   * refreshes the video grid. A missing or empty list leaves the old items in place and shows a
   * toast.
   */
  private void loadRecommendVideos() {
    CommonEmpityReqBody commonEmpityReqBody = new CommonEmpityReqBody();
    performRequest(new ApiRequest("/course/index", commonEmpityReqBody), new JsonCallback() {
      @Override
      public void onError(int errorCode, String msg) {
        ToastUtils.showShort(msg);
      }
      
      @Override
      public void onJsonSuccess(int code, JSONObject result) {
        if (result != null) {
          GetRecommendVideosResBody getRecommendVideosResBody
              = GsonHelper.getInstance().fromJson(result.toString(), GetRecommendVideosResBody.class);
          if (getRecommendVideosResBody != null && !CollectionUtils.isEmpty(
              getRecommendVideosResBody.courses)) {
            recommendVideos.clear();
            recommendVideos.addAll(getRecommendVideosResBody.courses);
            videoAdapter.notifyDataSetChanged();
            return;
          }
        }
        ToastUtils.showShort("暂无推荐视频数据");
      }
    });
  }
  
  /**
   * Sends an empty body to /classify/index. A non-empty classifies list replaces categories and
   * refreshes the grid. Otherwise the old items stay and a toast is shown.
   */
  private void loadCategories() {
    CommonEmpityReqBody commonEmpityReqBody = new CommonEmpityReqBody();
    performRequest(new ApiRequest("/classify/index", commonEmpityReqBody), new JsonCallback() {
      @Override
      public void onError(int errorCode, String msg) {
        ToastUtils.showShort(msg);
      }
      
      @Override
      public void onJsonSuccess(int code, JSONObject result) {
        if (result != null) {
          GetCategorysResBody getCategorysResBody = GsonHelper.getInstance()
                                                              .fromJson(result.toString(), GetCategorysResBody.class);
          if (CollectionUtils.size(getCategorysResBody.classifies) > 0) {
            categories.clear();
            categories.addAll(getCategorysResBody.classifies);
            categoryAdapter.notifyDataSetChanged();
            return;
          }
        }
        ToastUtils.showShort("暂无分类数据");
      }
    });
    
  }
  
  /**
   * Requests banners with type "10". A non-empty list shows and fills the carousel, and every
   * other outcome hides it.
   */
  private void loadBanners() {
    BannerReqBody bannerReqBody = new BannerReqBody();
    bannerReqBody.type = "10";
    performRequest(new ApiRequest("/banner", bannerReqBody), new JsonCallback() {
      @Override
      public void onError(int errorCode, String msg) {
        ToastUtils.showShort(msg);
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
        if (result != null) {
          GetBannersResBody getBannersResBody = GsonHelper.getInstance()
                                                          .fromJson(result.toString(), GetBannersResBody.class);
          if (CollectionUtils.size(getBannersResBody.banners) > 0) {
            bannerGuideContent.setVisibility(View.VISIBLE);
            // Autoplay is switched on only when there is more than one banner: a single banner
            // stays still, while two or more cycle.
            bannerGuideContent.setAutoPlayAble(getBannersResBody.banners.size() > 1);
            // Each slide loads its url through Picasso. A null model or an empty url falls back to
            // the bundled default drawable.
            bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, GetBannersResBody.BannerObj> () {
                                                @Override
                                                public void fillBannerItem(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                                  if (model != null && !TextUtils.isEmpty(model.url)) {
                                                    PicassoFactory.getPicasso(activity, true)
                                                                  .load(model.url).into(itemView);
                                                  } else {
                                                    itemView.setImageResource(R.drawable.banner_default);
                                                  }
                                                }
                                              }
            );
            // Hands over the banner models with no tip texts.
            bannerGuideContent.setData(getBannersResBody.banners, null);
            bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, GetBannersResBody.BannerObj>() {
                                             @Override
                                             public void onBannerItemClick(BGABanner banner, ImageView itemView, GetBannersResBody.BannerObj model, int position) {
                                               if (model != null && !TextUtils.isEmpty(model.jumpUrl)) {
                                                 // A jumpUrl equal to this literal switches the host
                                                 // HomeActivity to its sign-up tab. Any other
                                                 // non-empty jumpUrl opens in DyWebActivity, and an
                                                 // empty one does nothing.
                                                 if ("dyzy://appClient/apply".equals(model.jumpUrl)) {
                                                   ((HomeActivity) activity).selectSignUpTab();
                                                 } else {
                                                   Intent intent = new Intent(activity, DyWebActivity.class);
                                                   intent.putExtra("url", model.jumpUrl);
                                                   startActivity(intent);
                                                 }
                                               }
                                             }
                                           }
            );
            return;
          }
        }
        bannerGuideContent.setVisibility(View.GONE);
      }
    });
  }
  
  @Override
  protected void initView() {
    swipeRefreshLayout.setColorSchemeResources(R.color.main_theme);
    // A pull re-runs all four loads. The spinner is turned off as soon as the requests are sent,
    // not when their replies arrive.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadBanners();
        loadCategories();
        loadRecommendVideos();
        loadInfomations();
        swipeRefreshLayout.setRefreshing(false);
      }
    });
    categoryAdapter = new HomeCategoryAdapter(R.layout.item_category_layout, categories);
    categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An entry whose id is "-1" switches HomeActivity to its category tab. Every other entry
        // opens CategoryContentActivity with the entry's name and id.
        CategoryObj categoryObj = categories.get(position);
        if ("-1".equals(categoryObj.id)) {
          ((HomeActivity) activity).selectCategoryTab();
          return;
        }
        Intent intent = new Intent(activity, CategoryContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("categoryTitle", categoryObj.name);
        bundle.putString("categoryId", categoryObj.id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
      }
    });
    // A five-column grid, so ten categories fill two rows.
    rvCategory.setLayoutManager(new GridLayoutManager(activity, 5));
    rvCategory.setAdapter(categoryAdapter);
    videoAdapter = new HomeRecommendVideosAdapter(R.layout.item_video_layout, recommendVideos);
    videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, DyWebActivity.class);
        // The position indexes recommendVideos directly, because that list is the one the adapter
        // displays.
        intent.putExtra("url", recommendVideos.get(position).url);
        startActivity(intent);
      }
    });
    // A three-column grid for the videos.
    rvVideos.setLayoutManager(new GridLayoutManager(activity, 3));
    rvVideos.setAdapter(videoAdapter);
  }
  
  @Override
  protected void loadData() {
    // The four requests are independent, and their replies may come back in any order. Each
    // section updates only its own views.
    loadBanners();
    loadCategories();
    loadRecommendVideos();
    loadInfomations();
  }
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home_lesson_layout, container, false);
    // The unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Setting unbinder to null after unbinding means a repeated onDestroyView skips the call
    // instead of hitting the "Bindings already cleared" exception.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
  
  /**
   * The sign-up image opens CategoryContentActivity with a fixed title and category id "100".
   */
  @OnClick(R.id.iv_signup)
  public void onViewClicked() {
    Intent intent = new Intent(activity, CategoryContentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("categoryTitle", "中医专长");
    bundle.putString("categoryId", "100");
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
