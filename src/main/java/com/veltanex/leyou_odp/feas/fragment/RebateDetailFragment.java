/*
 * Shows the details of one rebate entry that arrives as a JSON string in the fragment's arguments.
 * setArguments parses that string with Gson into a RebateList, which normally happens before any
 * view exists. onCreateView then inflates the layout and, only if parsing produced an entity,
 * looks up the widgets in initView and fills them in initData. A product-type entry also shows its
 * product list, while any other type hides that section.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.RebateCpzAdapter;
import com.veltanex.leyou_odp.feas.response.RebateListEntity;

import java.lang.reflect.Type;

public class RebateDetailFragment extends BaseHttpFragment{
    private View view;
    private TextView tvId;
    private TextView tvName;        //标题
    private TextView tvType;        //类型
    private TextView tvTime;        //有效期
    private TextView tvPrice;       //总额
    private TextView tvUsed;        //使用数
    private TextView tvYe;          //余额
    private LinearLayout layout;
    private ListView listView;      //商品列表
    /**
     * Set only by setArguments and left null when the arguments are missing or the JSON string is
     * empty. In that case onCreateView returns the bare layout with no text filled in.
     */
    private RebateListEntity.RebateList entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rebate_detail, null);
        // initView has to run before initData, because initData writes into the fields that
        // initView looks up. The entity check stops initData from dereferencing null.
        if (isAdded() && getActivity() != null) {
            if (entity != null) {
                initView();
                initData();
            }
        }
        return view;
    }

    private void initView() {
        tvId = view.findViewById(R.id.fragment_rebate_detail_id);
        tvName = view.findViewById(R.id.fragment_rebate_detail_name);
        tvType = view.findViewById(R.id.fragment_rebate_detail_type);
        tvTime = view.findViewById(R.id.fragment_rebate_detail_time);
        tvPrice = view.findViewById(R.id.fragment_rebate_detail_price);
        tvUsed = view.findViewById(R.id.fragment_rebate_detail_used);
        tvYe = view.findViewById(R.id.fragment_rebate_detail_ye);
        layout = view.findViewById(R.id.fragment_rebate_detail_layout);
        listView = view.findViewById(R.id.fragment_rebate_detail_listview);
    }
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            String json = args.getString("RebateDetailActivityData");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type type = new TypeToken<RebateListEntity.RebateList>() {}.getType();
                // Each call with non-empty JSON replaces any entity parsed earlier, so only the
                // most recent arguments are shown.
                entity = gson.fromJson(json, type);
            }
        }
    }

    private void initData() {
        tvId.setText(entity.tplvn);
        tvName.setText(entity.tplvd);

        // Only the exact string "P" counts as a product entry. Any other value, including null,
        // falls into the amount branch.
        if (TextUtils.equals("P", entity.tpType)) {
            //产品
            tvType.setText("产品");
            layout.setVisibility(View.VISIBLE);
            // The adapter is set only for a non-empty product list. An empty or null list leaves
            // the list view without an adapter while its section stays visible.
            if (entity.pros != null && entity.pros.size() > 0) {
                RebateCpzAdapter adapter = new RebateCpzAdapter(getActivity(), R.layout.list_item_rebatelist_cpz, entity.pros);
                listView.setAdapter(adapter);
            }
        } else {
            //金额
            tvType.setText("金额");
            layout.setVisibility(View.GONE);
        }

        tvTime.setText(entity.expireDate);
        // The unit text is appended directly after each figure with no space. Total, used and
        // remaining all share the same unit.
        tvPrice.setText(entity.totalAmt + entity.unit);
        tvUsed.setText(entity.usedAmt + entity.unit);
        tvYe.setText(entity.unUsedAmt + entity.unit);
    }
}
