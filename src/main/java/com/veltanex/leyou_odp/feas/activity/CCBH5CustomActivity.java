/*
 * Web view screen that builds on CCBBaseWebViewActivity and restyles the error page that class
 * supplies. getErrorPageLayout takes the base layout and relabels and recolors its two buttons. It
 * moves the logo, main label and second button with fixed margins, adds an extra text view, and
 * returns the same root.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.ui.activity.CCBBaseWebViewActivity;
import com.veltanex.leyou_odp.feas.R;

public class CCBH5CustomActivity extends CCBBaseWebViewActivity {

    private static final String TAG = "CCBH5CustomActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void executeOtherAction(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.holo_red_light));
        }
    }

    @Override
    public RelativeLayout getErrorPageLayout() {
        RelativeLayout errorRoot = super.getErrorPageLayout();

        //找到要修改的控件
        final ImageView errPageLogoIv = (ImageView) errorRoot.findViewById(R.id.cobp_error_page_iv_logo);
        final TextView errPageMainLable = (TextView) errorRoot.findViewById(R.id.cobp_error_page_tv_mainLable);
        final TextView errPageSubLable = (TextView) errorRoot.findViewById(R.id.cobp_error_page_tv_subLable);
        final Button errPageBtnOneTitle = (Button) errorRoot.findViewById(R.id.cobp_error_page_btn_refresh);
        final Button errPageBtnTwoTitle = (Button) errorRoot.findViewById(R.id.cobp_error_page_btn_cls);

        //修改控件
        errPageBtnTwoTitle.setText("结束");
        errPageBtnOneTitle.setText("重载");

        //修改按钮p 背景颜色
        errPageBtnTwoTitle.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
        // Building params from the old ones copies only width and height, so any rules the base
        // layout set are dropped and only the centering rule added here applies. The margins are
        // in pixels, so the on-screen position varies with screen density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(errPageBtnTwoTitle.getLayoutParams());
        lp.setMargins(0,1140,0,20);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//相对于
        errPageBtnTwoTitle.setLayoutParams(lp);


        //修改logo图片位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(errPageLogoIv.getLayoutParams());
        // The logo gets no centering rule, only fixed left and top offsets of 500 and 900 pixels.
        layoutParams.setMargins(500,900,0,20);
        errPageLogoIv.setLayoutParams(layoutParams);


        //修改掉线文字
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(errPageMainLable.getLayoutParams());
        lp1.setMargins(0,40,0,20);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);//相对于
        errPageMainLable.setLayoutParams(lp1);

        //自定义View
        TextView tv = new TextView(this);
        tv.setTextSize(20);
        tv.setText("自定义view");

        // addView gives the new text view default RelativeLayout params, which is why
        // getLayoutParams below returns something that can be copied.
        errorRoot.addView(tv);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(tv.getLayoutParams());
        lp2.setMargins(500,140,0,20);
        tv.setLayoutParams(lp2);

        return errorRoot;
    }
}
