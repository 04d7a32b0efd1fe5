/*
 * Hosts NowTaskListFragment and HistoryTaskListFragment as two ViewPager pages behind a two-button
 * RadioGroup, with an image half the screen wide sliding under the checked tab. The title depends
 * on whether the FROM_STORE_LIST setting is empty. The button listener moves the pager. The page
 * listener checks the matching button and notifies the fragment, and both listeners slide the
 * indicator from preX to currentX over 300 ms. The adapter keeps one fragment per page, including
 * instances restored from saved state.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.HistoryTaskListFragment;
import com.veltanex.leyou_odp.feas.fragment.NowTaskListFragment;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

public class TaskListlActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg;
	private RadioButton firstBtn, secondBtn;
	private ViewPager mViewPager;
	private ImageView mRedlineIV;
	private MyPagerAdapter mPagerAdapter;
	private float currentX;
	private float preX;
	private int SCREEN_WIDTH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_list);
        // The value read into taskId is the FROM_STORE_LIST setting; an empty value picks the
        // plain title and any other value picks the store title.
        String taskId = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.FROM_STORE_LIST,"");
        if (TextUtils.isEmpty(taskId))
        	setActionBarTitle(R.string.tab_user_rwlb);
        else
        	setActionBarTitle(R.string.tab_user_rwlb_store);
		initView();
	}

	private void initView() {
		// screen
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;

		rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
		firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
		secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);
		// Two tabs and a half-width indicator make SCREEN_WIDTH / 2 the second tab's offset; on a
		// 720 px screen the image is 360 px wide and slides between 0 and 360.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

		mRedlineIV.setLayoutParams(params);
		mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));
		rg.setOnCheckedChangeListener(this);
		// Runs onCheckedChanged once during setup with preX and currentX both 0, so that first
		// slide leaves the indicator in place.
		firstBtn.setChecked(true);
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		// A limit of 2 with two pages keeps both fragments alive while either one is shown.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// getItem returns the adapter's stored fragment here rather than building a new
				// one, so the selected page itself is notified.
				mPagerAdapter.getItem(position).onFragmentSelected();
				if (position == 0) {
					// preX is copied before setChecked because setChecked fires onCheckedChanged
					// right away when the button changes, and that call also reads the old
					// currentX.
					preX = currentX;
					firstBtn.setChecked(true);
					currentX = 0;
				}
				if (position == 1) {
					preX = currentX;
					secondBtn.setChecked(true);
					currentX = SCREEN_WIDTH * 1 / 2;
				}
				TranslateAnimation animation = new TranslateAnimation(preX,
						currentX, 0, 0);

				animation.setFillAfter(true);
				animation.setDuration(300);
				mRedlineIV.setAnimation(animation);

			}

		});

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		switch (id) {
		case R.id.tab_rb_1:
			// For each tab this sets currentX to the same value as onPageSelected, so the
			// indicator ends at the same offset whichever runs last.
			preX = currentX;
			mViewPager.setCurrentItem(0);
			currentX = 0;
			break;

		case R.id.tab_rb_2:
			preX = currentX;
			mViewPager.setCurrentItem(1);
			currentX = SCREEN_WIDTH * 1 / 2;
			break;

		}
		TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0,
				0);

		// Keeps the indicator at its end offset after the slide instead of returning to its
		// laid-out position.
		animation.setFillAfter(true);
		animation.setDuration(300);
		mRedlineIV.setAnimation(animation);
	}

	// pageview adapter
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		NowTaskListFragment tab1Fragement;
		HistoryTaskListFragment tab2Fragement;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem returns a restored fragment when one exists and calls getItem
			// only otherwise; keeping its result makes getItem hand out the instance on screen.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				tab1Fragement = (NowTaskListFragment) item;
			} else {
				tab2Fragement = (HistoryTaskListFragment) item;
			}
			return item;
		}

		@Override
		public BaseFragment getItem(int position) {
			// Any position other than 0 yields the page-1 fragment, and getCount of 2 limits that
			// to position 1.
			if (position == 0) {
				if (tab1Fragement == null) {
					tab1Fragement = new NowTaskListFragment();
				}
				return tab1Fragement;
			} else {
				if (tab2Fragement == null) {
					tab2Fragement = new HistoryTaskListFragment();
				}
				return tab2Fragement;
			}

		}
	}

}
