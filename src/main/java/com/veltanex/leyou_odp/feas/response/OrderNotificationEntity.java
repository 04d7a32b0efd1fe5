/*
 * Order notification payload that does not extend BaseEntity: message carries content, a long
 * date, an order id, a title and an int type.
 */
package com.veltanex.leyou_odp.feas.response;

public class OrderNotificationEntity {

    public OrderNf message;
    public String orderList;

    public class OrderNf {
        public String content;
        public long date;

        public String orderId;      //业务id
        public String title;
        public int type;         //业务类型
    }
}
