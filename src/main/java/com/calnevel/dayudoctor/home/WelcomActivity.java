/*
 * Shows the first-launch introduction: four full-screen images in a ViewPager with a page
 * indicator. The start button is visible only on the last page. Tapping it stores hasWelcome as 1,
 * so SplashActivity goes straight to HomeActivity from then on, and then opens the home screen and
 * finishes. The image views are created once, and the pager adapter adds and removes those same
 * instances as pages come and go.
 */
package com.calnevel.dayudoctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.account.AccountKeys;
import com.calnevel.dayudoctor.utils.IntPrefs;
import com.calnevel.dayudoctor.base.DyBaseActionBarActivity;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class WelcomActivity extends DyBaseActionBarActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.btn_start)
    Button btnStart;

    /**
     * Page order. The number of entries sets the page count and decides which page shows the start
     * button.
     */
    private int[] imageResIds = {
            R.drawable.index1,
            R.drawable.index2,
            R.drawable.index3,
            R.drawable.index4
    };

    /**
     * One view per image, at the same index as imageResIds. It must be filled before the adapter
     * is set, because getCount reads its size.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private void initViewPager() {
        createPageImages();
        getAppBarLayout().setVisibility(View.GONE);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is the view itself, as returned by instantiateItem.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so this depends on destroyItem having removed
                // the view before the same position is created again.
                ImageView imageView = imageViews.get(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position));
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicatorView.setSelection(position);
                // With four images, positions 0 to 2 hide the button and position 3 shows it.
                // Swiping back from the last page hides it again.
                btnStart.setVisibility(position == imageViews.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void createPageImages() {
        imageViews.clear();
        for (int i = 0; i < imageResIds.length; i++) {
            ImageView imageView = new ImageView(self);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(imageResIds[i]);
            imageViews.add(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        initViewPager();
    }

    @OnClick(R.id.btn_start)
    public void onViewClicked() {
        IntPrefs.putGlobalInt(AccountKeys.hasWelcome, 1); // 标记不需要再次显示了
        startActivity(new Intent(self, HomeActivity.class));
        finish();
    }
}
