/*
 * Response to a file upload: BaseEntity fields plus a data object that names the stored file by
 * relative path, full URL, file name, ETag and check ID.
 */
package com.veltanex.leyou_odp.feas.response;

public class UploadPLatEntity extends BaseEntity {

    /**
     * data : {"eTag":"FulWNpATp2wGi0RCZMLjw93AjHp7","path":"image/20180730/5c-235584ff62668855706235584ff62668.jpeg","checkId":"0260644bbd31bb5a8fa8226375e7540b","fullUrl":"http://files.example/image/20180730/5c-235584ff62668855706235584ff62668.jpeg","fileName":"5c-235584ff62668855706235584ff62668.jpeg"}
     */
    public DataBean data;
    public static class DataBean {
        /**
         * eTag : FulWNpATp2wGi0RCZMLjw93AjHp7
         * path : image/20180730/5c-235584ff62668855706235584ff62668.jpeg
         * checkId : 0260644bbd31bb5a8fa8226375e7540b
         * fullUrl : http://files.example/image/20180730/5c-235584ff62668855706235584ff62668.jpeg
         * fileName : 5c-235584ff62668855706235584ff62668.jpeg
         */

        public String eTag;
        /**
         * In the sample above, fullUrl is a host prefix followed by this path, and fileName is the
         * last segment of the path.
         */
        public String path;
        public String checkId;
        public String fullUrl;
        public String fileName;
    }
}
