/*
 * Shows consumer orders in five status tabs (waiting for delivery, in delivery, completed,
 * canceled, rejected), with a ViewPager and a RadioGroup that drive each other. A red underline
 * one fifth of the screen wide slides under the selected tab. Per-status counts are fetched from
 * the server when the screen is created, and again whenever the EventBus delivers the
 * REFRESH_REDDOT string; each count is shown as a badge capped at "99+". A receiver registered in
 * onStart turns certain push broadcasts into an order popup dialog and skips a popup whose id is
 * already listed.
 */
package com.veltanex.leyou_odp.feas.activity.order.consumer_order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.KlhOrderListFragment;
import com.veltanex.leyou_odp.feas.jpush.JpushExtraBean;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ConsumerOrderReddotRespEntity;
import com.veltanex.leyou_odp.feas.tools.ClipboardUtil;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsumerOrdersTabsActivity extends BaseHttpFragmentActivity {

    private RadioGroup sjhsrg;
    private RadioButton klhWaitDelivery;//待配送
    private RadioButton klhInDelivery;//配送中
    private RadioButton klhCompleted;//已完成
    private RadioButton klhCanceled;//已取消
    private RadioButton klhRejected;//已拒收


    private TextView sjhsTv;

    /**
     * Pixel width of the default display, read once in onCreate; each tab and the underline take
     * SCREEN_WIDTH / 5 of it.
     */
    private int SCREEN_WIDTH;//屏幕大小

    private ViewPager sjhsViewPager;
    private ImageView sjhsRedlineIV;
    /**
     * X offset where the underline should now sit, always tabIndex * SCREEN_WIDTH / 5 with integer
     * division; for example, 1080 px and tab 3 give 648.
     */
    private float sjhscurrentX;
    /**
     * X offset the underline starts from in the next slide animation; it is copied from
     * sjhscurrentX before sjhscurrentX is moved.
     */
    private float sjhspreX;
    /**
     * Index of the last tab written by the listeners, and also by getItem when it builds a page.
     */
    private int sjhspro;

    /**
     * Badge views for the five tabs, in tab order; setRedDot fills them from the server counts.
     */
    private TextView newsnum1, newsnum2, newsnum3, newsnum4, newsnum5;


    /**
     * Receiver for push broadcasts; onStart replaces it each time and onDestroy unregisters it.
     */
    private MyReceiver myReceiver;

    //刷新订单列表
    public static final String REFRESH_REDDOT = "ConsumerOrdersTabsActivity_REFRESH_REDDOT";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_orders_tabs);
        setActionBarTitle("消费者订单");
        //把程序显示框大小赋值
        DisplayMetrics dm = new DisplayMetrics();
        // The width must be known before the underline is sized and before any tab offset is
        // computed.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;

        // The guard keeps a second register call from throwing if the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sjhsrg = (RadioGroup) findViewById(R.id.tab_rg_sjhs);

        klhWaitDelivery = (RadioButton) findViewById(R.id.klh_wait_delivery);//待配送
        klhInDelivery = (RadioButton) findViewById(R.id.klh_in_delivery);//配送中
        klhCompleted = (RadioButton) findViewById(R.id.klh_completed);//已完成
        klhCanceled = (RadioButton) findViewById(R.id.klh_canceled);//已取消
        klhRejected = (RadioButton) findViewById(R.id.klh_reject);//已拒收

        sjhsTv = (TextView) findViewById(R.id.action_bar_order_list_sjhs);

        newsnum1 = (TextView) findViewById(R.id.news_num1);
        newsnum2 = (TextView) findViewById(R.id.news_num2);
        newsnum3 = (TextView) findViewById(R.id.news_num3);
        newsnum4 = (TextView) findViewById(R.id.news_num4);
        newsnum5 = (TextView) findViewById(R.id.news_num5);


        sjhsViewPager = (ViewPager) findViewById(R.id.sjhs_pager);
        sjhsRedlineIV = (ImageView) findViewById(R.id.sjhs_menu_red_line);
        // 初始图标宽度为屏幕的1/5
        LinearLayout.LayoutParams cursor_Params1 = new LinearLayout.LayoutParams(SCREEN_WIDTH / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The underline's width matches one tab; it moves only by translation, so its layout
        // position stays at x = 0.
        sjhsRedlineIV.setLayoutParams(cursor_Params1);
        sjhsRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));//设置颜色
        //设置订单分页
        final SjhsPagerAdapter sjhsPagerAdapter = new SjhsPagerAdapter(this.getSupportFragmentManager()) ;
        sjhsViewPager.setAdapter(sjhsPagerAdapter);
        // Up to three pages on each side of the current one stay alive; from tab 0 that keeps
        // pages 0 to 3, so only the rejected tab gets rebuilt when the user comes back.
        sjhsViewPager.setOffscreenPageLimit(3);//设置缓存数
        sjhsViewPager.setCurrentItem(0);
        sjhspro = 0;
        //绑定页面切换事件
        sjhsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Called when a page is swiped to or set. It checks the matching radio button, which
            // fires onCheckedChanged, and then slides the underline from the old offset to the new
            // one.
            @Override
            public void onPageSelected(int arg0) {
                // instantiateItem returns the fragment the pager already holds for this position,
                // so onFragmentSelected reaches the visible list.
                BaseFragment fragment = (BaseFragment) sjhsPagerAdapter.instantiateItem(sjhsViewPager, arg0);
                fragment.onFragmentSelected();
                // Each branch saves the current offset as the start and then sets the new target;
                // for example, going from tab 0 to tab 2 on a 1000 px screen slides from 0 to 400.
                if (arg0 == 0) {
                    sjhspreX = sjhscurrentX;
                    klhWaitDelivery.setChecked(true);
                    sjhscurrentX = 0;
                    sjhspro = 0;
                }
                if (arg0 == 1) {
                    sjhspreX = sjhscurrentX;
                    klhInDelivery.setChecked(true);
                    sjhscurrentX = SCREEN_WIDTH * 1 / 5;
                    sjhspro = 1;
                }
                if (arg0 == 2) {
                    sjhspreX = sjhscurrentX;
                    klhCompleted.setChecked(true);
                    sjhscurrentX = SCREEN_WIDTH * 2 / 5;
                    sjhspro = 2;
                }
                if (arg0 == 3) {
                    sjhspreX = sjhscurrentX;
                    klhCanceled.setChecked(true);
                    sjhscurrentX = SCREEN_WIDTH * 3 / 5;
                    sjhspro = 3;
                }
                if (arg0 == 4) {
                    sjhspreX = sjhscurrentX;
                    klhRejected.setChecked(true);
                    sjhscurrentX = SCREEN_WIDTH * 4 / 5;
                    sjhspro = 4;
                }
                //绑定动画
                TranslateAnimation animation = new TranslateAnimation(sjhspreX, sjhscurrentX, 0, 0);
                // A TranslateAnimation moves only what is drawn, not the view itself; fill-after
                // keeps the underline drawn at the end offset instead of snapping back to x = 0.
                animation.setFillAfter(true);
                animation.setDuration(300);
                sjhsRedlineIV.setAnimation(animation);
            }
        });
        //绑定RadioGroup选择事件
        sjhsrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Mirror of onPageSelected for taps on the tab buttons: it records the start offset,
            // selects the page, sets the target offset and animates.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (checkId) {
                    case R.id.klh_wait_delivery://待配送
                        sjhspreX = sjhscurrentX;
                        // setCurrentItem runs before sjhscurrentX is updated, so the
                        // onPageSelected it can trigger still reads the old offset as its start
                        // and computes the same slide.
                        sjhsViewPager.setCurrentItem(0);//添加动画
                        sjhspro = 0;
                        sjhscurrentX = 0;
                        break;
                    case R.id.klh_in_delivery://配送中
                        sjhspreX = sjhscurrentX;
                        sjhsViewPager.setCurrentItem(1);//添加动画
                        sjhscurrentX = SCREEN_WIDTH * 1 / 5;
                        sjhspro = 1;
                        break;
                    case R.id.klh_completed://已完成
                        sjhspreX = sjhscurrentX;
                        sjhsViewPager.setCurrentItem(2);//添加动画
                        sjhspro = 2;
                        sjhscurrentX = SCREEN_WIDTH * 2 / 5;
                        break;
                    case R.id.klh_canceled://已取消
                        sjhspreX = sjhscurrentX;
                        sjhsViewPager.setCurrentItem(3);//添加动画
                        sjhspro = 3;
                        sjhscurrentX = SCREEN_WIDTH * 3 / 5;
                        break;
                    case R.id.klh_reject://已拒收
                        sjhspreX = sjhscurrentX;
                        sjhsViewPager.setCurrentItem(4);//添加动画
                        sjhspro = 4;
                        sjhscurrentX = SCREEN_WIDTH * 4 / 5;
                        break;
                    default:
                        break;
                }
                //绑定动画
                TranslateAnimation animation = new TranslateAnimation(sjhspreX, sjhscurrentX, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                sjhsRedlineIV.setAnimation(animation);
            }
        });

        //获取消费者订单红点
        requestReddot();
    }

    /**
     * onStart can run several times in one activity life, so any earlier receiver is unregistered
     * before a new one is registered; this avoids stacking duplicate receivers.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //设置广播属性
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("MainActivity_APP_PACKAGE_NAME");
        // Priority matters only for ordered broadcasts, where it puts this receiver early in the
        // chain.
        inFilter.setPriority(1000);//设置广播的级别
        // 注册广播接收者
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        myReceiver = new MyReceiver();
        // Because the receiver is not exported, only broadcasts sent from inside this app reach
        // it.
        ContextCompat.registerReceiver(this, myReceiver, inFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 请求消费者订单红点
     */
    private void requestReddot() {
        // The spinner shows until either callback hides it. The request carries only one key,
        // chosen by the account type below.
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        //如果是城区商，传customerId，如果是小店商，传distrPerCode
        if (TextUtils.isEmpty(AppContext.getInstance().getSmallId_IfExsist())) {
            // An empty small-shop id means the customerId (getColaNum) is sent; otherwise the
            // saved SMALL_CODE is sent as distrPerCode, and "" is sent if no code was saved.
            params.put("customerId", AppContext.getInstance().getColaNum());
        } else {
            params.put("distrPerCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SMALL_CODE, ""));
        }

        // The callback is queued on the Retrofit instance for this activity, and its methods
        // update the views when the reply arrives.
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiConsumerOrderReddot.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<ConsumerOrderReddotRespEntity>(this.getActivity()) {
                    @Override
                    public void onApiSuccess(ConsumerOrderReddotRespEntity respEntity) {
                        setProgressShown(false);
                        // The five counts are passed in tab order: waiting, in delivery,
                        // completed, canceled, rejected.
                        setRedDot(respEntity.data.dps,respEntity.data.psz,respEntity.data.ywc,respEntity.data.yqx,respEntity.data.yjs);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // On failure the badges keep whatever they showed before, and only the
                        // message is displayed.
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * 设置红点
     */
    private void setRedDot(String dps,String psz,String ywc,String yqx,String yjs){
        // Each of the five blocks uses the same rule: null or empty hides the badge, a value of 0
        // or less hides it, 1 to 99 shows the number itself, and anything above 99 shows "99+".
        // Integer.parseInt needs a decimal integer string.
        if (null!=newsnum1){
            // For example, "7" shows 7, "150" shows "99+", and "0" or "" hides the badge.
            if (!TextUtils.isEmpty(dps) && Integer.parseInt(dps)>0){
                if (Integer.parseInt(dps)>99){
                    newsnum1.setVisibility(View.VISIBLE);
                    newsnum1.setText("99+");
                }else {
                    newsnum1.setVisibility(View.VISIBLE);
                    newsnum1.setText(dps);
                }
            }else {
                newsnum1.setVisibility(View.GONE);
            }
        }

        if (null!=newsnum2){
            if (!TextUtils.isEmpty(psz) && Integer.parseInt(psz)>0){
                if (Integer.parseInt(psz)>99){
                    newsnum2.setVisibility(View.VISIBLE);
                    newsnum2.setText("99+");
                }else {
                    newsnum2.setVisibility(View.VISIBLE);
                    newsnum2.setText(psz);
                }
            }else {
                newsnum2.setVisibility(View.GONE);
            }
        }


        if (null!=newsnum3){
            if (!TextUtils.isEmpty(ywc) && Integer.parseInt(ywc)>0){
                if (Integer.parseInt(ywc)>99){
                    newsnum3.setVisibility(View.VISIBLE);
                    newsnum3.setText("99+");
                }else {
                    newsnum3.setVisibility(View.VISIBLE);
                    newsnum3.setText(ywc);
                }
            }else {
                newsnum3.setVisibility(View.GONE);
            }
        }

        if (null!=newsnum4){
            if (!TextUtils.isEmpty(yqx) && Integer.parseInt(yqx)>0){
                if (Integer.parseInt(yqx)>99){
                    newsnum4.setVisibility(View.VISIBLE);
                    newsnum4.setText("99+");
                }else {
                    newsnum4.setVisibility(View.VISIBLE);
                    newsnum4.setText(yqx);
                }
            }else {
                newsnum4.setVisibility(View.GONE);
            }
        }


        if (null!=newsnum5){
            if (!TextUtils.isEmpty(yjs) && Integer.parseInt(yjs)>0){
                if (Integer.parseInt(yjs)>99){
                    newsnum5.setVisibility(View.VISIBLE);
                    newsnum5.setText("99+");
                }else {
                    newsnum5.setVisibility(View.VISIBLE);
                    newsnum5.setText(yjs);
                }
            }else {
                newsnum5.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 接收刷新操作
     *
     * @param event
     */
    @Subscribe
    public void onEvent(String event) {
        // The subscriber receives every String posted on the default bus; only REFRESH_REDDOT
        // re-fetches the counts, and any other string is ignored.
        if (TextUtils.equals(event, REFRESH_REDDOT)) {
            //获取消费者订单红点
            requestReddot();
        }
    }

    /**
     * Builds one KlhOrderListFragment per tab and keeps each in a field, so a later getItem call
     * for the same position reuses that instance. The state adapter may still destroy and restore
     * fragments on its own as pages leave the offscreen window.
     */
    private class SjhsPagerAdapter extends FragmentStatePagerAdapter {

        KlhOrderListFragment tab1Fragement;//待配送
        KlhOrderListFragment tab2Fragement;//配送中
        KlhOrderListFragment tab3Fragement;//已完成
        KlhOrderListFragment tab4Fragement;//已取消
        KlhOrderListFragment tab5Fragement;//已拒收

        public SjhsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 map to their own tabs; every other position falls into the final branch
         * and gets the rejected list. The type code passed to setType decides which status the
         * list shows.
         */
        @Override
        public BaseFragment getItem(int position) {
            BaseFragment f = null;
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = KlhOrderListFragment.newInstance();
                    tab1Fragement.setType("DPS");//待配送
                }
                sjhspro = 0;
                f = tab1Fragement;
            } else if (position == 1) {
                if (tab2Fragement == null) {
                    tab2Fragement = KlhOrderListFragment.newInstance();
                    tab2Fragement.setType("PSZ");//配送中
                }
                sjhspro = 1;
                f = tab2Fragement;
            } else if (position == 2) {
                if (tab3Fragement == null) {
                    tab3Fragement = KlhOrderListFragment.newInstance();
                    tab3Fragement.setType("YWC");//已完成
                }
                sjhspro = 2;
                f = tab3Fragement;
            } else if (position == 3) {
                if (tab4Fragement == null) {
                    tab4Fragement = KlhOrderListFragment.newInstance();
                    tab4Fragement.setType("YQX");//已取消
                }
                sjhspro = 3;
                f = tab4Fragement;
            } else {
                // Only position 4 reaches this branch in practice, because getCount returns 5.
                if (tab5Fragement == null) {
                    tab5Fragement = KlhOrderListFragment.newInstance();
                    tab5Fragement.setType("YJS");//已拒收
                }
                sjhspro = 4;
                f = tab5Fragement;
            }
            return f;
        }

        @Override
        public int getCount() {
            // Must match the five radio buttons and the five offsets used by the listeners.
            return 5;
        }

    }


    //页面销毁后注销退出广播
    @Override
    public void onDestroy() {
        // Both the EventBus subscription and the receiver are released here, so that neither keeps
        // the destroyed activity alive.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(myReceiver);
    }

    /**
     * 广播接收者，处理推送的消息
     */
    private class MyReceiver extends BroadcastReceiver {
        /**
         * Ids of push popups. A popup is skipped while its id is in the list. An id is added only
         * when the list is empty, and closing the dialog removes it.
         */
        private List<String> idList = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras carry no action and are dropped.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // msg_A picks the handling: "AAA" does nothing, "BBB" shows a popup, and any other
            // value is ignored.
            String action = bundle.getString("msg_A");

            //从通知栏启动时不做处理
            if (TextUtils.equals(action, "AAA")) {

            } else {
                //由推送消息启动
                if (TextUtils.equals(action, "BBB")) {
                    // The popup fields come from the JSON in the "popup" extra; a null result from
                    // the parse ends handling without a dialog.
                    JpushExtraBean.PopupBean popupBean = JsonUtil.fromJson(bundle.getString("popup"), JpushExtraBean.PopupBean.class);
                    //判断json中的数据是否完整，不完整的话直接返回
                    if (popupBean == null) {
                        return;
                    }

                    //判断是否启动弹窗
                    final String id = bundle.getString("id");
                    boolean needNotice = true;
                    // When the list is empty the id is recorded and the popup goes ahead.
                    // Otherwise a listed id returns early and an unlisted id shows without being
                    // recorded.
                    if (idList.size() == 0) {
                        idList.add(id);
                    } else {
                        if (idList.contains(id)) {
                            needNotice = false;
                        } else {
                            needNotice = true;
                        }
                    }
                    if (!needNotice) {
                        return;
                    }

                    //启动弹窗
                    ContextThemeWrapper context1 = new ContextThemeWrapper(context, R.style.Theme_Transparent);
                    // The transparent theme wrapper styles the dialog frame around the custom
                    // layout.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context1);
                    final AlertDialog dialog = builder.create();
                    // show() runs first because the alert builds its own layout when first shown;
                    // a content view set before that would be replaced. After show, the custom
                    // layout below stays in place.
                    dialog.show();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // The views found next come from this layout, so their ids must exist in
                    // alert_order_hasten_dialog.
                    dialog.getWindow().setContentView(R.layout.alert_order_hasten_dialog);
                    Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
                    TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                    final TextView tvOrderNo = (TextView) dialog.findViewById(R.id.tv_order_no);
                    TextView tvRecieverName = (TextView) dialog.findViewById(R.id.tv_reciever_name);
                    TextView tvRecieverAddr = (TextView) dialog.findViewById(R.id.tv_reciever_addr);

                    tvContent.setText(popupBean.message);
                    tvOrderNo.setText(popupBean.orderCode);
                    tvRecieverName.setText("收件人：" + popupBean.postName);
                    tvRecieverAddr.setText("收货地址：" + popupBean.postAddress);

                    tvOrderNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the order number copies its displayed text to the clipboard.
                            ClipboardUtil.copy(getActivity(), tvOrderNo.getText().toString());
                        }
                    });

                    btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Runs for any close, whether from the button, a tap outside or back, and
                    // frees the id so a later push with it can show again.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            idList.remove(id);
                        }
                    });
                }
            }

        }
    }
}
