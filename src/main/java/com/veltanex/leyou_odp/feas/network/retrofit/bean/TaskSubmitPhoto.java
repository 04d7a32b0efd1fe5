/*
 * One submitted task photo: sort, item and photo, all strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

/**
 * 任务提交的单个拍照
 */


public class TaskSubmitPhoto {

    public String sort;

    public String taskSubmitItem;
    public String taskSubmitPhoto;

}
