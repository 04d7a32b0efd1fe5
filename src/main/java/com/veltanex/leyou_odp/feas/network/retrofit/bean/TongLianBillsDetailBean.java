/*
 * Represents one labeled row of a bill detail: keyName is the label, and ValueBean holds the
 * content as a single string, a list of trade numbers or a list of order entries taken from
 * TongLianBillDetailRespEntity.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianBillDetailRespEntity;

import java.util.List;

public class TongLianBillsDetailBean {

    public String keyName;
    public ValueBean value;

    public TongLianBillsDetailBean(String keyName, ValueBean value) {
        this.keyName = keyName;
        this.value = value;
    }

    public static class ValueBean {
        public String singleValue;
        public List<String> tradeNoList;
        public List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList;

        /**
         * The lists are stored as given, not copied, so later changes by the caller show through
         * here.
         */
        public ValueBean(String singleValue, List<String> tradeNoList,List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList) {
            this.singleValue = singleValue;
            this.tradeNoList = tradeNoList;
            this.klgOrderNoList = klgOrderNoList;
        }
    }


}
