/*
 * Gift-purchase prompt response: result carries the alert text and two amount strings, kept
 * unparsed.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 终端购买赠品提示实体
 */
public class GsbAmtEntity extends BaseEntity {
    public GsbAmt result;

    public class GsbAmt {

        public String alertMsg;
        public String zkMsgAmt;
        public String gsbAmt;  //赠品单价
    }
}
