/*
 * Shows the details of one customer application as read-only text and images. On creation it looks
 * up the views, fills the photo grid with a single empty placeholder entry, and requests the
 * details using the stored small code and the "id" intent extra. On success initData copies the
 * response fields into the text views and loads four image URLs through PicassoUtils; on failure a
 * crouton shows the message. Tapping the large-photo overlay hides it.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.fragment.SelectPicPopupWindow;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerApplyNodeDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CustomerPhotoEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.CustomerPhotoGvAdapter;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 描述：审批节点的客户详情
 */
public class ApplyQueryCustDetailJdDetailActivity extends BaseHttpActivity {
    private TextView customerName;// 客户名称
    private TextView userProvince;// 省
    private TextView userCity;// 市
    private TextView userArea;// 区
    private TextView userAddress;// 详细地址
    private TextView etLinkMan;// 联系人
    private TextView etLinkPhone;// 联系电话
    private TextView postalCode;
    private TextView etPostalCode;// 邮编
    private TextView etTelPhone;// 手机号码
    private TextView customerNature;// 客户性质
    private TextView customerStatus;// 客户状态
    private TextView storeOpenTime;// 门店开始营业时间
    private TextView storeCloseTime;// 门店结束营业时间
    private TextView etPsAddress;// 配送仓库
    private TextView etPsTime;// 配送时限
    private ImageView image_view;
    private ImageView imageIdBack, imageIdFront, imageDoor;//证件照片

    private TextView bapQudao;// BAP渠道分类
    private TextView sellingChannel;// 售达方渠道
    private TextView childChannel;// 子渠道/KA渠道
    private TextView customerCode;// 客户代码
    private TextView customerRole;// 客户角色
    private TextView visitDate;// 数轧日
    private TextView visitInterval;// 拜访周期
    private TextView etVisitSx;// 拜访顺序/周/月
    private TextView firstVisitDate;// 初次拜访日
    private Bitmap commonBitmap;
    private File file;// 拍照后相片存储的文件
    private String filePath;// 裁剪后的图片文件路径
    private String phtotPath;
    private String cameraPhtotPath;
    private GridView gvPhoto;
    /**
     * Created with the field so the list already exists when initView adds the placeholder and
     * passes the same list to the grid adapter.
     */
    private List<CustomerPhotoEntity> customerPhotoEntityList = new ArrayList<>();
    private CustomerPhotoGvAdapter gvAdapter;
    private int gvAdapterPosition;
    private CustomerInfoEntity.CustomerInfo data; // 客户数据实体类
    private TextView etBz;
    private TextView tvSubmit;
    private LinearLayout llBigPhoto;
    private ImageView imgBigPhoto;
    private SelectPicPopupWindow menuWindow;// 头像选择框
    private static final int CAMER = 1;
    private static final int ALBUM = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sco_customer_detail);
        setActionBarTitle("客资详情");
        // initView has to follow setContentView so its lookups find views in this layout; it also
        // starts the detail request as its last step.
        initView();
    }


    private void initView() {
        customerName = (TextView) findViewById(R.id.tv_customer_name);
        userProvince = (TextView) findViewById(R.id.tv_user_province);
        userCity = (TextView) findViewById(R.id.tv_user_city);
        userArea = (TextView) findViewById(R.id.tv_user_area);
        userAddress = (TextView) findViewById(R.id.tv_user_address);
        etLinkMan = (TextView) findViewById(R.id.et_link_man);
        etLinkPhone = (TextView) findViewById(R.id.et_link_phone);
        etTelPhone = (TextView) findViewById(R.id.et_tele_phone);
        customerNature = (TextView) findViewById(R.id.tv_customer_nature);
        customerStatus = (TextView) findViewById(R.id.tv_customer_status);
        storeOpenTime = (TextView) findViewById(R.id.tv_store_open_time);
        storeCloseTime = (TextView) findViewById(R.id.tv_store_close_time);
        etPsAddress = (TextView) findViewById(R.id.et_ps_address);
        etPsTime = (TextView) findViewById(R.id.et_ps_time);
        etPostalCode = (TextView) findViewById(R.id.tv_postal_code);
        image_view = (ImageView) findViewById(R.id.image_view);
        imageIdBack = (ImageView) findViewById(R.id.image_id_back);
        imageIdFront = (ImageView) findViewById(R.id.image_id_front);
        imageDoor = (ImageView) findViewById(R.id.image_door);
        bapQudao = (TextView) findViewById(R.id.tv_bap_qudao);
        sellingChannel = (TextView) findViewById(R.id.tv_selling_channel);
        childChannel = (TextView) findViewById(R.id.tv_child_channel);
        customerCode = (TextView) findViewById(R.id.tv_customer_code);
        customerRole = (TextView) findViewById(R.id.tv_customer_role);
        visitDate = (TextView) findViewById(R.id.tv_visit_date);
        visitInterval = (TextView) findViewById(R.id.tv_visit_interval);
        etVisitSx = (TextView) findViewById(R.id.et_visit_sx);
        firstVisitDate = (TextView) findViewById(R.id.tv_first_visit_date);
        gvPhoto = (GridView) findViewById(R.id.tab_user_add_customer_applicant_photo_gv);
        etBz = (TextView) findViewById(R.id.tab_user_add_customer_applicant_bf_bz);
        tvSubmit = (TextView) findViewById(R.id.tab_user_add_customer_applicant_submit);
        llBigPhoto = (LinearLayout) findViewById(R.id.fragment_big_pic_layout);
        // Any tap on the overlay sets it to GONE; this class contains no code that makes it
        // visible.
        llBigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBigPhoto.setVisibility(View.GONE);
            }
        });
        imgBigPhoto = (ImageView) findViewById(R.id.fragment_big_pic);
        // Placeholder with a null bitmap and an empty path, so the grid starts with exactly one
        // item.
        CustomerPhotoEntity entity = new CustomerPhotoEntity();
        entity.bitmap = null;
        entity.picPath = "";
        customerPhotoEntityList.add(entity);

        // The adapter receives the list object itself, which at this point holds only the
        // placeholder, together with the flag true.
        gvAdapter = new CustomerPhotoGvAdapter(getActivity(), customerPhotoEntityList, true);
        gvPhoto.setAdapter(gvAdapter);
        // The request is started only after every view has been looked up, because initData writes
        // into those views when the response arrives.
        requestCustomerInfo();
    }
    /**
     * 请求客户详情
     */
    private void requestCustomerInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // If no small code is stored, an empty string is sent as smallId.
        params.put("smallId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        // The literal "id" is the same key as ApplyQueryCustDetailActivity.ID, which that screen
        // sets when it opens this one.
        params.put("applyId", getIntent().getStringExtra("id"));
        API.ApiApplyNodeDetail apiCustomerInfo = RetrfitUtil.getRetrfitInstance(this).create(API.ApiApplyNodeDetail.class);
        Call<CustomerApplyNodeDetailEntity> customerInfoCall = apiCustomerInfo.getCall(params);
        customerInfoCall.enqueue(new MyRetrfitCallback<CustomerApplyNodeDetailEntity>(this) {
            // Both branches turn off the progress indicator before doing anything else, so it does
            // not stay on after either outcome.
            @Override
            public void onApiSuccess(CustomerApplyNodeDetailEntity response) {
                setProgressShown(false);
                // Only response.data is passed on; initData reads its fields directly, so it
                // expects a non-null data object.
                initData(response.data);
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity)mContext, response);
            }
        });
    }
    /**
     * Copies one response field into each view; setText with a null value shows empty text. Only
     * the views named here get values, so the province, city, area and visit-date views keep
     * whatever the layout gives them.
     */
    private void initData(CustomerApplyNodeDetailEntity.CustomerApplyNodeDetail data) {
        // busort1 fills the customer name, street the detailed address, and postcode1 the postal
        // code view.
        customerName.setText(data.busort1);
        userAddress.setText(data.street);
        etPostalCode.setText(data.postcode1);
        // coper goes to the contact person, telnumbermb to the contact phone, and telnumber to the
        // mobile number view.
        etLinkMan.setText(data.coper);
        etLinkPhone.setText(data.telnumbermb);
        etTelPhone.setText(data.telnumber);
        // The description fields zzcustxzdesc and zzcusstatdesc are shown as received for customer
        // nature and customer status.
        customerNature.setText(data.zzcustxzdesc);
        customerStatus.setText(data.zzcusstatdesc);
        // zzshopstim and zzshopetim fill the store opening and closing times; streetCk fills the
        // delivery warehouse view.
        storeOpenTime.setText(data.zzshopstim);
        storeCloseTime.setText(data.zzshopetim);
        storeCloseTime.setText(data.zzshopetim);
        etPsAddress.setText(data.streetCk);

        // zzdeliverylimt2 fills the delivery time limit; the three channel views take zzbpaqddesc,
        // zzsalqddesc and zzsunqddesc in that order.
        etPsTime.setText(data.zzdeliverylimt2);
        bapQudao.setText(data.zzbpaqddesc);
        sellingChannel.setText(data.zzsalqddesc);
        childChannel.setText(data.zzsunqddesc);
        // zzhzhbbh fills the customer code and zzsalrout the customer role; zzperi, zzquev and
        // zzdatef fill the visit interval, visit order and first visit date.
        customerCode.setText(data.zzhzhbbh);
        customerRole.setText(data.zzsalrout);
        visitInterval.setText(data.zzperi);
        etVisitSx.setText(data.zzquev);
        firstVisitDate.setText(data.zzdatef);
        // remark goes to the etBz view.
        etBz.setText(data.remark);
        // Four URLs are loaded into four image views through PicassoUtils: photo into image_view,
        // the two ID card images into the back and front views, and doorImg into the door photo
        // view.
        PicassoUtils.loadImg(data.photo, image_view);
        PicassoUtils.loadImg(data.idCardBackImg, imageIdBack);
        PicassoUtils.loadImg(data.idCardFrontImg, imageIdFront);
        PicassoUtils.loadImg(data.doorImg, imageDoor);
    }
}
