/*
 * Models the first page of the turnover-basket request screen: a credit line and a count of unused
 * baskets at the top, then one UsedListBean per basket in use by a customer. Each entry carries
 * the customer, route and sales-organisation fields. Every scalar field is a String, counts
 * included, so any comparison or sum has to parse first.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 周转筐申请页面 首页
 *

 */
public class TrayCheckHeadRespEntity extends BaseEntity {

    /**
     * data : {"usedList":[{"trayCode":"","trayName":"","cusNo":"","cusName":"","sumTrayUseNum":"230","sumTrayXDay":"","zzroutecode":"","zzlarea":"","zzsalarea":"","zzline_no":"","zzsaleoffice":"","zzbapchacode":"","zzsalchacode","zzsubchacode":"","zzwhshipcode":"","zzcon_tel":"","zzadd":"","zzstreet":"","contactsName":"","contactPhone":"","zzsaleofficeDesc":""}],"trayNotUsedNum":"50","lineOfCredit":"100"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * usedList : [{"trayCode":"","trayName":"","cusNo":"","cusName":"","sumTrayUseNum":"230","sumTrayXDay":"","zzroutecode":"","zzlarea":"","zzsalarea":"","zzline_no":"","zzsaleoffice":"","zzbapchacode":"","zzsalchacode","zzsubchacode":"","zzwhshipcode":"","zzcon_tel":"","zzadd":"","zzstreet":"","contactsName":"","contactPhone":"","zzsaleofficeDesc":""}]
         * trayNotUsedNum : 50
         * lineOfCredit : 100
         */
        public String lineOfCredit;
        /**
         * The sample has "50" here beside a lineOfCredit of "100". Both are strings, so comparing
         * them as text would order "50" after "100", because '5' sorts after '1'.
         */
        public String trayNotUsedNum;
        //客户实际在使用的周转筐信息
        public List<UsedListBean> usedList;

        /**
         * The sample's one entry reports sumTrayUseNum "230" with trayCode and the names empty. An
         * unfilled field there arrives as an empty string rather than null.
         */
        public static class UsedListBean {
            /**
             * trayCode : W001
             * trayName : 啊啊啊啊
             * cusNo :
             * cusName :
             * sumTrayUseNum : 230
             * sumTrayXDay : 2
             */
            public String zzwhshipcode;//装运点
            public String zzsubchacode ;//子渠道
            public String zzsalchacode;//渠道
            public String cusName; //门店名称
            public String zzadd; //门店地址
            public String trayName;//周转筐名称
            public String zzstreet;//街道
            public String cusNo;//客户编码
            public String sumTrayXDay;//周转使用时长
            public String zzcon_tel;
            public String zzroutecode;
            public String contactsName;//客户联系人
            public String zzline_no;//'路线'
            public String contactPhone;//联系人手机号
            public String zzsaleoffice;//销售组织
            public String zzlarea;//地区
            public String zzsalarea;//销售地区
            public String trayCode;//周转筐编码
            public String sumTrayUseNum;//使用数量
            public String zzbapchacode;//批发渠道
            public String zzsaleofficeDesc;//销售部门描述
        }
    }

}
