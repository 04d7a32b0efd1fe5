/*
 * Keeps a newest-first search history of at most 15 terms in a private SharedPreferences file,
 * stored under one key as a comma-terminated string. saveSearchHistory reads that string, moves or
 * inserts the term at the front, trims the list and writes it back. getSearchHistory splits the
 * same string, so both methods rely on the shared file name, key and comma format.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表示“搜索历史”记录的SharedPreferences帮助类
 */
public class SearchHistoryUtil {

    private static final String PREFERENCE_NAME = "kele_go_search_his_file_name";
    private static final String SEARCH_HISTORY = "kele_go_search_his_key";

    /**
     * 保存"搜索历史"记录到 SharedPreferences 里
     *
     * @param activity
     * @param inputText 输入框 EditText 内容
     */
    @SuppressLint("ApplySharedPref")
    public static void saveSearchHistory(Activity activity, String inputText) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Null or empty input leaves the stored history unchanged.
        if (TextUtils.isEmpty(inputText)) {
            return;
        }

        Log.i("saveSearchHistory", "inputText==>" + inputText);
        // 保存完整的 搜索历史记录(用","分隔) 到 SharedPreferences 里
        String longHistoryStr = preferences.getString(SEARCH_HISTORY, "");
        // split drops trailing empty strings, so "b,a," gives [b, a], while an empty store gives
        // one empty element.
        String[] tmpHistoryArray = longHistoryStr.split(",");
        List<String> searchHistoryList = new ArrayList<String>(Arrays.asList(tmpHistoryArray));
        SharedPreferences.Editor editor = preferences.edit();

        // still have something in record
        if (searchHistoryList.size() > 0) {
            for (int i = 0; i < searchHistoryList.size(); i++) {
                // Only the first match is removed, so a repeated term moves to the front instead
                // of being duplicated.
                if (inputText.equals(searchHistoryList.get(i))) {
                    searchHistoryList.remove(i);
                    break;
                }
            }

            // 最新的搜索记录 放到第一个位置
            searchHistoryList.add(0, inputText);

            //如果 搜索历史记录数量超出15个，删除最后的一个
            if (searchHistoryList.size() > 15) {
                searchHistoryList.remove(searchHistoryList.size() - 1);
            }

            StringBuilder searchHistoryStr = new StringBuilder();

            for (int i = 0; i < searchHistoryList.size(); i++) {
                // Every entry, including the last, is followed by a comma, e.g. [c, b] becomes
                // "c,b,".
                searchHistoryStr.append(searchHistoryList.get(i) + ",");
            }
            editor.putString(SEARCH_HISTORY, searchHistoryStr.toString());

            // commit writes synchronously, before the method returns.
            editor.commit();
        } else {
            editor.putString(SEARCH_HISTORY, inputText + ",");
            editor.commit();
        }

    }

    /**
     * 获取list<string>格式的 SearchHistory 数据
     *
     * @param activity
     * @return
     */
    public static List<String> getSearchHistory(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // 获取 保存完整的 搜索历史记录 转换为list<String> 后，返回
        String longHistoryStr = preferences.getString(SEARCH_HISTORY, "");
        String[] tmpHistoryArray = longHistoryStr.split(",");
        List<String> searchHistoryList = new ArrayList<String>(Arrays.asList(tmpHistoryArray));
        // An empty store splits to [""], which is cleared so callers get an empty list.
        if (searchHistoryList.size() == 1 && searchHistoryList.get(0).equals("")) {
            searchHistoryList.clear();
        }
        return searchHistoryList;
    }
}
