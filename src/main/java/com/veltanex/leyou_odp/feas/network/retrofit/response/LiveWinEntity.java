/*
 * data holds a draw's mainInfoId, correlationId and lotteryNum, plus prizes, a list of Prizes,
 * each with a name, amount, picture and weight.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class LiveWinEntity extends BaseEntity{

    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"mainInfoId":"主播Id","correlationId":"直播间Id","lotteryNum":"当前频道号码","prizes":[{"id":"主播Id","prize_name":"奖品名称","prize_amount":"奖品数量","picture":"奖品照片","prize_weight":"奖品权重"}]}
     */

    public LiveWinData data;


    public static class LiveWinData {
        /**
         * mainInfoId : 主播Id
         * correlationId : 直播间Id
         * lotteryNum : 当前频道号码
         * prizes : [{"id":"主播Id","prize_name":"奖品名称","prize_amount":"奖品数量","picture":"奖品照片","prize_weight":"奖品权重"}]
         */

        public String mainInfoId;
        public String correlationId;
        public String lotteryNum;
        public List<Prizes> prizes;


        public static class Prizes {
            /**
             * id : 主播Id
             * prize_name : 奖品名称
             * prize_amount : 奖品数量
             * picture : 奖品照片
             * prize_weight : 奖品权重
             */

            public String id;
            public String prize_name;
            public String prize_amount;
            public String picture;
            /**
             * prize_weight and prize_amount are Strings, so any weighted pick or stock check must
             * parse them first.
             */
            public String prize_weight;

        }
    }
}
