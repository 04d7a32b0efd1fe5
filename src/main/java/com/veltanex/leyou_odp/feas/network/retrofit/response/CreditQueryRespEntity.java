/*
 * Maps a credit query reply into one flat DataBean of string fields. Most fields use short coded
 * names, and there are ten generic field slots from field1 to field10.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CreditQueryRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String mes1;
        public String bukrs;
        public String skfor;// 信用上季度剩余信息
        public String zlimk;// 总占用
        public String field1;
        /**
         * klimk, zlimk and field9 are all strings, so any remaining-credit figure must be parsed
         * and computed by the caller.
         */
        public String klimk;// 总额度
        public String crblb;
        public String field3;
        public String field2;
        public String field5;
        public String field4;
        public String field7;
        public String field6;
        public String field9;// 借款总占用
        public String field8;
        public String kunnr;
        public String name1;
        public String field10;
        public String name2;
        public String pynnr;
        public String ssobl; // 信用赊销
        public String okwer;
    }
}
