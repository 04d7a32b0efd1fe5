/*
 * Lists exchange records under data; ExchangeRecord is a non-static inner class, so creating one
 * directly needs an entity instance.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class ExchangeRecordEntity extends BaseEntity {

    public List<ExchangeRecord> data;

   public class ExchangeRecord {
        /**
         * nameForLook : 对外展示名称
         * price : 金额
         * createTime : 创建时间
         */

        public String nameForLook;
        public String price;
        public String createTime;
    }
}
