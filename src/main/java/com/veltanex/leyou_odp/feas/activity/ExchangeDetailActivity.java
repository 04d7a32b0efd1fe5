/*
 * Shows the product barcode passed in the "result" extra, with a button that hands the same
 * barcode to QRscanActivity under the "barcode_from_exchange_detail" key and then closes this
 * screen, so pressing back does not return here.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

/**
 * 兑换详情,显示商品条码
 */
public class ExchangeDetailActivity extends BaseHttpActivity {
    private TextView tvActivityProdBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        setActionBarTitle("兑换详情");
        tvActivityProdBarcode = (TextView) findViewById(R.id.tv_activity_prod_barcode);
        View tvGoToBarcodeSwipe = findViewById(R.id.tv_go_to_swipe_barcode);
        tvGoToBarcodeSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), QRscanActivity.class);
                intent.putExtra("barcode_from_exchange_detail", getIntent().getStringExtra("result"));
                startActivity(intent);
                finish();
            }
        });
        // If the extra is missing, Java string concatenation shows the label followed by "null".
        tvActivityProdBarcode.setText("商品条码："+ getIntent().getStringExtra("result"));
    }
}
