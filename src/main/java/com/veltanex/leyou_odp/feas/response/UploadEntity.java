/*
 * Upload result that carries its own success flag and message as strings, without extending
 * BaseEntity.
 */
package com.veltanex.leyou_odp.feas.response;

public class UploadEntity {
    public String success;      // 是否成功（true：是，false：否）
    public String message;      // 提示信息
    public String result;       // 返回结果（业务所返回数据）
    public String path;         // 上传成功文件路径
}
