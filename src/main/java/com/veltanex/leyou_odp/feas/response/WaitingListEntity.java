/*
 * Offers two WaitingList list fields, result and data, so callers read whichever one the response
 * filled.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class WaitingListEntity extends BaseEntity{

    public List<WaitingList> result;

    public List<WaitingList> data;
}
