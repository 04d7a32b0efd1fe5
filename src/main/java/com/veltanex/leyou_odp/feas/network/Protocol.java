/*
 * Resolves the backend base URL once, when the class initialises, and builds every address from
 * it. generateUrl joins the base with a path, and ProtocolType turns each legacy request name into
 * that path. The three host fields start equal and are public and writable, so code that reassigns
 * one changes the URLs built after it. generateUrl reads PTDD_HOST on each call rather than
 * keeping a finished URL.
 */
package com.veltanex.leyou_odp.feas.network;

/**
 * Addresses of the app's backend.
 * <p>
 * The host is not written in the code: it comes from the setting {@link #HOST_SETTING} (a JVM system
 * property, e.g. {@code -Dfeas.backend.url=http://localhost:8686/}), read when this class is first used.
 * Without it the backend stand-in's own default ({@code stubs/backend}, README) on this machine is used.
 * <p>
 * The legacy stack (AsyncHttpWraper) addresses its requests by {@link ProtocolType}; the address of each type
 * is its path under the host ({@link ProtocolType#path()}).
 */
public class Protocol {

    /** Name of the setting that holds the backend's base URL. */
    public static final String HOST_SETTING = "feas.backend.url";

    /** Port of the backend stand-in when the setting is missing (README, stubs/backend). */
    public static final int DEFAULT_PORT = 8686;

    /** Main ("cola") backend, ends with "/". */
    public static String PTDD_HOST = host();

    /** Base of the old SJHS stack; RetrfitUtilTest replaces it with the server the login returned. */
    public static String PTDD_HOST_TEST = PTDD_HOST;

    /** Base of the rebate backend. */
    public static String NEW_HOST = PTDD_HOST;

    /**
     * Example: a setting of "  example:9000 " is trimmed to "example:9000" and gains a slash,
     * giving "example:9000/". A blank or absent setting falls back to localhost on DEFAULT_PORT.
     * The property is read only by the field initialiser, so setting it later has no effect.
     */
    private static String host() {
        String url = System.getProperty(HOST_SETTING);
        if (url == null || url.trim().length() == 0) {
            url = "http://localhost:" + DEFAULT_PORT + "/";
        }
        // Trimming comes before the endsWith check so that trailing spaces cannot hide an existing
        // slash.
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** The main backend's URL of a path ("" gives the base URL Retrofit builds on). */
    public static String generateUrl(String path) {
        // No slash is added here: PTDD_HOST already ends with one, so a path starting with "/"
        // would produce a double slash.
        return PTDD_HOST + path;
    }

    /** The URL of a legacy request type on the main backend. */
    public static String generateUrl(ProtocolType type) {
        return generateUrl(type.path());
    }

    /** The URL of a legacy request type on the given host (e.g. the serverIP the login returned). */
    public static String generateUrl(String host, ProtocolType type) {
        // A null or empty host means the main backend; any other host is used as given, with a
        // slash added if it lacks one. Example: host "srv" and USER_LOGIN give
        // "srv/api/legacy/user_login".
        if (host == null || host.length() == 0) {
            return generateUrl(type);
        }
        return (host.endsWith("/") ? host : host + "/") + type.path();
    }

    /**
     * The requests of the legacy stack. Each answers at "api/legacy/" + its name in lower case.
     */
    public enum ProtocolType {
        /**
         * The constant names are the URL paths, so renaming a constant changes the address it
         * calls.
         */
        ABORT_SUBMIT,
        ADD_SALES_AMOUNT_OTHER_CHANNEL,
        ADD_SALE_AMOUNT,
        ADD_SALE_LIST,
        CARCUSEL,
        CHANGE_PWD,
        CHECKVER,
        CLEARLOG,
        CNY_PROLIST,
        CNY_SHOWAMARD,
        CNY_SHOWRULE,
        CONFIRM_ODP_RECONCLIATION,
        CONTACTDETAIL,
        CONTACTSUBMIT,
        CONTACTS_DETAIL,
        CONTRACT_TASK,
        CONTRACT_TASK_LIST,
        CONTRACT_X_TASK,
        CUS_GOOD_PRICE_GROUPS,
        CUS_GOOD_PRICE_GROUPS_PRICE_SET,
        CUS_GOOD_PRICE_GROUPS_SHELF_STATUS,
        CUS_MANAGE_GROUP_LIST,
        CUS_MANAGE_MOVE_SHOP_TO_GROUP,
        CUS_MANAGE_SHOP_LIST,
        DETAIL_LIST,
        DO_TASK,
        EMP_DETAIL,
        EMP_UPDATE,
        GETCSR,
        GET_ADDR,
        GET_DELIVER_SCRIPT_DATA,
        GET_MY_STOCK,
        GET_STOCK_LIST_DIVIDE_BY_MONTH_AND_CATE,
        GET_YZ_CODE,
        GROUP_PRO,
        GSB_HELP,
        KLH_PARTICI,
        MSG_DETAIL_DEL,
        MSG_LIST,
        MY_CONTACTS,
        MY_REBATE_AMOUNT,
        MY_SALES,
        ODP_PRODUCT,
        ODP_PRO_DETAIL,
        ODP_SHOP,
        ORD_DETAIL,
        ORD_LIST,
        OTHER_SALE,
        PARTICI,
        PAY_STATUS,
        PHOTO_GRAPH_GULDE,
        PROLIST,
        PROMOLIST,
        PROTOCOL_DETAIL,
        PROTOCOL_LIST,
        PROTOCOL_SUBMIT,
        PRO_MENU,
        PTDD_ORDER_ACCEPT,
        PTDD_ORDER_CANCEL,
        PTDD_ORDER_DELIVER,
        PTDD_ORDER_DELIVER_YUN_CANG_CHECK,
        PTDD_ORDER_DETAIL,
        PTDD_ORDER_FINISH,
        PTDD_ORDER_LIST,
        REBAATE_SUMMARY_LIST,
        REBATEGSBLIST,
        REBATEGSBPROLIST,
        REBATEODELIST,
        REC_LIST,
        SAVE_CONTRACT_X_TASK,
        SEARCHLOG,
        SETTLEMENT,
        SHOW_CONTRACT_TASK_DETAIL,
        SJHS_ODPORDERLIST,
        STOCK_FINANTIAL_REPORT,
        STORELIST_TASK,
        STORELIST_TASKDETAIL,
        STORE_CONTRACT_TASK_LIST,
        STORE_SHOW_CONTRACT_TASK_DETAIL,
        SUB_ORDER,
        TASK,
        TASKDETAIL,
        TASKPHOTO,
        UPDATE_PWD,
        UP_D_SHOP,
        UP_ODP_PRO,
        UP_ORDER,
        USER_ENROLL,
        USER_LOGIN,
        VOUCHER_GROUP,
        VOUCHER_GROUP_DETAIL,
        XY_APIUPLOAD,
        ZC_DSD;

        /** Path of this request under the host. */
        public String path() {
            // Locale.ROOT keeps the lower-casing the same on every device locale; under a Turkish
            // locale, for instance, "I" would otherwise not become "i".
            return "api/legacy/" + name().toLowerCase(java.util.Locale.ROOT);
        }

        /** The path, as the callers append a type to a base URL ("URL + ProtocolType.X.toString()"). */
        @Override
        public String toString() {
            // name() and valueOf still use the constant name; only string concatenation and
            // printing see the path.
            return path();
        }
    }
}
