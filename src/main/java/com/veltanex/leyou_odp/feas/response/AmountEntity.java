/*
 * Carries a single data string alongside the inherited status fields.
 */
package com.veltanex.leyou_odp.feas.response;

public class AmountEntity extends BaseEntity {

    public String data;
}
