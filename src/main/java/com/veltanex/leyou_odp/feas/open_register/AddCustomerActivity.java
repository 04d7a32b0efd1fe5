/*
 * Shows a menu of three text entries, each opening a different screen: user registration, adding a
 * new SCO customer, or the SCO customer list opened for querying. onCreate sets the layout and the
 * action bar title before initView looks up the three views and attaches a click listener to each.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class AddCustomerActivity extends BaseHttpActivity {


    private TextView newCustomerText;
    private TextView newSCOText;
    private TextView customerQueryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        setActionBarTitle("新增客户");
        // Must run after setContentView, because findViewById only finds views in the layout that
        // is already set; called earlier, the lookups would return null and setOnClickListener
        // would throw.
        initView();
    }

    public void initView() {
        newCustomerText = (TextView) findViewById(R.id.new_customer_text);
        newSCOText = (TextView) findViewById(R.id.new_SCO_text);
        customerQueryText = (TextView) findViewById(R.id.customer_query_text);
        newCustomerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserRegisterActivity.class);
                startActivity(intent);
            }
        });
        newSCOText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewAddedSCOCustomerActivity.class);
                startActivity(intent);
            }
        });
        customerQueryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entry passes an extra, INTENT_TYPE set to "query", and it launches
                // through UiUtils.startActivity rather than calling startActivity directly like
                // the other two.
                Intent intent = new Intent(getActivity(), SCOCustomerListActivity.class);
                intent.putExtra("INTENT_TYPE", "query");
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }
}
