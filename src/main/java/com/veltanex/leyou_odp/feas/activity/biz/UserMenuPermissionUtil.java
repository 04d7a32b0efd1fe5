/*
 * Holds the user's three-level permission menu in a static field and answers key lookups on it.
 * initData parses the menu JSON stored in preferences into menuData. Every getter then walks the
 * top-level menus, their subMenus and the leaf subMenus below those, matching by key. The getters
 * read only menuData, so they return empty lists until initData has run or when no menu is stored;
 * each returns a new list, never null. getAuthRoleId is separate and reads its own preference
 * value on each call.
 */
package com.veltanex.leyou_odp.feas.activity.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.network.retrofit.response.ThreeLevelMenuData;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户三级菜单权限数据的读取工具
 */
public class UserMenuPermissionUtil {

    /**
     * Shared by every caller. It is null when no menu is stored or initData has not run yet, and
     * each getter checks it and its nested fields before reading.
     */
    public static ThreeLevelMenuData menuData;

    /**
     * Replaces menuData on each call, so calling it again after the stored preference changes
     * picks up the new menu; an empty stored string resets it to null.
     */
    public static void initData(Activity activity){
        String menuStr = PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_MENU_PERIMISSION,"");
        if(TextUtils.isEmpty(menuStr)){
            menuData = null;
        }else{
            menuData = JsonUtil.fromJson(menuStr,ThreeLevelMenuData.class);
        }
    }

    /**
     * Reads its value straight from preferences each time and does not depend on menuData.
     */
    public static String getAuthRoleId(Activity activity){
        String authId = PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_MENU_PERIMISSION_AUTHID,"");
        return authId;
    }

    /**
     * Collects the keys of all top-level menus in stored order.
     */
    public static List<String> getFirstClassStrList(){
        List<String> firstClassList = new ArrayList<>();
        if(menuData != null && menuData.data != null && menuData.data.menus != null){
            if(menuData.data.menus.size() > 0){
                for(int i=0;i<menuData.data.menus.size();i++){
                    firstClassList.add(menuData.data.menus.get(i).key);
                }
            }
        }
        return firstClassList;
    }

    /**
     * The result is a new list holding the same menu objects as menuData, so editing an element
     * changes the shared menu.
     */
    public static List<ThreeLevelMenuData.MenusBean> getFirstClassEntityList(){
        List<ThreeLevelMenuData.MenusBean> firstClassList = new ArrayList<>();
        // Like the other getters, this one checks menus for null before calling size().
        if(menuData != null && menuData.data != null && menuData.data.menus != null && menuData.data.menus.size() > 0){
            firstClassList.addAll(menuData.data.menus);
        }
        return firstClassList;
    }

    /**
     * Every top-level menu whose key equals firstClassKey contributes its sub-menu keys, because
     * the loop does not stop at the first match. TextUtils.equals also lets a null key match a
     * null firstClassKey.
     */
    public static List<String> getSecondClassStrListUnderCustomKey(String firstClassKey){
        List<String> secondClassList = new ArrayList<>();
        if(menuData != null && menuData.data != null && menuData.data.menus != null){
            if(menuData.data.menus.size() > 0){
                for(int i=0;i<menuData.data.menus.size();i++){
                    if(TextUtils.equals(menuData.data.menus.get(i).key, firstClassKey)){
                        if(menuData.data.menus.get(i).subMenus != null && menuData.data.menus.get(i).subMenus.size() > 0){
                            for(int j=0;j<menuData.data.menus.get(i).subMenus.size();j++){
                                secondClassList.add(menuData.data.menus.get(i).subMenus.get(j).key);
                            }
                        }
                    }
                }
            }
        }
        return secondClassList;
    }

    /**
     * Entity form of the second-level lookup; an unknown key, or a matching menu without subMenus,
     * gives an empty list.
     */
    public static List<ThreeLevelMenuData.MenusBean.SubMenusBean> getSecondClassEntityListUnderCustomKey(String firstClassKey){
        List<ThreeLevelMenuData.MenusBean.SubMenusBean> secondClassList = new ArrayList<>();
        if(menuData != null && menuData.data != null && menuData.data.menus != null){
            if(menuData.data.menus.size() > 0){
                for(int i=0;i<menuData.data.menus.size();i++){
                    if(TextUtils.equals(menuData.data.menus.get(i).key, firstClassKey)){
                        if(menuData.data.menus.get(i).subMenus != null && menuData.data.menus.get(i).subMenus.size() > 0){
                            secondClassList.addAll(menuData.data.menus.get(i).subMenus);
                        }
                    }
                }
            }
        }
        return secondClassList;
    }

    /**
     * Narrows by the first key, then by the second key, and returns the leaf keys. Example: if
     * menu A has subMenu B holding leaves x and y, (A, B) returns [x, y] while (A, C) returns an
     * empty list.
     */
    public static List<String> getThirdClassStrListUnderCustomKeys(String firstClassKey,String secondClassKey){
        List<String> secondClassList = new ArrayList<>();
        if(menuData != null && menuData.data != null && menuData.data.menus != null){
            if(menuData.data.menus.size() > 0){
                for(int i=0;i<menuData.data.menus.size();i++){
                    if(TextUtils.equals(menuData.data.menus.get(i).key, firstClassKey)){
                        if(menuData.data.menus.get(i).subMenus != null && menuData.data.menus.get(i).subMenus.size() > 0){
                            for(int j=0;j<menuData.data.menus.get(i).subMenus.size();j++){
                                if(TextUtils.equals(menuData.data.menus.get(i).subMenus.get(j).key,secondClassKey)){
                                    if(menuData.data.menus.get(i).subMenus.get(j).subMenus != null && menuData.data.menus.get(i).subMenus.get(j).subMenus.size() > 0){
                                        for(int k=0;k<menuData.data.menus.get(i).subMenus.get(j).subMenus.size();k++){
                                            secondClassList.add(menuData.data.menus.get(i).subMenus.get(j).subMenus.get(k).key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return secondClassList;
    }

    /**
     * Same two-key walk as the string version, but it returns the leaf objects themselves, shared
     * with menuData.
     */
    public static List<ThreeLevelMenuData.MenusBean.SubMenusBean.LeafMenusBean> getThirdClassEntityListUnderCustomKeys(String firstClassKey,String secondClassKey){
        List<ThreeLevelMenuData.MenusBean.SubMenusBean.LeafMenusBean> secondClassList = new ArrayList<>();
        if(menuData != null && menuData.data != null && menuData.data.menus != null){
            if(menuData.data.menus.size() > 0){
                for(int i=0;i<menuData.data.menus.size();i++){
                    if(TextUtils.equals(menuData.data.menus.get(i).key, firstClassKey)){
                        if(menuData.data.menus.get(i).subMenus != null && menuData.data.menus.get(i).subMenus.size() > 0){
                            for(int j=0;j<menuData.data.menus.get(i).subMenus.size();j++){
                                if(TextUtils.equals(menuData.data.menus.get(i).subMenus.get(j).key,secondClassKey)){
                                    if(menuData.data.menus.get(i).subMenus.get(j).subMenus != null && menuData.data.menus.get(i).subMenus.get(j).subMenus.size() > 0){
                                        secondClassList.addAll(menuData.data.menus.get(i).subMenus.get(j).subMenus);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return secondClassList;
    }
}
