package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 业绩云红包 领取到账统计列表
 *
 */
public class YeyunRedPocketListNumRespEntity extends BaseEntity {

    /**
     * data : [{"num":"1","status":"1C"},{"num":"6","state":"5C"}]
     */

    public List<DataBean> data;

    /**
     * Count per state; a null state is the whole list's total.
     */
    public static class DataBean {
        /**
         * 金额
         * amount : 8
         */
        public int amount;


        /**
         *分类：对应来去枚举。如果为null就是总列表
         * num : 1
         * status : 1C
         */
        //        1N:99白色
        //        1Y:00 冲减
        //		  1C:其他
        //        0Y:00 到账
        //        0C:00
        //        3C:01
        //        5C:02 正在到账中
        public String state;//状态
    }
}
