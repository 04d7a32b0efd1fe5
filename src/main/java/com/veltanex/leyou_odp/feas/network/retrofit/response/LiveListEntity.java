package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * List of live streams.
 */
public class LiveListEntity extends BaseEntity {

    public List<LiveList> data;

    public static class LiveList{

        /**
         * <p>
         * 	"id": 1,//主键id
         * 	"liveId": "主播Id",
         * 	"liveNum": "除财。。。。",//直播频道号码
         * 	"liveName": "主播名称",//直播频道名称
         * 	"liveStartTime": "时间",//直播开始时间
         * 	"liveEndTime": "时间",//直播结束时间
         * 	"displayDrawing": "图片地址",//直播展示图
         * 	"coverUrl": "图片地址",//封面图片地址
         * 	"liveUrl": "地址",//直播地址
         * 	"playback_url": "URL",//回放地址
         * 	"live_status": "状态"//直播状态  NORMAL:正常   FORBID_LIVE:违规
         */

        public String id;
        public String liveId;
        public String liveNum;
        public String liveName;
        public String liveStartTime;
        public String liveEndTime;
        public String displayDrawing;
        public String coverUrl;
        public String liveUrl;
        @SerializedName("playback_url")
        public String playbackUrl;
        @SerializedName("live_status")
        public String liveStatus;
    }
}
