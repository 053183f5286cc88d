// Stand-in for ChipsLayoutManager's ChipsLayoutManager: lays chips left to right in rows that wrap
// at the width or at the most views a row may hold; the fill-view strategy stretches a row's chips
// to its width, and the gravity resolver places each chip vertically in its row.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_DEFAULT = 0, STRATEGY_FILL_VIEW = 1;
    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private IChildGravityResolver gravityResolver;
    private int rowStrategy = STRATEGY_DEFAULT;
    private boolean withLastRow;
    private int scrollOffset, contentHeight;

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight(), top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int used = 0;
        // Every item is fetched, measured and laid out on each pass, and all of them stay attached
        // while scrolling. The library instead lays out only what is visible and recycles chips
        // that leave the screen.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            if (!row.isEmpty() && (getPaddingLeft() + used + width > right || row.size() >= maxViewsInRow)) {
                top += layoutRow(row, top, used, false);
                row.clear();
                used = 0;
            }
            row.add(view);
            used += width;
        }
        top += layoutRow(row, top, used, true);
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at top and returns its height. */
    private int layoutRow(List<View> row, int top, int used, boolean last) {
        int height = 0;
        for (View view : row) height = Math.max(height, getDecoratedMeasuredHeight(view));
        int extra = rowStrategy == STRATEGY_FILL_VIEW && (!last || withLastRow) && !row.isEmpty()
                ? (getWidth() - getPaddingLeft() - getPaddingRight() - used) / row.size() : 0;
        int left = getPaddingLeft();
        for (int i = 0; i < row.size(); i++) {
            View view = row.get(i);
            int width = getDecoratedMeasuredWidth(view) + Math.max(0, extra), h = getDecoratedMeasuredHeight(view);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(getPosition(view)) : childGravity;
            int y = top;
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) y = top + height - h;
            else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) y = top + (height - h) / 2;
            if (extra > 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            layoutDecorated(view, left, y, left + width, y + h);
            left += width;
        }
        return height;
    }

    @Override public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = Math.max(-scrollOffset, Math.min(dy, contentHeight - getHeight() - scrollOffset));
        if (consumed == 0 || contentHeight <= getHeight()) return 0;
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        /** Rows run left to right: HORIZONTAL is the only orientation laid out here. */
        public Builder setOrientation(int orientation) {
            if (orientation != HORIZONTAL) throw new IllegalArgumentException("only HORIZONTAL rows");
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            ChipsLayoutManager.this.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
