/*
 * Hosts the home screen. It has a toolbar, a swipeable pager of six child fragments under a tab
 * indicator, and icons for messages, search and downloads. onCreateView binds the views. initView
 * builds the child list, the pager adapter and the tab navigator, then sets the unread dot and
 * registers a local broadcast receiver. onDestroyView unregisters that receiver and unbinds. The
 * dot follows the global int preference hasNews, where 1 shows it. The dot is refreshed when a
 * broadcast arrives and when the fragment becomes visible, and it is cleared when the message
 * center is opened.
 */
package com.calnevel.dayudoctor.home.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.calnevel.dayudoctor.DyApplication;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.FragmentListAdapter;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.download.DyDownloadActivity;
import com.calnevel.dayudoctor.home.DySearchActivity;
import com.calnevel.dayudoctor.home.MessageCenterActivity;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class HomeFragment extends LazyLoadFragment {
  private Unbinder unbinder;
  /**
   * Holds the receiver made by the latest registerNewsReceiver call, so onDestroyView unregisters
   * that same instance.
   */
  private BroadcastReceiver newsReceiver;
  
  @BindView(R.id.iv_message)
  ImageView ivMessage;
  @BindView(R.id.rl_search)
  RelativeLayout rlSearch;
  @BindView(R.id.iv_download)
  ImageView ivDownload;
  @BindView(R.id.home_indicator)
  MagicIndicator homeIndicator;
  @BindView(R.id.home_viewpager)
  CustomViewpager homeViewpager;
  @BindView(R.id.iv_dot)
  ImageView ivDot;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.actionbar)
  AppBarLayout toolbarLayout;
  
  /**
   * Titles are matched to pages by position, so this order must stay the same as the order in
   * which initView adds the six fragments.
   */
  private String[] tabTitles = new String[] {"课程", "资讯", "面授", "答疑", "加盟", "医馆"};
  private ArrayList<LazyLoadFragment> fragments = new ArrayList<>();
  
  private void registerNewsReceiver() {
    newsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // While hidden, the broadcast is ignored. setUserVisibleHint reads the preference again
        // when the fragment becomes visible, so the dot catches up then.
        if (getUserVisibleHint()) {
          ivDot.setVisibility(IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1 ? View.VISIBLE :
                                      View.GONE);
        }
      }
    };
    IntentFilter intentFilter = new IntentFilter();
    // An intent matches when it has this action and any categories it carries are among the
    // filter's. The category therefore permits, but does not require, a tagged broadcast.
    intentFilter.addAction("action_has_news");
    intentFilter.addCategory("category_has_news");
    LocalBroadcastManager.getInstance(DyApplication.getInstance()).registerReceiver(newsReceiver,
                                                                                    intentFilter);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView =
        inflater.inflate(R.layout.fragment_home_layout, container, false);
    // The unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }
  
  
  /**
   * Nothing is fetched at this level; each child page loads its own content.
   */
  @Override
  protected void loadData() {
  }
  
  @Override
  protected void initView() {
    toolbarLayout.setBackgroundColor(getResources().getColor(R.color.main_gold, null));
    toolbarTitle.setTextColor(getResources().getColor(R.color.main_white, null));
    toolbarTitle.setText("示例学堂");
    // Clearing first keeps the list at exactly six entries when initView runs again for a new
    // view. Fresh child instances replace the old ones.
    fragments.clear();
    fragments.add(new HomeLessonFragment());
    fragments.add(new HomeInfomationFragment());
    fragments.add(new HomeFtfTeachFragment());
    fragments.add(new HomeAnswerFragment());
    fragments.add(new HomeJoinFragment());
    fragments.add(new HomeDoctorHomeFragment());
    
    homeViewpager.setScroll(true);
    // With six pages, a limit of five keeps every page alive once built: from any page, the other
    // five are within five positions.
    homeViewpager.setOffscreenPageLimit(5);
    // FragmentListAdapter gets getFragmentManager rather than a child manager, so the pages are
    // managed by the host's fragment manager.
    homeViewpager.setAdapter(new FragmentListAdapter(getFragmentManager(),activity,fragments));
    CommonNavigator mCommonNavigator = new CommonNavigator(activity);
    // Adjust mode spreads the six titles evenly across the width instead of letting them scroll.
    mCommonNavigator.setAdjustMode(true);
    mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return tabTitles.length;
      }
      
      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_WRAP_CONTENT makes the underline as wide as the selected title's text.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        linePagerIndicator.setColors(Color.WHITE);
        linePagerIndicator.setLineHeight(3.0F);
        return linePagerIndicator;
      }
      
      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
        clipPagerTitleView.setTextColor(Color.WHITE);
        clipPagerTitleView.setClipColor(Color.WHITE);
        clipPagerTitleView.setText(tabTitles[index]);
        clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Passing false jumps straight to the tapped page without the swipe animation.
            homeViewpager.setCurrentItem(index, false);
          }
        });
        return clipPagerTitleView;
      }
    });
    homeIndicator.setNavigator(mCommonNavigator);
    // This forwards the pager's scroll and selection events to the indicator, so the line and the
    // clipped title colour follow a finger swipe.
    ViewPagerHelper.bind(homeIndicator, homeViewpager);
    // The dot starts from the stored flag: hasNews 1 shows it, and any other value hides it.
    ivDot.setVisibility(IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1 ? View.VISIBLE :
                                View.GONE);
    registerNewsReceiver();
  }
  
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint can arrive before the views are bound or after unbind has nulled them. The null
    // check skips the update in those cases.
    if (isVisibleToUser && ivDot != null) {
      ivDot.setVisibility(IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1 ? View.VISIBLE :
                                  View.GONE);
    }
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Paired with the registration made in initView, which runs again for each new view.
    LocalBroadcastManager.getInstance(DyApplication.getInstance()).unregisterReceiver(newsReceiver);
    // The null check and reset make a repeated onDestroyView harmless, since a second unbind would
    // throw IllegalStateException.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }
  
  @OnClick({R.id.iv_message, R.id.rl_search, R.id.iv_download})
  public void onViewClicked(View view) {
    Intent intent;
    // Every case either assigns intent or returns, so startActivity runs only with a target
    // chosen. The default case returns, which leaves unknown ids inert.
    switch (view.getId()) {
      case R.id.iv_message:
        // The message center needs a login token. An empty or null token shows a toast and opens
        // nothing.
        if (TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken())) {
          ToastUtils.showShort("请先登录");
          return;
        } else {
          // Opening the messages consumes the news flag. For example, hasNews 1 becomes 0 and the
          // dot hides, and later visibility checks and broadcasts then keep it hidden until the
          // flag is set to 1 again.
          if (IntPrefs.getGlobalInt(AccountKeys.hasNews) == 1) {
            IntPrefs.putGlobalInt(AccountKeys.hasNews, 0);
            ivDot.setVisibility(View.GONE);
          }
          intent = new Intent(activity, MessageCenterActivity.class);
        }
        break;
      case R.id.rl_search:
        intent = new Intent(activity, DySearchActivity.class);
        break;
      case R.id.iv_download:
        intent = new Intent(activity, DyDownloadActivity.class);
        break;
      default:
        return;
    }
    startActivity(intent);
  }

}
