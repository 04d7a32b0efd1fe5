/*
 * Response describing a goods activity. It holds type codes; lists of sku names, rule texts,
 * threshold texts and gift names; and string fields for relation, return frequency, activity time
 * and purchase limit.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 选择商品信息
 */

public class GoodsActivityIntroduceRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * type and activityType are separate fields with overlapping codes; nothing here keeps
         * them in step.
         */
        public String type;   //1 今日推荐,2充值券活动(京东),3 充值券活动(公布者)
        public List<String> skuNameList;    //商品名称
        public List<String> examineRuleList;  //考核规则（文字描述）

        public List<String> examineThresholdList;  //考核指标（文字描述）
        public String examineRelation;   //考核关系
        public List<String> giftSkuNameList;  //赠送商品名称
        public String returnFrequency;  //返券次数
        public String activityTime;  //活动时间
        public String activityType; // 活动类型 1.今日推荐 2.京东充值券 3.公布者挂接调查问卷充值数量
        /**
         * A string, so parse it before comparing it to a count.
         */
        public String purchaseLimitation; // 限购次数
    }
}
