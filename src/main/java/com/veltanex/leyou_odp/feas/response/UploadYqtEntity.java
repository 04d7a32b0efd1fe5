/*
 * Upload response whose data object holds a single field, imgUrl, the absolute address of the
 * uploaded image as the sample shows.
 */
package com.veltanex.leyou_odp.feas.response;

public class UploadYqtEntity extends BaseEntity {

    /**
     * data : {"imgUrl":"http://files.example/members/pmm/files/71c5b35ab0d494bdf76ba37f47a4bd16.jpg"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * imgUrl : http://files.example/members/pmm/files/71c5b35ab0d494bdf76ba37f47a4bd16.jpg
         */

        public String imgUrl;
    }
}
