/*
 * Connects each view field of MeFragment to the view with the matching id in the fragment's
 * layout, and clears those fields again. The constructor fills every field in one pass when the
 * fragment binds its inflated view. unbind nulls them all and drops the target, so it may run only
 * once per binding.
 */
package com.calnevel.dayudoctor.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.service.widget.supertextview.SuperTextView;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.widget.CommonSettingItemView;

/**
 * This Unbinder is the object MeFragment keeps from ButterKnife.bind and releases in
 * onDestroyView.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is missing from source or the
   * view has another type, naming the quoted field. A layout change therefore fails at bind time
   * rather than as a later null.
   */
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.tabCallUs = Utils.findRequiredViewAsType(source, R.id.tab_call_us, "field 'tabCallUs'", CommonSettingItemView.class);
    target.tvHeadImage = Utils.findRequiredViewAsType(source, R.id.tv_head_image, "field 'tvHeadImage'", SuperTextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_status, "field 'tvUserStatus'", TextView.class);
    target.tabLessons = Utils.findRequiredViewAsType(source, R.id.tab_lessons, "field 'tabLessons'", CommonSettingItemView.class);
    target.tabPreorder = Utils.findRequiredViewAsType(source, R.id.tab_preorder, "field 'tabPreorder'", CommonSettingItemView.class);
    target.tabInfo = Utils.findRequiredViewAsType(source, R.id.tab_info, "field 'tabInfo'", CommonSettingItemView.class);
    target.tabSignup = Utils.findRequiredViewAsType(source, R.id.tab_signup, "field 'tabSignup'", CommonSettingItemView.class);
    target.tabRechargeCenter = Utils.findRequiredViewAsType(source, R.id.tab_recharge_center, "field 'tabRechargeCenter'", CommonSettingItemView.class);
    target.tabOrders = Utils.findRequiredViewAsType(source, R.id.tab_orders, "field 'tabOrders'", CommonSettingItemView.class);
    target.tabCollection = Utils.findRequiredViewAsType(source, R.id.tab_collection, "field 'tabCollection'", CommonSettingItemView.class);
    target.tabMemberInterest = Utils.findRequiredViewAsType(source, R.id.tab_member_interest, "field 'tabMemberInterest'", CommonSettingItemView.class);
    target.tabIntegration = Utils.findRequiredViewAsType(source, R.id.tab_integration, "field 'tabIntegration'", CommonSettingItemView.class);
    target.tabNews = Utils.findRequiredViewAsType(source, R.id.tab_news, "field 'tabNews'", CommonSettingItemView.class);
    target.tabShare = Utils.findRequiredViewAsType(source, R.id.tab_share, "field 'tabShare'", CommonSettingItemView.class);
    target.tabCustomerService = Utils.findRequiredViewAsType(source, R.id.tab_customer_service, "field 'tabCustomerService'", CommonSettingItemView.class);
    target.tabNewVersion = Utils.findRequiredViewAsType(source, R.id.tab_new_version, "field 'tabNewVersion'", CommonSettingItemView.class);
    target.tabQuite = Utils.findRequiredViewAsType(source, R.id.tab_quite, "field 'tabQuite'", CommonSettingItemView.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws, which is why MeFragment nulls its unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment instance
    // lives on; code reading these fields after onDestroyView sees null.
    target.tabCallUs = null;
    target.tvHeadImage = null;
    target.tvUserName = null;
    target.tvUserStatus = null;
    target.tabLessons = null;
    target.tabPreorder = null;
    target.tabInfo = null;
    target.tabSignup = null;
    target.tabRechargeCenter = null;
    target.tabOrders = null;
    target.tabCollection = null;
    target.tabMemberInterest = null;
    target.tabIntegration = null;
    target.tabNews = null;
    target.tabShare = null;
    target.tabCustomerService = null;
    target.tabNewVersion = null;
    target.tabQuite = null;
  }
}
