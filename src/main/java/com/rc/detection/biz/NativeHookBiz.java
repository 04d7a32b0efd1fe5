/*
 * Singleton that asks native code whether libc.so is hooked, only when the ABI property contains
 * "arm".
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.Library;
import com.rc.base.BaseBiz;

public class NativeHookBiz extends BaseBiz{
	
	private static NativeHookBiz nativeHookBiz;
	
	public static NativeHookBiz getInstance(Context context) {
		synchronized (NativeHookBiz.class) {
			if (nativeHookBiz == null) {
				nativeHookBiz = new NativeHookBiz(context);
			}
		}
		
		return nativeHookBiz;
		
	}
	
	private NativeHookBiz(Context context) {
		super(context);
	}
	
	public boolean isNativeHook() {
		
		// Any other ABI, such as x86, returns false without the native check.
		if (!Library.getProp("ro.product.cpu.abi").contains("arm")) {
			return false;
		}
		
		synchronized (this) {
			// Only a native result of exactly 1 means hooked.
			if (1 == Library.checkNativehook("libc.so", "/system/lib/libc.so", "")) {
				return true;
			}
		}
		
		return false;
	}
}
