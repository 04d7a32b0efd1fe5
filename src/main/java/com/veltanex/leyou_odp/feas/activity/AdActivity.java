/*
 * Full-screen start advert built from extras set by whoever opens it. It loads the picture from
 * PIC_URL, shows the OPEN_CONTENT text, and labels the button with BTN_STR. Pressing the button
 * closes the page.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

/**
 * 开机广告页：登录返回的开机屏内容（图片、文字、按钮），点按钮关闭
 */
public class AdActivity extends BaseActivity {
    public static final String IS_OPENPAGE2 = "isopenpage2";
    public static final String PIC_URL = "pic_url";
    public static final String OPEN_CONTENT = "open_content";
    public static final String BTN_STR = "btn_str";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad);
        ImageView ivPic = (ImageView) findViewById(R.id.iv_ad_pic);
        TextView tvContent = (TextView) findViewById(R.id.tv_ad_content);
        Button btAd = (Button) findViewById(R.id.bt_ad);
        String pic = getIntent().getStringExtra(PIC_URL);
        // Without a picture address the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(pic)) {
            PicassoUtils.loadImg(pic, ivPic);
        }
        // A missing text extra gives null, which the TextView shows as empty.
        tvContent.setText(getIntent().getStringExtra(OPEN_CONTENT));
        String btn = getIntent().getStringExtra(BTN_STR);
        // Without a button label the layout's own label stays.
        if (!TextUtils.isEmpty(btn)) {
            btAd.setText(btn);
        }
        btAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the advert and returns to the page underneath.
                finish();
            }
        });
    }
}
