/*
 * Response for a list of bill entries: data wraps a list of ListBean records, each a flat set of
 * strings describing one transaction, its amounts, fee, booking flag and account name.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class DeliveryBillListRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {

            public String seqNo;
            public String tranTime;
            public String tranType;
            public String transferName;
            /**
             * Amount, transaction amount and fee are all strings, so any sum or comparison needs
             * parsing first.
             */
            public String amt;
            public String tranAmt;
            public String tranFee;
            public String bookFlag;
            public String bookFlagDesc;
            public String subAcctName;
            public String reservedMsg;
        }

    }
}
