/*
 * Singleton created eagerly. Its public fields hold shared state that every caller of getInstance
 * reads and writes directly.
 */
package com.pingplusplus.android;

/**
 * State shared by the payment screens: the QQ wallet callback scheme (null: "qwallet" + appId)
 * and the last QQ wallet error code.
 */
public class PingppObject {

    private static final PingppObject INSTANCE = new PingppObject();

    public String qpayScheme;

    public int qpayErrCode;

    public static PingppObject getInstance() {
        return INSTANCE;
    }
}
