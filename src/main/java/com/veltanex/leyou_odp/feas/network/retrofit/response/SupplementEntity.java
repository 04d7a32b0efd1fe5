/*
 * Models a reply whose data holds one flag string inside a non-static inner class.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class SupplementEntity extends BaseEntity{
    public Supplement data;

    public class Supplement{
        public String flag;
    }
}
