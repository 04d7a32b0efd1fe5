package com.veltanex.leyou_odp.feas.tools;

/**
 * Description: 常量类
 * <p/>
 */
public class Const {

    /** 经度 */
    public static double LONGITUDE = 0;

    /** 纬度 */
    public static double LATITUDE = 0;
}
