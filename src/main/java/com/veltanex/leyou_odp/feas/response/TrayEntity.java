/*
 * Response whose data is a list of Tray records, each with order code, factory code, status, name,
 * photo and timestamps kept as strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class TrayEntity extends BaseEntity{
    public List<Tray> data;

    public class Tray {
        public String backOrderCode;
        public String createTime;
        public String factoryCode;
        public String id;
        public String isDel;
        public String status;
        public String trayCode;
        public String trayName;
        public String trayPhoto;
        public String updateTime;
    }
}
