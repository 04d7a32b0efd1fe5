/*
 * Supplies a fixed list of fragments as pages, with a title for each page. Page count and page
 * content come from the fragment list, and titles come from the array, matched by index.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter
{
	private List<Fragment> fragmentList;
	private List<String> titleList;
	private Context mContext;

	public MyViewPagerAdapter(Context mContext, FragmentManager fragmentManager, List<Fragment> fragmentList, String[] titles)
	{
		super(fragmentManager);
		this.fragmentList = fragmentList;
		// The titles are copied into a list that getPageTitle indexes by page position. The array
		// therefore needs at least as many entries as there are fragments; for example, three
		// fragments with two titles throws on position 2.
		this.titleList = new ArrayList<>(Arrays.asList(titles));
		this.mContext = mContext;
	}


	@Override
	public int getCount()
	{
		// The page count comes only from the fragments; extra titles are ignored.
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titleList.get(position);
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragmentList.get(position);
	}
}
