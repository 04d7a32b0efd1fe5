/*
 * Models a bill-list reply: data pairs an int totalNum with a list of income and expense entries,
 * each holding trade type, title, amounts and change time as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SmallChangeBillsRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * This stays 0 when the key is missing, so a 0 cannot tell an empty result from an absent
         * count.
         */
        public int totalNum;
        public List<InExpDetailListBean> inExpDetailList;


        public static class InExpDetailListBean implements Serializable{

            public String tradeType;
            public String title;
            public String curAmount;
            public String oriAmount;
            public String chgAmount;
            public String changeTime;
            public String type;
            public String bizOrderNo;
        }
    }
}
