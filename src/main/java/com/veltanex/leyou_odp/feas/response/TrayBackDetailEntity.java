/*
 * Response for one tray-return record: data holds the order header (codes, contact, address,
 * status, timestamps) as strings and a detail list of returned items.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class TrayBackDetailEntity extends BaseEntity {
    public TrayBackDetail data;

    public static class TrayList {
        public String trayId;
        public String trayNum;
    }

    public static class TrayBackDetail {
        public String backOrderCode;
        public String colaNum;
        public String contactPhone;
        public String contacts;
        public String createTime;
        public String customerAddress;
        public String customerName;
        /**
         * The element type comes from CreateTrayBackEntity, so any change to that nested class
         * also changes how detail entries here are read.
         */
        public List<CreateTrayBackEntity.CreateTrayBack> detail;
        public String factoryCode;
        public String id;
        public String isDel;
        public String status;
        public String updateTime;
    }
}
