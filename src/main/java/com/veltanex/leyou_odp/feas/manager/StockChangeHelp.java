/*
 * Keeps one process-wide list of stock entries keyed by productId, so different screens share
 * inventory figures. setStockResult merges entries in, removeResult drops them, and getResult
 * returns the live list rather than a copy. The list is static and the singleton is built eagerly,
 * so every caller shares the same data without synchronization.
 */
package com.veltanex.leyou_odp.feas.manager;

import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;
import com.veltanex.leyou_odp.feas.tools.D;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 数据封装
 * 页面传值工具类，在不同地方订单操作库存工具类
 *
 */
public class StockChangeHelp {

    private static final String TAG = "StockChangeHelp";
    private static StockChangeHelp stockChangeHelp;
    private StockChangeHelp () {}
    static {
        StockChangeHelp.stockChangeHelp = new StockChangeHelp();
    }
    /**
     * 存放库存数据的集合
     */
    private static List<AddNumToCodeEntity.Stock> cacheStocks = new ArrayList<>();

    public static StockChangeHelp getInstance(){
        return StockChangeHelp.stockChangeHelp;
    }

    /**
     * 设置库存结果
     */
    boolean flag;
    AddNumToCodeEntity.Stock stockA;
    AddNumToCodeEntity.Stock stockB;
    /**
     * Merging is by productId, and a matching cached entry takes only the new inventory while its
     * other fields stay. For example, cache [A:5] with input [A:3, B:7] becomes [A:3, B:7], where
     * B is the input object itself. flag and the two stock fields are kept between calls as
     * scratch state.
     */
    public void setStockResult(List<AddNumToCodeEntity.Stock> resultA) {

            //缓存没有数据时，直接插入第一条
            if(cacheStocks.size() == 0) {
                // With an empty cache, every element of resultA is stored.
                cacheStocks.addAll(resultA);
            } else {
                //缓存有数据时，一条一条合并。
                for (int i = 0; i < resultA.size(); i++) {
                    flag = true;
                    stockA = resultA.get(i);
                    for (int j = 0; j < cacheStocks.size(); j++) {
                        stockB = cacheStocks.get(j);
                        if (TextUtils.equals(stockA.productId, stockB.productId)) {
                            //如果相等就替换B数据里面的inventory
                            stockB.inventory = stockA.inventory;
                            flag = false;
                        }
                    }
                    if (flag) {
                        cacheStocks.add(stockA);
                    }
                }
            }
        D.logi(TAG, cacheStocks.size() + "");
    }

    /**
     * 去掉结果
     */
    public void removeResult(String  productId) {

        // The loop compares each productId with TextUtils.equals, which treats two nulls as equal,
        // so a null argument matches entries whose productId is null.
        for (int i = 0; i < cacheStocks.size(); i++) {
            if (TextUtils.equals(cacheStocks.get(i).productId, productId)) {
                cacheStocks.remove(i);
            }
        }
    }

    /**
     * 获取结果
     */
    public List<AddNumToCodeEntity.Stock> getResult() {
        return cacheStocks;
    }

}
