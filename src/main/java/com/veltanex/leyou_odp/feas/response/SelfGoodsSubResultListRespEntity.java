/*
 * Wraps a list of self-submitted goods in data. Each serializable DataBean carries name, barcode,
 * brand, spec, taste, unit, image path, check fields, remarks, timestamps, user id and shelf life,
 * all as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

public class SelfGoodsSubResultListRespEntity extends BaseEntity {

    /**
     * data : [{"id":"d175db33fec246d6ae679520727b94f9","goodsName":"12","barcode":"1","brand":"2","spec":"4","taste":"5","unit":"6","imgPath":"https://oss.example/upload/costmge/5a7a8812854c455f903e1c66a5b2d095.jpg","isCheck":"1","notThroughWhy":"","checkTime":null,"remarks":"","createTime":1588059872000,"userId":"1","shelfLife":"365"}]
     */

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * id : d175db33fec246d6ae679520727b94f9
         * goodsName : 12
         * barcode : 1
         * brand : 2
         * spec : 4
         * taste : 5
         * unit : 6
         * imgPath : https://oss.example/upload/costmge/5a7a8812854c455f903e1c66a5b2d095.jpg
         * isCheck : 1
         * notThroughWhy :
         * checkTime : null
         * remarks :
         * createTime : 1588059872000
         * userId : 1
         * shelfLife : 365
         */

        public String id;
        public String goodsName;
        public String barcode;
        public String brand;
        public String spec;
        public String taste;
        public String unit;
        public String imgPath;
        /**
         * In the sample, isCheck is 1 and notThroughWhy is an empty string, so an empty reason is
         * a normal value rather than a missing one.
         */
        public String isCheck;
        public String notThroughWhy;
        /**
         * The sample sends checkTime as null, so this field can be null and must be checked before
         * formatting.
         */
        public String checkTime;
        public String remarks;
        /**
         * Arrives as a JSON number in the sample (1588059872000) but is held as a String, so it
         * must be parsed before any date formatting.
         */
        public String createTime;
        public String userId;
        /**
         * Shelf life as text, 365 in the sample.
         */
        public String shelfLife;
    }
}
