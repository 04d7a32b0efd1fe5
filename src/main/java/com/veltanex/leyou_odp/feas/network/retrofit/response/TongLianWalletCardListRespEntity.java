/*
 * Holds a list of bank cards as Serializable DataBean entries. Each card also carries one
 * client-side flag for whether it is the one picked on screen.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡列表
 *

 */
public class TongLianWalletCardListRespEntity extends BaseEntity{


    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * id :
         * bankName :
         * cardNo :
         * agreementNo : 330000
         * cardType : 1
         * bankCardPro : 1


         * isChosen : false
         */

        public String id;
        public String bankName;
        public String cardNo;
        public String agreementNo;
        public String cardType;//卡类型，1：储蓄卡，2：信用卡
        public String bankCardPro;
        /**
         * Set by the client, not by the response, so a freshly read list has every card unchosen.
         */
        public boolean isChosen = false;//我需要手动控制选中状态
    }
}
