// Stand-in for BGABanner's BGABanner: a ViewPager of image pages, one per model given to setData,
// each filled by the adapter, clicks passed to the delegate, and optional auto-play.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlay = true;
    private final Runnable next = new Runnable() {
        @Override public void run() {
            if (models.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size(), true);
            schedule();
        }
    };

    /**
     * Here attrs reach only FrameLayout, while BGABanner reads its own banner_ attributes from
     * them, such as auto-play and the page interval.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        autoPlay = autoPlayAble;
        schedule();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * tips is ignored here, while BGABanner shows the matching tip text with each page.
     */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return BGABanner.this.models.size();
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Object model = BGABanner.this.models.get(position);
                if (adapter != null) adapter.fillBannerItem(BGABanner.this, page, model, position);
                page.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        if (delegate != null) delegate.onBannerItemClick(BGABanner.this, page, model, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoPlay && models.size() > 1 && isAttachedToWindow()) postDelayed(next, INTERVAL);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
