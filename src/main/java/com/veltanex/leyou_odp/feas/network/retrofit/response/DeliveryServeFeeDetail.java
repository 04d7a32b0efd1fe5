/*
 * Item for a grouped fee-detail list. Each instance is either a group header carrying a date or a
 * child row carrying name, money, time and order number. getItemType returns the stored type so
 * the adapter can pick the matching layout.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeliveryServeFeeDetail implements MultiItemEntity {
    public static final int DETAIL_GROUP = 1;
    public static final int DETAIL_CHILD = 2;

    public int type;

    public String date;

    public String detailItemName;

    public String detailItemMoney;

    public String detailItemTime;

    public String detailItemOrderNo;

    /**
     * Header constructor; the four detail fields stay null.
     */
    public DeliveryServeFeeDetail(int type, String date) {
        this.type = type;
        this.date = date;
    }

    /**
     * Row constructor; date stays null.
     */
    public DeliveryServeFeeDetail(int type, String detailItemName, String detailItemMoney, String detailItemTime, String detailItemOrderNo) {
        this.type = type;
        this.detailItemName = detailItemName;
        this.detailItemMoney = detailItemMoney;
        this.detailItemTime = detailItemTime;
        this.detailItemOrderNo = detailItemOrderNo;
    }

    /**
     * Returns whatever type was passed in, for example DETAIL_GROUP (1) for a header row.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
