/*
 * Wraps one encrypted SharedPreferences store with an in-memory copy of its decrypted values. The
 * constructor starts AsyncSharedPreferenceLoader. The first call to any accessor blocks in
 * waitForLoad until loading finishes and caches the result, and later calls reuse it. Reads come
 * only from the memory map. Each write updates the map, stores the encrypted value through an
 * editor and commits it with apply.
 */
package com.rc.cmpt.once;

import android.content.Context;
import android.content.SharedPreferences;

import com.rc.utils.DesUtils;
import com.rc.utils.FileUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * SDK变量在共序中的存取封装，同时在内存中保留一份拷贝
 */
class PersistedMap { // package private
    private static final String DELIMITER = ",";

    private final AsyncSharedPreferenceLoader preferenceLoader;//一次性读取共序键值对到内存的数据封装对象
    private AsyncSharedPreferenceLoader.ResultValue preferencesValue;//读取共序键值对的数据载体

    PersistedMap(Context context, String fileName) { // package private
        this.preferenceLoader = new AsyncSharedPreferenceLoader(context, fileName);//异步加载
    }

    private void waitForLoad() {
        // If get returned null, the field stays null and the next call tries get again.
        if (null != preferencesValue) {//标记不为空表示只需要初始化加载一次
            return;
        }
        preferencesValue = preferenceLoader.get();//等待异步加载共序的结果
    }

    String get(String key) {//获得指定键的Once值
        waitForLoad();
        return preferencesValue.getMap().get(key);
    }

    //将新的map<String, String>键值对集合并入当前集合，并且最终同时保存在内存和共序中
    void put(Map<String, String> data) {
        waitForLoad();
        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();//取集合
        SharedPreferences.Editor editor = preferencesValue.getPreferences().edit();//获取共享编辑器

        while (iterator.hasNext()) {//取出集合的每一个数据元素
            Map.Entry<String, String> entry = iterator.next();
            // Memory is updated before the editor commits, so get sees the new value at once even
            // though apply writes to disk later.
            preferencesValue.getMap().put(entry.getKey(), entry.getValue());//保存在内存集合中，相同键会覆盖原有数据

            editor.putString(entry.getKey(), DesUtils.encrypt(entry.getValue()));//加密后写入共序
        }
        editor.apply();//执行写入共序文件的动作
        FileUtils.delFile(preferencesValue.getCacheFile());//删除Once文本文件
    }

    /**
     * 将单个数据并入当前集合，同时写到内存和共序，并删除Once文本文件
     * @param key 当前SDK变量的键
     * @param value 当前SDK变量的值
     */
    void put(String key, String value) {
        waitForLoad();
        preferencesValue.getMap().put(key, value);//保存在内存集合中
        SharedPreferences.Editor editor = preferencesValue.getPreferences().edit();
        editor.putString(key, DesUtils.encrypt(value));//加密后写入共序
        editor.apply();//执行写入共序文件的动作
        try {
            FileUtils.delFile(preferencesValue.getCacheFile());//删除Once文本文件
        } catch (Exception e) {
            //忽略删除失败
        }
    }

    void remove(String key) {
        waitForLoad();
        // Unlike the put methods, remove and clear leave the cache file alone.
        preferencesValue.getMap().remove(key);//从内存集合中移除
        SharedPreferences.Editor editor = preferencesValue.getPreferences().edit();
        editor.remove(key);
        editor.apply();//执行写入共序文件的动作
    }

    public void clear() {
        waitForLoad();
        preferencesValue.getMap().clear();//清空内存集合
        SharedPreferences.Editor editor = preferencesValue.getPreferences().edit();
        editor.clear();
        editor.apply();//执行写入共序文件的动作
    }
}
