/*
 * Decides whether a request URL is one of four upload endpoints that skip signing, by exact string
 * comparison with paths under Protocol.PTDD_HOST.
 */
package com.veltanex.leyou_odp.feas.network;

import android.text.TextUtils;

import okhttp3.HttpUrl;

public class SignParamSkipHelper {

    /**
     * The whole URL string is compared, so a query string or a different host makes the result
     * false.
     */
    public  final static boolean isSkipSign(HttpUrl url) {
        return TextUtils.equals(url.url().toString(), Protocol.PTDD_HOST + "api/cola/app/user/yqt/upload")
                || TextUtils.equals(url.url().toString(), Protocol.PTDD_HOST + "api/cola/app/common/file/upload")
                || TextUtils.equals(url.url().toString(), Protocol.PTDD_HOST +  "api/cola/app/pay/jzb/yunst/member/upload/collectFile")
                || TextUtils.equals(url.url().toString(), Protocol.PTDD_HOST + "api/cola/app/pay/jzb/wallet/eleAccount/upload")
        ;
    }
}
