/*
 * Announcement response with two lists of the same MessageData type, so one handler can process
 * either list; the list that is not set stays null.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 公告信息返回实体
 */
public class MessageEntity extends BaseEntity {

    public List<MessageData> result;   //用于易淘直达返回内容
    public List<MessageData> data;     //用于自家系统

    public class MessageData {

        public String date; //发布时间

        public String content;
        public String type;
        public String id;
        public String title;
        public String targetId; //目标id
    }
}
