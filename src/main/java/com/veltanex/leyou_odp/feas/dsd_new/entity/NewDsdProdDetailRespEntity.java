package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 新版商品详情
 */
public class NewDsdProdDetailRespEntity extends BaseEntity {

    public String id;
    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * Check skuId for null before treating the product as available.
         */
        public String skuId;//失效或不在价格范围,skuId 将返回null
        public List<FlagVoListBean> flagVoList;
        public List<FlagVoListBean> hbFlagVoList;//红包促销
        /**
         * id : 02a67fc929544fd8a4f98f4dcd22f7ab
         * flagName : 打包装
         * flagNameDesc :
         * isShowAddOnItem : false
         * activityProductGroupId :
         * activityNum :
         */
        public String id;
        /**
         * Every field except url can be set through the constructor. url is assigned separately,
         * and it stays null if nothing sets it.
         */
        public static class FlagVoListBean implements Serializable{

            /**
             * Argument order differs from field order, since id and type come last. Two string
             * arguments in swapped positions still compile.
             */
            public FlagVoListBean(String flagName, String flagNameDesc, String activityNum, boolean isShowAddOnItem, String activityProductGroupId,String id,String type) {
                this.flagName = flagName;
                this.flagNameDesc = flagNameDesc;
                this.activityNum = activityNum;
                this.isShowAddOnItem = isShowAddOnItem;
                this.activityProductGroupId = activityProductGroupId;
                this.id  =id;
                this.type = type;

            }

            public String id;
            public String flagName; //优惠标签
            public String flagNameDesc;
            public String activityNum; //标签对应Id
            public boolean isShowAddOnItem; //是否是加价购标签- 描述

            public String activityProductGroupId; //加价购活动ID

            public String url;
            /**
             * A type code matched as an exact uppercase string.
             */
            public String type;//"ACTIVITY": "普通活动", 	"REBATE": "政策返利","COUPONS": "优惠券",	"GIFT": "赠品",		"GIFTP": "赠品满赠),		"HB": "红包",		"GIFTR": "赠品(返利)",	"PREFERENCE": "优惠价",	"NEWPRODUCT": "新品上市",		"CLEARANCE": "厂家清仓",		"LIMITIMECARSHOP": "限时香购",	"LADDER": "阶梯价",	"LASTPIECE": "最后一件",	"WELCOMEGIFT": "欢迎礼盒", 		"WELCOMECOUPON": "欢迎优惠券","LIMITTIME": "限时促销", "FULLREDUCTION": "满减", "BULK": "整箱", "SINGLEGOOD": "单品", "NEED": "必备品", "LIMITBUY": "限购"

        }
    }
}
