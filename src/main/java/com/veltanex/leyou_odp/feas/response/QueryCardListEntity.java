/*
 * Wraps a paged bank card list: data holds one QueryCardList whose list carries CardList rows,
 * with totalElements and totalPages as Strings. CardList is an inner class of QueryCardList, which
 * is itself an inner class of this entity, so each row needs an enclosing QueryCardList instance
 * to be created with new. The fields mirror the sample payload in the class comment, plus extra
 * fields that the sample does not contain.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class QueryCardListEntity extends BaseEntity {

    /**
     * data : {"totalElements":"6","list":[{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false}],"totalPages":"1"}
     */

    public QueryCardList data;

    /**
     * In the sample, totalElements is 6, list has six entries and totalPages is 1, so a single
     * page held every card.
     */
    public class QueryCardList {
        /**
         * totalElements : 6
         * list : [{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false},{"cnapsBranchId":"105290000718","memberGlobalType":"COMPANY","bankType":"XXSA","memberGlobalId":"000000000000000000","acctOpenBranchName":"商业银行","fundSummaryAcctNo":"00000000000000000","memberAcctNo":"0000000000000000000","cardType":"01","isSelect":false}]
         * totalPages : 1
         */

        public String totalElements;
        /**
         * Page count as text; parse it before comparing it with a page index or looping over
         * pages.
         */
        public String totalPages;
        /**
         * May be empty when the account has no cards; each element is one bound card.
         */
        public List<CardList> list;

        /**
         * Each row combines bank branch ids, member identity and account numbers. Because all of
         * them are Strings, leading zeros in account numbers are kept exactly as they arrive,
         * which parsing to a number would lose.
         */
        public class CardList {
            /**
             * cnapsBranchId : 105290000718
             * memberGlobalType : COMPANY
             * bankType : XXSA
             * memberGlobalId : 000000000000000000
             * acctOpenBranchName : 商业银行
             * fundSummaryAcctNo : 00000000000000000
             * memberAcctNo : 0000000000000000000
             * cardType : 01
             * isSelect : false
             */

            public boolean isSelect;
            /**
             * The sample sends isSelect as false; when the payload omits it, the field keeps
             * Java's default of false.
             */
            public String cnapsBranchId;
            public String memberGlobalType;//机构类型
            public String bankType;//银行类型
            public String memberGlobalId;//机构ID
            public String acctOpenBranchName;
            public String fundSummaryAcctNo;
            public String memberAcctNo;
            public String cardType;//卡类型

            /**
             * This field and the ones after it do not appear in the sample payload, so they stay
             * null whenever a response omits them and must be null-checked before use.
             */
            public String mobile;//银行预留手机号码
            public String memberName;//名称
            public String subAcctNo;//绑定的子账户
            public String eiconBankBranchId;//支行行号（银企接口中需要）
            /**
             * Like the other added fields, this stays null unless the response includes it.
             */
            public String tranNetMemberCode;//路由银行行号
        }
    }
}
