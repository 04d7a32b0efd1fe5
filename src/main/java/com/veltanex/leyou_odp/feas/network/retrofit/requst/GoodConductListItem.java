/*
 * Request entry for one goods item, giving its id, category name and price as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.requst;

public class GoodConductListItem {
    public String gmId; //商品Id
    public String categoryName; //服化
    public String price;    //1500
}
