/*
 * Feeds a ViewPager a fixed list of fragments with matching tab titles. The page count comes from
 * the fragment list, and titles and fragments are looked up by the same position.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ViewPager适配器
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;
    private Context mContext;

    public MyViewPagerAdapter(Context mContext, FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        // The caller's list is kept by reference rather than copied, so the pages always reflect
        // that list's current contents.
        fragmentList = list;
        // The titles are copied into a new list, and there must be at least one title per fragment
        // or getPageTitle throws IndexOutOfBoundsException.
        titleList = new ArrayList<>(Arrays.asList(titles));
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}
