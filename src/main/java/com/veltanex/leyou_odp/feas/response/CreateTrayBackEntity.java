/*
 * Lists tray records under data, each with tray id, name, code, photo, the counts otiginTrayNum,
 * trayNum and remainTrayNum, and status fields. Both nested classes are static; TrayList is a
 * separate trayId and trayNum pair.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class CreateTrayBackEntity extends BaseEntity {


    public List<CreateTrayBack> data;

    public static class CreateTrayBack {
        public String id;
        public String factoryCode;
        public String otiginTrayNum;
        public String createTime;
        public String isDel;
        public String trayId;
        public String updateTime;
        public String status;
        public String trayNum;
        public String trayName;
        public String trayCode;
        public String remainTrayNum;
        public String trayPhoto;
    }


    public static class TrayList {
        public String trayId;
        public String trayNum;
    }
}
