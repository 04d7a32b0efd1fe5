/*
 * Shows the sign-for-delivery screen for a replenishment order that the caller passes in as a
 * serialized entity. onCreate reads that entity, sets up three lists that do not scroll
 * themselves, and attaches an adapter to each. It then calls initViews, which sorts the order
 * items by type code into main goods, free goods and free coupons, and fills the store and
 * shipment fields. initViews also sets up the copy button and the signature button. The main goods
 * list starts folded to FOLD_COUNT items, and a toggle switches it between folded and full; the
 * toggle's own label records which state it is in. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.dtc.restock;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentDetailOdpRespEntity;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述:确认签收
 */
public class RestockDetailConfirmSignReceiveActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the order data. The caller must put a
     * ReplenishmentDetailOdpRespEntity.DataBean here, because onCreate casts the extra directly
     * and initViews reads its fields.
     */
    public final static String PASS_ENTITY_KEY = "RestockDetailConfirmSignReceiveActivity_PASS_ENTITY_KEY";
    /**
     * The main goods list starts folded only when it has more than this many items. Folded, it
     * shows exactly FOLD_COUNT items: with 5 items, 3 are shown until the user expands the list.
     */
    private static final int FOLD_COUNT = 3;//超过3种商品就折叠
    private ReplenishmentDetailOdpRespEntity.DataBean initialData;
    private TextView tvStoreName;
    private TextView tvStoreOwnerAndPhone;
    private TextView tvStoreAddr;
    private TextView tvZhuangyunOrderNo;
    private RecyclerView recvGoodsList;
    private TextView tvGoodsListCntrl;
    /**
     * All items of type "Z", in their original order. Both the folded view and the full view are
     * built from this list.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsList = new ArrayList<>();
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;
    private DtcOrderDetailGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
    /**
     * The list actually given to goodsListAdapter. The code clears and refills the same object
     * each time rather than creating a new one.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> mainGoodsListShowing = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restock_detail_confirm_sign_receive);
        setActionBarTitle("确认签收");

        EventBus.getDefault().register(this);

        // initViews dereferences this value and its orderItemList, so the extra must be present.
        initialData = (ReplenishmentDetailOdpRespEntity.DataBean) getIntent().getSerializableExtra(PASS_ENTITY_KEY);

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreOwnerAndPhone = (TextView) findViewById(R.id.tv_store_owner_and_phone);
        tvStoreAddr = (TextView) findViewById(R.id.tv_store_addr);
        tvZhuangyunOrderNo = (TextView) findViewById(R.id.tv_zhuangyun_order_no);
        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        tvGoodsListCntrl = (TextView) findViewById(R.id.tv_goods_spread_and_fold);

        recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);

        // Overriding canScrollVertically to return false stops this list from scrolling on its own
        // inside the page. The two lists below use the same override.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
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

        // A view holds one click listener at a time. initViews later sets a listener with the same
        // logic on this view, and that later listener is the one in effect.
        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看全部或者收起
                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                    tvGoodsListCntrl.setText("展开");

                    Drawable draw = getResources().getDrawable(R.drawable.arrow_down);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);

                    mainGoodsListShowing.clear();
                    // subList(0, FOLD_COUNT) needs at least FOLD_COUNT items. The toggle is
                    // visible only when the list has more than that.
                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
                } else {
                    tvGoodsListCntrl.setText("收起");

                    Drawable draw = getResources().getDrawable(R.drawable.arrow_up);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList);
                }
                // The adapter receives the same list object on every toggle.
                goodsListAdapter.replaceData(mainGoodsListShowing);
            }
        });

        initViews();
    }

    private void initViews() {
        tvStoreName.setText(initialData.customerName);

        // The name and the phone are joined with a single space, for example "name 138...".
        tvStoreOwnerAndPhone.setText(initialData.customerName + " " + initialData.customerPhone);

        tvStoreAddr.setText("地址：" + initialData.customerAddress);

        //拆分成三种类型商品
        for (int i = 0; i < initialData.orderItemList.size(); i++) {
            // Items whose type code is not Z, D, E, F or G are left out of all three lists. An
            // empty orderItemList leaves all three lists empty.
            if (TextUtils.equals(initialData.orderItemList.get(i).type, "Z")) {
                mainGoodsList.add(initialData.orderItemList.get(i));
            } else if (TextUtils.equals(initialData.orderItemList.get(i).type, "D")) {//赠品
                freeGoodsList.add(initialData.orderItemList.get(i));
            } else if (TextUtils.equals(initialData.orderItemList.get(i).type, "E")
                    || TextUtils.equals(initialData.orderItemList.get(i).type, "F")
                    || TextUtils.equals(initialData.orderItemList.get(i).type, "G")) {//赠送券
                freeCouponsList.add(initialData.orderItemList.get(i));
            }
        }

        goodsFreeListAdapter.replaceData(freeGoodsList);
        goodsFreeCouponListAdapter.replaceData(freeCouponsList);

        // With 4 main items, the toggle is visible, labelled "展开", and the first 3 items are
        // shown. With 3 items or fewer, the toggle is hidden and all items are shown.
        if (mainGoodsList.size() > FOLD_COUNT) {
            tvGoodsListCntrl.setVisibility(View.VISIBLE);
            tvGoodsListCntrl.setText("展开");

            Drawable draw = getResources().getDrawable(R.drawable.arrow_down);
            tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);

            // The initial list contents must match the "展开" label, so that the first tap takes the
            // else branch and expands the list.
            mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
        } else {
            //最多3种商品
            tvGoodsListCntrl.setVisibility(View.GONE);
            mainGoodsListShowing.addAll(mainGoodsList);
        }
        goodsListAdapter.replaceData(mainGoodsListShowing);

        tvGoodsListCntrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看全部或者收起
                if (TextUtils.equals(tvGoodsListCntrl.getText().toString(), "收起")) {
                    tvGoodsListCntrl.setText("展开");

                    Drawable draw = getResources().getDrawable(R.drawable.arrow_down);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList.subList(0, FOLD_COUNT));
                } else {
                    // Any other label means the list is folded. A tap shows every main item and
                    // sets the up arrow.
                    tvGoodsListCntrl.setText("收起");

                    Drawable draw = getResources().getDrawable(R.drawable.arrow_up);
                    tvGoodsListCntrl.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);

                    mainGoodsListShowing.clear();
                    mainGoodsListShowing.addAll(mainGoodsList);
                }
                goodsListAdapter.replaceData(mainGoodsListShowing);
            }
        });

        tvZhuangyunOrderNo.setText(initialData.shipmentCode);
        findViewById(R.id.tv_zhuangyun_order_no_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The shipment code goes to the clipboard as plain text with a null label.
                ClipData clipData = ClipData.newPlainText(null, initialData.shipmentCode);
                clipboardManager.setPrimaryClip(clipData);
            }
        });

        //签名
        findViewById(R.id.iv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要读写权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                        return;
                    }
                    Intent intent = new Intent(mContext, QmActivity.class);
                    // QmActivity receives "确认签收", the same text as this screen's title, under this
                    // extra key.
                    intent.putExtra("QmActivity_KEY_SAVE_TEXT", "确认签收");
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    // Before API 23 the permission is granted at install time, so the signature
                    // screen opens directly.
                    Intent intent = new Intent(mContext, QmActivity.class);
                    intent.putExtra("QmActivity_KEY_SAVE_TEXT", "确认签收");
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate and keeps EventBus from
        // holding on to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(QmEvent event) {

    }
}
