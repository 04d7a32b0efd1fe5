/*
 * Stand-in for DingPaaS's RoomDetail (com.alibaba.dingpaas.room; Aliyun's private repository, not
 * served): the details of a live room as the room kit hands them to its components (the app reads none).
 */
package com.alibaba.dingpaas.room;

public class RoomDetail {
}
