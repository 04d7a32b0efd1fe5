/*
 * Wraps a rebate detail response whose result is a list of RebateDetailList rows.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 返利明细
 */
public class RebateDetailListEntity extends BaseEntity {
    public List<RebateDetailList> result;
}
