/*
 * Pairs a path with a type; it does not extend BaseEntity.
 */
package com.veltanex.leyou_odp.feas.response;

public class AggrementApplyUpPhotoEntity {

    public String path;
    public String type;
}
