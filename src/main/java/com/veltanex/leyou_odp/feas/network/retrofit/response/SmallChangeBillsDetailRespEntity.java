/*
 * Models a single bill's detail reply: data holds order numbers, status, titles, and the original,
 * current and changed amounts as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class SmallChangeBillsDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String bizOrderNo;
        public String status;
        public String subTitle;
        public List<String> subTitleList;//中标，金额，扣手续费
        public String title;
        /**
         * Amounts are kept as text; parse them before any arithmetic.
         */
        public String oriAmount;
        public String curAmount;
        public String chgAmount;
        public String colaOrderNo;


    }
}
