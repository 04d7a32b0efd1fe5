/*
 * Gathers the string keys, result codes, Chinese user-facing messages and log prefixes the SDK
 * shares, such as the Head and Data keys and transaction fields like Txn_Rsp_Inf. Interface fields
 * are implicitly public, static and final, so any class can read them or implement the interface
 * to use them unqualified. ParamsCheckResult repeats several of these values as literal @JsonField
 * names instead of referring here, so changing a key in this interface does not change it there.
 */
package com.ralmetra.business.domain;

public interface CommonConstants {

    String SDK_VERSION_NO = "SDK_VNo";

    /**
     * 敏感数据
     */
    String SCRT_DATA = "ScrtData";

    /**
     * TLS协议
     */
    String TLS = "TLS";
    /**
     * 敏感数据签名
     */
    String SCRT_SGN = "ScrtSgn";

    /**
     * 签名
     */
    String SIGN = "Sgn";
    /**
     * SDK0100002
     */
    String CODE_SDK0100002 = "SDK0100002";

    /**
     * 随机数
     */
    String RANDOM_NUM = "Rndm_Num";

    /**
     * SDK 签名
     */
    String SDK_SIGN = "SDK_Sgn";

    String SYNC_KEY = "SyncKey";

    /**
     * 服务连接超时
     */
    String CONNECT_TIMEOUT_MSG = "服务连接超时";

    /**
     * 开发者认证失败
     */
    String DEVELOPER_AUTH_FAILED_MSG = "开发者认证失败";


    String NETWORK_ERROR_MSG = "网络连接异常";

    /**
     * 验证开发者成功
     */
    String DEVELOPER_AUTH_SUCCESS_MSG = "验证开发者成功";

    String SYS_RESP_DESC = "SYS_RESP_DESC";

    /**
     * 成功
     */
    String SUCCESS = "success";

    /**
     * 毫秒
     */
    String MILLISECONDS_UNIT = "毫秒";

    /**
     * 应用名
     */
    String APL_NAME = "APL_NM";

    /**
     * Result codes are held as strings, so compare them with equals, not ==.
     */
    String CODE_SDK0100005 = "SDK0100005";

    String CODE_SDK0000008 = "SDK0000008";

    String CODE_SDK0000009 = "SDK0000009";

    /**
     * SDK请求JSON构建失败
     */
    String REQUEST_JSON_BUILD_FAILED_MSG = "SDK\u8bf7\u6c42JSON\u6784\u5efa\u5931\u8d25";

    /**
     * MAC地址
     */
    String MAC_ADDRESS = "MAC_Adr";

    /**
     * Each log prefix here ends in a space so the logged value can be appended straight after it;
     * REQUEST_TIME_COST_LOG_PREFIX ends in a colon instead, and MILLISECONDS_UNIT holds the unit
     * text.
     */
    String RESPONSE_CODE_LOG_PREFIX = "_ResponseCode ";

    String CODE_OPN0100003 = "OPN0100003";

    /**
     * HTTP
     */
    String REDIRECTION = "Redirection";

    /**
     * IP地址
     */
    String IP_ADDRESS = "IP_Adr";

    /**
     * Exactly twelve '0' characters, and the length is part of the value; ZERO_6 holds six zeros
     * and SIXTH_NINES six nines.
     */
    String ZERO_12 = "000000000000";

    /**
     * SDK返回数据解析错误
     */
    String RESPONSE_PARSE_FAILED_MSG = "SDK响应数据解析失败";

    /**
     * 响应时间
     */
    String RESPONSE_TIME = "Rsp_Tm";

    String CNTR_KEY = "CntrKey";

    /**
     * 响应日期
     */
    String RESPONSE_DATE = "Rsp_Dt";

    /**
     * 服务期返回码
     */
    String SYS_RESP_CODE = "SYS_RESP_CODE";

    /**
     * 返回码描述
     */
    String TXN_RSP_CD_DSC = "Txn_Rsp_Cd_Dsc";

    /**
     * utf-8
     */
    String UTF_8 = "utf-8";

    /**
     * 返回信息
     */
    String TXN_RSP_INF = "Txn_Rsp_Inf";

    /**
     * Holds the same text as TXN_RSP_INF, and TXN_RSP_CD_DSC_KEY equals TXN_RSP_CD_DSC, so either
     * name in each pair selects the same key.
     */
    String TXN_RSP_INF_KEY = "Txn_Rsp_Inf";

    String TXN_RSP_CD_DSC_KEY = "Txn_Rsp_Cd_Dsc";

    /**
     * 设备号
     */
    String EQUIPMENT_ID_NO = "Eqmt_ID_No";

    String RESPONSE_BODY_LOG_PREFIX = "_ResponseBody ";

    /**
     * ScrtKey
     */
    String SCRT_KEY = "ScrtKey";

    String REQUEST_TIME_COST_LOG_PREFIX = "_RequestTime 耗时:";

    /**
     * Matches the wording HTTP uses for its 5xx status class, as CLIENT_ERROR does for 4xx and
     * REDIRECTION does for 3xx.
     */
    String SERVER_ERROR = "Server Error";

    String SIXTH_NINES = "999999";

    /**
     * Data请求内容
     */
    String DATA = "Data";

    /**
     * 流水号
     */
    String REQUEST_JOURNAL_NO = "Rqs_Jrnl_No";
    /**
     * 交易模式
     */
    String TXN_MOD_DSC = "Txn_ModDsc";

    /**
     * 商户ID
     */
    String MERCHANT_ID = "Mrch_ID";

    String APP_TOKEN = "APP_Token";

    String CODE_SDK0200010 = "SDK0200010";

    /**
     * 请求时间
     */
    String REQUEST_TIME = "Rqs_Tm";

    String CLIENT_ERROR = "Client Error";

    String ZERO_6 = "000000";

    String SYS_EVT_TRACE_ID = "Sys_Evt_Trace_Id";

    /**
     * 请求URL
     */
    String REQUEST_URL_LOG_PREFIX = "_RequestUrl ";

    /**
     * 应用版本
     */
    String APP_VERSION_NO = "APP_VNo";

    String HEAD = "Head";
    /**
     * 应用签名
     */
    String APP_SIGN = "APP_Sgn";
    /**
     * cookie
     */
    String SET_COOKIE = "set-cookie";

    /**
     * SET_COOKIE is all lower case while this value is capitalised; HTTP header names ignore case,
     * but a case-sensitive map lookup does not.
     */
    String COOKIE = "Cookie";

    String REQUEST_DATE = "Rqs_Dt";//请求日期

    /**
     * SDK验签失败
     */
    String SIGN_VERIFY_FAILED_MSG = "SDK\u9a8c\u7b7e\u5931\u8d25";

    String REQUEST_PARAMS_LOG_PREFIX = "_RequestParams ";

    String CODE_SDK0200011 = "SDK0200011";

    String URL_INFO_ARRAY = "URLInfArry";

    /**
     * 应用ID
     */
    String APP_ID = "APPID";

    /**
     * 开放应用Key
     */
    String APP_KEY = "APP_Key";
}
