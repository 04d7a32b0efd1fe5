/*
 * Shown after an exchange order is created and offers two exits: one opens the order list pager
 * and the other goes back. Both finish this page, so Back from the order list skips it.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class IntergralExchangeOrderConfirmSuccessPage extends BaseHttpActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intergral_exchange_order_confirm_success_layout);

        findViewById(R.id.tv_look_intergral_ex_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IntergralExchangeOrderPagerActivity.class);

                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.tv_back_to_intergral_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing alone returns to the screen below, since the confirm screen already
                // closed itself.
                finish();
            }
        });

    }
}
