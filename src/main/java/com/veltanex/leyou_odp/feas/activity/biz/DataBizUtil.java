/*
 * Static helpers for a price-group member picker, task-photo uploads, clerk task status labels and
 * signed request strings. The member-list helpers are meant to be chained. changeListSelectStatus
 * marks members of the full list that were picked earlier. getSelectedList pulls the marked ones
 * back out, deleteSameShop drops repeats, and getIdsCombineStr flattens them into a
 * comma-separated id string. generateParams is independent of the list helpers: it reads saved
 * login settings and returns a query-style string signed with the stored token.
 */
package com.veltanex.leyou_odp.feas.activity.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskPicEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PriceGroupMembersRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method works only on its arguments and on stored preferences.
 */
public class DataBizUtil
{


    //同步两个选中的List的选中状态
    public static List<PriceGroupMembersRespEntity.GroupMember> changeListSelectStatus(List<PriceGroupMembersRespEntity.GroupMember> listBefore,List<PriceGroupMembersRespEntity.GroupMember> listAll)
    {

        // A null argument is treated as an empty list, so a null listAll comes back as a new empty
        // list instead of throwing.
        if (listBefore == null)
        {
            listBefore = new ArrayList<PriceGroupMembersRespEntity.GroupMember>();
        }
        if (listAll == null)
        {
            listAll = new ArrayList<PriceGroupMembersRespEntity.GroupMember>();
        }

        // Marks members whose id matches any earlier pick; TextUtils.equals also counts two null
        // ids as a match. Flags are only ever set to true, never cleared, so anything already
        // selected in listAll stays selected. The same listAll is changed in place and returned.
        // For example, all ids {1,2,3} with before {2} leaves only member 2 newly flagged.
        for (int i = 0; i < listAll.size(); i++)
        {
            for (int j = 0; j < listBefore.size(); j++)
            {
                if (TextUtils.equals(listAll.get(i).id, listBefore.get(j).id))
                {
                    listAll.get(i).isSelected = true;
                }
            }
        }
        return listAll;
    }


    /**
     * listAll must not be null. The result keeps the original order and holds the same member
     * objects, not copies.
     */
    public static List<PriceGroupMembersRespEntity.GroupMember> getSelectedList(List<PriceGroupMembersRespEntity.GroupMember> listAll)
    {
        List<PriceGroupMembersRespEntity.GroupMember> selectedList = new ArrayList<>();
        for (int i = 0; i < listAll.size(); i++)
        {

            if (listAll.get(i).isSelected)
            {
                selectedList.add(listAll.get(i));
            }
        }
        return selectedList;
    }
    /**
     * Joins ids with commas, so ids "3","7","9" give "3,7,9" and an empty list gives "". The comma
     * is decided by the builder's current length, so a leading empty id adds no separator before
     * the next one. A null id is appended as the text "null".
     */
    public static String getIdsCombineStr(List<PriceGroupMembersRespEntity.GroupMember> list)
    {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
        {
            if (idsBuilder.length() > 0)
            {
                idsBuilder.append(",");
            }
            idsBuilder.append(list.get(i).id);
        }
        return idsBuilder.toString();
    }
    /**
     * Same joining rule as getIdsCombineStr, but it joins each picture's netUrl.
     */
    public static String getIdsCombineStrPic(List<TaskPicEntity> list)
    {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
        {
            if (idsBuilder.length() > 0)
            {
                idsBuilder.append(",");
            }
            idsBuilder.append(list.get(i).netUrl);
        }
        return idsBuilder.toString();
    }

    /**
     * Repeats are detected through List.contains, that is GroupMember.equals. The first occurrence
     * wins and the original order is kept. The input list is left unchanged.
     */
    public static List<PriceGroupMembersRespEntity.GroupMember> deleteSameShop(List<PriceGroupMembersRespEntity.GroupMember> listSelected)
    {
        List<PriceGroupMembersRespEntity.GroupMember> dataList = new ArrayList<>();
        for(int i=0;i<listSelected.size();i++)
        {
            if(!dataList.contains(listSelected.get(i)))
            {
                dataList.add(listSelected.get(i));
            }

        }
        return dataList;
    }

    /**
     * 转换理货员任务状态码所对应的状态名
     * @param appTStatus 任务状态码
     * @return          任务状态名
     */
    public static String transLateOdpClerkTaskStatus(String appTStatus) {
        String odpTaskDescStatus = "";
        // A null or empty code maps to "待执行", the same label as "DZX".
        if (!TextUtils.isEmpty(appTStatus)) {
            int taskStatus = -1;
            // Works in two steps: first code to index, then index to label. For example, "BHG"
            // gives 3 and then "不合格". Any code not listed keeps the index -1 and falls to the
            // default, which returns "".
            switch (appTStatus) {
                case "DZX":
                    taskStatus = 0;
                    break ;
                case "DSH":
                    taskStatus = 1;
                    break ;
                case "HG":
                    taskStatus = 2;
                    break ;
                case "BHG":
                    taskStatus = 3;
                    break ;
                case "YGQ":
                    taskStatus = 4;
                    break ;
            }

            switch (taskStatus) {
                case 0:
                    odpTaskDescStatus = "待执行";
                    break ;
                case 1:
                    odpTaskDescStatus = "待审核";
                    break ;
                case 2:
                    odpTaskDescStatus = "合格";
                    break ;
                case 3:
                    odpTaskDescStatus = "不合格";
                    break ;
                case 4:
                    odpTaskDescStatus = "已过期";
                    break ;
                default:
                    odpTaskDescStatus = "";
                    break ;

            }
        } else {
            odpTaskDescStatus = "待执行";
        }
        return odpTaskDescStatus;
    }

    //生成带签名的基础请求参数
    public static String generateParams(Activity activity) {
        // Collects the login identity, device and app fields, then signs them with the stored
        // token.
        Map<String, String> paramMap = new HashMap<>();
        // userName and password are put in only when the stored value is non-empty, so those keys
        // can be missing from the output.
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_NAME, ""))) {
            paramMap.put("userName", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_NAME, ""));
        }

        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_PSWD, ""))) {
            paramMap.put("password", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.USER_PSWD, ""));
        }

        paramMap.put("customerId", AppContext.getInstance().getColaNum());//客户号 客户号：cola码
        paramMap.put("serverCode", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.CODE, ""));
        // The millisecond timestamp makes both the string and its sign differ on every call.
        paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳 当前时间的longString
        paramMap.put("userId", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.PLT_USER_ID, ""));

        paramMap.put("clientType", "Android");
        paramMap.put("phoneType", "Android");
        paramMap.put("network", "2");//网络状态

        paramMap.put("appCode", "ODP");
        paramMap.put("appType", "BOSS");
        paramMap.put("appVerion", SystemInfo.currentVersion(activity));
        paramMap.put("apiVerion", "V1.0");

        paramMap.put("imei",PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.IMEI, ""));

        paramMap.put("token", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.TOKEN, ""));//登录标志
        paramMap.put("filesDir", activity.getFilesDir()+"");

        // This first link string is built before the "sign" key exists, so the signature covers
        // every other parameter.
        String linkStr = CommonUtils.createLinkString(paramMap);

        // The stored token is passed to CommonUtils.sign with "utf-8", and the result is
        // upper-cased.
        String sign = CommonUtils.sign(linkStr, PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.TOKEN, ""), "utf-8").toUpperCase();
        paramMap.put("sign", sign);

        // The string is rebuilt so that the returned text also carries "sign". Returning the first
        // string would drop the signature.
        linkStr = CommonUtils.createLinkString(paramMap);


        return linkStr;
    }
}
