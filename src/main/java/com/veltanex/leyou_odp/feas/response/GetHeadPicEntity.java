package com.veltanex.leyou_odp.feas.response;

/**
 * 获取头像
 */
public class GetHeadPicEntity extends BaseEntity {

    /**
     * result : {"headPic":"2012031500004.jpg"}
     * page : null
     */

    public GetHeadPic result;

    /**
     * The value is a file name, not a full URL, so callers must build the full path themselves.
     */
    public class GetHeadPic {
        /**
         * headPic : 2012031500004.jpg
         */

        public String headPic;
    }
}
