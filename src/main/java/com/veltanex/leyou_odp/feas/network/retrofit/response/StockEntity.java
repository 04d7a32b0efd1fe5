/*
 * Models a stock list reply whose data reuses the Stock element type of AddNumToCodeEntity.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * desc：库存实证列表
 */
public class StockEntity extends BaseEntity {
    public List<AddNumToCodeEntity.Stock> data;
}
