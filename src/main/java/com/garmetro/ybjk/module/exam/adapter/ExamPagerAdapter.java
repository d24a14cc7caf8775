/*
 * Supplies one ExamFragment per ExamData entry to a ViewPager and keeps created fragments in a map
 * keyed by page position. getItem fills the map lazily and destroyItem evicts entries. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged, including the one in
 * removeItem, rebuilds all pages.
 */
package com.garmetro.ybjk.module.exam.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.fragment.ExamFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPagerAdapter extends FragmentStatePagerAdapter {

    private List<ExamData> examDataList;

    // 添加缓存
    private Map<Integer, ExamFragment> fragmentCache = new HashMap<>();

    public ExamPagerAdapter(FragmentManager fm, List<ExamData> examDataList) {
        super(fm);
        this.examDataList = examDataList;
    }

    // 删除
    public void removeItem(int position) {
        examDataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除缓存
        fragmentCache.remove(position);
        // The cache entry is evicted first, so the next getItem for this position creates a new
        // fragment rather than returning the destroyed one.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return examDataList.size();
    }

    @Override
    public Parcelable saveState() {

        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Nulls the per-page fragment states that the superclass saves under "states", so a
            // restored adapter recreates its pages without them.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    @Override
    public ExamFragment getItem(int position) {
        ExamFragment currentFragment = fragmentCache.get(position);
        // currentFragment stays null when the list is null or position is not below its size.
        if (currentFragment == null) {
            if (examDataList != null && examDataList.size() > position) {
                currentFragment = ExamFragment.newInstance(examDataList.get(position));
                fragmentCache.put(position, currentFragment);
            }
        }
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
