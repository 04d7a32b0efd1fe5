/*
 * Base Activity that other screens extend to get a shared custom action bar, a fixed font scale,
 * Umeng analytics lifecycle calls and handling for denied runtime permissions. Its setter methods
 * look up action bar views by id in whatever layout the subclass has set, show or hide them, and
 * send clicks to empty protected hooks that subclasses override. Because every lookup goes through
 * findViewById, setters only work after the subclass has called setContentView. The fields
 * actionBarText, rightBarLayout and rightGoImage are shared between setters, so the outcome of one
 * call can depend on which setters ran before it.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    /**
     * Static, and overwritten in every onCreate, so it points to the most recently created
     * BaseActivity subclass rather than necessarily this one; the permission handler passes it
     * when opening settings.
     */
    public static Context mContext;
    private ImageView leftBackImage;
    private ImageView rightGoImage;
    private ImageView leftGoImg;
    private LinearLayout rightBarLayout;
    private TextView actionBarText;

    /**
     * Selection state of the two stats tabs, starting with Y selected. Each click handler sets one
     * flag true and the other false, so after any click exactly one of them is true.
     */
    private boolean yChoose=true;
    private boolean nChoose=false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass body of onCreate continues, so subclasses can use mContext once
        // super.onCreate returns.
        mContext = this;
    }

    //重写getResources()方法，fontScale恒为1.0
    @Override
    public Resources getResources() {
        // Runs on every resource lookup and reapplies a default Configuration each time, so
        // fontScale stays 1.0 whatever the system font size. setToDefaults resets the other
        // configuration fields as well, not only fontScale.
        Resources tmpRes = super.getResources();
        Configuration tmpConfiguration =  new Configuration();
        tmpConfiguration.setToDefaults();
        tmpRes.updateConfiguration(tmpConfiguration,tmpRes.getDisplayMetrics());
        return tmpRes;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The back button is bound here rather than in onCreate, so the view is found after the
        // subclass has set its layout. Each resume replaces the previous listener.
        bindActionBarEvent();
        // Umeng session tracking expects MobclickAgent.onResume and onPause to be called in pairs,
        // matching onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置 ActionBar 标题
     */
    protected void setActionBarTitle(String titleText) {
        // The null check lets layouts without a title view skip the call quietly.
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        if ( null != textView ) {
            textView.setText(titleText);
        }
    }


    /**
     * 设置右sActionBar文案
     */
    protected void setActionBarRightText (String text) {
        // Keeps the view in actionBarText so that rightActionBarEvent and twoRightActionBarEvent
        // can hide it later. A click goes to actionBarGoPressed.
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        if ( null != actionBarText) {
            actionBarText.setText(text);
        }

        actionBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    /**
     * 设置右侧 ActionBar 图片
     */
    protected void setActionBarRightImg (int res) {
        // Uses iv_icon_more, a different id from the right_action_bar used by rightActionBarEvent,
        // yet both are stored in rightGoImage, so the field refers to whichever setter ran last.
        rightGoImage = (ImageView) findViewById(R.id.iv_icon_more);
        rightGoImage.setVisibility(View.VISIBLE);
        if ( rightGoImage != null) {
            rightGoImage.setImageResource(res);
        }

        rightGoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    /**
     * 设置右sActionBar文案 大一点的
     */
    protected void setActionBarRightTextLarger (String text) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);
        // Same as setActionBarRightText, but fixes the text at 15 sp.
        actionBarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if ( null != actionBarText) {
            actionBarText.setText(text);
        }

        actionBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    protected void hideActionBarRightText() {
         // Also refreshes actionBarText, so a later rightActionBarEvent finds this view already
         // gone.
         actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.GONE);
    }

    /**
     * Swaps the plain title for the Y/N tab pair. Listeners are attached only when both tab views
     * exist.
     */
    protected void setActionBarGsbStatsTitle() {
        //绑定对应的gsb统计头部tab

        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        if ( null != textView ) {
            textView.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.action_bar_gsb_stats_title);
        if ( null != linearLayout ) {
            linearLayout.setVisibility(View.VISIBLE);
        }

        final TextView gsbStatsYTv = (TextView) findViewById(R.id.gsb_stats_y);
        final TextView gsbStatsNTv = (TextView) findViewById(R.id.gsb_stats_n);
        if ( null != gsbStatsYTv && null!=gsbStatsNTv) {
            gsbStatsYTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so the hook fires
                    // only on a change. For example, with Y selected at the start, tapping Y is
                    // ignored. Tapping N turns N white with its chosen background, resets Y to red
                    // text with its unchosen background, and calls actionBarGsbStatsNPressed. The
                    // starting look of the tabs comes from the layout, not from this code.
                    if(!yChoose){
                        yChoose=true;
                        gsbStatsYTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_white));
                        gsbStatsYTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_choose);

                        nChoose=false;
                        gsbStatsNTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_text_red));
                        gsbStatsNTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_unchoose);

                        actionBarGsbStatsYPressed();
                    }
                }
            });

            gsbStatsNTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!nChoose){
                        nChoose=true;
                        gsbStatsNTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_white));
                        gsbStatsNTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_n_choose);

                        yChoose=false;
                        gsbStatsYTv.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_text_red));
                        gsbStatsYTv.setBackgroundResource(R.drawable.gsb_stats_tabbar_y_unchoose);

                        actionBarGsbStatsNPressed();
                    }
                }
            });
        }
    }


    /**
     * 设置右sActionBar文案
     */
    protected void setActionBarRightText (String text, Drawable res) {
        actionBarText = (TextView) findViewById(R.id.action_bar_rigth_text);
        actionBarText.setVisibility(View.VISIBLE);


        if ( null != actionBarText) {
            actionBarText.setText(text);
        }

        actionBarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarGoPressed();
            }
        });
    }

    /**
     * 设置 ActionBar 标题
     */
    protected void setActionBarTitle (int textRes) {
        TextView textView = (TextView) findViewById(R.id.action_bar_title);
        if ( null != textView ) {
            textView.setText(textRes);
        }
    }

    /**
     * 隐藏返回键
     */
    protected void hideBackActionBar(){
        // bindActionBarEvent still attaches a listener in onResume, but a view set to GONE
        // receives no clicks.
        View back=findViewById(R.id.action_bar_back);
        if ( null != back ) {
            back.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定 ActionBar 事件
     */
    private void bindActionBarEvent() {
        // This back view calls onBackPressed, not actionBarBackPressed. actionBarBackPressed is
        // reached only through the image set up in leftBackActionBarEvent.
        View back = findViewById(R.id.action_bar_back);
        if ( null != back ) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Empty hooks that subclasses override. actionBarGoPressed below is shared by every right-side
     * text and image setter.
     */
    protected void actionBarBackPressed() {

    }
    protected void actionBarGoPressed() {

    }

    /**
     * gsb统计页面Y,N的自定义标题栏
     */

    protected void actionBarGsbStatsYPressed() {

    }

    /**
     * Called only when the N tab becomes newly selected. actionBarGsbStatsYPressed is its
     * counterpart for the Y tab.
     */
    protected void actionBarGsbStatsNPressed() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the custom exit animation to the transition that super.onBackPressed starts when
        // it finishes the activity.
        overridePendingTransition(R.anim.back_from_left, R.anim.back_to_right);
    }


    /**
     * 设置gereral actionbar 左侧按钮事件
     */
    protected void leftBackActionBarEvent(Drawable backDrawable) {
        // Replaces the left icon and sends its clicks to actionBarBackPressed. If the layout has
        // no such view, nothing happens.
        leftBackImage = (ImageView) findViewById(R.id.action_bar_iv_back);
        if(leftBackImage != null){
            leftBackImage.setImageDrawable(backDrawable);
            leftBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarBackPressed();
                }
            });
        }
    }

    /**
     * 隐藏右侧图标
     */
    protected void hideRightActionBar() {
        // Stores the layout in rightBarLayout. rightActionBarEvent and twoRightActionBarEvent can
        // show it again only through this field, so they make it visible only if this method ran
        // earlier in the same activity; otherwise the field is null.
        rightBarLayout = (LinearLayout) findViewById(R.id.right_action_bar_layout);
        if ( rightBarLayout != null ) {
            rightBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧按钮事件
     */
    protected void rightActionBarEvent(Drawable drawable) {
        // Hides the text only if a text setter or hideActionBarRightText ran before and stored
        // actionBarText.
        if(actionBarText!=null){
            actionBarText.setVisibility(View.GONE);
        }
        if ( rightBarLayout != null ) {
            rightBarLayout.setVisibility(View.VISIBLE);
        }
        // right_action_bar is a different view from the iv_icon_more used by setActionBarRightImg.
        rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
        if(rightGoImage != null){
            rightGoImage.setImageDrawable(drawable);
            rightGoImage.setVisibility(View.VISIBLE);
            rightGoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarGoPressed();
                }
            });
        }
    }

    protected void showSearchLayout(){
        LinearLayout searchLayout = (LinearLayout)findViewById(R.id.search_head_layout);
        // The search layout takes the place of the title. Each view is changed only if it exists
        // in the current layout.
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        if ( null != title ) {
            title.setVisibility(View.GONE);
        }
        if(null != searchLayout){
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧两个按钮事件
     */
    protected void twoRightActionBarEvent(Drawable leftDrawable,Drawable rightDrawable) {
        if(actionBarText!=null){
            actionBarText.setVisibility(View.GONE);
        }
        if ( rightBarLayout != null ) {
            rightBarLayout.setVisibility(View.VISIBLE);
        }
        // Two icons. The right one goes to actionBarGoPressed and the left one to
        // actionBarLeftGoPressed. Each is handled on its own, so a missing view skips only its own
        // setup.
        leftGoImg = (ImageView) findViewById(R.id.right_left_action_bar);
        rightGoImage = (ImageView) findViewById(R.id.right_action_bar);

        if(rightGoImage != null){
            rightGoImage.setImageDrawable(rightDrawable);
            rightGoImage.setVisibility(View.VISIBLE);
            rightGoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarGoPressed();
                }
            });
        }
        if(leftGoImg != null){
            leftGoImg.setImageDrawable(leftDrawable);
            leftGoImg.setVisibility(View.VISIBLE);
            leftGoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionBarLeftGoPressed();
                }
            });
        }
    }

    /**
     * actionbar左侧独立事件
     */
    protected void actionBarLeftGoPressed() {

    }

    /**
     * search搜索框返回键
     */
    protected void searchBackImgClick() {

    }

    /**
     * search搜索框搜索显示确定的点击触发事件
     */
    protected void searchSureClick(){

    }

    /**
     * Returns this so the anonymous click listeners can get the Activity, for example for
     * ContextCompat.getColor.
     */
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /*
         * 运行时权限被拒绝时的处理：
         * 1. 判断Android Build 版本，<23 不需要运行时权限检查
         *   当用户选择了不再询问之后，shouldShowRequestPermissionRationale() 总是返回false，
         *   这时引导用户到setting中重新打开权限
         * */
        if (requestCode == 100) { // for CAMERA
            // Request code 100 is camera, 101 fine location and 104 external storage. Only results
            // with exactly one entry are handled, so a cancelled request (empty array) or a
            // request for several permissions under the same code is ignored.
            if (grantResults.length == 1) {
                if  (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // shouldShowRequestPermissionRationale on Activity exists only from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Returns false once the user has picked "don't ask again". In that case
                        // the user gets a message asking to enable the camera permission and is
                        // sent to the app's settings page.
                        if(!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                            UiUtils.showCrouton(getActivity(),"请打开App的相机权限");
                            // Passes mContext, the most recently created activity, as the context
                            // for opening settings.
                            UiUtils.toSelfSetting(mContext);
                        }
                    }
                }
            }
        }
        if(requestCode == 101){ // for ACCESS_FINE_LOCATION
            if (grantResults.length == 1) { // 权限被取消，数组长度为0
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { // PERMISSION_DENIED
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // check build version >= android 6.0
                        // Same flow as the camera case, with a message asking for the location
                        // permission.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            UiUtils.showCrouton(getActivity(),"请打开App的定位权限");
                            UiUtils.toSelfSetting(mContext);
                        }
                    }
                }
            }
        }
        if(requestCode == 104){ // for WRITE_EXTERNAL_STORAGE
            if (grantResults.length == 1) { // 权限被取消，数组长度为0
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) { // PERMISSION_DENIED
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // check build version >= android 6.0
                        // Same flow again, with a message asking for the storage permission.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            UiUtils.showCrouton(getActivity(),"请打开App的存储权限");
                            UiUtils.toSelfSetting(mContext);
                        }
                    }
                }
            }
        }
    }

}
