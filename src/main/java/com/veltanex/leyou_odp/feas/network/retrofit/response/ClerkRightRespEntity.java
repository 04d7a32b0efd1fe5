/*
 * Maps a clerk's permission list. data holds one DataBean per permission, keyed by permitCode,
 * shown by permitName and marked by isChosen.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ClerkRightRespEntity extends BaseEntity {

    /**
     * data : [{"permitCode":"ServiceOrder","permitName":"推广订单","isChosen":false},{"permitCode":"AccountManager","permitName":"账号管理","isChosen":false},{"permitCode":"EnCiYu","permitName":"恩次育","isChosen":false},{"permitCode":"ShenHeWangDian","permitName":"审核网点+审核网点","isChosen":false},{"permitCode":"ShenHeYaYang","permitName":"审核鸭羊","isChosen":false},{"permitCode":"JIETONG","permitName":"街通","isChosen":false},{"permitCode":"ChangJing","permitName":"厂经","isChosen":false},{"permitCode":"CDP","permitName":"CDP","isChosen":false},{"permitCode":"TuiH","permitName":"推荐","isChosen":false},{"permitCode":"Good","permitName":"商品","isChosen":false},{"permitCode":"VisitRecord","permitName":"拜访记录","isChosen":false},{"permitCode":"SalesEarningDetail","permitName":"酬劳明细","isChosen":false},{"permitCode":"ShenHeChenLie","permitName":"审核陈列","isChosen":false},{"permitCode":"ShenHeZhouBao","permitName":"审核周报","isChosen":false},{"permitCode":"ShenHeBaiFang","permitName":"审核拜访","isChosen":false},{"permitCode":"ChaiBao","permitName":"拆包","isChosen":false},{"permitCode":"VisitClient","permitName":"拜访客户","isChosen":false},{"permitCode":"ShenHeYiQU","permitName":"审核异区","isChosen":false},{"permitCode":"JinDuSettlement","permitName":"进度结算","isChosen":false},{"permitCode":"Store","permitName":"陈列","isChosen":false},{"permitCode":"OddNumber","permitName":"零头","isChosen":false},{"permitCode":"RANKING","permitName":"排行榜","isChosen":false},{"permitCode":"WebPoint+","permitName":"网点+","isChosen":false},{"permitCode":"AdAudit","permitName":"广告审核","isChosen":false},{"permitCode":"OperetingActivity","permitName":"运营活动","isChosen":false},{"permitCode":"ThermopolisManage","permitName":"热点管理","isChosen":false},{"permitCode":"ClientMangement","permitName":"客户管理","isChosen":false},{"permitCode":"Settlement","permitName":"结算+","isChosen":false},{"permitCode":"CreateNewStore","permitName":"创建新店","isChosen":false},{"permitCode":"ShenHeJiuShui","permitName":"审核酒水","isChosen":false},{"permitCode":"CaiPingGuan","permitName":"菜品管","isChosen":false},{"permitCode":"Award","permitName":"奖励","isChosen":false}]
     */

    public List<DataBean> data;

    /**
     * Each entry pairs a permitCode with its display permitName. In the sample every code is
     * distinct and every entry starts unchosen.
     */
    public static class DataBean {
        /**
         * permitCode : ServiceOrder
         * permitName : 推广订单
         * isChosen : false
         */

        public String permitCode;
        public String permitName;
        /**
         * The initializer makes entries built in code, or entries whose reply lacks the key, read
         * as unchosen. A true value in the reply overrides it, and code can flip the flag in place
         * afterwards.
         */
        public boolean isChosen = false;
    }
}
