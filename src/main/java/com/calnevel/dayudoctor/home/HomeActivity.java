/*
 * Hosts the app's main screen, which is a pager of four lazily loaded fragments controlled by a
 * bottom navigation bar. The same screen also requests permissions at startup and handles deep
 * links. onCreate binds the views, builds the pager and the navigation listener, asks for
 * permissions, and then opens any matching deep link. onNewIntent runs the deep-link step again
 * and can jump to the category tab. The navigation listener's boolean result tells the bar whether
 * to highlight the tapped item, so some items open another screen without changing the page.
 * Pressing back twice within three seconds exits, tracked by a flag that a delayed handler message
 * resets.
 */
package com.calnevel.dayudoctor.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.service.widget.dialog.DialogUtils;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.calnevel.dayudoctor.base.FragmentListAdapter;
import com.calnevel.dayudoctor.base.LazyLoadFragment;
import com.calnevel.dayudoctor.utils.DyHelper;
import com.calnevel.dayudoctor.category.CategoryContentActivity;
import com.calnevel.dayudoctor.category.CategoryFragment;
import com.calnevel.dayudoctor.home.fragments.HomeFragment;
import com.calnevel.dayudoctor.me.MeFragment;
import com.calnevel.dayudoctor.signup.SignUpFragment;
import com.calnevel.dayudoctor.widget.CustomViewpager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends DyBaseActionBarActivity {

    @BindView(R.id.container)
    CustomViewpager container;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    /**
     * Pages in pager order. Indices 0 to 3 must match the setCurrentItem calls in the navigation
     * listener: home 0, category 1, sign-up 2, me 3.
     */
    private ArrayList<LazyLoadFragment> fragments = new ArrayList<>();

    /**
     * Set by the first back press and cleared by exitHandler when the delayed 666 message arrives
     * 3000 ms later, so a second press exits only inside that window.
     */
    private boolean backPressedOnce = false;
    /**
     * Built with the activity on the UI thread, so handleMessage also runs on the UI thread and
     * shares backPressedOnce without synchronisation.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 666)
                backPressedOnce = false;
        }
    };

    /**
     * Reads the current intent's data URI. Only scheme dyzy with host webpage and a non-empty
     * webUrl query parameter opens DyWebActivity, with webUrl passed under the key url. No URI, or
     * any other URI, is ignored. A webUrl exactly equal to base_url fails the check because the
     * prefix requires a trailing slash.
     */
    private void handleDeepLink() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            String path = uri.getPath();
            String webUrl = uri.getQueryParameter("webUrl");
            // 解析; only a page of the app's own server (base_url) is opened
            if ("dyzy".equals(uri.getScheme()) && "webpage".equals(host) && !TextUtils.isEmpty(webUrl)
                    && webUrl.startsWith(getString(R.string.base_url) + "/")) {
                Intent intent = new Intent(self, DyWebActivity.class);
                intent.putExtra("url", webUrl);
                startActivity(intent);
            }
        }
    }

    /**
     * Requests the storage, location, phone and SMS permission groups. When a rationale is due, a
     * non-cancellable dialog lets the user ask again (again(true)) or give up (again(false)).
     * Granted permissions need no action. If anything was denied forever, a toast points the user
     * to system settings, because the app can no longer prompt.
     */
    private void requestPermissions() {
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.LOCATION"
                , "android.permission-group.PHONE", "android.permission-group.SMS")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        DialogUtils.builderWithButtons(self, "请授予权限来使用青木健康", "取消"
                                , "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shouldRequest.again(false);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shouldRequest.again(true);
                                    }
                                }).setCancelOnTouch(false).show();
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever
                            , List<String> permissionsDenied) {
                        if (!permissionsDeniedForever.isEmpty()) {
                            ToastUtils.showShort("您还可以在设置中授予权限");
                        }
                    }
                }).request();
    }

    /**
     * Must run after ButterKnife.bind, since it uses container and navigation. The app bar is
     * hidden on this screen.
     */
    private void initViews() {
        getAppBarLayout().setVisibility(View.GONE);

        // Clearing first keeps exactly four pages if this method runs again.
        fragments.clear();
        fragments.add(new HomeFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new SignUpFragment());
        fragments.add(new MeFragment());
        // Swiping is disabled, so only the bottom bar changes pages. An offscreen limit of 3 keeps
        // all four pages alive once created, so switching tabs does not recreate them.
        container.setScroll(false);
        container.setOffscreenPageLimit(3);
        container.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), this, fragments));

        DyHelper.disableShiftMode(navigation);
        // A null tint list makes the menu icons keep their own drawable colours.
        navigation.setItemIconTintList(null);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true selects and highlights the item. Returning false keeps the
                // previous item highlighted, which is used when a tap opens another screen instead
                // of changing pages.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        container.setCurrentItem(0, false);
                        return true;
                    case R.id.navigation_category:
                        container.setCurrentItem(1, false);
                        return true;
                    // The sign-up item never shows page 2. It opens CategoryContentActivity for a
                    // fixed title and category id, then returns false so the bar stays on the
                    // current tab.
                    case R.id.navigation_sign_up:
                        Intent intent = new Intent(self, CategoryContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("categoryTitle", "中医专长");
                        bundle.putString("categoryId", "100");
                        intent.putExtras(bundle);
                        self.startActivity(intent);
                        return false;
                    case R.id.navigation_me:
                        // The me tab needs a login token. Without one, the login screen opens and
                        // the tab stays unselected, so the user must tap again after logging in.
                        if (TextUtils.isEmpty(AccountPrefs.getInstance().getLoginToken())) {
                            startActivity(new Intent(self, DyLoginActivity.class));
                            return false;
                        }
                        container.setCurrentItem(3, false);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Moves the pager and the bar together. setSelectedItemId also fires the listener, which sets
     * page 1 a second time.
     */
    public void selectCategoryTab() {
        container.setCurrentItem(1, false);
        navigation.setSelectedItemId(R.id.navigation_category);
    }

    /**
     * 当前选择的是免费签约
     */
    public void selectSignUpTab() {
        // Selecting this item fires the navigation listener, so the result is that
        // CategoryContentActivity opens rather than a pager page.
        navigation.setSelectedItemId(R.id.navigation_sign_up);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window finishes the activity and ends the process. Otherwise
        // the flag is armed and message 666 is posted to clear it after 3000 ms.
        if (backPressedOnce) {
            finish();
            System.exit(0);
        } else {
            backPressedOnce = true;
            ToastUtils.showShort("再按一次退出应用");
            exitHandler.sendEmptyMessageDelayed(666, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        ButterKnife.bind(this);

        // Views must be built before anything else runs. The deep link is handled last, so its
        // page opens on top of a fully set-up home screen.
        initViews();
        requestPermissions();
        handleDeepLink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleDeepLink reads getIntent(), so replacing the intent here makes it see the new URI
        // instead of the launch intent's.
        setIntent(intent);
        // navi 1 is sent by WebJsInterface.toHomeCategory and selects the category tab. A missing
        // extra defaults to 0, which leaves the tab unchanged.
        int toIndex = intent.getIntExtra("navi", 0);
        if (toIndex == 1) {
            selectCategoryTab();
        }

        handleDeepLink();
    }
}
