/*
 * Shows a single drawable resource full screen under a given title, with both values passed in
 * through the intent built by startSelf.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class GeneralImgReaderActivity extends BaseHttpActivity {
    private int textRes;

    /**
     * Callers pass a drawable resource id, which onCreate reads back under the same "imgRes" key.
     */
    public static void startSelf(Context context, String title, int imgRes) {
        Intent intent = new Intent(context, GeneralImgReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("imgRes", imgRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_img_reader);
        setActionBarTitle(getIntent().getStringExtra("title"));
        // -1 is the default when the extra is missing, and it is the only value treated as an
        // error.
        textRes = getIntent().getIntExtra("imgRes", -1);
        ImageView tvContent = (ImageView) findViewById(R.id.iv_content);
        if (textRes == -1) {
            UiUtils.showCrouton(this, "res异常");
            finish();
        }
        tvContent.setImageResource(textRes);

    }
}
