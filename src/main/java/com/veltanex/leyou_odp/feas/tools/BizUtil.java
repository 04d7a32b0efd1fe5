/*
 * Gathers app-level helpers that parse a bundled province/city/district JSON resource into picker
 * lists and send nonce and cart requests through Retrofit. The two parse methods share
 * readTextFromSDcard and a Gson list type, and they append into lists the caller owns instead of
 * returning new ones. The network methods build a parameter map from their arguments and
 * PreferenceSettings or AppContext, enqueue an asynchronous call, and report back through
 * BizCallback, BizCallbackAddCar or DsdShopcartAddCallback. generateParams stands apart: it builds
 * a signed query string from stored login settings.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.event.NumberShoppingCartChangeAmountEvent;
import com.veltanex.leyou_odp.feas.listener.BizCallbackAddCar;
import com.veltanex.leyou_odp.feas.manager.StockChangeHelp;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.LocationReaderEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.LocationSelectBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.StockEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.NonceRespEntity;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class BizUtil {

    /**
     * Fills six caller-supplied lists in parallel, so index j is the same province in each.
     * provinceList and provinceBeanList hold the provinces, cityList.get(j) and
     * cityBeanList.get(j) hold that province's cities, and areaList.get(j).get(k) and
     * areaBeanList.get(j).get(k) hold the districts of city k. The lists are only appended to and
     * never cleared, so calling twice duplicates every entry. If the resource can't be read or is
     * empty, all lists are left untouched.
     */
    public static void readAndParsePcdDataFromRaw(Context context, int rawId, List<LocationSelectBean> provinceList,
                                                  List<List<LocationSelectBean>> cityList, List<List<List<LocationSelectBean>>> areaList,
                                                  List<String> provinceBeanList, List<List<String>> cityBeanList, List<List<List<String>>> areaBeanList) {
        // Starting empty means a read failure falls through to the isEmpty check instead of
        // reaching Gson with null.
        String content = "";
        try {
            InputStream is = context.getResources().openRawResource(rawId);
            content = readTextFromSDcard(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(content))
            return;

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Provice
        // objects rather than plain maps.
        Type type = new TypeToken<List<LocationReaderEntity.Provice>>() {
        }.getType();
        List<LocationReaderEntity.Provice> datas = new Gson().fromJson(content, type);

        for (int j = 0; j < datas.size(); j++) {
            List<LocationSelectBean> cities = new ArrayList<>();
            List<String> city = new ArrayList<>();
            List<List<LocationSelectBean>> area = new ArrayList<>();
            List<List<String>> ar = new ArrayList<>();

            for (int k = 0; k < datas.get(j).children.size(); k++) {
                cities.add(new LocationSelectBean(datas.get(j).children.get(k).id, datas.get(j).children.get(k).name));
                city.add(datas.get(j).children.get(k).name);
                List<LocationSelectBean> areas = new ArrayList<>();
                List<String> cityStr = new ArrayList<>();
                // A city with no district list gets one synthetic district that reuses the city's
                // own id and a fixed name, so every city offers at least one area. The parsed data
                // itself is changed in place.
                if (datas.get(j).children.get(k).children == null) {
                    List<LocationReaderEntity.District> childrenList = new ArrayList<>();
                    childrenList.add(new LocationReaderEntity.District(datas.get(j).children.get(k).id, "城区"));
                    datas.get(j).children.get(k).children = childrenList;
                }
                for (int l = 0; l < datas.get(j).children.get(k).children.size(); l++) {
                    areas.add(new LocationSelectBean(datas.get(j).children.get(k).children.get(l).id,
                            datas.get(j).children.get(k).children.get(l).name));
                    cityStr.add(datas.get(j).children.get(k).children.get(l).name);
                }
                area.add(areas);
                ar.add(cityStr);
            }

            // Each province adds exactly one entry to each of the six lists, which keeps their
            // indexes aligned.
            provinceBeanList.add(datas.get(j).name);
            provinceList.add(new LocationSelectBean(datas.get(j).id, datas.get(j).name));
            cityBeanList.add(city);
            cityList.add(cities);
            areaBeanList.add(ar);
            areaList.add(area);
        }
    }

    /**
     * Lighter variant of the parse above that keeps only the top level, adding each province's
     * id/name bean and its name string at the same index. It has the same early return when the
     * content is empty.
     */
    public static void readAndParseProvinceDataFromRaw(Context context, int rawId, List<LocationSelectBean> provinceList,
                                                       List<String> provinceBeanList) {
        String content = "";
        try {
            InputStream is = context.getResources().openRawResource(rawId);
            content = readTextFromSDcard(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(content))
            return;

        Type type = new TypeToken<List<LocationReaderEntity.Provice>>() {
        }.getType();
        List<LocationReaderEntity.Provice> datas = new Gson().fromJson(content, type);

        for (int j = 0; j < datas.size(); j++) {
            provinceBeanList.add(datas.get(j).name);
            provinceList.add(new LocationSelectBean(datas.get(j).id, datas.get(j).name));
        }
    }

    /**
     * Reads line by line and appends a newline after each line, so the result always ends with a
     * newline and CRLF endings become LF; Gson ignores this whitespace. An empty stream yields an
     * empty string, which callers treat as no data.
     */
    private static String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Requests a nonce with an empty parameter map and passes response.data.nonce to onSuccess.
     * API or HTTP failures reach onFail with the message supplied by MyRetrfitCallback.
     */
    public static void getNonce(Activity activity, final BizCallback callback) {
        Map<String, String> params = new HashMap<>();
        Call<NonceRespEntity> call = RetrfitUtil.getRetrfitInstance(activity)
                .create(API.ApiColaCusResReg.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<NonceRespEntity>(activity) {
            @Override
            public void onApiSuccess(NonceRespEntity response) {
                callback.onSuccess(response.data.nonce);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                callback.onFail(message);
            }
        });
    }

    /**
     * Result channel for getNonce: onSuccess receives the nonce text and onFail receives a reason
     * message.
     */
    public interface BizCallback {
        void onSuccess(String content);

        void onFail(String reason);
    }

    /**
     * Null or empty input short-circuits to an empty string instead of being hashed; otherwise the
     * result is the 32-character hex MD5 digest.
     */
    public static String md5(String nonce) {
        if (TextUtils.isEmpty(nonce))
            return "";

        // md5取小写
        return DigestUtils.md5Hex(nonce);
    }

    /**
     * Builds the common request parameters from stored settings, fixed client values and the
     * current time in milliseconds, signs them, and returns the full set, sign included, as one
     * link string. Settings that are missing become empty strings.
     */
    public static String generateParams(Activity context) {
        Map<String, String> params = new HashMap<>();
        params.put("userRole", "ODP");
        params.put("userName", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("password", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_PSWD, ""));
        params.put("serverCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.CODE, ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("clientType", "Android");
        params.put("phoneType", "Android");
        params.put("network", "2");
        params.put("appCode", "ODP");
        params.put("appType", "BOSS");
        params.put("appVerion", SystemInfo.currentVersion(context));
        params.put("apiVerion", "V1.0");
        params.put("imei", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.IMEI, ""));
        params.put("token", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""));
        params.put("filesDir", context.getFilesDir() + "");

        // The signature covers every parameter added above, keyed by the stored token. It must be
        // computed before sign is put into the map, or the sign would cover its own value.
        String sign = CommonUtils.sign(CommonUtils.createLinkString(params), PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""), "utf-8").toUpperCase();
        params.put("sign", sign);

        // The link string is built again so the returned text includes the sign entry.
        return CommonUtils.createLinkString(params);
    }

    /**
     * Sends a cart quantity change. The id goes out as groupId when isSuit is true and as proId
     * otherwise, and number is the amount sent. changeAmount is only broadcast locally on success,
     * and currentAmount is only used in the under-stock comparison.
     */
    public static void changeCart(Activity activity, String id, String number, String currentAmount, int changeAmount, boolean isSuit, final BizCallbackAddCar callback) {
        Map<String, String> params = new HashMap<>();
        if (isSuit) {
            params.put("groupId", id);
        } else {
            params.put("proId", id);
        }
        params.put("amount", number);
        params.put("isCater", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.IS_CATER, ""));
        params.put("customerId", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.CUSTOMER_ID, ""));
        Call<AddNumToCodeEntity> call = RetrfitUtil.getRetrfitInstance(activity)
                .create(API.ApiGetCartChange.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<AddNumToCodeEntity>(activity) {
            @Override
            public void onApiSuccess(AddNumToCodeEntity response) {
                callback.onSuccess(response.message);
                // The event is posted after the caller's callback, so other subscribers learn of
                // the count change only once the server has accepted it.
                EventBus.getDefault().post(new NumberShoppingCartChangeAmountEvent(changeAmount));
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                callback.onFail(message);
            }

            @Override
            protected void onApiUnderStockCode(AddNumToCodeEntity response) {
                super.onApiUnderStockCode(response);
                // Round-trips the response through JSON to read it again as a StockEntity, whose
                // data list carries per-item inventory.
                String jsonStr = new Gson().toJson(response);
                StockEntity mStockEntity = new Gson().fromJson(jsonStr, new TypeToken<StockEntity>() {
                }.getType());
                // The stock list is stored only when the first entry's inventory is below
                // currentAmount, with an empty inventory counted as 0. For example, currentAmount
                // "5" with inventory "3" stores the list, while inventory "8" does not.
                // currentAmount must parse as a number, or parseDouble throws.
                if (mStockEntity.data.size() > 0 &&
                        Double.parseDouble(currentAmount) > Double.parseDouble(TextUtils.isEmpty(mStockEntity.data.get(0).inventory) ? "0" : mStockEntity.data.get(0).inventory))
                    StockChangeHelp.getInstance().setStockResult(mStockEntity.data);
                // The caller is told about the under-stock case whether or not the stock list was
                // stored.
                callback.onUnderStock(response);
            }
        });
    }

    /**
     * Adds a DSD item to the cart by posting the SKU id, name and image, with currentStock as the
     * amount, for the customer taken from AppContext, through the RetrfitUtilConverterClean
     * instance. In every outcome the user sees the server or failure message and then the callback
     * is notified.
     */
    public static void changeCartDSD(Activity activity, NewDsdGoodsListRespEntity.DataBean item
            , String currentStock, final DsdShopcartAddCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("skuId", item.skuId);
        params.put("skuName", item.skuName);
        params.put("skuImage", item.skuImage);
        params.put("amount", currentStock);

        Call<BaseEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(activity)
                .create(API.ApiNewDsdGoodAddCart.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(activity) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                // A response that arrives still counts as a failure unless its code is exactly
                // "0"; the message is shown either way.
                if (!TextUtils.equals(response.code, "0")) {
                    UiUtils.showCrouton(activity, response.message);
                    callback.onAddFail();
                } else {
                    callback.onAddSuccess();
                    UiUtils.showCrouton(activity, response.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // A network or HTTP failure is handled like a non-zero code: the message is shown
                // and onAddFail is called.
                UiUtils.showCrouton(activity, message);
                callback.onAddFail();
            }
        });
    }

    /**
     * Reports the outcome of changeCartDSD with no payload; the message has already been shown
     * when either method runs.
     */
    public interface DsdShopcartAddCallback {
        void onAddSuccess();

        void onAddFail();
    }
}
