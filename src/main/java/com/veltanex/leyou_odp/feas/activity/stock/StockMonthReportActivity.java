/*
 * Shows a stock screen in one of three modes, picked by the title passed in the launch intent:
 * monthly report, my stock, or real-time stock with a search box. On create it sends one request.
 * onHttpSuccess turns the response's categories into one StockGoodsListFragment per tab in a
 * ViewPager. For the monthly report it also stores the available months and selects the first one.
 * After that, the period picker and page changes ask the current fragment to refresh its month
 * data. The chosen month lives in the static mMonth, which outlives the instance and is cleared in
 * onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.stock.StockGoodsListFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpStockSummaryInitalDataRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockMonthReportActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    private TabLayout tabLayoutFirstClass;
    private TextView tvTimeFinancePeriod;
    private ViewPager vpGoods;
    private EditText etSearch;

    private List<StockGoodsListFragment> fragmentList = new ArrayList<>();
    private List<String> list_Title = new ArrayList<>();
    private List<String> months;
    private String title;

    /**
     * Intent extra key for the page title; the title string is both shown in the action bar and
     * compared against fixed strings to choose the mode, the request and which views are visible.
     */
    public static String TYPE_TITLE_KEY = "TYPE_KEY_WITCH_PAGE_TITLE";//类型
    /**
     * Static, so the selected month is shared across instances; it is written by the
     * monthly-report response and by the picker.
     */
    public static String mMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_month_repert);

        title = getIntent().getStringExtra(TYPE_TITLE_KEY);
        setActionBarTitle(title);

        tabLayoutFirstClass = findViewById(R.id.tab_layout_first_class);
        tvTimeFinancePeriod = findViewById(R.id.tv_time_finace_peroid);
        vpGoods = findViewById(R.id.viewpager_goods);
        etSearch = (EditText) findViewById(R.id.et_search);

        // Fires the first request before the listeners are attached; in real-time mode this sends
        // an empty search key.
        requestData("");
        tvTimeFinancePeriod.setOnClickListener(this);
        vpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each time a tab becomes the selected page its fragment reloads, so a page
                // refreshes whenever it is switched to, not only when the month picker is used.
                fragmentList.get(i).refreshMonthData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        etSearch.addTextChangedListener(textWatcher);

        // Visibility by mode: "我的库存" hides the divider and period selector, "实时库存" also reveals
        // the search area, and any other title keeps the layout's own visibility.
        if (TextUtils.equals(title,"我的库存")){
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            tvTimeFinancePeriod.setVisibility(View.GONE);
        }else if (TextUtils.equals(title,"实时库存")){
            findViewById(R.id.ll_search_erea).setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            tvTimeFinancePeriod.setVisibility(View.GONE);
        }
    }

    /**
     * 设置tablayout和margin
     * @param tabs
     * @param coun
     */
    public void setIndicatorWidth(final TabLayout tabs, final int coun){
        // Posting defers the work until the tab views are attached and laid out, so getWidth has a
        // chance to return the real text width.
        tabs.post(new Runnable() {
            public void run() {
                try {
                    // Reflects into the TabLayout's private tab strip to get the LinearLayout
                    // holding one child view per tab; if that field or a tab's mTextView is
                    // absent, the catch blocks only print the trace and the tabs keep their
                    // default size.
                    Field mTabStrip = tabs.getClass().getDeclaredField("mTabStrip");
                    mTabStrip.setAccessible(true);
                    LinearLayout llTab = (LinearLayout) mTabStrip.get(tabs);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        Field mTextView = child.getClass().getDeclaredField("mTextView");
                        mTextView.setAccessible(true);
                        TextView tabTextView = (TextView) mTextView.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = tabTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // passes UNSPECIFIED specs so the text reports its natural width.
                        if (width == 0) {
                            tabTextView.measure(0, 0);
                            width = tabTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Each tab becomes exactly as wide as its label, with coun pixels on both
                        // sides; with coun 20 and a 120 px label, the tab takes 160 px of the
                        // strip.
                        params.width = width;
                        params.leftMargin = coun;
                        params.rightMargin = coun;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses the endpoint and parameters from the title. "库存月报表" uses STOCK_FINANTIAL_REPORT and
     * "我的库存" uses GET_MY_STOCK, both with no parameters. Every other title falls to the real-time
     * branch, which also uses GET_MY_STOCK but adds realTimeStockFlag 0 and the search key. All
     * branches parse into OdpStockSummaryInitalDataRespEntity and show the progress indicator.
     */
    private void requestData(String searchKey) {
        //库存月报表
        if (TextUtils.equals(title,"库存月报表")){
            HashMap<String, String> params = new HashMap<>();
            RSAUploadTask uploadTask = new RSAUploadTask(Protocol.ProtocolType.STOCK_FINANTIAL_REPORT, params, OdpStockSummaryInitalDataRespEntity.class);
            uploadTask.execute();
            setProgressShown(true);
        }else if (TextUtils.equals(title,"我的库存")){//我的库存

            HashMap<String, String> params2 = new HashMap<>();
            RSAUploadTask uploadTask2 = new RSAUploadTask(Protocol.ProtocolType.GET_MY_STOCK, params2, OdpStockSummaryInitalDataRespEntity.class);
            uploadTask2.execute();
            setProgressShown(true);
        }else{//实时库存

            HashMap<String, String> params = new HashMap<>();
            params.put("realTimeStockFlag","0");//查询实时库存
            params.put("key",searchKey);//商品名称,编号,键值
            RSAUploadTask uploadTask2 = new RSAUploadTask(Protocol.ProtocolType.GET_MY_STOCK, params, OdpStockSummaryInitalDataRespEntity.class);
            uploadTask2.execute();
            setProgressShown(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_finace_peroid) {
            // months is only filled by a successful monthly-report response, so tapping before it
            // arrives shows an error instead of opening an empty picker.
            if ( months == null || months.size() == 0){
                UiUtils.showCrouton(this, "数据异常，请关闭页面稍后重试");
                return;
            }

            // Preselects the current month in the wheel; if mMonth is null or no longer listed,
            // indexOf gives -1 and the wheel starts at the first entry.
            int indexX = months.indexOf(mMonth);
            if (indexX == -1) indexX = 0;

            DateUtils.alertBottomWheelOption(getActivity(), (ArrayList<String>) months, new DateUtils.OnWheelViewClick() {
                @Override
                public void onClick(View view, int postion) {
                    // Stores the pick in the shared mMonth, then refreshes only the visible page;
                    // other pages refresh when they are selected, through onPageSelected.
                    mMonth = months.get(postion);
                    tvTimeFinancePeriod.setText(mMonth);
                    fragmentList.get(vpGoods.getCurrentItem()).refreshMonthData();
                }
            }, indexX);
        }
    }

    //http返回
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object object) {
        super.onHttpSuccess(type, object);
        // Both endpoints return the same entity type, so one branch handles them; success "1"
        // means a usable result, and anything else goes to UiUtils.updateAndLogin with the code
        // and message.
        if (type == Protocol.ProtocolType.STOCK_FINANTIAL_REPORT || type == Protocol.ProtocolType.GET_MY_STOCK){
            OdpStockSummaryInitalDataRespEntity entity = (OdpStockSummaryInitalDataRespEntity) object;
            if (TextUtils.equals(entity.success,"1")){

                if (TextUtils.equals("库存月报表",title)){
                    // The picker and mMonth depend on the month list, so a monthly report without
                    // months closes the screen; otherwise the first month becomes the selection.
                    if (entity.result.months == null || entity.result.months.isEmpty()){
                        UiUtils.showCrouton(this,"服务端数据缺失，稍后重试");
                        finish();
                        return;
                    }
                    months = entity.result.months;
                    mMonth = entity.result.months.get(0);
                    tvTimeFinancePeriod.setText(mMonth);
                }
                if (entity.result.categories== null){
                    UiUtils.showCrouton(this,"无分类一级分类");
                }else{
                    // Lists are cleared and rebuilt on every successful response, including each
                    // search, and a fresh adapter is set each time. The adapter holds these same
                    // list objects, so changing them without resetting or notifying it would
                    // desynchronize the pager. Titles and fragments are added in pairs, so the
                    // title count used by getCount matches the fragment count.
                    list_Title.clear();
                    fragmentList.clear();
                    for(int i = 0;i<entity.result.categories.size();i++){
                        list_Title.add(entity.result.categories.get(i).category);
                        StockGoodsListFragment fragment = new StockGoodsListFragment(entity.result.categories.get(i),title);
                        fragmentList.add(fragment);
                    }
                    vpGoods.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this,fragmentList,list_Title));
                    tabLayoutFirstClass.setupWithViewPager(vpGoods);
                    // The 20 px margins per side are applied only after setupWithViewPager has
                    // created the tab views they adjust.
                    setIndicatorWidth(tabLayoutFirstClass,20);
                }
            }else{
                if (getActivity() != null){
                    UiUtils.updateAndLogin(entity.success ,entity.message, getActivity());
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments by position; titles and fragments come from the activity's
     * lists, index for index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<String> list_Title;
        private List<StockGoodsListFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, Context context,List<StockGoodsListFragment> fragmentList,List<String> list_Title) {
            super(fm);
            this.context = context;
            this.fragmentList = fragmentList;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "abc" within a second cancels the pending message at each keystroke, so only
            // one request with "abc" is sent, one second after the last change.
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mHandler.sendEmptyMessageDelayed(1, 1000);// 延迟发送消息，如果在1秒内，多次调用则只执行最后一次
        }
    };

    /**
     * Ignores msg.what and rereads the trimmed text when the message fires, so the request uses
     * the latest text rather than the text at the time of typing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String name = etSearch.getText().toString().trim();
            requestData(name);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static month means the next instance starts without a selection until its
        // own response sets one.
        mMonth = null;
    }
}
