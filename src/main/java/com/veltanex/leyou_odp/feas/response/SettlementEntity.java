/*
 * Holds a settlement response that may arrive under either result or data. Each is a Settlement
 * with totals, pay type, pay price and a payModeList of payment options.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 结算
 */
public class SettlementEntity extends BaseEntity {
    public Settlement result;
    public Settlement data;

    public class Settlement {
        public String id;
        public String customerName;
        public String totlePrice;
        public String payType;
        public String payPrice;
        public List<PayModeList> payModeList;
        public String falg;
    }

    public class PayModeList {
        public String type;
        public String name;
        public boolean isSelect;

        /**
         * This is the only constructor and it takes all three fields. As an inner class,
         * PayModeList needs an enclosing entity, for example entity.new PayModeList(type, name,
         * false).
         */
        public PayModeList(String type, String name, boolean isSelect) {
            this.type = type;
            this.name = name;
            this.isSelect = isSelect;
        }

        /**
         * This accessor pair lets a list of pay modes mark and read which entry is chosen.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
