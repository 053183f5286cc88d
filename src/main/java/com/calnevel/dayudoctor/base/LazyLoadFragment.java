/*
 * Base fragment that defers loadData until the page has a view and is visible to the user, and
 * runs it at most once per instance. onViewCreated always calls initView first; then either it or
 * setUserVisibleHint, whichever sees visibility with a view present, triggers the single load.
 */
package com.calnevel.dayudoctor.base;

import android.os.Bundle;
import android.view.View;

import com.common.service.fragment.BaseFragment;

public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * Set after the first load and never reset, so a recreated view gets initView but no second
     * loadData.
     */
    private boolean hasLoaded = false;

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        //如果当前的Fragment 并不是ViewPager的初始显示,而是ViewPager后加载的就会执行这里
        if (!hasLoaded && getUserVisibleHint()) {
            loadData();
            hasLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser&& isVisible() && !hasLoaded) {
            loadData();
            hasLoaded = true;
        }
    }
}
