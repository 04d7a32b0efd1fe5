/*
 * Loads an Android SharedPreferences file on a background thread and decrypts it into an in-memory
 * map, and also writes maps back in encrypted form. The constructor starts the AsyncTask at once
 * with a name suffix. doInBackground opens "PersistedMap" plus that suffix in private mode and
 * fills a ResultValue with the preferences handle and a map of each stored value passed through
 * DesUtils.decrypt. get blocks until that task finishes and returns the ResultValue, or null if
 * waiting fails. flushFile and flushSharedPreferences are the writing side, encrypting each value
 * before storing it.
 */
package com.rc.cmpt.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.rc.utils.DesUtils;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.TransformUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 异步加载方式获取共序键值对
 */
class AsyncSharedPreferenceLoader { // package private
    private final Context context;//上下文工具类

    /**
     * Each instance creates its own task and starts it in the constructor. An AsyncTask can be
     * executed only once, so each loader reads its preferences a single time, and later get calls
     * return that same result.
     */
    private final AsyncTask<String, Void, ResultValue> asyncTask =
            new AsyncTask<String, Void, ResultValue>() {
                /**
                 * 在子线程中完成共序键值对的初始化(读取)，也是匿名类中唯一必须重写的核心方法
                 * @param strings 共序名称的后缀
                 */
                @Override protected ResultValue doInBackground(String... strings) {//在子线程中执行，进行共序的查找和获取
                    ResultValue value = new ResultValue();
                    // For example, the suffix "RCInfo" passed by Once gives the preferences name
                    // "PersistedMapRCInfo".
                    String sp = "PersistedMap" + strings[0];//固定前缀加上传入的名称即是共序的名称
                    SharedPreferences preferences = context.getSharedPreferences(sp,//获取共序句柄
                            Context.MODE_PRIVATE);
                    value.setPreferences(preferences);//将共序句柄记录在结果返回类的对象中
                    value.setMap(readSharedPreferences(preferences));//解析本地共序键值对到内存
                    return value;//通过该数据对象，就可以拿到关于共序的所有属性
                }
                /**
                 * 专门用于读取指定共序键值对到内存的方法，与readFile方法对应而生，作用相同
                 * @param preferences 共序键值对的句柄
                 * @return 将结果保存到内存并返回
                 */
                private Map<String, String> readSharedPreferences(SharedPreferences preferences) {
                    Map<String, String> map = new HashMap<>();

                    try {
                        // Any exception from getString or decrypt ends the loop early. Entries
                        // added before the failure stay in the returned map and later keys are
                        // dropped, so a partial map comes back rather than none.
                        for (String tag : preferences.getAll().keySet()) {
                            map.put(tag, DesUtils.decrypt(
                                    preferences.getString(tag, "")));
                        }
                    } catch (Exception e) {
                        Logger.e("AsyncSharedPreferenceLoader.readSharedPreferences:%s",
                                e.getMessage());
                    }
                    return map;
                }
                /**
                 * 专门用于读取指定文本内容到内存的方法，该方法对应于flushFile对应而生
                 * @param file Once文本文件的路径
                 * @return 将结果保存到内存并返回
                 */
                private Map<String, String> readFile(String file) {
                    Map<String, String> map = new HashMap<>();

                    try {
                        //读取文件内容并去除前后空白，解密后转换为键值对集合
                        Set<Map.Entry<String, String>> entrySet = TransformUtils.transStringToMap(DesUtils
                                .decrypt(FileUtils.readFile(file).trim())).entrySet();
                        for (Map.Entry<String, String> stringEntry : entrySet) {
                            String value = DesUtils.decrypt(stringEntry.getValue());//本地数据为DES加密的，下面加入到内存中给app使用
                            map.put(stringEntry.getKey(), value);//将键值对数据存放在内存中，方便上层操作的同时不影响本地数据状态(一般是加密的本地数据)
                        }
                    } catch (Exception e) {
                        Logger.e("AsyncSharedPreferenceLoader.readFile:%s",
                                e.getMessage());
                    }
                    return map;
                }
            };

    /**
     * 存放Once模块对共序键值对一次性读取到内存的一些数据对象，无需每一次对共序键值对的读写
     */
    static class ResultValue { // package private
        private String cacheFile;//该Once模块的文本文件路径
        private SharedPreferences preferences;//该Once模块的共序键值对句柄
        private Map<String, String> map;//共序在内存中的拷贝

        public String getCacheFile() {
            return cacheFile;
        }

        public void setCacheFile(String cacheFile) {
            this.cacheFile = cacheFile;
        }

        public SharedPreferences getPreferences() {
            return preferences;
        }

        public void setPreferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public Map<String, String> getMap() {
            return map;
        }

        public void setMap(Map<String, String> map) {
            this.map = map;
        }
    }

    AsyncSharedPreferenceLoader(Context context, String fileName) { // package private
        this.context = context;
        // execute starts the background read immediately, so loading overlaps with whatever the
        // caller does before its first get.
        this.asyncTask.execute(fileName);//调用AsyncTask对象的核心方法excute执行传递的参数(参数个数参见AsyncTask类的泛型定义)
    }

    ResultValue get() { // package private
        try {
            // This call blocks the calling thread until doInBackground returns, so a call from the
            // main thread before loading ends stalls that thread.
            return asyncTask.get();//等待异步任务完成并获取共序键值对的数据对象，参见asyncTask的定义
        } catch (Exception e) {
            Logger.e("PersistedMap.get:%s", e.getMessage());
        }
        return null;//加载失败时返回空
    }

    /**
     * 将指定内容写到文本文件
     * @param file 文件路径
     * @param map 待写内容
     */
    public void flushFile(String file, Map<String, String> map) {
        try {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map<String, String> encryptMap = new HashMap<>();

            while (iterator.hasNext()) {//取出集合的每一个数据元素
                Map.Entry<String, String> entry = iterator.next();
                String s = DesUtils.encrypt(entry.getValue());//对待写内容使用DES算法加密处理
                encryptMap.put(entry.getKey(), s);
            }
            // Each value is encrypted first, then the serialized map is encrypted as a whole, the
            // exact reverse of the two decryption steps in readFile.
            String encryptStr = DesUtils.encrypt(TransformUtils.transMapToString(encryptMap));
            FileUtils.writeFile(encryptStr, file);//执行写内容到Once文本文件的动作
        } catch (Exception e) {
            Logger.e("PersistedMap.flushFile:%s", e.getMessage());
        }
    }

    /**
     * 将指定内容写到共序键值对
     * @param preferences 共序键值对的句柄
     * @param map 待写内容
     */
    public void flushSharedPreferences(SharedPreferences preferences,
                                                  Map<String, String> map) {
        SharedPreferences.Editor editor = preferences.edit();//获取作用于共序键值对的编辑器
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {//取出集合的每一个数据元素
            Map.Entry<String, String> entry = iterator.next();
            // Values are stored as encrypted text so that readSharedPreferences, which decrypts
            // every value, can read them back.
            editor.putString(entry.getKey(), DesUtils.encrypt(entry.getValue()));//对待写内容使用DES算法加密处理
        }
        // apply queues the disk write and returns without waiting, so the stored file can lag
        // briefly behind this call.
        editor.apply();//执行写本地的动作
    }
}
