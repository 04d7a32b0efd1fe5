package com.veltanex.leyou_odp.feas.tools;

import it.sauronsoftware.base64.Base64;

/**
 * Base64 编码解码工具类
 *
 */
public class Base64Utils {

	/**
	 * 字节流的缓存长度
	 */
	private static final int CACHE_SIZE = 1024;

    /**
     * Base64编码
     *
     * @param data 要编码的byte型数据
     * @return encode后的String类型数据
     */
    public static String encode(byte[] data) throws Exception {
        // Builds the string with the platform default charset.
        return new String(Base64.encode(data));
    }


    /**
     * Base64解码
     *
     * @param data 要解码的String类型数据
     * @return 解码后的byte数组
     */
    public static byte[] decode(String data) throws Exception {
    	// Converts the input with the default charset before decoding; a null input throws.
    	return Base64.decode(data.getBytes());
    }


}
