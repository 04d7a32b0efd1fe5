/*
 * Request body for changing one item's stock: the item id and the new inventory, both sent as
 * strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class OdpGoodsStockUpdateReqBean {

    /**
     * id : 商品id
     * inventory : 商品库存
     */

    public String id;
    public String inventory;


    public OdpGoodsStockUpdateReqBean(String id, String inventory) {
        this.id = id;
        this.inventory = inventory;
    }

}
