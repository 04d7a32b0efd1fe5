/*
 * Shared constants: coordinate-system names for map and routing calls, two route-planning trigger
 * tags and a five-step weight array.
 */
package com.veltanex.leyou_odp.feas.service;

public class Utils {
	public final static String CoorType_BD09LL = "bd09ll";  //百度批量算路支持的坐标系
	public final static String CoorType_BD09MC = "bd09";    //显示地图使用的经纬度坐标
	public final static String CoorType_GCJ02 = "gcj02"; //高德坐标系

	/**
	 * 发起路线规划节点参数
	 */
	public static final int RECEIVE_TAG = 1; //离开指定点触发规划
	public static final int DIAGNOSTIC_TAG = 2; //离开规划路径触发诊断
	public static float[] EARTH_WEIGHT = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f};

}
