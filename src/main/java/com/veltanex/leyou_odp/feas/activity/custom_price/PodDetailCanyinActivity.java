/*
 * Shows one catering product taken from the launching Intent, lets the user flip its on-shelf
 * state, and lists the product's customer price groups page by page with a per-group price editor.
 * initData must fill mEntity before any request, because every request reads its onlyCoding.
 * onResume and pull-to-refresh load page 1, and load-more loads the next page. All of them go
 * through requestPriceGroupsList, which writes into priceGroupList; the adapter holds that same
 * list instance. A successful price edit or shelf change calls autoRefresh, which runs the refresh
 * path and reloads page 1.
 */
package com.veltanex.leyou_odp.feas.activity.custom_price;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.PriceEditResultListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CanYinPriceGroupsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageProductRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.ScrollListView;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

//餐饮商品
public class PodDetailCanyinActivity extends BaseHttpActivity implements View.OnClickListener {

    private ImageView ivGoodsPic;
    private TextView tvProdName;
    private TextView tvSpec;
    private TextView tvCanyinProdConductPrice;   //指导价格
    private TextView tvCanyinProdPriceRange;    //定价区间
    private ToggleButton toggle;
    /**
     * Mirrors the shelf state: true means the product's status is "UP". onClick flips it, and
     * requestProdOnshelfStatus sends it as "UP" or "DOWN".
     */
    private boolean toggleFlag = false;

    private ScrollListView nlvCusGroups;    //客户分组列表
    /**
     * The adapter is given this exact instance, so the list must only be changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private List<CanYinPriceGroupsRespEntity.DataBean.ListBean> priceGroupList = new ArrayList<>();  //用于显示的分组列表
    private CustomWithPriceEditListAdapter adapter;
    private GoodsManageProductRespEntity.DataBean.GoodsListBean mEntity;  //传递过来的商品实体类
    /**
     * Page number sent as "page", starting at 1; page 1 responses replace the list, and later
     * pages are appended.
     */
    private int pageNo = 1;
    private SmartRefreshLayout smrtRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod_detail_canyin);
        setActionBarTitle("商品详情");

        smrtRefresh = findViewById(R.id.smrt_refresh);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh.setRefreshFooter(new ClassicsFooter(this));
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onApiOrHttpFailure decrements it again, so a
                // failed load-more retries the same page next time.
                pageNo++;
                requestPriceGroupsList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Empties the rows at once, before the response arrives; the page-1 branch in
                // onApiSuccess would clear them again anyway.
                priceGroupList.clear();
                requestPriceGroupsList();

            }
        });




        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvProdName = findViewById(R.id.tv_canyin_prod_name);
        tvSpec = findViewById(R.id.tv_canpin_prod_spec);
        toggle = findViewById(R.id.toggle_button);
        tvCanyinProdConductPrice = findViewById(R.id.tv_canyin_prod_conduct_price);
        tvCanyinProdPriceRange = findViewById(R.id.tv_canyin_prod_price_range);
        nlvCusGroups = findViewById(R.id.nlv_cus_groups);

        // Registered after the combined listener, so SmartRefreshLayout uses this onRefresh in
        // place of the earlier one. A refresh therefore keeps the old rows on screen until the
        // page-1 response clears them.
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after 500 ms whatever the request outcome, because
                // onApiSuccess only finishes load-more.
                smrtRefresh.finishRefresh(500);
                pageNo = 1;
                requestPriceGroupsList();
            }
        });

        adapter = new CustomWithPriceEditListAdapter(this, priceGroupList);
        nlvCusGroups.setAdapter(adapter);

        //添加新的客户分组
        findViewById(R.id.tv_add_new_cus_group).setOnClickListener(this);
        //点击item ,进入分组成员店铺列表
        nlvCusGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Passes the tapped group's id, name and price, plus the product's onlyCoding, to
                // the member-shop screen under the keys that screen reads.
                Intent intent = new Intent(mContext, GroupMemberShopActivity.class);
                intent.putExtra("GroupMemberShopActivity_GROUP_ID", priceGroupList.get(pos).id);
                intent.putExtra("GroupMemberShopActivity_GROUP_NAME",priceGroupList.get(pos).groupName);
                intent.putExtra("GroupMemberShopActivity_GOOD_ID",mEntity.onlyCoding);
                intent.putExtra("GroupMemberShopActivity_GROUP_PRICE",priceGroupList.get(pos).groupPrice);
                startActivity(intent);
            }
        });
        // Must run before any list request, because requestPriceGroupsList dereferences mEntity;
        // onResume comes after onCreate, so the first load sees it set.
        initData();
        toggle.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取分组列表
        pageNo = 1;
        requestPriceGroupsList();
    }

    /**
     * 接收产品实体类并显示商品信息
     * initData
     */
    private void initData() {
        // The launching Intent has to carry the product under "entity"; every later method reads
        // mEntity.
        mEntity = (GoodsManageProductRespEntity.DataBean.GoodsListBean) getIntent().getSerializableExtra("entity");
        Picasso.get().load(mEntity.imgPath).into(ivGoodsPic);
        tvProdName.setText(mEntity.name);
        tvSpec.setText("规格：" +mEntity.spec);
        // Only the exact string "UP" counts as on-shelf; any other value, null included, leaves
        // the toggle unchecked.
        if (TextUtils.equals(mEntity.status, "UP")) {
            toggleFlag = true;
        } else {
            toggleFlag = false;
        }

        toggle.setChecked(toggleFlag);

        SpannableString ss = new SpannableString("指导价格：￥" + mEntity.price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The label "指导价格：" is 5 characters, so index 5 starts at "￥". For "指导价格：￥12.5" (length
        // 11) the span 5..11 colours "￥12.5" red.
        ss.setSpan(colorSpan, 5, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCanyinProdConductPrice.setText(ss);

        SpannableString ss1 = new SpannableString("定价区间：￥" + mEntity.minPrice+"~￥"+mEntity.maxPrice);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.RED);
        // Same 5-character label rule: for min 10 and max 20, "￥10~￥20" is coloured red.
        ss1.setSpan(colorSpan1, 5, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCanyinProdPriceRange.setText(ss1);
    }

    /**
     * 获取分组列表
     */

    private void requestPriceGroupsList() {
        Map<String, String> map = new HashMap<>();
        // Sends the stored platform user id, or an empty string if none is saved, together with
        // the product code and the 1-based page.
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("goodsId", mEntity.onlyCoding);
        map.put("page", pageNo + "");
        Call<CanYinPriceGroupsRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinPriceGroupsQueryByProd.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<CanYinPriceGroupsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CanYinPriceGroupsRespEntity canYinPriceGroupsRespEntity) {
                setProgressShown(false);
                // Closes the load-more footer after 500 ms on every success, including page 1
                // loads where no footer was shown.
                smrtRefresh.finishLoadMore(500);
                //成功
                if (pageNo == 1) {
                    // A page-1 response replaces the rows, which covers onResume and both refresh
                    // paths; later pages are appended.
                    priceGroupList.clear();
                }
                priceGroupList.addAll(canYinPriceGroupsRespEntity.data.list);
                // A page shorter than 20 is taken as the last one and load-more is switched off.
                // With pages of 20, 20 and 7 it turns off after the third load. An exact 20 leaves
                // it on, so the next load may come back empty.
                if (canYinPriceGroupsRespEntity.data.list.size()<20){
                    smrtRefresh.setEnableLoadMore(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                // Rolls back the increment made in onLoadMore; a failed page 1 keeps pageNo at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                UiUtils.showCrouton(getActivity(), "error==>" + errorMessage);
            }
        });
    }


    /**
     * 自定义，带价格编辑功能的分组列表
     */
    private class CustomWithPriceEditListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        /**
         * A reference to the activity's list, not a copy; rows change only when the outer code
         * mutates the list and calls notifyDataSetChanged.
         */
        private List<CanYinPriceGroupsRespEntity.DataBean.ListBean> priceGroupList;
        private Activity activity;

        public CustomWithPriceEditListAdapter(Activity activity, List<CanYinPriceGroupsRespEntity.DataBean.ListBean> priceGroupList) {
            this.activity = activity;
            mInflater = LayoutInflater.from(activity);
            this.priceGroupList = priceGroupList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows; the constructor always receives the activity's non-null
            // list.
            return priceGroupList == null ? 0 : priceGroupList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the group entity, so callers read
            // priceGroupList.get(pos) directly, as the item click listener does.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates and caches the four row views only for a new row; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_custom_list_layout_with_price_edit, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tvGroupName = convertView.findViewById(R.id.tv_group_name);
                viewHolder.tvShopsNameCombine = convertView.findViewById(R.id.tv_shop_names_combine);
                viewHolder.tvPriceEdit = convertView.findViewById(R.id.tv_price_edit);
                viewHolder.tvDisableTag = convertView.findViewById(R.id.tv_disable_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An empty or null member count shows as 0, e.g. group "VIP" with no userNum is titled
            // "VIP(0)".
            String groupNum = "0";
            if (!TextUtils.isEmpty(priceGroupList.get(pos).userNum)) {
                groupNum = priceGroupList.get(pos).userNum;
            }
            viewHolder.tvGroupName.setText(priceGroupList.get(pos).groupName + "(" +groupNum + ")");
            // A description under 40 characters is shown as is. Anything else is shown in full
            // with "..." appended, without being cut: an empty one shows just "...", and a
            // 45-character one shows all 45 plus "...".
            if (!TextUtils.isEmpty(priceGroupList.get(pos).userDesc) && priceGroupList.get(pos).userDesc.length() < 40) {
                viewHolder.tvShopsNameCombine.setText(priceGroupList.get(pos).userDesc);
            } else {
                viewHolder.tvShopsNameCombine.setText(priceGroupList.get(pos).userDesc + "...");
            }
            viewHolder.tvPriceEdit.setText(priceGroupList.get(pos).groupPrice);
            // A status of exactly "1" shows the disabled tag; any other value hides it, which also
            // resets recycled rows.
            if (TextUtils.equals("1", priceGroupList.get(pos).status)) {
                viewHolder.tvDisableTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDisableTag.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row's button captures the
            // current pos rather than the one from its previous bind.
            viewHolder.tvPriceEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiUtils.showPriceEditDialogPriceGroup(activity, priceGroupList.get(pos).groupName, priceGroupList.get(pos).groupPrice, new PriceEditResultListener() {
                        @Override
                        public void onEditResult(String price, Dialog dialog) {
                            // An empty price shows a prompt and returns without any request.
                            if (TextUtils.isEmpty(price)) {
                                UiUtils.showCrouton(getActivity(), "请输入价格");
                                return;
                            }
                            // The range check runs only when both bounds are present; otherwise
                            // any non-empty input is sent as typed.
                            if (!TextUtils.isEmpty(mEntity.maxPrice) && !TextUtils.isEmpty(mEntity.minPrice)) {
                                // Input that is not a number is turned away with a message
                                // before the range check.
                                double telPrice;
                                double maxPrice;
                                double minPrice;
                                try {
                                    telPrice = Double.parseDouble(price);
                                    maxPrice = Double.parseDouble(mEntity.maxPrice);
                                    minPrice = Double.parseDouble(mEntity.minPrice);
                                } catch (NumberFormatException e) {
                                    UiUtils.showCrouton(getActivity(), "请输入正确的价格");
                                    return;
                                }
                                // The bounds are inclusive. With min 10 and max 20, both 10 and 20
                                // pass, while 9.99 and 20.01 are rejected.
                                if (telPrice > maxPrice || telPrice < minPrice) {
                                    UiUtils.showCrouton(getActivity(), "请将分组价格设置在定价区间内");
                                    return;
                                }
                            }

                            // Sends the price string exactly as typed, not the parsed double; pos
                            // is passed so the request can read the group name.
                            requestPriceSet(priceGroupList.get(pos).id, price,pos);
                        }

                    });

                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tvGroupName;
            TextView tvShopsNameCombine;
            TextView tvPriceEdit;
            TextView tvDisableTag;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toggle_button:
                // Flips the flag and forces the toggle to match it before sending; the request
                // then sends the new state, e.g. "UP" becomes false and is sent as "DOWN".
                if(toggleFlag){
                    toggleFlag = false;
                }else{
                    toggleFlag = true;
                }
                toggle.setChecked(toggleFlag);
                requestProdOnshelfStatus();
                break;
            case R.id.tv_add_new_cus_group:
                // Opens the group editor in add mode, passing both the product's id and its
                // onlyCoding.
                Intent intent1 = new Intent(this, AddOrEditCustomGroupActivity.class);
                intent1.putExtra("AddOrEditCustomGroupActivity_PAGE_TYPE", "AddOrEditCustomGroupActivity_PAGE_TYPE_ADD");
                intent1.putExtra("id", mEntity.id);
                intent1.putExtra("GroupMemberShopActivity_GOOD_ID",mEntity.onlyCoding);
                startActivity(intent1);
                break;
        }

    }
    /**
     * 修改产品上下架状态
     */
    private void requestProdOnshelfStatus() {
        // Shows progress; both callbacks hide it again.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        map.put("onlyCoding",mEntity.onlyCoding);
        map.put("status",toggleFlag?"UP":"DOWN");
        // customerId comes from the stored user name, not the platform user id used for userId.
        map.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        Call<CanYinPriceGroupsRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinProdOnShelfChange.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<CanYinPriceGroupsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CanYinPriceGroupsRespEntity canYinPriceGroupsRespEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "操作成功");
                // Posts a plain string event so that subscribers for that string can reload the
                // goods list outside this screen.
                EventBus.getDefault().post("GoodsManageActivity_REFRESH_CURRENT_CATEGORY");
                // Runs the refresh listener, which reloads the groups from page 1.
                smrtRefresh.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + errorMessage);
            }
        });
    }

    /**
     * 修改分组价格
     */
    private void requestPriceSet(String id, String newPrice, int pos) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("goodsPrice", newPrice);
        // The group name is read by position at send time, so pos must still point at the edited
        // group's row.
        map.put("groupName", priceGroupList.get(pos).groupName);
        map.put("userId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCanYinPriceGroupNameEdit.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "编辑成功");
                // Reloads page 1 so the row shows the price as the server now holds it.
                smrtRefresh.autoRefresh();
            }
            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + errorMessage);
            }
        });
    }
}
