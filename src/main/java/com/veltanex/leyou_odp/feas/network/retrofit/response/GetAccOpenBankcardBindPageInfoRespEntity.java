package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 开户绑定页面用户信息响应
 */

public class GetAccOpenBankcardBindPageInfoRespEntity extends BaseEntity {

    /**
     * Null when the response has no data object.
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<CardBean> cardList;
        public String name;
        public String idCard;
        public String mobile;
        /**
         * Values are "0" or "1" as strings.
         */
        public String type; // 是否开户信息 0:无 1:有

        /**
         * Serializable, like its outer bean, so a DataBean with a non-empty
         * cardList can be serialized.
         */
        public static class CardBean implements Serializable {

            public String enabled;
            public String bizUserId;
            public String bankName;
            public String cardNo;

        }
    }

}
