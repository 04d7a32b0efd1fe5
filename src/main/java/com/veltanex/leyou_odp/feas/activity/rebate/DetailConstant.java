/*
 * Intent extra keys written by the list fragment and read back by the detail activity to build its
 * detail request.
 */
package com.veltanex.leyou_odp.feas.activity.rebate;

public class DetailConstant {
    public static final String DIAN_FU_TYPE = "df_type";

    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";

    public static final String VOUCHER_ID = "voucher_id";
    public static final String SKU_ID = "sku_id";

}
