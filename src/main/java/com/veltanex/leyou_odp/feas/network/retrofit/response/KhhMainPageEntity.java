/*
 * Bundles page content under KhhMainData: image slots, an agenda list, meeting ids and several
 * plain String values. Every nested type implements Serializable, which lets the whole tree go
 * through Java serialization. A new field of a non-serializable type would make that fail with
 * NotSerializableException.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 客户会每日主页数据
 */

public class KhhMainPageEntity extends BaseEntity implements Serializable {
    public KhhMainData data;

    public static class KhhMainData implements Serializable {
        /**
         * Toubutupian, Huanyingxin, Ruzhuxuzhi, Huiyizhuowei, Huiyizuowei, Changdidaolan and
         * Xianchangjinji are seven distinct classes with the same imageHref, imageUrl and status
         * fields, so a change to that shape must be repeated in each of them.
         */
        public Toubutupian toubutupian;
        public Huanyingxin huanyingxin;
        public Ruzhuxuzhi ruzhuxuzhi;
        public Huiyizhuowei huiyizhuowei;
        /**
         * Huiyizuowei is a separate type and field from Huiyizhuowei above, and the two are filled
         * independently.
         */
        public Huiyizuowei huiyizuowei;
        public Changdidaolan changdidaolan;
        public String stayInfo;
        public String meetingUserId;
        public String sigined;
        public String huiyirichengpinglun;
        public String meetingName;
        public String miaosha;
        public String meetingId;
        /**
         * Each Huiyiricheng entry has its own list of HuiyirichengDetail rows, giving a two-level
         * agenda: title and titleTime per entry, and detailTime and detail per row.
         */
        public List<Huiyiricheng> huiyiricheng;
        public Xianchangjinji xianchangjinji;
        public String jiangpin;

        public static class Toubutupian implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }

        public static class Huanyingxin implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }

        public static class Ruzhuxuzhi implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }

        public static class Huiyizhuowei implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }

        public static class Huiyizuowei implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }

        public static class Changdidaolan implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }

        public static class Huiyiricheng implements Serializable {
            public String title;
            public String agendaId;
            public String commAmt;
            public String titleTime;
            public List<HuiyirichengDetail> list;

            public static class HuiyirichengDetail implements Serializable{
                public String detailTime;
                public String detail;
            }
        }

        public static class Xianchangjinji implements Serializable {
            public String imageHref;
            public String imageUrl;
            public String status;
        }
    }
}
