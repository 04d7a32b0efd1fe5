package com.veltanex.leyou_odp.feas.response;

/**
 * @ObjectName: 维护要求照片(具体每张照片)
 */
public class TaskPhoto {
    /**
     * Describes one required photo; sortId gives its order.
     */
    public String type;
    public String eg;//示例图传递参数
    public String cue;//引导语句
    public int sortId;
}
