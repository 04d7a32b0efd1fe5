/*
 * Loads one product by the "id" intent extra and shows it in an editable form: price, minimum
 * order quantity, stock, category, shelf status and a list of recommendation switches. onCreate
 * binds the views and requests the category tree first; only when that succeeds is the product
 * detail requested, because the detail handler looks the product's category up in the lists the
 * first response fills. The detail response is kept in prodEntity, which the category picker later
 * updates with new ids. listSwitchesData is shared with the adapter, toggled in place by its rows,
 * and sent as JSON on submit. A successful submit returns RESULT_OK and closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsCateGoryDataRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsDetailRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class GoodsDetailActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Product id from the launching intent; it is sent as "proId" when the detail is requested.
     */
    private String id;
    private ImageView ivGoodsPic,ivPlatSjzt;
    private TextView tvPlatGoodsName,tvPlatGuige,tvPlatBarcode,tvPlatBrandName,tvPlatGoodsUnit,tvPlatCategory;
    private EditText etPlatGoodsPrice,etPlatStartNum,etPlatGoodsStock;

    private TextView tvColaGoodsName,tvColaGoodsSpec,tvColaBasicPrice;
    private EditText etPriceLevel1,etPriceLevel2,etPriceLevel3;
    private ImageView ivIsOnShelfCola;

    private TextView tvGoodsDetailSub;

    private MyListView listSwitches;
    private SwitchesListAdapter adapter;
    /**
     * Shelf switch states as drawn. isPlatSjzt starts from the loaded status and becomes "UP" or
     * "DOWN" on submit.
     */
    private boolean isColaSjzt,isPlatSjzt;
    /**
     * parentCate and parentCateIds are parallel lists, so the name at index i belongs to the id at
     * index i. childCate and childCateIds nest the same way: [i][j] is subcategory j of parent i.
     */
    private List<String> parentCate=new ArrayList<>();
    private List<List<String>> childCate= new ArrayList<>();
    /**
     * Picker indexes of the current category and subcategory; -1 means no match has been found
     * yet.
     */
    private int mOption1=-1;
    private int mOption2=-1;
    private List<String> parentCateIds=new ArrayList<>();
    private List<List<String>> childCateIds= new ArrayList<>();
    /**
     * Detail response kept for submit. It stays null until the detail request succeeds, and submit
     * refuses to run while it is null.
     */
    private GoodsDetailRespEntity.DataBean prodEntity;

    /**
     * One list instance shared with the adapter, which keeps a reference to it. Reload it in
     * place, never by reassigning the field.
     */
    private List<GoodsDetailRespEntity.DataBean.RecEntity> listSwitchesData=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_plat_cola);
        setActionBarTitle("商品详情");
        id = getIntent().getStringExtra("id");

        ivGoodsPic=findViewById(R.id.iv_goods_pic);
        tvPlatGoodsName=findViewById(R.id.tv_goods_name);
        tvPlatGuige=findViewById(R.id.tv_guige);
        tvPlatBarcode=findViewById(R.id.tv_barcode);
        tvPlatBrandName=findViewById(R.id.tv_brand_name);
        tvPlatGoodsUnit=findViewById(R.id.tv_goods_unit);
        etPlatGoodsPrice=findViewById(R.id.et_goods_price);
        etPlatStartNum=findViewById(R.id.et_goods_start_num);
        tvPlatCategory=findViewById(R.id.tv_goods_category);
        etPlatGoodsStock=findViewById(R.id.et_goods_stock);
        ivPlatSjzt=findViewById(R.id.iv_shangjia_zhuangtai);
        listSwitches=findViewById(R.id.nlv_switches);
        // The adapter is bound to the empty list now and filled when the detail response arrives.
        adapter=new SwitchesListAdapter(listSwitchesData);
        listSwitches.setAdapter(adapter);

        tvColaGoodsName=findViewById(R.id.tv_cola_goods_name);
        tvColaGoodsSpec=findViewById(R.id.tv_cola_goods_spec);
        tvColaBasicPrice=findViewById(R.id.tv_basic_price);

        etPriceLevel1=findViewById(R.id.et_price_level_1);
        etPriceLevel2=findViewById(R.id.et_price_level_2);
        etPriceLevel3=findViewById(R.id.et_price_level_3);

        ivIsOnShelfCola=findViewById(R.id.iv_is_on_shlef_cola);
        tvGoodsDetailSub=findViewById(R.id.tv_goods_detail_submit);

        tvPlatCategory.setOnClickListener(this);
        ivPlatSjzt.setOnClickListener(this);
        ivIsOnShelfCola.setOnClickListener(this);
        tvGoodsDetailSub.setOnClickListener(this);

        // Only the category request starts here; the detail request is chained from its success
        // callback.
        requstCategory();


        // The scroll view takes focus before its children, so no EditText grabs focus when the
        // screen opens. Touching the scroll area moves focus away from the fields, and returning
        // false lets the scroll still happen.
        ScrollView sv= (ScrollView) findViewById(R.id.scrollView);
        sv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    /**
     * Appends to the category lists without clearing them, so it relies on being called once, from
     * onCreate. When the response data is null, the product detail is never requested and the form
     * stays empty.
     */
    private void requstCategory() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        Call<GoodsCateGoryDataRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodCategoryData.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<GoodsCateGoryDataRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsCateGoryDataRespEntity resp) {
                setProgressShown(false);
                if (resp.data != null) {
                    // For each parent, its children are collected into new lists that are added at
                    // the same index as the parent. This keeps the four lists aligned for the
                    // picker and for the id lookup.
                    for (GoodsCateGoryDataRespEntity.DataBean data : resp.data) {
                        parentCate.add(data.name);
                        parentCateIds.add(data.id);

                        List<String> mChild = new ArrayList<>();
                        List<String> mChildIds = new ArrayList<>();
                        for (GoodsCateGoryDataRespEntity.DataBean.CategoryListBean childData : data.categoryList) {
                            mChild.add(childData.name);
                            mChildIds.add(childData.id);
                        }
                        childCate.add(mChild);
                        childCateIds.add(mChildIds);
                    }
                    // Called only after the lists are filled, because the index lookup in the
                    // detail handler depends on them.
                    requestGoodDetail();
                }
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), info);
            }
        });
    }

    /**
     * Fills the form from the response and records which picker entries match the product's
     * category. A failure closes the screen, since there is nothing to edit.
     */
    private void requestGoodDetail() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("proId",id);
        Call<GoodsDetailRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodDetail.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<GoodsDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsDetailRespEntity resp) {
                setProgressShown(false);
                if (resp.data != null) {
                    prodEntity=resp.data;
                    // Picasso shows the placeholder image while loading and loads into the view
                    // asynchronously.
                    Picasso.get().load(resp.data.imgPath).placeholder(R.mipmap.no_img2).into(ivGoodsPic);
                    tvPlatGoodsName.setText(resp.data.name);
                    // An empty or null spec or barcode is shown as placeholder text instead of a
                    // blank field.
                    if (TextUtils.isEmpty(resp.data.spec)){
                        tvPlatGuige.setText("（暂无）");
                    }else {
                        tvPlatGuige.setText(resp.data.spec);
                    }
                    if (TextUtils.isEmpty(resp.data.barcode)){
                        tvPlatBarcode.setText("（暂无）");
                    }else {
                        tvPlatBarcode.setText(resp.data.barcode);
                    }
                    tvPlatBrandName.setText(resp.data.brand);
                    tvPlatGoodsUnit.setText(resp.data.unitName);
                    etPlatGoodsPrice.setText(resp.data.price);
                    etPlatStartNum.setText(resp.data.minNum);

                    // Matching is by name. If a parent name appears twice, the last match wins.
                    // For example, with parents [A, B, A] and categoryName A, mOption1 ends at 2.
                    // If nothing matches, both indexes stay -1.
                    for (int i=0;i<parentCate.size();i++){
                        if (TextUtils.equals(parentCate.get(i),resp.data.categoryName)){
                            mOption1=i;
                            for (int j=0;j<childCate.get(i).size();j++){
                                if (TextUtils.equals(childCate.get(i).get(j),resp.data.subCategoryName)){
                                    mOption2=j;
                                }
                            }

                        }
                    }
                    tvPlatCategory.setText(resp.data.categoryName+"-"+resp.data.subCategoryName);

                    etPlatGoodsStock.setText(resp.data.inventory);

                    // Only the exact status "UP" counts as on; any other value, including null,
                    // shows the switch off.
                    if (TextUtils.equals(resp.data.status,"UP")){
                        ivPlatSjzt.setImageResource(R.drawable.icon_switch_on);
                        isPlatSjzt=true;
                    }else {
                        ivPlatSjzt.setImageResource(R.drawable.icon_switch_off);
                        isPlatSjzt=false;
                    }

                    // The list is cleared before the new entries are added, so the rows are
                    // replaced, not duplicated, and the adapter then redraws.
                    listSwitchesData.clear();
                    listSwitchesData.addAll(resp.data.recom);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), info);
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only flips this switch's state and icon.
            case R.id.iv_is_on_shlef_cola:
                if (isColaSjzt) {
                    isColaSjzt=false;
                    ivIsOnShelfCola.setImageResource(R.drawable.icon_switch_off);
                } else {
                    isColaSjzt=true;
                    ivIsOnShelfCola.setImageResource(R.drawable.icon_switch_on);
                }
                break;
            case R.id.iv_shangjia_zhuangtai:
                if (isPlatSjzt){
                    isPlatSjzt=false;
                    ivPlatSjzt.setImageResource(R.drawable.icon_switch_off);
                }else {
                    isPlatSjzt=true;
                    ivPlatSjzt.setImageResource(R.drawable.icon_switch_on);
                }

                break;
            case R.id.tv_goods_category:
                // Hides the keyboard first so it does not cover the picker.
                if (SoftKeyboardUtils.isSoftShowing(this)) {
                    SoftKeyboardUtils.hideSoftKeyboard(this);
                }

                // Guards against an empty category tree, for example after the category request
                // failed, because the picker needs at least one parent.
                if (parentCate.size() == 0 || childCate.size() == 0) {
                    UiUtils.showCrouton(this, "分类数据异常");
                    return;
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // A parent with no children has no entry at option2, so reading it would
                        // fail. The selection is also refused until the product has loaded,
                        // because the new ids are written into prodEntity.
                        if (prodEntity == null || childCate.get(options1).isEmpty()) {
                            UiUtils.showCrouton(getActivity(), "分类数据异常");
                            return;
                        }
                        tvPlatCategory.setText(parentCate.get(options1)+">"+childCate.get(options1).get(option2));
                        // The chosen ids are written into prodEntity, and submit sends these
                        // fields as categoryId and subCategoryId.
                        prodEntity.subCategoryId=childCateIds.get(options1).get(option2);
                        prodEntity.categoryId=parentCateIds.get(options1);
                        mOption1 = options1;
                        mOption2 = option2;
                    }
                }).build();

                // If the loaded category was not found, the picker opens on the first parent and
                // first child.
                if (mOption1 == -1) {
                    mOption1 = 0;
                }

                if (mOption2 == -1) {
                    mOption2 = 0;
                }
                pvOptions.setSelectOptions(mOption1, mOption2);
                pvOptions.setTitleText("选择分类");
                pvOptions.setPicker(parentCate, childCate);
                pvOptions.show();
                break;

            case R.id.tv_goods_detail_submit:

                // Submit checks run in order and stop at the first failure. There must be a loaded
                // product and a category id, and the price, minimum order quantity and stock
                // fields must not be empty.
                if (prodEntity==null){
                    UiUtils.showCrouton(getActivity(), "数据异常，请关页面重试");
                    return;
                }
                if (TextUtils.isEmpty(prodEntity.categoryId)||TextUtils.isEmpty(prodEntity.categoryId)){
                    UiUtils.showCrouton(getActivity(), "请选择分类");
                    return;
                }
                if (TextUtils.isEmpty(etPlatGoodsPrice.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写价格");
                    return;
                }
                if (TextUtils.isEmpty(etPlatStartNum.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写最小订货量");
                    return;
                }
                // Minimum order quantity must parse as an int. "abc" or "1.5" is rejected by the
                // catch, and "0" is rejected by the check below.
                int startNum;
                try {
                    startNum = Integer.parseInt(etPlatStartNum.getText().toString());
                } catch (NumberFormatException e) {
                    UiUtils.showCrouton(getActivity(), "请填写正确的最小订货量");
                    return;
                }
                if (startNum==0){
                    UiUtils.showCrouton(getActivity(), "最小订货量最小为1");
                    return;
                }
                if (TextUtils.isEmpty(etPlatGoodsStock.getText().toString())){
                    UiUtils.showCrouton(getActivity(), "请填写库存");
                    return;
                }
                 // Values are sent as the raw field text. The minimum order quantity is re-read
                 // from the field, not taken from startNum.
                 setProgressShown(true);

                Map<String, String> params = new HashMap<>();
                params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
                params.put("categoryId", prodEntity.categoryId);
                params.put("subCategoryId", prodEntity.subCategoryId);
                params.put("id", prodEntity.id);
                params.put("price",etPlatGoodsPrice.getText().toString());
                params.put("minNum",etPlatStartNum.getText().toString());
                params.put("inventory", etPlatGoodsStock.getText().toString());
                params.put("status",isPlatSjzt?"UP":"DOWN");

                // Sends every recommendation entry as a JSON array, including the isRecom values
                // toggled in the list.
                params.put("recomList",getSwitchButtonResult());

                Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiPlatGoodVarify.class).getCall(params);
                call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity resp) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "修改成功");
                        // Returns the launching intent with editType "single" as the result, so
                        // the caller can tell a single-product edit took place.
                        Intent intent=getIntent();
                        intent.putExtra("editType","single");
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                    @Override
                    public void onApiOrHttpFailure(String info) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), info);
                    }
                });
                break;
        }
    }




    /**
     * Adapter over the shared recommendation list. Each row shows a name and a switch icon, and
     * tapping the icon flips that entry's isRecom.
     */
    private class SwitchesListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
         List<GoodsDetailRespEntity.DataBean.RecEntity> listSwitchesData;

        public SwitchesListAdapter(List<GoodsDetailRespEntity.DataBean.RecEntity> listSwitchesData) {
            this.listSwitchesData = listSwitchesData;
            inflater = LayoutInflater.from(GoodsDetailActivity.this);
        }

        @Override
        public int getCount() {

            // Gives a count of 0 if the list is null.
            return listSwitchesData==null?0:listSwitchesData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the list entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The holder caches the row's views in the tag so findViewById runs
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_switches_list, parent, false);
                holder.tvKey = convertView.findViewById(R.id.tv_key_name);
                holder.ivSwitch = convertView.findViewById(R.id.iv_switch_value);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvKey.setText(listSwitchesData.get(position).recomName);
            // "0" draws the switch off; any other value, including null, draws it on.
            if (TextUtils.equals("0",listSwitchesData.get(position).isRecom)){
                holder.ivSwitch.setImageResource(R.drawable.icon_switch_off);
            }else {
                holder.ivSwitch.setImageResource(R.drawable.icon_switch_on);
            }

            // The listener is set again on every bind, so a recycled row acts on its current
            // position rather than the one it was first created for.
            holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling maps "0" to "1" and every other value to "0", then redraws all rows
                    // from the list.
                    if (TextUtils.equals("0",listSwitchesData.get(position).isRecom)){
                        listSwitchesData.get(position).isRecom="1";
                    }else {
                        listSwitchesData.get(position).isRecom="0";
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tvKey;
            public ImageView ivSwitch;
        }
    }

    /**
     * Serializes the entries in list order with Gson, including the current isRecom values, into
     * the JSON string sent as recomList.
     */
    private String getSwitchButtonResult() {
        Gson gson = new Gson();
        return gson.toJson(listSwitchesData);
    }
}
