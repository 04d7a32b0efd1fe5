/*
 * Reads both addresses from the launching intent. An empty image address leaves the view as the
 * layout defines it, and an empty target address makes the tap do nothing.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 小程序推广页：显示推广图片(H5_IMG_URL)，点击图片用通用网页打开推广地址(H5_TARGET_URL)
 */
public class WxMinPromoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_min_promote);
        ImageView ivPromote = (ImageView) findViewById(R.id.iv_promote);
        String img = getIntent().getStringExtra(MainActivity.H5_IMG_URL);
        // The image is loaded only when an address was given.
        if (!TextUtils.isEmpty(img)) {
            PicassoUtils.loadImg(img, ivPromote);
        }
        ivPromote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is read from the intent at tap time, not stored when the screen is
                // created.
                String url = getIntent().getStringExtra(MainActivity.H5_TARGET_URL);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("webview_url", url);
                UiUtils.startActivity(getActivity(), intent);
                // Finishing after the jump means the back button from the web page skips this
                // promotion screen.
                finish();
            }
        });
        findViewById(R.id.bt_promote_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
