/*
 * Response for a list of bill records: data is a list whose entries each carry an id, type, money,
 * note and time as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ActBillsListRespEntity extends BaseEntity {


    /**
     * data : [{"id":"17724","type":"1","money":"0.49","bak":"重置","time":"2021-08-12 17:45:27"},{"id":"17705","type":"1","money":"0.01","bak":"测试","time":"2021-08-07 15:38:58"},{"id":"17690","type":"1","money":"20000.00","bak":"测试","time":"2021-08-07 15:06:11"},{"id":"17680","type":"2","money":"10.00","bak":"提现到银行卡","time":"2021-08-06 17:06:18"},{"id":"17679","type":"1","money":"10.00","bak":"测试充值","time":"2021-08-06 16:50:19"}]
     */

    public List<DataBean> data;

    /**
     * Same shape as the detail record but without orderNo, statusMsg and cxtOrderNo. It is
     * Serializable like that record.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 17724
         * type : 1
         * money : 0.49
         * bak : 重置
         * time : 2021-08-12 17:45:27
         */

        public String id;
        /**
         * type arrives as a string code, so compare it with equals rather than ==.
         */
        public String type;
        public String money;
        public String bak;
        public String time;
    }
}
