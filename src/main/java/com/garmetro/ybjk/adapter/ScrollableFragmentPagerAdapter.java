/*
 * Serves a fixed list of ScrollAbleFragment pages to a ViewPager, with optional titles set later
 * through setTitles. Because getItemPosition always returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager drop and rebuild its pages.
 */
package com.garmetro.ybjk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garmetro.ybjk.base.ScrollAbleFragment;

import java.util.List;

public class ScrollableFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<ScrollAbleFragment> fragments;
    private List<String> titles;

    public ScrollableFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list, or one shorter than the page list, falls back to the superclass
        // title for those positions.
        if (titles == null || position >= titles.size()) {
            return super.getPageTitle(position);
        } else {
            return titles.get(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as gone so a changed fragment list is picked up.
        return POSITION_NONE;
    }
}
