/*
 * Wraps every subclass screen in a shared app-bar layout. onCreate inflates the wrapper and makes
 * its toolbar the support action bar. setContentView then places the subclass view in the
 * wrapper's content container and shows the whole wrapper. Title text goes to a custom view in the
 * toolbar instead of the action bar title, and home clicks fall back to onBackPressed. The toolbar
 * and app-bar helpers use views found in onCreate, so they must run after it.
 */
package com.common.service.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.service.R2;

public class BaseActionBarActivity extends BaseActivity {
  private static final int layoutRes = R2.layout.app_bar_activity_layout;
  private CoordinatorLayout rootLayout;
  private Toolbar toolbar;
  private TextView titleView;
  private View actionBarLine;
  private AppBarLayout appBarLayout;
  private FrameLayout contentContainer;
  private int counter = 0;

  protected void setHomeIcon(Drawable drawable) {
    toolbar.setNavigationIcon(drawable);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onHomeClicked();
      }
    });
  }

  public void addAppBarLayoutView(View view) {
    appBarLayout.addView(view);
  }

  /**
   * API 21 and later use Context.getDrawable, and older versions use the Resources overload.
   */
  protected void setHomeIconRes(int iconRes) {
    Drawable homeIcon =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getDrawable(iconRes)
            : getResources().getDrawable(iconRes);
    setHomeIcon(homeIcon);
  }

  protected ViewGroup getAppBarLayout() {
    return appBarLayout;
  }

  protected void onHomeClicked() {
    onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Removing the saved support-fragment state before super.onCreate keeps the framework from
    // restoring the old fragments.
    if(null != savedInstanceState) {
      savedInstanceState.remove("android:support:fragments");
    }

    super.onCreate(savedInstanceState);
    // This is inflated without a parent and becomes the window content only when
    // setContentView(View) runs.
    rootLayout = (CoordinatorLayout)getLayoutInflater().inflate(layoutRes, null);
    appBarLayout = rootLayout.findViewById(R2.id.toolbar_layout);
    toolbar = rootLayout.findViewById(R2.id.my_toolbar);
    contentContainer = rootLayout.findViewById(R2.id.scroll_content);
    setSupportActionBar(toolbar);
    titleView = toolbar.findViewById(R2.id.toolbar_title);
    actionBarLine = rootLayout.findViewById(R2.id.action_bar_line);

    assert getSupportActionBar() != null;
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    // The home item triggers onBackPressed, yet super is still called and its result is returned.
    if(id == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }



  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Returning true consumes every long press on the toolbar, so nothing else acts on it.
    toolbar.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        return true;
      }
    });
  }

  public void removeAppBarLayoutView(View view) {
    appBarLayout.removeView(view);
    appBarLayout.invalidate();
  }

  @Override public void setContentView(int layoutResID) {
    // Inflating against contentContainer gives the view its layout params without attaching it;
    // setContentView(View) adds it.
    setContentView(getLayoutInflater().inflate(layoutResID, contentContainer, false));
  }

  @Override public void setContentView(View v) {
    contentContainer.addView(v);
    super.setContentView(rootLayout);
  }




  @Override public void setTitle(int titleId) {
    setTitle(getString(titleId));
  }

  @Override public void setTitle(CharSequence title) {
    // This does nothing until onCreate has found the title view.
    if(titleView == null) {
      return;
    }

    titleView.setText(title);
  }
}
