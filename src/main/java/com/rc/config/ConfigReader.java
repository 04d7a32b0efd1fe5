/*
 * Loads a text file from the app's bundled assets and returns it decoded as UTF-8, or null when it
 * cannot be opened or read.
 */
package com.rc.config;

import android.content.Context;

import com.rc.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 配置文件读取器
 */

public class ConfigReader {
    
    public static String readConfig(Context context,String path) {
        
    	String c = null;
        InputStream ins = null;
        
    	try {
            ins = context.getAssets().open(path);
            if (ins == null) {
                return null;
            }
            byte[] buf = new byte[ins.available()];
            ins.read(buf);
            c = new String(buf, "utf-8");
        } catch (Exception ex) {
            Logger.e("ConfigReader.readConfig:%s", ex.toString());
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return c;
    }
}
