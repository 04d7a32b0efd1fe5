package com.rc.base;

/**
 * 接入数据
 * 信息、配置、安全检测、bug保护、业务数据
 */
public class BaseService {

}
