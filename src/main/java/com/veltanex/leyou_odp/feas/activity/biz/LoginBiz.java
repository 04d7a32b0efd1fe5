/*
 * Finishes a successful login. It writes the server's user data into PreferenceSettings, points
 * JPush at an alias made from the server code and the user or clerk id, and then routes by account
 * type. Accounts with a smallId go directly to ClerkMainActivity. Other accounts first fetch their
 * menu permissions over Retrofit, and only then open MainActivity with the "我的" tab menus, coupons
 * and payment extras before finishing the login screen. The activity field links the synchronous
 * entry point to that asynchronous callback.
 */
package com.veltanex.leyou_odp.feas.activity.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ThreeLevelMenuData;
import com.veltanex.leyou_odp.feas.open_register.ClerkMainActivity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginBiz
{

    /**
     * Set at the start of doLoginLogic. requestAppAccountRight and its callback depend on it, so
     * doLoginLogic must run first.
     */
    private Activity activity;


    //登录成功后保存用户信息并进入对应主页
    public void doLoginLogic(Activity activity, LoginEntity response, EditText etname, EditText etpsd)
    {
        // Must come before anything else, since requestAppAccountRight reads this field.
        this.activity = activity;
        // With no data nothing is saved and the user only sees "登录失败".
        if (response.data == null)
        {
            UiUtils.showCrouton(activity, "登录失败");
            return;
        }
        // CODE is written here before the alias is built, because the alias below reads CODE back
        // from preferences. Moving this write later would build the alias from the old value.
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.URL, response.data.serverIP);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.CODE, response.data.serverCode);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_DSD_PRICE, response.data.isDsdPrice);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.LOGIN_ROLE, response.data.role);
        PreferenceSettings.setSettingBoolean(activity, PreferenceSettings.SettingsField.CLOUD_WARE_HOUSE, response.data.cloudWarehouse);
        //恢复极光推送
        JPushInterface.resumePush(activity);
        //设置极光别名(code+_android_odp_+用户名或小区码)
        String appCode = "";
        // The alias uses smallId if present, otherwise the user name, plus "_test" in debug
        // builds. For example, code "C1" with user "u" in a release build gives
        // "C1_android_odp_u". Code "C1" with smallId "s9" in debug gives "C1_android_odp_s9_test".
        if (TextUtils.isEmpty(response.data.smallId)) {
            appCode = PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.CODE, "") +
                    "_android_odp_" +
                    response.data.userName +
                    (UiUtils.isApkInDebug(activity) ? "_test" : "");
        } else {
            appCode = PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.CODE, "") +
                    "_android_odp_" +
                    response.data.smallId +
                    (UiUtils.isApkInDebug(activity) ? "_test" : "");
        }


        D.loge("jiguang_alias", "appCode===" + appCode);

        JPushInterface.setAlias(activity, 100, appCode);
        String rid = JPushInterface.getRegistrationID(activity.getApplicationContext());
        Log.i("JpushRid", "rid===>" + rid);

        //登陆成功后重置标记
        PreferenceSettings.setSettingBoolean(activity, PreferenceSettings.SettingsField.IS_FASTER_LOGIN, false);

        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_NAME, response.data.userName);
        // With no password field the stored password falls back to the response's sepcialNo.
        // generateParams later sends whatever is stored here.
        if (etpsd != null) {
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_PSWD, etpsd.getText().toString());
        } else
        {
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_PSWD, response.data.sepcialNo);
        }
        // These fields are copied straight from the response. Other screens and generateParams
        // read them back; TOKEN, for example, is the signing key.
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_ID, response.data.id);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.PLT_USER_ID, response.data.platuserId);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_SIGN, response.data.isSign);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.TOKEN, response.data.token);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.FILE_URL, response.data.fileUrl);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ABOUT, response.data.about);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.LOGIN_NAME, response.data.name);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.MOBILE, response.data.mobile);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.LINKMAN, response.data.linkMan);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.APP_ROLE, response.data.appRole);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.SJHS_ORDER, response.data.sjhsType);

        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.KLH_DQD_ORDER_IS_HAVE, response.data.issjhsType);

        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, response.data.orderFinishAppRole);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.PTDD, response.data.platformOrder);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.BAP_CHA_CODE, response.data.bapchaCode);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.TO_ECC_URL, response.data.toEccOrdUrl);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ZKT_ZCODE, response.data.zzpzcode);

        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ZZSALESCODE, response.data.zzsalesorg);
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ZZ_STORE_DELIV, response.data.zzStoreDeliv);

        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.IS_CATER, response.data.isCater);

        //理货员功能，存储小区码
        PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.SMALL_CODE, response.data.smallId);


        // An empty smallId means an ordinary account, and navigation waits for the asynchronous
        // permission request. Otherwise the account is treated as a clerk and is routed at once.
        if(TextUtils.isEmpty(response.data.smallId)) {
            requestAppAccountRight(response);
        }else {
            //登陆后将理货员功能菜单缓存一下
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.ODP_CLERK_MENU, new Gson().toJson(response.data.menuList));
            // Replaces the USER_NAME saved above with the text typed into the name field.
            if(etname != null) {
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_NAME, etname.getText().toString());
            }
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_CODE, response.data.userCode);
            // On the clerk branch the permission request is skipped and this activity is not
            // finished here.
            Intent mainIntent = new Intent(activity, ClerkMainActivity.class);
            mainIntent.putExtra("name", response.data.name);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.CLERK_NAME,response.data.name);
            PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.CLERK_CODE,response.data.userCode);
            mainIntent.putExtra("headPic", response.data.headPic);
            mainIntent.putExtra("fileUrl", response.data.fileUrl);
            mainIntent.putExtra("oneMsg", response.data.oneMsg);
            mainIntent.putExtra("user_menu", (Serializable) response.data.menuList);

            UiUtils.startActivity(activity, mainIntent);
        }
    }

    /**
     * Shows progress, then requests menus for the role id. Every outcome of the callback hides
     * progress again.
     */
    private void requestAppAccountRight(final LoginEntity response) {
        Map<String, String> paramsMap = new HashMap<>();
        if (activity instanceof BaseHttpActivity) {
            ((BaseHttpActivity) activity).setProgressShown(true);
        }
        paramsMap.put("authRoleId", UserMenuPermissionUtil.getAuthRoleId(activity));
        Call<ThreeLevelMenuData> call = RetrfitUtil.getRetrfitInstance(activity).create(API.ApiAppMenu.class).getCall(paramsMap);
        call.enqueue(new MyRetrfitCallback<ThreeLevelMenuData>(activity) {
            @Override
            public void onApiSuccess(final ThreeLevelMenuData data) {
                // Stores the whole response and its authRoleId. initData runs before the "我的"
                // lookup below, so the lookup happens after the new permissions are saved.
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_MENU_PERIMISSION, JsonUtil.toJson(data));
                PreferenceSettings.setSettingString(activity, PreferenceSettings.SettingsField.USER_MENU_PERIMISSION_AUTHID, data.data.authRoleId);
                UserMenuPermissionUtil.initData(activity);
                // The only caller reaches this method when smallId is empty, so from that path
                // this branch always runs.
                if(TextUtils.isEmpty(response.data.smallId)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // "finish_order" is passed on only when its value is exactly "10".
                    if (TextUtils.equals("10", activity.getIntent().getStringExtra("finish_order"))) {
                        bundle.putString("finish_order", activity.getIntent().getStringExtra("finish_order"));
                    }
                    bundle.putString("token", response.data.token);
                    bundle.putString("name", response.data.name);
                    bundle.putString("headPic", response.data.headPic);
                    bundle.putString("fileUrl", response.data.fileUrl);
                    bundle.putString("oneMsg", response.data.oneMsg);
                    List<ThreeLevelMenuData.MenusBean.SubMenusBean> myTabData = UserMenuPermissionUtil.getSecondClassEntityListUnderCustomKey("我的");
                    // The raw ArrayList cast works because mineTabConvert returns either a new
                    // ArrayList or null.
                    bundle.putSerializable("user_key", (ArrayList) mineTabConvert(myTabData));
                    // Intent.putExtras copies the bundle's contents at call time. That is why
                    // putExtras is called again below after COUPONKEY is added.
                    intent.putExtras(bundle);
                    intent.putExtra("MainActivity_AFTER_PAYMENT",activity.getIntent().getBooleanExtra("MainActivity_AFTER_PAYMENT", false));
                    intent.putExtra("MainActivity_AFTER_PAYMENT_RESULT",activity.getIntent().getStringExtra("MainActivity_AFTER_PAYMENT_RESULT"));

                    intent.putExtra("intent_page", "");

                    //放进去优惠券数据
                    List<LoginEntity.Gift> list = new ArrayList<>();
                    list = response.data.giftList;
                    // giftList is cast to ArrayList for putParcelableArrayList, so the cast
                    // requires it to be an ArrayList.
                    bundle.putParcelableArrayList("COUPONKEY", (ArrayList<? extends Parcelable>) list);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(activity, intent);

                    // The event is posted after MainActivity has been started, and only for the
                    // "10" case.
                    if (TextUtils.equals("10", activity.getIntent().getStringExtra("finish_order"))) {
                        EventBus.getDefault().post("SjhsTabOrderFragmentfin");
                    }


                }
                // Progress is hidden and the login screen finished on every success path.
                if (activity instanceof BaseHttpActivity) {
                    ((BaseHttpActivity) activity).setProgressShown(false);
                }
                activity.finish();
            }

            @Override
            public void onApiOrHttpFailure(String exception) {
                // On failure the login screen stays open and shows the error text, and nothing is
                // saved.
                if (activity instanceof BaseHttpActivity) {
                    ((BaseHttpActivity) activity).setProgressShown(false);
                }
                UiUtils.showCrouton(activity, exception);

            }
        });
    }

    /**
     * Returns null for a null or empty input. Sub-menus without leaves are dropped. For example,
     * inputs A with three leaves and B with none give one MyMenus, A, holding three ChildMenu
     * entries. id, key, num, type and value are copied for each leaf; the parent keeps key and
     * num.
     */
    private List<LoginEntity.MyMenus> mineTabConvert(List<ThreeLevelMenuData.MenusBean.SubMenusBean> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<LoginEntity.MyMenus> subMenusList = new ArrayList<>();
        for (ThreeLevelMenuData.MenusBean.SubMenusBean subMenusBean : data) {
            LoginEntity.MyMenus myMenus = new LoginEntity.MyMenus();
            List<LoginEntity.MyMenus.ChildMenu> myMenuList = new ArrayList<>();
            if (subMenusBean.subMenus == null || subMenusBean.subMenus.size() == 0) {
                continue;
            }
            for (ThreeLevelMenuData.MenusBean.SubMenusBean.LeafMenusBean leafMenusBean : subMenusBean.subMenus) {
                LoginEntity.MyMenus.ChildMenu myChildMenu = new LoginEntity.MyMenus.ChildMenu();
                myChildMenu.id = leafMenusBean.id;
                myChildMenu.key = leafMenusBean.key;
                myChildMenu.num = leafMenusBean.num;
                myChildMenu.type = leafMenusBean.type;
                myChildMenu.value = leafMenusBean.value;
                myMenuList.add(myChildMenu);
            }

            myMenus.key = subMenusBean.key;
            myMenus.subMenus = myMenuList;
            myMenus.num = subMenusBean.num;
            subMenusList.add(myMenus);
        }
        return subMenusList;
    }
}
