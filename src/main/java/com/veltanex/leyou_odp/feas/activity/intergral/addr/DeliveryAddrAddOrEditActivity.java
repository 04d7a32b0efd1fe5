/*
 * Form for adding a new delivery address or editing an existing one passed in the intent.
 * `onStart` fills six parallel province/city/district lists from a raw resource. The three indexes
 * `option1`–`option3` tie them together: they are set either by matching the saved names or by the
 * picker, and submit reads them. Submit checks the fields in order, then sends an add or edit
 * request, depending on whether an address was passed. A successful submit or delete posts
 * `AddrListRefreshEvent` so the list screen reloads, then closes the form.
 */
package com.veltanex.leyou_odp.feas.activity.intergral.addr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.AddrListRefreshEvent;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.LocationSelectBean;
import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DeliveryAddrAddOrEditActivity extends BaseHttpActivity implements View.OnClickListener {

    public static final String DELIVERY_ADDR_TYPE_KEY = "DELIVERY_ADDR_TYPE_KEY";
    public static final String DELIVERY_ADDR_ENTITY_KEY = "DELIVERY_ADDR_ENTITY_KEY";

    /**
     * Only this value is tested in `onCreate`; any other type, including null, takes the edit
     * path.
     */
    public static final String DELIVERY_ADDR_ADD = "DELIVERY_ADDR_ADD";
    public static final String DELIVERY_ADDR_EDIT = "DELIVERY_ADDR_EDIT";

    private String type;

    /**
     * Sent as "1" or "0" in `ifDefault`.
     */
    private boolean isDefault = false;

    private EditText etRecieverName;
    private EditText etRecieverPhone;
    private TextView tvRecieverLocArea;
    private EditText etRecieverLocDetail;
    private ImageView ivIsDefault;
    private TextView tvSubmit;

    private OptionsPickerView<String> pvOptions;

    private AddrListRespEntity.DataBean address;

    /**
     * Indexes into the three location levels, where -1 means not chosen. Submit requires all three
     * to be 0 or more.
     */
    private int option1 = -1;
    private int option2 = -1;
    private int option3 = -1;

    /**
     * The bean lists supply the names sent to the server, and the string lists feed the picker.
     * They share one nested shape, so one index triple addresses both.
     */
    List<LocationSelectBean> firstClassLoc = new ArrayList<>();
    List<List<LocationSelectBean>> secondClassLoc = new ArrayList<>();
    List<List<List<LocationSelectBean>>> thirdClassLoc = new ArrayList<>();
    List<String> firstClassLocStr = new ArrayList<>();
    List<List<String>> secondClassLocStr = new ArrayList<>();
    List<List<List<String>>> thirdClassLocStr = new ArrayList<>();

    //是否编辑框内容全填完
    private boolean mIsEditTextAllHaveContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delivery_addr_add_or_edit);

        type = getIntent().getStringExtra(DELIVERY_ADDR_TYPE_KEY);

        etRecieverName = (EditText) findViewById(R.id.et_delivery_reciever_name);
        etRecieverPhone = (EditText) findViewById(R.id.et_delivery_reciever_phone);
        tvRecieverLocArea = (TextView) findViewById(R.id.tv_delivery_reciever_location_area);
        etRecieverLocDetail = (EditText) findViewById(R.id.et_delivery_reciever_location_detail);
        ivIsDefault = (ImageView) findViewById(R.id.iv_is_default);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvSubmit.setOnClickListener(this);
        tvRecieverLocArea.setOnClickListener(this);
        ivIsDefault.setOnClickListener(this);

        // Watches the three text fields; the callback below receives whether all of them have
        // content.
        new EditStatusListener.textChangeListener(tvSubmit)
                .addAllEditText(etRecieverName, etRecieverPhone, etRecieverLocDetail);

        // Submit is enabled only when every field is filled and the area view no longer shows the
        // literal prompt "请选择所在区域". If that prompt text changes in one place but not the other,
        // the check breaks.
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {

                mIsEditTextAllHaveContent = isHasContent;
                if (isHasContent && !TextUtils.equals(tvRecieverLocArea.getText().toString(), "请选择所在区域")) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(false);
                }
            }
        });

        if (TextUtils.equals(type, DELIVERY_ADDR_ADD)) {
            setActionBarTitle("添加收货地址");

            etRecieverName.setText("");
        } else {
            setActionBarTitle("编辑收货地址");
            setActionBarRightText("删除");

            // In edit mode the address entity is required. Without it the screen reports an error
            // and finishes, and the early return keeps the code below from using null.
            address = (AddrListRespEntity.DataBean) getIntent().getSerializableExtra(DELIVERY_ADDR_ENTITY_KEY);

            if (address == null) {
                UiUtils.showCrouton(getActivity(), "数据错误");
                finish();
                return;
            }

            if (TextUtils.isEmpty(address.area) || TextUtils.isEmpty(address.city) || TextUtils.isEmpty(address.province)) {  // 省市区缺失时填入默认值并提示重新确认
                address.area = "东城区";
                address.city = "市辖区";
                address.province = "北京市";
                UiUtils.showCrouton(getActivity(), "请重新确认所在区域");
            }

            etRecieverName.setText(address.receiverPerson);
            etRecieverPhone.setText(address.receiverPhone);
            // Shown separated by spaces here, while the picker writes commas; both differ from the
            // prompt, so the area check passes either way.
            tvRecieverLocArea.setText(address.province + " " + address.city + " " + address.area);
            etRecieverLocDetail.setText(address.address);
            // Only "1" counts as the default; any other value, including null, shows the switch
            // off.
            if (TextUtils.equals("1", address.ifDefault)) {
                isDefault = true;
                ivIsDefault.setImageResource(R.drawable.icon_switch_on);
            } else {
                isDefault = false;
                ivIsDefault.setImageResource(R.drawable.icon_switch_off);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //读取省市区数据
        BizUtil.readAndParsePcdDataFromRaw(this, R.raw.city_data, firstClassLoc, secondClassLoc, thirdClassLoc,
                firstClassLocStr, secondClassLocStr, thirdClassLocStr);

        // In add mode there is no address to match, so the indexes stay -1 until the picker is
        // used. Indexes already set are kept when the screen starts again.
        if (TextUtils.equals(type, DELIVERY_ADDR_ADD) || this.option1 != -1) {
            return;
        }

        //根据返回的省市区名称找到索引位置, 用于显示默认值
        for (int i = 0; i < firstClassLocStr.size(); i++) {
            // The city is searched only under the matched province, and the area only under the
            // matched city. A name that is not found leaves its index at -1, so submit asks the
            // user to pick the area again.
            if (TextUtils.equals(firstClassLocStr.get(i), address.province)) {
                this.option1 = i;
                for (int j = 0; j < secondClassLocStr.get(i).size(); j++) {
                    if (TextUtils.equals(secondClassLocStr.get(i).get(j), address.city)) {
                        this.option2 = j;
                        for (int m = 0; m < thirdClassLocStr.get(i).get(j).size(); m++) {
                            if (TextUtils.equals(thirdClassLocStr.get(i).get(j).get(m), address.area)) {
                                this.option3 = m;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * `data` is null in add mode, so the entity extra is absent and the form treats it as a new
     * address.
     */
    public static void startSelf(Context context, String type, AddrListRespEntity.DataBean data) {
        Intent intent = new Intent(context, DeliveryAddrAddOrEditActivity.class);
        intent.putExtra(DELIVERY_ADDR_TYPE_KEY, type);
        intent.putExtra(DELIVERY_ADDR_ENTITY_KEY, data);
        context.startActivity(intent);
    }

    @Override
    public void actionBarGoPressed() {
        super.actionBarGoPressed();

        // Deletion happens only if the user confirms with the right button; the left button does
        // nothing.
        UiUtils.showDialogTwoBtnCallBack(this, "确定删除该地址吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
            @Override
            public void rightClickListener() {
                requestDelete();
            }

            @Override
            public void leftClickListener() {
            }
        });
    }

    private void requestDelete() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // `id` exists only in edit mode.
        params.put("addressId", address.id);

        API.ApiAddressDelete API = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAddressDelete.class);
        Call<BaseEntity> call = API.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                // Falls back to a generic success text when the server sends no message.
                UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
                EventBus.getDefault().post(new AddrListRefreshEvent());
                finishAfterCrouton();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delivery_reciever_location_area:

                // If the raw resource produced no location data, the picker is not opened.
                if (firstClassLoc.size() == 0 || secondClassLoc.size() == 0 || thirdClassLoc.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "省市区数据暂缺");
                    return;
                }

                showPCDPop();
                SoftKeyboardUtils.hideSoftKeyboard(this);
                break;
            case R.id.iv_is_default:
                if (isDefault) {
                    isDefault = false;
                    ivIsDefault.setImageResource(R.drawable.icon_switch_off);
                } else {
                    isDefault = true;
                    ivIsDefault.setImageResource(R.drawable.icon_switch_on);
                }
                break;
            case R.id.tv_submit:

                // The checks run in order, and only the first failing one shows its message.
                if (TextUtils.isEmpty(etRecieverName.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etRecieverPhone.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写手机号码");
                    return;
                }
                if (!UiUtils.isPhone(etRecieverPhone.getText().toString())) {
                    UiUtils.showCrouton(this, "请正确填写手机号码");
                    return;
                }
                if (TextUtils.equals(tvRecieverLocArea.getText().toString(), "请选择所在区域")) {
                    UiUtils.showCrouton(this, "请选择所在区域");
                    return;
                }
                if (TextUtils.isEmpty(etRecieverLocDetail.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写详细地址");
                    return;
                }

                // This catches edit mode when the saved names did not match the location data and
                // no new choice was made.
                if (this.option1 == -1 || this.option2 == -1 || this.option3 == -1) {
                    UiUtils.showCrouton(this, "请选择所在区域");
                    return;
                }

                requestSubmit();

                break;
        }
    }

    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        // A non-null address means edit: it adds the `id` and, below, selects the edit endpoint
        // instead of add.
        if (address != null) {
            params.put("id", address.id);
        }
        params.put("receiverPerson", etRecieverName.getText().toString());
        params.put("receiverPhone", etRecieverPhone.getText().toString());
        // The names come from the bean lists at the chosen indexes, not from the area view's text.
        params.put("area", thirdClassLoc.get(option1).get(option2).get(option3).text);
        params.put("city", secondClassLoc.get(option1).get(option2).text);
        params.put("province", firstClassLoc.get(option1).text);
        params.put("ifDefault", isDefault ? "1" : "0");
        params.put("address", etRecieverLocDetail.getText().toString());

        Call<BaseEntity> call;

        if (address != null) {
            API.ApiAddressEdit API = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAddressEdit.class);
            call = API.getCall(params);
        } else {
            API.ApiAddressAdd API = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAddressAdd.class);
            call = API.getCall(params);
        }

        call.enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
                EventBus.getDefault().post(new AddrListRefreshEvent());
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void showPCDPop() {

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Saves the chosen indexes so that submit and a later reopening of the picker use
                // them.
                DeliveryAddrAddOrEditActivity.this.option1 = options1;
                DeliveryAddrAddOrEditActivity.this.option2 = options2;
                DeliveryAddrAddOrEditActivity.this.option3 = options3;
                //返回的分别是三个级别的选中位置
                tvRecieverLocArea.setText(firstClassLocStr.get(option1) + "," + secondClassLocStr.get(option1).get(option2) + "," + thirdClassLocStr.get(option1).get(option2).get(options3));
                // The text listener fires only on edits, so picking an area must enable submit
                // itself once the fields are already filled.
                if (mIsEditTextAllHaveContent) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                }
            }
        }).build();

        // Unset indexes become 0, so the picker opens on the first entry at each level. In edit
        // mode, matched indexes open it on the saved location.
        if (this.option1 == -1) {
            this.option1 = 0;
        }

        if (this.option2 == -1) {
            this.option2 = 0;
        }

        if (this.option3 == -1) {
            this.option3 = 0;
        }

        pvOptions.setSelectOptions(this.option1, this.option2, this.option3);
        pvOptions.setTitleText("选择省市区");
        // The three string lists are nested by the same indexes, so choosing a province narrows
        // the city column and choosing a city narrows the district column.
        pvOptions.setPicker(firstClassLocStr, secondClassLocStr, thirdClassLocStr);
        pvOptions.show();

        SoftKeyboardUtils.hideSoftKeyboard(this);
    }
}
