package com.veltanex.leyou_odp.feas.event;

/**
 * 地址列表更新的消息
 * 
 */
public class AddrListRefreshEvent {

}
