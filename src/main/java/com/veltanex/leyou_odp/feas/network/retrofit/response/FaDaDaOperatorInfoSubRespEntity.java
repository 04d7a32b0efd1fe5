/*
 * Response describing operator binding: a mode, the bound name, mobile and ID number, and a list
 * of person accounts, each with a local isChosen flag.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FaDaDaOperatorInfoSubRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean implements Serializable{

        /**
         * An int, so a response without mode reads as 0, the bound case.
         */
        public int mode; // 类型 0 表示绑定过账号 1 未绑定过账号
        public String customerId;
        public String bindName;
        public String bindMobile;
        public String bindIdentNo;
        public List<ListBean> personAccountDTOList;

        public static class ListBean implements Serializable{
            public String name;
            public String identNo;
            public String mobile;
            public String verifiedStatus;
            public String customerId;
            /**
             * Initialized to false for each account unless the response sets it.
             */
            public boolean isChosen = false;
        }
    }
}
