package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * Holds the rebate summary response. result gives rebateTypes, a list of value/label options, and
 * rebateSummary, which pairs a titled list of summary rows with a titled table of per-month
 * details. Every nested class is static, so each can be created without an enclosing instance.
 */
public class RebateCouponSummaryRespEntity extends BaseEntity {


    /**
     * result : {"rebateTypes":[{"value":"1","label":"常规返利"},{"value":"2","label":"销售返利"},{"value":"3","label":"延期返利"},{"value":"4","label":"活动返利"},{"value":"5","label":"授权返利"},{"value":"7","label":"天猫返利"}],"rebateSummary":{"summaryTitle":"汇总信息","summary":[{"title":"年度累计返利总额：","content":"1000.00"},{"title":"年度累计返利余额：","content":"1000.00"}],"detailsTitle":"每月返利明细","details":[[{"title":"可生成返利：","content":"20"},{"title":"生成返利余额：","content":"10"}],[{"title":"可生成返利：","content":"20"},{"title":"生成返利余额：","content":"10"}]]}}
     */

    public ResultBean result;

    public static class ResultBean {
        /**
         * rebateTypes : [{"value":"1","label":"常规返利"},{"value":"2","label":"销售返利"},{"value":"3","label":"延期返利"},{"value":"4","label":"活动返利"},{"value":"5","label":"授权返利"},{"value":"7","label":"天猫返利"}]
         * rebateSummary : {"summaryTitle":"汇总信息","summary":[{"title":"年度累计返利总额：","content":"1000.00"},{"title":"年度累计返利余额：","content":"1000.00"}],"detailsTitle":"每月返利明细","details":[[{"title":"可生成返利：","content":"20"},{"title":"生成返利余额：","content":"10"}],[{"title":"可生成返利：","content":"20"},{"title":"生成返利余额：","content":"10"}]]}
         */

        public RebateSummaryBean rebateSummary;
        /**
         * Each entry pairs a string code with display text. The sample codes run 1 to 5 and then
         * 7, so a code cannot be used as a list position.
         */
        public List<RebateTypesBean> rebateTypes;

        public static class RebateSummaryBean {
            /**
             * summaryTitle : 汇总信息
             * summary : [{"title":"年度累计返利总额：","content":"1000.00"},{"title":"年度累计返利余额：","content":"1000.00"}]
             * detailsTitle : 每月返利明细
             * details : [[{"title":"可生成返利：","content":"20"},{"title":"生成返利余额：","content":"10"}],[{"title":"可生成返利：","content":"20"},{"title":"生成返利余额：","content":"10"}]]
             */

            public String summaryTitle;
            public String detailsTitle;
            public List<SummaryBean> summary;
            /**
             * Each inner list holds one month's title/content cells; the sample has two months
             * with two cells each.
             */
            public List<List<DetailsBean>> details;

            public static class SummaryBean {
                /**
                 * title : 年度累计返利总额：
                 * content : 1000.00
                 */

                public String title;
                /**
                 * Holds amounts as text, such as 1000.00, so parse it as a decimal before
                 * arithmetic.
                 */
                public String content;
            }

            public static class DetailsBean {
                /**
                 * title : 可生成返利：
                 * content : 20
                 */

                public String title;
                /**
                 * Per-cell value as text, such as 20 or 10 in the sample.
                 */
                public String content;
            }
        }

        public static class RebateTypesBean {
            /**
             * value : 1
             * label : 常规返利
             */

            public String value;
            /**
             * Text shown for the matching value code.
             */
            public String label;
        }
    }
}
