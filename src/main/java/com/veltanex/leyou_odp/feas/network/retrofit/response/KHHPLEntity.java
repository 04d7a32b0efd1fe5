/*
 * data is a list of KHHPLData, each with a comment, a title and a String createTime. KHHPLData is
 * non-static, so it needs an enclosing KHHPLEntity instance.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 客户会评论的实体
 */

public class KHHPLEntity extends BaseEntity{
    public List<KHHPLData> data;

    public class KHHPLData{
        public String comment;
        public String createTime;
        public String title;
    }
}
