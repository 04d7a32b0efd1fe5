package com.veltanex.leyou_odp.feas.response;

/**
 * First step of card binding; a status of "bind" means the card is already bound.
 */
public class CardBindFirstStepRespEntity extends BaseEntity {


    public CardBindFirstStepResp data;

    public class CardBindFirstStepResp {
        /**
         * flag : 卡属性 debit:借记卡 credit:信用卡
         * status : 绑卡状态 bind:已绑卡
         * merchantId : 会员号
         * id : 卡的UID
         */

        public String flag;
        public String status;
        public String merchantId;
        public String id;
    }
}
