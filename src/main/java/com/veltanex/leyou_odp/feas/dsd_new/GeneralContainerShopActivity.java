package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseFragmentActivity;
import com.veltanex.leyou_odp.feas.tools.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Host activity that instantiates the Fragment named by the KEY_CLASS_NAME extra. The Fragment
 * receives all intent extras plus the SHOPPING marker.
 */
public class GeneralContainerShopActivity extends BaseFragmentActivity {

    public static final String KEY_ACTIVITY_DETAIL = "detail";
    /** 标题 */
    public static final String KEY_ACTIVITY_TITLE = "key_title";
    /** 要显示的Fragment类名 */
    public static final String KEY_CLASS_NAME = "key_class";
    /** 点击后面的RightTitle名称 */
    public static final String KEY_ACTIVITY_TIGTH= "rigthtitle";
    /** 购物标记，传给Fragment */
    public static final String SHOPPING= "shopping";
    private Fragment fragment;
    private View guideView;
    private String mClassName;
    private int guideIndex = 1;
    private String mRightTitle;
    private String mTitle;
    /** 登录 */
    public static final int REQ_LOGIN = 102;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_shopping);
        setStausBar();
        mClassName = getIntent().getStringExtra(KEY_CLASS_NAME);
        // Registered for the "pro_detail_finish" event, which closes this activity. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // getExtras returns null when the intent has no extras, and the putString call right after
        // would then throw before changeFragment can check for null.
        Bundle extras = getIntent().getExtras();
        extras.putString(SHOPPING, "shopping");
        changeFragment(extras, mClassName);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void onEvent(String event) {
        if (event.equals("pro_detail_finish")) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_from_left, R.anim.back_to_right);
    }

    /**
     * 设置沉浸式状态栏，不支持深色状态栏字体时设置半透明状态栏颜色
     */
    private void setStausBar() {
        // 该方法用来获得沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // 该方法用来将activity设置成全透明
        StatusBarUtil.setTranslucentStatus(this);

        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            // Falls back to a translucent dark status bar color when dark status bar text cannot
            // be set.
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }


    /** 按类名创建Fragment并放入容器中 */
    private void changeFragment(Bundle extras, String className) {
        // With no extras or no class name, the container is left empty.
        if (extras == null || TextUtils.isEmpty(className)) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The class name must be a Fragment subclass with a public no-argument constructor.
        // Otherwise instantiate throws.
        fragment = Fragment.instantiate(this, className, extras);
        if (!fragment.isAdded()) {
            fragment.setArguments(extras); // 传递之前的跳转信息
            ft.replace(R.id.content_fragment, fragment);
            // Allows state loss, so the transaction still commits if the state has already been
            // saved.
            ft.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
