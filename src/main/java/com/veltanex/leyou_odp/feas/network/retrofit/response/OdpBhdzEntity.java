/*
 * Holds a replenishment reconciliation summary: overall distribution money and counts in DataBean,
 * and a per-order list of the same three figures. All figures are strings, so they must be parsed
 * before totals are compared with the list entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class OdpBhdzEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String distributionMoney;
        public String distributionNum;
        public String replenishmentNum;
        public List<DtcReplenishmentReconciliationDetailVo> dtcReplenishmentReconciliationDetailVoList;

        public static class DtcReplenishmentReconciliationDetailVo {

            public String orderCode;
            public String distributionMoney;
            public String distributionNum;
            public String replenishmentNum;

        }

    }

}
