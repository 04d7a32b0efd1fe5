/*
 * Hosts one fragment chosen by class name from the KEY_CLASS_NAME extra, titled from
 * KEY_ACTIVITY_TITLE, with optional right-side action-bar text. All intent extras, these two keys
 * included, become the fragment's arguments. Analytics sessions are opened in onResume and closed
 * in onPause.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltanex.leyou_odp.feas.R;
import com.umeng.analytics.MobclickAgent;

//通用容器页面，按传入的类名加载Fragment
public class GeneralSubActivity extends BaseFragmentActivity {
    public static final String KEY_ACTIVITY_TITLE = "key_title";                 // 动态改变title的
    public static final String KEY_CLASS_NAME = "key_class";                       //传递过来的一个class
    public static final String KEY_ACTIVITY_TIGTH = "rigthtitle";                 // 控制右上侧是否需要按钮

    // 登录
    public static final int REQ_LOGIN = 102;

    private String mTitle;
    private String mClassName;
    private String mRightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_sub);

        mTitle = getIntent().getStringExtra(KEY_ACTIVITY_TITLE);
        mClassName = getIntent().getStringExtra(KEY_CLASS_NAME);

        changeFragment(getIntent().getExtras(), mClassName);

        setActionBarTitle(mTitle);

        // The right-side text is set only when the extra is present; otherwise
        // setActionBarRightText is not called.
        if (getIntent().getStringExtra(KEY_ACTIVITY_TIGTH) != null) {
            mRightTitle = getIntent().getStringExtra(KEY_ACTIVITY_TIGTH);
            setActionBarRightText(mRightTitle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so that closing uses the back animations instead of the default
        // transition.
        overridePendingTransition(R.anim.back_from_left, R.anim.back_to_right);
    }

    private void changeFragment(Bundle extras, String className) {
        // With no extras or no class name nothing is added, and the screen shows an empty
        // container.
        if (extras == null) {
            return;
        }
        if (TextUtils.isEmpty(className)) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragment.instantiate creates the named class by reflection, with the extras as
        // arguments; the name must be a Fragment subclass with a public no-argument constructor,
        // or this call throws.
        Fragment fragment = Fragment.instantiate(this, className, extras);
        // the one page of this screen is the one the user sees (BaseHttpFragment loads once told so, as a pager tells its pages)
        fragment.setUserVisibleHint(true);
        if (!fragment.isAdded()) {
            fragmentTransaction.replace(R.id.content_fragment, fragment);
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved, at the cost that the change may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }
}
