/*
 * Row adapter that inflates items_khh_flash_sale_layout for each flash-sale SKU entry of
 * FlashSaleEntity.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FlashSaleEntity;

/**
 * 客户会主页面 秒杀适配器
 */
public class KhhFlashSaleAdapter extends BaseQuickAdapter<FlashSaleEntity.FlashSale.SkuList, BaseViewHolder> {
    private String status;

    /**
     * The row layout is fixed here once and shared by every item.
     */
    public KhhFlashSaleAdapter() {
        super(R.layout.items_khh_flash_sale_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, FlashSaleEntity.FlashSale.SkuList item) {
    }
}
