/*
 * Models one page of turnover-basket usage records: paging numbers as ints plus a list of ListBean
 * entries. Each entry names the basket, the customer and contact, the change date and the
 * quantity, along with the customer's route and sales-organisation fields. Only the paging values
 * are numeric; quantities and day counts stay text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 周转筐使用记录实体
 *

 */
public class TrayUseLogRespEntity extends BaseEntity {

    /**
     * data : {"list":[{"zzroutecode":"","trayName":"","contactPhone":"","cusName":"","trayChangeDate":"","trayUseNum":"25","trayXDay":"","contactsName":"","voucherNo":"","zzadd":"","cusNo":"","trayCode":"","remark":""}],"page":1,"size":20,"totalElements":1,"totalPages":1}
     */

    public DataBean data;

    /**
     * In the sample, totalElements 1 fits within one page of size 20, so page and totalPages are
     * both 1 and list holds that single record.
     */
    public static class DataBean {
        /**
         * list : [{"zzroutecode":"","trayName":"","contactPhone":"","cusName":"","trayChangeDate":"","trayUseNum":"25","trayXDay":"","contactsName":"","voucherNo":"","zzadd":"","cusNo":"","trayCode":"","remark":""}]
         * page : 1
         * size : 20
         * totalElements : 1
         * totalPages : 1
         */

        public int page;
        public int size;
        public int totalElements;
        /**
         * A primitive int, so a response without this key leaves 0 rather than null, which cannot
         * be told apart from a real zero.
         */
        public int totalPages;
        public List<ListBean> list;

        public static class ListBean {
            /**
             * zzroutecode :
             * trayName :
             * contactPhone :
             * cusName :
             * trayChangeDate :
             * trayUseNum : 25
             * trayXDay :
             * contactsName :
             * voucherNo :
             * zzadd :
             * cusNo :
             * trayCode :
             * remark :
             */

            public String zzroutecode;
            public String trayName;
            public String contactPhone;
            public String cusName;
            public String trayChangeDate;
            /**
             * "25" in the sample; it is text, so summing records requires parsing each value
             * first.
             */
            public String trayUseNum;
            public String trayXDay;
            public String contactsName;
            public String voucherNo;
            public String zzadd;
            public String cusNo;
            public String trayCode;
            public String remark;
            public String holdDays;//持筐天数
            public String zzstreet;//街道
            public String  zzline_no;//路线
            public String  zzlarea;//销售范围
            public String  zzcon_tel;//联系人电话
            public String  zzsaleoffice;//销售组织
            public String zzwhshipcode;//装运点
            public String zzsubchacode;//子渠道
            public String zzsalchacode;//销售渠道
            public String zzbapchacode;//批发渠道
            public String zzsaleofficeDesc; //销售部门描述
            public String zzsalarea;//销售组织
        }
    }
}
