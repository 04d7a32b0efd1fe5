/*
 * Shows one replenishment order, lets the user sign it and submits that signature. onCreate wires
 * up the views and adapters, registers with EventBus and calls requestDetail. A successful detail
 * response is stored in initialData, and initViews then splits its items into three lists by type
 * and fills the adapters, the status text and the copyable code rows. The signature comes back
 * from QmActivity as a QmEvent handled by onEventMainThread. Submitting uploads that file through
 * requestNetworkUpPic, keeps the returned URL in qmFileUrl and calls requestSubmit, which reloads
 * the detail when the server answers "0".
 */
package com.veltanex.leyou_odp.feas.dtc.restock;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.QmActivity;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderDetailGoodsListAdapter;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_odp.feas.dtc.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentDetailOdpRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 有赠配补订单详情
 */
public class RestockDetailActivity extends BaseHttpActivity {
    /**
     * Intent extra key under which the launching screen passes the order code; both requestDetail
     * and requestSubmit read it and send it as "orderCode".
     */
    public final static String CODE_KEY = "RestockDetailActivity_CODE_KEY";
    /**
     * Number of main goods rows shown while the list is folded; the fold toggle is only made
     * visible by initViews when mainGoodsList has more than this many items, and folding takes
     * subList(0, FOLD_COUNT), which needs at least this many items.
     */
    private static final int FOLD_COUNT = 3;

    /**
     * Every item of type "Z" from the latest detail response, in response order; the unfolded
     * source for mainGoodsListShowing.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();
    /**
     * Items of type "D" from the latest detail response, shown under the free goods heading.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
    /**
     * Items of type "E", "F" or "G" from the latest detail response, shown under the coupon
     * heading.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();
    /**
     * The rows the main goods adapter actually displays: either the first FOLD_COUNT entries of
     * mainGoodsList or all of them; each toggle clears and refills it before handing it to
     * replaceData.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsListShowing = new ArrayList<>();

    /**
     * Data bean from the most recent successful detail response; initViews and the click listeners
     * it installs read from it at tap time, so they reflect the latest load.
     */
    private ReplenishmentDetailOdpRespEntity.DataBean initialData;

    private DtcOrderDetailGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;

    private TextView tvOrderStatus;
    private TextView tvOrderStatusDesc;
    private TextView tvStoreName;
    private TextView tvStoreOwnerAndPhone;
    private TextView tvStoreAddr;

    private RecyclerView recvGoodsList;
    private TextView tvGoodsListCntrl;
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;

    private LinearLayout zhuangyunOrderNoLayout;
    private TextView tvZhuangyunOrderNo;
    private LinearLayout orderCodeLayout;
    private TextView tvOrderCode;
    private LinearLayout bhOrderCodeLayout;
    private TextView tvBhOrderCode;

    /**
     * Signature image received through QmEvent; it stays null until a signature arrives, and the
     * submit button refuses to proceed while it is null.
     */
    private File qmFile;
    private ImageView qmImg;
    /**
     * Full URL returned by the image upload; requestSubmit sends it as "signImg", so it must be
     * set before that call.
     */
    private String qmFileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restock_detail);
        setActionBarTitle("订单详情");
        // Registration is what lets onEventMainThread receive the signature file; onDestroy
        // unregisters to balance it.
        EventBus.getDefault().register(this);

        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderStatusDesc = findViewById(R.id.tv_order_status_desc);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvStoreOwnerAndPhone = findViewById(R.id.tv_store_owner_and_phone);
        tvStoreAddr = findViewById(R.id.tv_store_addr);
        recvGoodsList = findViewById(R.id.recv_goods_list);
        tvGoodsListCntrl = findViewById(R.id.tv_goods_spread_and_fold);
        recvFreeGoodsList = findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = findViewById(R.id.recv_free_coupon_list);
        zhuangyunOrderNoLayout = findViewById(R.id.tv_zhuangyun_order_no_layout);
        tvZhuangyunOrderNo = findViewById(R.id.tv_zhuangyun_order_no);
        orderCodeLayout = findViewById(R.id.tv_order_code_layout);
        tvOrderCode = findViewById(R.id.tv_order_code);
        bhOrderCodeLayout = findViewById(R.id.tv_bh_order_code_layout);
        tvBhOrderCode = findViewById(R.id.tv_bh_order_code);
        qmImg = findViewById(R.id.iv_sign);

        // Vertical scrolling is turned off on this layout manager and on the two below, so none of
        // the three lists scrolls on its own within the page.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        goodsListAdapter = new DtcOrderDetailGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);
        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
        recvFreeGoodsList.setAdapter(goodsFreeListAdapter);
        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
        recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

        // The toggle reads its own label to decide its state: "收起" (collapse) means the list is
        // expanded, so it folds back to the first FOLD_COUNT items; any other label expands to the
        // full list. initViews installs the same listener again once data has arrived, replacing
        // this one.
        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                    tvGoodsListCntrl.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
                } else {
                    tvGoodsListCntrl.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList);
                }
                goodsListAdapter.replaceData(mainGoodsListShowing);
            }
        });

        findViewById(R.id.iv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above the storage write permission is checked at runtime; when it
                // is missing, only the permission request (code 104) is made and this handler does
                // not open the signing screen, so the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检查有没有写内存卡的权限
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                    } else {
                        Intent rIntent = new Intent(mContext, QmActivity.class);
                        UiUtils.startActivity(getActivity(), rIntent);
                    }
                } else {
                    Intent rIntent = new Intent(mContext, QmActivity.class);
                    UiUtils.startActivity(getActivity(), rIntent);
                }
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signature is required before anything is sent; without one a message is shown
                // and the handler returns.
                if (qmFile == null) {
                    UiUtils.showCrouton(getActivity(), getString(R.string.tab_user_xysq_dzqm_empty));
                    return;
                }
                // Submission runs in two chained steps: this upload first, then requestSubmit from
                // the upload callback once a URL is known.
                requestNetworkUpPic(qmFile);
            }
        });

        requestDetail();
    }

    /**
     * Replaces any earlier signature with the file carried by the event and previews it in qmImg;
     * an event with a null file clears qmFile but leaves the previous preview on screen.
     */
    @Subscribe
    public void onEventMainThread(QmEvent event) {
        qmFile = null;
        qmFile = event.getFile();
        if (qmFile != null) {
            qmImg.setImageBitmap(BitmapFactory.decodeFile(qmFile.getPath()));
        }
    }

    /**
     * Loads the order detail for the code in the launching intent and the current customer ID.
     * Only a response code of "0" counts as success; any other code shows the server message and
     * leaves the current views as they are.
     */
    private void requestDetail() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", getIntent().getStringExtra(CODE_KEY));
        params.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiReplenishmentDetailOdp.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<ReplenishmentDetailOdpRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ReplenishmentDetailOdpRespEntity odpRespEntity) {
                setProgressShown(false);
                if (!TextUtils.equals(odpRespEntity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), odpRespEntity.message);
                } else {
                    // The four item lists are emptied before initViews refills them, so a reload
                    // after a successful submit does not append duplicate items to the lists.
                    mainGoodsList.clear();
                    mainGoodsListShowing.clear();
                    freeCouponsList.clear();
                    freeGoodsList.clear();
                    initialData = odpRespEntity.data;
                    initViews();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errInfo);
            }
        });
    }

    /**
     * Sends the sign-off: the order code from the intent, the replenishment code, the customer ID
     * and the uploaded signature URL. On code "0" it shows the server message and reloads the
     * detail so the page picks up the new status; otherwise only the message is shown.
     */
    private void requestSubmit() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", getIntent().getStringExtra(CODE_KEY));
        // The replenishment code is read from the text view that initViews filled from
        // initialData.replenishmentOrderCode, not from initialData directly.
        params.put("replenishmentOrderCode", tvBhOrderCode.getText().toString());
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("signImg", qmFileUrl);

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderReplenishmentSign.class)
                .getCall(params).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity odpRespEntity) {
                setProgressShown(false);
                if (!TextUtils.equals(odpRespEntity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), odpRespEntity.message);
                } else {
                    UiUtils.showCrouton(getActivity(), odpRespEntity.message);
                    requestDetail();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errInfo);
            }
        });
    }

    private void initViews() {
        // Status "1" (pending) hides the action row and the signing area; "2" (in progress) shows
        // both, so signing is only offered in this status. Any other value, including null, "3" or
        // "4", falls into the completed branch, which hides the signing area and loads the stored
        // signature image into qmImg.
        if (TextUtils.equals(initialData.replenishmentOrderStatus, "1")) {
            tvOrderStatus.setText("待补货");
            tvOrderStatusDesc.setText("系统正在派补货单");

            findViewById(R.id.ll_bhz_action).setVisibility(View.GONE);
            findViewById(R.id.iv_sign_layout).setVisibility(View.GONE);
        } else if (TextUtils.equals(initialData.replenishmentOrderStatus, "2")) {
            tvOrderStatus.setText("补货中");
            tvOrderStatusDesc.setText("DC仓库缺少部分商品，补贴相同价值的金额代金券");

            findViewById(R.id.ll_bhz_action).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_sign_layout).setVisibility(View.VISIBLE);
        } else {
            tvOrderStatus.setText("已完成");
            tvOrderStatusDesc.setText("商品已经补货完毕");

            findViewById(R.id.ll_bhz_action).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_sign_layout).setVisibility(View.GONE);
            PicassoUtils.loadImg(initialData.signImg, qmImg);
        }

        // The compensation entry is shown for statuses "2", "3" and "4" and hidden otherwise. For
        // example, status "1" hides it, while status "5" shows the completed text above but still
        // hides this entry.
        if (TextUtils.equals(initialData.replenishmentOrderStatus, "2")
                || TextUtils.equals(initialData.replenishmentOrderStatus, "3")
                || TextUtils.equals(initialData.replenishmentOrderStatus, "4")
        ) {
            findViewById(R.id.tv_bhz_action_zipeibutie).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_bhz_action_zipeibutie).setVisibility(View.GONE);
        }

        // Opens the compensation screen with the order and replenishment codes; the listener is
        // set again on every load so it carries the newest codes.
        findViewById(R.id.tv_bhz_action_zipeibutie).setOnClickListener(v -> {
            Intent rIntent = new Intent(getActivity(), RestockDetailOdpZpbtActivity.class);
            rIntent.putExtra("RestockDetailOdpZpbtActivity_ORDER_CODE", initialData.orderCode);
            rIntent.putExtra("RestockDetailOdpZpbtActivity_REPLENISHMENT_ORDER_CODE", initialData.replenishmentOrderCode);
            startActivity(rIntent);
        });

        tvStoreName.setText(initialData.customerName);
        tvStoreOwnerAndPhone.setText(initialData.customerPhone);
        tvStoreAddr.setText("地址：" + initialData.customerAddress);

        //0：正常 Z; 1：毛赠 D; 2：固赠 E; 3：旋转 F; 4：月度池 G
        for (int i = 0; i < initialData.orderItemList.size(); i++) {
            // Items are sorted by their type letter, following the mapping in the comment above;
            // any other letter is dropped. Example: types [Z, Z, D, F, X] give two main goods, one
            // free good, one coupon, and X appears nowhere.
            if (TextUtils.equals(initialData.orderItemList.get(i).type, "Z")) {
                mainGoodsList.add(initialData.orderItemList.get(i));
            } else if (TextUtils.equals(initialData.orderItemList.get(i).type, "D")) {
                freeGoodsList.add(initialData.orderItemList.get(i));
            } else if (TextUtils.equals(initialData.orderItemList.get(i).type, "E")
                    || TextUtils.equals(initialData.orderItemList.get(i).type, "F")
                    || TextUtils.equals(initialData.orderItemList.get(i).type, "G")) {
                freeCouponsList.add(initialData.orderItemList.get(i));
            }
        }

        goodsFreeListAdapter.replaceData(freeGoodsList);
        goodsFreeCouponListAdapter.replaceData(freeCouponsList);

        // Example: with 5 main items the toggle is shown labelled "展开" (expand) and the first 3
        // rows are displayed; tapping it shows all 5 and switches the label to "收起". With 3 or
        // fewer items the toggle is hidden and every item is shown.
        if (mainGoodsList.size() > FOLD_COUNT) {
            tvGoodsListCntrl.setVisibility(View.VISIBLE);
            tvGoodsListCntrl.setText("展开");
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            // mainGoodsListShowing was cleared in the detail callback before this call, so this
            // addAll starts from an empty list.
            mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
        } else {
            tvGoodsListCntrl.setVisibility(View.GONE);
            mainGoodsListShowing.addAll(mainGoodsList);
        }
        goodsListAdapter.replaceData(mainGoodsListShowing);

        // This re-registers the same fold and unfold logic as onCreate, replacing that earlier
        // listener; it reads mainGoodsList at tap time, so it works on the items of the latest
        // load.
        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                    tvGoodsListCntrl.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
                } else {
                    tvGoodsListCntrl.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList);
                }
                goodsListAdapter.replaceData(mainGoodsListShowing);
            }
        });

        // The shipment row is hidden when there is no shipment code; the copy button reads
        // initialData.shipmentCode when it is tapped.
        if (TextUtils.isEmpty(initialData.shipmentCode)) {
            zhuangyunOrderNoLayout.setVisibility(View.GONE);
        } else {
            tvZhuangyunOrderNo.setText(initialData.shipmentCode);
        }
        findViewById(R.id.tv_zhuangyun_order_no_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each copy button builds a plain-text clip with a null label from the matching
                // initialData field, sets it as the primary clip and then shows a confirmation.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, initialData.shipmentCode);
                cm.setPrimaryClip(mClipData);
                UiUtils.showCrouton(getActivity(), "已复制到剪切板");
            }
        });

        // The order code row is visible only when the code is non-empty; the text is set either
        // way.
        if (TextUtils.isEmpty(initialData.orderCode)) {
            orderCodeLayout.setVisibility(View.GONE);
        } else {
            orderCodeLayout.setVisibility(View.VISIBLE);
        }
        tvOrderCode.setText(initialData.orderCode);
        findViewById(R.id.tv_order_code_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, initialData.orderCode);
                cm.setPrimaryClip(mClipData);
                UiUtils.showCrouton(getActivity(), "已复制到剪切板");
            }
        });

        // The replenishment code row follows the same rule; its text also feeds the
        // "replenishmentOrderCode" parameter in requestSubmit.
        if (TextUtils.isEmpty(initialData.replenishmentOrderCode)) {
            bhOrderCodeLayout.setVisibility(View.GONE);
        } else {
            bhOrderCodeLayout.setVisibility(View.VISIBLE);
        }
        tvBhOrderCode.setText(initialData.replenishmentOrderCode);
        findViewById(R.id.tv_bh_order_code_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, initialData.replenishmentOrderCode);
                cm.setPrimaryClip(mClipData);
                UiUtils.showCrouton(getActivity(), "已复制到剪切板");
            }
        });

        // Each gift heading is visible only when its list has items; when both are hidden, the
        // whole gift section is hidden below.
        if (freeGoodsList.size() == 0) {
            findViewById(R.id.tv_text_zengpin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_text_zengpin).setVisibility(View.VISIBLE);
        }

        //赠品
        goodsFreeListAdapter.replaceData(freeGoodsList);
        if (freeCouponsList.size() == 0) {
            findViewById(R.id.tv_text_zengquan).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_text_zengquan).setVisibility(View.VISIBLE);
        }

        // The check relies on the two visibility calls just above having run, so it must stay
        // after them.
        if (findViewById(R.id.tv_text_zengquan).getVisibility() == View.GONE && findViewById(R.id.tv_text_zengpin).getVisibility() == View.GONE) {
            findViewById(R.id.ll_gift).setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the signature as a multipart part. The map key embeds the file name so that
     * Retrofit's header reads, for example for sign.jpg, name="file"; filename="sign.jpg".
     */
    private void requestNetworkUpPic(File file) {

        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);

        map.put("file\"; filename=\"" + file.getName(), requestFile);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(map).enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadPLatEntity odpRespEntity) {
                // An empty fullUrl counts as a failed upload and shows an error. Otherwise any
                // pending toast is cancelled, the URL is stored in qmFileUrl and requestSubmit is
                // called, which reads that field.
                if (TextUtils.isEmpty(odpRespEntity.data.fullUrl)) {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                } else {
                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }
                    qmFileUrl = odpRespEntity.data.fullUrl;
                    requestSubmit();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the registration made in onCreate, so the bus stops delivering
        // events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
