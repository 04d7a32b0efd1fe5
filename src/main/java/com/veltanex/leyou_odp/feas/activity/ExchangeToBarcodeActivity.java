/*
 * Shows the coupon carried in the serialized "entity" extra (type, product picture, count, product
 * restriction and today's remaining redemptions), with a button that forwards it to QRscanActivity
 * for barcode scanning.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.PersonEntity;
import com.squareup.picasso.Picasso;

/**
 * 显示商品信息,包含商品条码
 */
public class ExchangeToBarcodeActivity extends BaseHttpActivity {
    private ImageView ivPics;   // 商品图片
    private TextView tvNum;    //  兑换后的商品数量
    private TextView tvTips;    //商品仅限购买
    private TextView tvTitle;
    private TextView tvGoToBarcodeSwipe;  //直接扫描一码兑换
    private TextView tvRemainTimes;    //  现剩几次
    private PersonEntity.Person entity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_to_barcode);
        setActionBarTitle("兑换详情");

        // The entity extra is required: its fields are read directly below, so starting this
        // screen without it fails in onCreate.
        entity = (PersonEntity.Person) getIntent().getSerializableExtra("entity");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivPics = (ImageView) findViewById(R.id.iv_pics);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvGoToBarcodeSwipe = (TextView) findViewById(R.id.tv_swipe_act_goods_barcode);
        tvRemainTimes = (TextView) findViewById(R.id.tv_remain_times);
        tvTitle.setText(entity.couponsType);
        Picasso.get().load(entity.skuPicture).into(ivPics);
        tvNum.setText(entity.count);
        tvTips.setText("仅限购买"+entity.skuName);
        tvGoToBarcodeSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ExchangeToBarcodeActivity.this, QRscanActivity.class);
                intent.putExtra("entity",entity);    //商品的信息和id

                // Besides the entity, the scan screen gets the mode "barcode", the incoming
                // "qrcode" value unchanged and the activity name; this screen then finishes, so
                // pressing back skips it.
                intent.putExtra("type","barcode");
                intent.putExtra("qrcode",getIntent().getStringExtra("qrcode"));  //抵值二维码

                intent.putExtra("act_name",entity.activityName);    //活动名字

                startActivity(intent);
                finish();
            }
        });

        tvRemainTimes.setText("本日剩余核销次数："+entity.cusRemainingAwards+"次");
    }
}
