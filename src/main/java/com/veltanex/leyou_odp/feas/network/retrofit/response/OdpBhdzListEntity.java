/*
 * Holds a list of per-order replenishment reconciliation rows, each with three money figures kept
 * as strings. OdpBhdzList is a non-static inner class.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * @des 首页补货对账实体
 */
public class OdpBhdzListEntity extends BaseEntity {

    public List<OdpBhdzList> data;

    public class OdpBhdzList {

        public String orderCode;
        public String consignmentAmt;//货款
        public String deliveryCharge;//配送费
        public String replenishmentAmt;//补货款

    }

}
