/*
 * Shows a gross-profit summary as an always-expanded two-level list and opens the detail page for
 * a tapped entry. onCreate sets the layout and calls initView, which binds the views and
 * immediately sends one request keyed by the stored user name. The Retrofit callback either hands
 * the response to showData or shows the no-data layout with an error crouton. showData keeps the
 * response as a final parameter so the child-click listener can later read the tapped group and
 * child entries from it.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.GrossProfitAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.GrossProfitEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class GrossProfitActivity extends BaseHttpActivity{

    private ExpandableListView expandableListView;


    private LinearLayout noDataHintLayout;
    /**
     * Set only when a response with at least one group arrives; stays null otherwise.
     */
    GrossProfitAdapter grossProfitAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gross_profit);
        setActionBarTitle("毛利汇总");
        initView();

    }

    private void initView(){
        expandableListView = (ExpandableListView) findViewById(R.id.expand_shopping_cart);
        noDataHintLayout = (LinearLayout) findViewById(R.id.no_data_hint_layout);

        // This first load is the only call to requestGrossProfitList, and it always shows the
        // progress indicator.
        requestGrossProfitList(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * 请求毛利汇总
     * @param isNeedProgress   是否需要加载框
     */
    private void requestGrossProfitList(boolean isNeedProgress) {
        setProgressShown(isNeedProgress);

        Map<String, String> params = new HashMap<>();
        // colaNum is the user name saved in preferences, falling back to the empty default when
        // none is stored.
        params.put("colaNum", PreferenceSettings.getSettingString(GrossProfitActivity.this, PreferenceSettings.SettingsField.USER_NAME, ""));

        Call<GrossProfitEntity> call = RetrfitUtil.getRetrfitInstance(this).create(API.ApiGrossProfit.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<GrossProfitEntity>(this) {
            @Override
            public void onApiSuccess(GrossProfitEntity response) {
                setProgressShown(false);
                showData(response);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);

                // On failure no adapter is set, and the no-data layout is shown in the list's
                // place.
                noDataHintLayout.setVisibility(View.VISIBLE);
                UiUtils.showCrouton(GrossProfitActivity.this, errorMsg);
            }
        });

    }

    private void showData(final GrossProfitEntity grossProfitEntity){
        // A null or empty group list counts as no data; returning here leaves the list without an
        // adapter.
        if (grossProfitEntity.data == null || grossProfitEntity.data.size() == 0){
            noDataHintLayout.setVisibility(View.VISIBLE);
            return;
        }
        noDataHintLayout.setVisibility(View.GONE);

        grossProfitAdapter = new GrossProfitAdapter(GrossProfitActivity.this,grossProfitEntity.data);
        expandableListView.setAdapter(grossProfitAdapter);


        // Expands every group by index, e.g. three groups expand 0, 1 and 2, so all children are
        // visible at once.
        for (int i =0;i<grossProfitEntity.data.size();i++){
            expandableListView.expandGroup(i);
        }



        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int position, long id) {
                // Returning true consumes the group click, so the list's default expand/collapse
                // toggle never runs and the groups stay open.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {

                // The extra keys match MaoriDetailsActivity.TITLE_NAME and MAORI_ID; the child
                // entry is looked up by groupPosition, then childPosition, in the kept response.
                Intent intent = new Intent(GrossProfitActivity.this,MaoriDetailsActivity.class);
                intent.putExtra("title_name",grossProfitEntity.data.get(groupPosition).value.get(childPosition).maoriName);
                intent.putExtra("maoriId",grossProfitEntity.data.get(groupPosition).value.get(childPosition).id);
                GrossProfitActivity.this.startActivity(intent);
                return true;
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
