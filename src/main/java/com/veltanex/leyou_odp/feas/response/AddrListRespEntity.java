package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * Address list response; DataBean is Serializable so a chosen address can be passed between
 * screens as an extra.
 */
public class AddrListRespEntity extends BaseEntity {


    public List<DataBean> data;

    public static class DataBean implements Serializable {
        @Override
        public String toString() {
            // The pieces are joined with no separators, and "province" has no equals sign, so this
            // text suits logs only and should not be parsed.
            return "address=" + address +
                    "area=" + area +
                    "city=" + city +
                    "province" + province;
        }

        /**
         * address : 地址详细
         * area : 区
         * city : 市
         * createTime : 创建时间
         * id : 预留ID
         * ifDefault : 0:非默认 1:默认
         * province : 省
         * receiverPerson : 联系人
         * receiverPhone : 联系人电话
         * smallCode : 省市区区代码
         */

        public String address;
        public String area;
        public String city;
        public String createTime;
        public String id;
        /**
         * Compare as a string, since "1" means default and "0" means not default.
         */
        public String ifDefault;
        public String province;
        public String receiverPerson;
        public String receiverPhone;
        public String smallCode;
    }
}
