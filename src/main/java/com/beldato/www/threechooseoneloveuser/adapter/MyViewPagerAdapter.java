/*
 * Serves a fixed list of prebuilt views to a ViewPager, one page per entry, with each page's title
 * taken from a parallel list at the same index.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per view; page N has title N.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, not copied, and getCount reads its size on every call, so a caller that
     * changes this list must also call notifyDataSetChanged.
     */
    private List<View> mViewList;
    /**
     * Must have at least as many entries as mViewList, or getPageTitle throws for the higher
     * positions.
     */
    private List<String> mTitleList;

    public MyViewPagerAdapter(List<View> viewList, List<String> titleList) {
        this.mViewList = viewList;
        this.mTitleList = titleList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view by looking up its position instead of using object; both refer to the
        // same view while the list is unchanged.
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
