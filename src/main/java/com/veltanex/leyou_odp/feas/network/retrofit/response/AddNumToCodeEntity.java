/*
 * Response listing stock per product: each Stock pairs an inventory count string with a productId.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class AddNumToCodeEntity extends BaseEntity {

    /**
     * data : [{"inventory":"10","productId":"JBP00411"},{"inventory":"10","productId":"JBP00411"},{"inventory":"10","productId":"JBP00411"}]
     */

    public List<Stock> data;

    /**
     * A non-static inner class, so each Stock holds a reference to an enclosing AddNumToCodeEntity
     * and needs one to be created.
     */
    public class Stock {
        /**
         * inventory : 10
         * productId : JBP00411
         */
        public String inventory;
        public String productId;
    }
}
