/*
 * Supplies a pager with fragments and tab titles from two lists matched by index. getCount follows
 * the fragment list, so the titles need at least as many entries as there are fragments.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolViewPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragmentList;
    private List<String> titleList;
    private List<Integer> orderCount;
    private Context mContext;
    public ProtocolViewPagerAdapter(Context mContext,FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        // The titles array is copied into a new list, so later writes to the array do not change
        // the tab titles.
        titleList=new ArrayList<>(Arrays.asList(titles));
        this.mContext=mContext;

    }
    @Override
    public int getCount() { return fragmentList.size();}//标签的个数
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }


}
