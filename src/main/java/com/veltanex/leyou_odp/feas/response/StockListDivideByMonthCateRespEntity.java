/*
 * Holds a stock summary for one finance period. result gives financePeriod and a products list
 * whose element type is borrowed from OdpStockSummaryInitalDataRespEntity, so any change to that
 * nested ProductsBean also changes what this payload can hold.
 */
package com.veltanex.leyou_odp.feas.response;

import com.veltanex.leyou_odp.feas.network.retrofit.response.OdpStockSummaryInitalDataRespEntity;

import java.util.List;

public class StockListDivideByMonthCateRespEntity extends BaseEntity {

    /**
     * result : {"financePeriod":"6","products":[{"proName":"入口h2o7%","proSpec":"235ML","proTaste":"香辣味","proFormulator":"河北长城","proNum":"100罐","boxProNum":"3684箱","bottleProNum":"5罐","proNum1":"0","proNum2":"0"},{"proName":"红4楼10度","proSpec":"500ml","proTaste":"瓶装","proFormulator":"青岛啤酒(东湖)股份有限公司","proNum":"1番","boxProNum":"1番","bottleProNum":"5罐","proNum1":"4","proNum2":"4"},{"proName":"渣浆干啤","proSpec":"500ml","proTaste":"干啤","bulkProNum":"63.5999984741211","proNum":"63.6升","boxProNum":"15+3×15","bottleProNum":"9番","proNum1":"0","proNum2":"0"},{"proName":"牙刷","proSpec":"不限","proTaste":"无","proFormulator":"榄菊香","proNum":"0","boxProNum":"0","bottleProNum":"罐","proNum1":"0","proNum2":"0"}]}
     */

    public ResultBean result;

    public static class ResultBean {
        /**
         * financePeriod : 6
         * products : [{"proName":"入口h2o7%","proSpec":"235ML","proTaste":"香辣味","proFormulator":"河北长城","proNum":"100罐","boxProNum":"3684箱","bottleProNum":"5罐","proNum1":"0","proNum2":"0"},{"proName":"红4楼10度","proSpec":"500ml","proTaste":"瓶装","proFormulator":"青岛啤酒(东湖)股份有限公司","proNum":"1番","boxProNum":"1番","bottleProNum":"5罐","proNum1":"4","proNum2":"4"},{"proName":"渣浆干啤","proSpec":"500ml","proTaste":"干啤","bulkProNum":"63.5999984741211","proNum":"63.6升","boxProNum":"15+3×15","bottleProNum":"9番","proNum1":"0","proNum2":"0"},{"proName":"牙刷","proSpec":"不限","proTaste":"无","proFormulator":"榄菊香","proNum":"0","boxProNum":"0","bottleProNum":"罐","proNum1":"0","proNum2":"0"}]
         */

        public String financePeriod;
        /**
         * In the sample, quantity fields mix numbers with unit text (100罐) and even expressions
         * such as 15+3×15, and bulkProNum carries many decimals, so these values cannot be parsed
         * as plain numbers.
         */
        public List<OdpStockSummaryInitalDataRespEntity.ResultBean.ProductsBean> products;
    }
}
