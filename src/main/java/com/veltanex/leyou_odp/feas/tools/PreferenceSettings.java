/*
 * Reads and writes typed values in one private SharedPreferences file, using each SettingsField
 * constant's name() as the key. Every method accepts a null context and falls back to the
 * application context. Each setter opens an editor, writes one key and commits synchronously.
 * Lists of ints or strings are flattened into one comma-joined string on write and split back on
 * read. clearAllData and remove delete stored keys.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltanex.leyou_odp.feas.SpuuPriApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类完成所有SharedPreferences的读写操作。
 *
 */
public final class PreferenceSettings {
    /**
     * File name shared by every method, so all fields live in one store that clearAllData wipes as
     * a whole.
     */
    private static final String PREFERENCE_NAME = "preference.xml";
    private static final int FILE_MODE = Context.MODE_PRIVATE;

    /**
     * 枚举，记录所有SharedPreferences中保存的项目
     */
    public enum SettingsField {

        /**
         * Each constant's name() is the stored key, so renaming a constant leaves its previously
         * saved value unreachable under the new name; the order of constants does not matter.
         */
        URL,//第一次登陆的URL
        CODE,
        CUSTOMER_NAME,
        IMEI,
        USER_NAME,
        USER_CODE,
        USER_PSWD,
        IS_FASTER_LOGIN,//是否快速登陆
        USER_ID,//用户ID
        USER_ADDR,//用户地址
        USER_PHONE,//用户电话
        STORE_ID,//用户所在门店编号
        LICENSE,//证照是否过期
        MSG_COUNT,//消息中心数量
        LEVEL,//后台总配置的权限级别
        FIRST_LOGIN,//是否第一次登陆
        TOKEN,//h5token
        FILE_URL,//文件浏览前缀
        ABOUT, // 关于 助力
        IS_SHOW_NOW, //是否显示一帧广告动画

        //demo
        PRODUCT_LIST, //购物车数据缓存

        LOGIN_NAME,//登录名
        MOBILE, //登录号码
        LINKMAN, //业务代表登录名称
        APP_ROLE, //获取角色权限10经理登录，5业务代表登录

        //甲方
        SJHS_ORDER, //甲方的商品送货需要选择平台还是自己去派单


        //进销存
        PTDD, // 普通订单
        BAP_CHA_CODE, //用户转化而来的Code

        TO_ECC_URL,//商城入口链接
        ZZ_STORE_DELIV,//甲方商城链接
        SMALL_CODE, // 用户所在分公司歪歪编码
        CUSTOMER_ID,//签到，获取商户id

        CNY_URL,
        FROM_STORE_LIST,//1-帮我卖进来的，0-从商户列表点击进来的
        AGREEMENT_AGGRED,//是否同意使用协议的标志


        //二期
        CLERK_NAME, // 业务员姓名缓存
        CLERK_CODE, // 业务员班次缓存
        INVITATION_CODE, //是否使用邀请码登录
        GPS_REFRESH_RATE,//gps的刷新频率
        LON, // 当前经度
        IS_BIND_CARD,// 是否绑定了银行卡

        LAT, // 当前纬度

        E_LON, // 期末经度
        CURRENT_DATE, // 当前日期
        CURRENT_DATE_FH, // 载货日期
        CURRENT_DATE_KLH_CONSUMER,
        E_LAT, // 期末纬度
        STATUS_TIME, // 状态时间 上班时间

        PLT_TOKEN, // 进销存项目token
        ORDER_FINISH_ROLE, // 订单终审额

        PLT_USER_ID, // 进销存项目用户ID

        IS_SIGN, // 今天是否签到了

        //经理拜访分析里面带过来的数据
        ZKT_BASE_URL, // zkt项目基础服务url
        ZKT_LIST_URL,
        ZKT_DETAIL_URL,
        ZKT_SUBMIT_URL,
        ZKT_UPLOAD_URL,
        ZKT_ZCODE, // zcode
        IS_CATER, // 是否为配餐人员

        SHOP_CART_CACHE,    //购物车缓存
        IS_AGREEMENT, //是否同意过协议
        ZZSALESCODE,    //业务组织编码
        ODP_CLERK_MENU, //业务员菜单
        YOU_YUN_IS_CAN_SIGN_BY_OTHER, //是否可以帮别人添加签名
        WALLET_PLAT_TYPE,   //讯联接入平台类型
        YOU_YUN_CACHE,  //优孕缓存
        FA_DA_DA_CUS_ID, //法大大合同ID
        FA_DA_DA_PERSON_REC_ID, //法大大合同ID
        ZB_ID,  //质保ID
        ZB_STATUS,  // 质保状态
        ZB_TIME,    //质保时间

        ORDER_PAY_TYPE, //订单支付类型 1：收银员开单  0：代表提单
        ORDER_TYPE, //订单类型 
                   // 102： 问题订单-->进入确认送货
                   // 201： 确认送货订单
                   // 262：问题订单-->到商城订单--》进入提单

        ORDER_ID_CACHE, //生成订单时的订单号

        USER_MENU_PERIMISSION, //用户的权限
        USER_MENU_PERIMISSION_AUTHID, //用户的权限-AUTHID;
        TONG_LIAN_BIZ_USER_ID, //讯联关联id
        TONG_LIAN_BIND_PHONE, //讯联预留手机号
        TONG_LIAN_IS_BIND_PHONE, //讯联是否绑定过手机号
        TONG_LIAN_MEMBER_TYPE, //讯联用户手机类型

        KLH_SIGN_OK, //代表新客户通过考勤管家签到
        KLH_DQD_ORDER_IS_HAVE, //代表今日选择的店是否有签到信息

        //平台mall相关
        IS_PRIVATE,
        CXT_USER_ID,
        CXT_YST_BIND,

        IS_DSD_PRICE, //代送单拍快照后价格为1，否则为0

        LOGIN_ROLE,

        CLOUD_WARE_HOUSE, //是否开通云仓
    }

    /**
     * 根据SettingsField获取int属性值
     *
     * @param settingsField
     * @param def
     * @return
     */
    public static int getSettingInt(Context context, SettingsField settingsField, int def) {
        // A null context falls back to the application-wide context; every method here does the
        // same, so callers may pass null.
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        // def is returned only when the key is absent; if the key holds a value written by another
        // typed setter, SharedPreferences throws ClassCastException instead.
        int result = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getInt(settingsField.name(), def);
        return result;
    }

    /**
     * 根据SettingsField设置int属性值
     *
     * @param settingsField
     * @param value
     */
    public static void setSettingInt(Context context, SettingsField settingsField, int value) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(settingsField.name(), value);
        // commit writes to disk before returning and its success flag is ignored; the new value is
        // readable by the getters immediately.
        editor.commit();
    }

    /**
     * 根据SettingsField获取String属性值
     *
     * @param settingsField
     * @param def
     * @return
     */
    public static String getSettingString(Context context, SettingsField settingsField, String def) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        String result = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getString(settingsField.name(), def);
        return result;
    }

    /**
     * 根据SettingsField设置String属性值
     *
     * @param settingsField
     * @param value
     */
    public static void setSettingString(Context context, SettingsField settingsField, String value) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // Passing a null value removes the key, so a later getSettingString returns its def.
        editor.putString(settingsField.name(), value);
        editor.commit();
    }

    /**
     * 根据SettingsField获取long属性值
     *
     * @param settingsField
     * @param def
     * @return
     */
    public static long getSettingLong(Context context, SettingsField settingsField, long def) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        // An int stored under the same key by setSettingInt is not widened to long; reading it
        // here throws ClassCastException.
        long result = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getLong(settingsField.name(), def);
        return result;
    }

    /**
     * 根据SettingsField设置long属性值
     *
     * @param settingsField
     * @param value
     */
    public static void setSettingLong(Context context, SettingsField settingsField, long value) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(settingsField.name(), value);
        editor.commit();
    }

    /**
     * 根据SettingsField获取boolean属性值
     *
     * @param settingsField
     * @param def
     * @return
     */
    public static boolean getSettingBoolean(Context context, SettingsField settingsField, boolean def) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        boolean result = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getBoolean(settingsField.name(), def);
        return result;
    }

    /**
     * 根据SettingsField设置boolean属性值
     *
     * @param settingsField
     * @param value
     */
    public static void setSettingBoolean(Context context, SettingsField settingsField, boolean value) {
        if (context == null) {
            context = SpuuPriApplication.getContext();
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(settingsField.name(), value);
        editor.commit();
    }

    /**
     * 根据SettingsField存储List<Integer>
     *
     * @param settingsField
     * @param temp
     */
    public static void setArrayInt(Context context, SettingsField settingsField, List<Integer> temp) {
        if (context == null)
            context = SpuuPriApplication.getContext();
        // A null or empty list returns before writing, so whatever was stored for this key before
        // stays in place.
        if ((temp == null) || temp.size() == 0) return ;
        StringBuilder buff = new StringBuilder();
        // Each element is followed by a comma, e.g. [3, 7] becomes "3,7,"; String.split drops the
        // trailing empty piece, so getArrayInt reads back [3, 7].
        for (Integer i : temp) {
            buff.append(i);
            buff.append(",");
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(settingsField.name(), buff.toString());
        editor.commit();
    }

    /**
     * 根据SettingsField获取List<Integer>属性值
     *
     * @param settingsField
     * @param defValue
     * @return
     */
    public static List<Integer> getArrayInt(Context context, SettingsField settingsField, String defValue) {
        if (context == null)
            context = SpuuPriApplication.getContext();
        List<Integer> result = new ArrayList<>();
        // When the key is absent, defValue is parsed exactly like stored data, so it must use the
        // same comma-separated form; a null default yields an empty list.
        String s = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getString(settingsField.name(), defValue);
        if (s != null) {
            String[] sp = s.split(",");
            for (int i = 0; i < sp.length; i++) {
                // A piece that is not an integer makes parseInt throw NumberFormatException, which
                // is not caught here.
                result.add(Integer.parseInt(sp[i]));
            }
        }
        return result;
    }


    public static void setArrayString(Context context, SettingsField settingsField, List<String> temp) {
        if (context == null)
            context = SpuuPriApplication.getContext();
        if ((temp == null) || temp.size() == 0) return ;
        StringBuilder buff = new StringBuilder();
        // Strings are joined the same way, so an element that itself contains a comma comes back
        // from getArrayString as two elements.
        for (String i : temp) {
            buff.append(i);
            buff.append(",");
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(settingsField.name(), buff.toString());
        editor.commit();
    }

    /**
     * 根据SettingsField获取List<String>属性值
     *
     * @param settingsField
     * @param defValue
     * @return
     */
    public static List<String> getArrayString(Context context, SettingsField settingsField, String defValue) {
        if (context == null)
            context = SpuuPriApplication.getContext();
        List<String> result = new ArrayList<>();
        String s = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).getString(settingsField.name(), defValue);
        if (s != null) {
            // split drops the trailing empty piece of "a,b," giving [a, b], but empty pieces
            // between commas, as in "a,,b", are kept.
            String[] sp = s.split(",");
            for (int i = 0; i < sp.length; i++) {
                result.add((sp[i]));
            }
        }
        return result;
    }

    public static void clearAllData(Context context) {
        if (context == null)
            context = SpuuPriApplication.getContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear removes every key in this file, including any not named by SettingsField.
        editor.clear();
        editor.commit();
    }

    public static void remove(Context context, SettingsField settingsField) {
        if (context == null)
            context = SpuuPriApplication.getContext();

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing an absent key changes nothing; afterwards each getter returns its default for
        // this field.
        editor.remove(settingsField.name());
        editor.commit();
    }

}
