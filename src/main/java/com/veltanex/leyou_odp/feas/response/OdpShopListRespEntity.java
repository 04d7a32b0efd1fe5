/*
 * Purchase-order shop list response: each DataBean carries customer, contact and grade fields plus
 * a selectStatus flag.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取采购单店铺列表
 */
public class OdpShopListRespEntity extends BaseEntity {

    public List<DataBean> result;

    public static class DataBean {

        public String address;
        public String grade;
        public String customerId;
        public String customerName;
        public String linkMan;
        public String mobile;
        public String id;
        public String gradeName;
        /**
         * Starts false on each new DataBean and is not one of the customer fields.
         */
        public boolean selectStatus = false;
    }
}
