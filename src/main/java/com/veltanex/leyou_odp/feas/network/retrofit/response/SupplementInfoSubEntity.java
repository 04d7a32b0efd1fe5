/*
 * Models a reply whose data pairs an infoId with a mobile number, both as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class SupplementInfoSubEntity extends BaseEntity {

    public SupplementInfoSub data;

    public class SupplementInfoSub {

        public String infoId;
        public String mobile;
    }
}
