/*
 * Looks for signs of the Xposed framework in two ways. isXposedInject loads XposedHelpers through
 * the system class loader and scans its static member caches by reflection for entries naming this
 * app's package. hasXposedByThrowable searches the current stack trace for the XposedBridge class.
 * Failures, including the class not being found, are logged and treated as not detected.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.text.TextUtils;

import com.rc.base.BaseBiz;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

public class XposedHijackBiz extends BaseBiz{
	
	public XposedHijackBiz(Context context) {
		super(context);
	}
	
	public boolean isXposedInject(Context context) {
		try {
			ClassLoader classLoader = ClassLoader.getSystemClassLoader();
			// If the class is absent, loadClass throws ClassNotFoundException, which is caught,
			// and the method returns false.
			Class<?> class1 = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");

			int iCheckInject = 0;
			// Checks the three caches in order and stops at the first result of 1; a result of 2
			// or 0 moves on to the next cache.
			iCheckInject = this.checkXposedInject(context, class1, "fieldCache", null);
			if (iCheckInject == 1) {
				return true;
			}
			
			iCheckInject =this.checkXposedInject(context, class1, "methodCache", null);
			if (iCheckInject == 1) {
				return true;
			}
			
			iCheckInject =this.checkXposedInject(context, class1, "constructorCache", null);
			if (iCheckInject == 1) {
				return true;
			}

		} catch (Exception e) {
			Logger.w("XposedHijackBiz.isXposedHijack:%s", e.getMessage());
		}

		return false;
	}
	
	@SuppressWarnings("unchecked")
	private int checkXposedInject(Context context, Class<?> class1, String filedName, String extra) {
		try {
			// The static field must hold a HashMap keyed by strings; any other type or any
			// reflection error is caught and yields 0.
			Field mAct = class1.getDeclaredField(filedName);
			mAct.setAccessible(true);
			HashMap<String, java.lang.reflect.Member> a = (HashMap<String, java.lang.reflect.Member>) mAct.get(null);
			Set<String> keySet = a.keySet();
			// Keys are lowercased before matching. The scan stops at the first key that meets any
			// rule: the own package or the optional extra pattern gives 1, and a listed library
			// prefix gives 2. HashMap iteration order therefore decides which result comes first
			// when both kinds of key exist.
			for (String member : keySet) {
				String packageName = context.getPackageName();
				member = LocaleUtils.toLowerCase(member);
				if (member.contains(packageName)) {
					return 1;
				}
				if (!TextUtils.isEmpty(extra)) {
					if (member.matches(".*(" + extra + ").*")) {
						return 1;
					}
				}
				if (member.contains("android.support")
						|| member.contains("javax.")
						|| member.contains("android.webkit")
						|| member.contains("java.util")
						|| member.contains("android.widget")
						|| member.contains("sun.")
						|| member.contains("http")) {
					return 2;
				}
			}
		} catch (Throwable e) {
			Logger.e("XposedHijackBiz.checkXposedInject:%s", e.getMessage());
		}
		
		return 0;
	}
	
	/**
     * 抛异常的方式检测Xposed
     */
    static public boolean hasXposedByThrowable(){
        try {
            // Throws and catches an exception only to capture the current call stack; any frame
            // whose class name contains XposedBridge means the call passed through it.
            throw new Exception("");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                String clazzName = element.getClassName();
                if (clazzName != null && clazzName.contains("de.robv.android.xposed.XposedBridge")) {
                    return true;
                }
            }
        }
        return false;
    }
}
