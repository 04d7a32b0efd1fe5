/*
 * Hosts four order-list pages in a pager that cannot be swiped, switched by a radio group, and
 * tracks the active tab with four boolean flags. The views are looked up and wired in
 * getDataFromServer rather than onCreateView, so the pager stays empty until the base class starts
 * the data load. Checking a radio button moves the pager, sets exactly one flag and posts that
 * tab's string ("Tab1" to "Tab4") on the default EventBus. When the fragment is selected again, it
 * re-posts the string for whichever tab is active.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.NoSlidingViewPaper;

import org.greenrobot.eventbus.EventBus;

/**
 * 待发货订单
 */
public class WaitFhFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener {

  public static final String WAIT_REFRESH = "w_refresh";

  private View cView;
  private RadioGroup rg;
  private RadioButton rbAll;
  private RadioButton rbToday;
  private RadioButton rbThree;
  private RadioButton rbSeven;
  private NoSlidingViewPaper mViewPager;
  private MyPagerAdapter mPagerAdapter;
  /**
   * After any checked change only one of the four flags is true; all four stay false until the
   * first change, so onFragmentSelected posts nothing before that.
   */
  private boolean tab1 = false;
  private boolean tab2 = false;
  private boolean tab3 = false;
  private boolean tab4 = false;
  private Bundle bundle;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated without a parent and kept in cView so that getDataFromServer can bind
    // the views later.
    cView = inflater.inflate(R.layout.fragment_wait_fh, null);
    return cView;
  }

  private void initView(View v) {
    rg = v.findViewById(R.id.tab_rg_menu);
    rbAll = v.findViewById(R.id.tab_all);
    rbToday = v.findViewById(R.id.tab_today);
    rbThree = v.findViewById(R.id.tab_three);
    rbSeven = v.findViewById(R.id.tab_seven);
    mViewPager = v.findViewById(R.id.pager);
    // The listener is attached before rbAll is checked, so that check fires onCheckedChanged at
    // once: tab1 becomes true and "Tab1" is posted while the pager still has no adapter.
    rg.setOnCheckedChangeListener(this);
    rbAll.setChecked(true);
    mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
    mViewPager.setAdapter(mPagerAdapter);
    // With four pages, a limit of 3 keeps every page alive once it is created, so switching tabs
    // does not tear down the other pages.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setCurrentItem(0);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Re-posts the active tab's string so that its page can react when this fragment becomes visible
   * again; the flags record which tab that is.
   */
  @Override
  public void onFragmentSelected() {
    super.onFragmentSelected();
    if (tab1) {
      EventBus.getDefault().post("Tab1");
    }
    if (tab2) {
      EventBus.getDefault().post("Tab2");
    }
    if (tab3) {
      EventBus.getDefault().post("Tab3");
    }
    if (tab4) {
      EventBus.getDefault().post("Tab4");
    }
  }

  @Override
  protected void getDataFromServer() {
    // Views are bound only when the base class asks for data, so cView must already hold the
    // layout inflated in onCreateView.
    initView(cView);


  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Page indexes follow the button order: all 0, today 1, three 2, seven 3; an unknown id
      // changes nothing.
      switch (checkedId){
          case R.id.tab_all:
              mViewPager.setCurrentItem(0);
              tab1 = true;
              tab2 = false;
              tab3 = false;
              tab4 = false;
              EventBus.getDefault().post("Tab1");
          break;
          case R.id.tab_today:
              mViewPager.setCurrentItem(1);
              tab1 = false;
              tab2 = true;
              tab3 = false;
              tab4 = false;
              EventBus.getDefault().post("Tab2");
          break;
          case R.id.tab_three:
              mViewPager.setCurrentItem(2);
              tab1 = false;
              tab2 = false;
              tab3 = true;
              tab4 = false;
              EventBus.getDefault().post("Tab3");
              break;
          case R.id.tab_seven:
              mViewPager.setCurrentItem(3);
              tab1 = false;
              tab2 = false;
              tab3 = false;
              tab4 = true;
              EventBus.getDefault().post("Tab4");
              break;
          default:
              break;

      }
  }

  /**
   * Caches one fragment per page, so repeated getItem calls for the same index return the same
   * instance; any index other than 0 to 2 maps to the seven-day page.
   */
  private class MyPagerAdapter extends FragmentStatePagerAdapter {

    AllOrderFragment tab1Fragment;
    TodayOrderFragment tab2Fragment;
    ThreeOrderFragment tab3Fragment;
    SevenOrderFragment tab4Fragment;


    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public BaseFragment getItem(int arg0) {
        if(arg0 == 0){
            if(tab1Fragment == null){
                tab1Fragment = new AllOrderFragment();
            }
            // Passes the outer fragment's current flag for this page, as it stands when the pager
            // asks for the item.
            tab1Fragment.setArguments(tab1);
            return tab1Fragment;
        }else if(arg0 == 1){
            if(tab2Fragment == null){
                tab2Fragment = new TodayOrderFragment();
            }
            tab2Fragment.setArguments(tab2);
            return tab2Fragment;
        }else if (arg0 == 2){
            if(tab3Fragment == null){
                tab3Fragment = new ThreeOrderFragment();
            }
            tab3Fragment.setArguments(tab3);
            return tab3Fragment;
        }else {
            if(tab4Fragment == null){
                tab4Fragment = new SevenOrderFragment();
            }
            tab4Fragment.setArguments(tab4);
            return tab4Fragment;
        }

    }

    @Override
    public int getCount() {
      return 4;
    }
  }

  /**
   * Keeps the bundle in a field as well as handing it to the base class.
   */
  @Override
  public void setArguments(Bundle arg0) {
    super.setArguments(arg0);
    this.bundle = arg0;
  }

}
