/*
 * Decides whether the app runs on an emulator or virtual environment, and reports the battery
 * charge state. One process-wide instance is built lazily under a class lock. Building it
 * registers an EmulatorBroadcastReceiver for battery-change broadcasts, and both getChargeStatus
 * and the last isEmulator test read from that receiver. isEmulator chains five checks with
 * short-circuit OR, so the first positive one ends the run and the later checks are not executed.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import com.rc.Library;
import com.rc.base.BaseBiz;
import com.rc.detection.EmulatorBroadcastReceiver;
import com.rc.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class EmulatorBiz extends BaseBiz{
	
	private static EmulatorBiz emulatorBiz;
	
	/**
	 * The Context of the first caller fixes the instance; later calls ignore their argument.
	 */
	public static EmulatorBiz getInstance(Context context) {
		synchronized (EmulatorBiz.class) {
			if (emulatorBiz == null) {
				emulatorBiz = new EmulatorBiz(context);
			}
		}

		return emulatorBiz;
	}
	
	private EmulatorBroadcastReceiver broadcastReceiver;

	private EmulatorBiz(Context context) {
		super(context);
		
		this.init(context);
	}
	
	private void init(Context context) {
		broadcastReceiver = new EmulatorBroadcastReceiver();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered. Using the application context keeps the registration
		// independent of the caller's component.
		context.getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	public String getChargeStatus() {
		int status = broadcastReceiver.getChargeStatus();
		// Maps BatteryManager status codes to labels. Any other code, such as
		// BATTERY_STATUS_NOT_CHARGING, falls through to "Unplugged", the same label as
		// DISCHARGING.
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			return "Charging";
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			return "Unplugged";
		case BatteryManager.BATTERY_STATUS_FULL:
			return "Full";
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			return "Unknown";
		}
		return "Unplugged";
	}
	
	public boolean isEmulator() {
		// The order matters for cost and logging: a device with no light sensor returns true
		// without touching the file system, getprop or native code.
		return checkIsNotRealPhone(this.getContext()) ||
				checkEmulatorFiles() ||
				checkThirdVM() ||
				checkJni() ||
				broadcastReceiver.isEmulator();
	}
	
	private boolean checkIsNotRealPhone(Context context) {
		// A missing light sensor counts as an emulator sign. If SensorManager itself is
		// unavailable, the check returns false.
		SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		/* 获取环境光线传感器对象 */
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (sensor == null) {
				Logger.i("EmulatorBiz.checkIsNotRealPhone check");
				return true;
			}
		}
		
		return false;
	}

	private String[] known_files = {
		"/system/lib/libc_malloc_debug_qemu.so",
		"/sys/qemu_trace",
		"/dev/socket/qemud",
		"/dev/qemu_pipe",
		"/dev/socket/baseband_genyd",
		"/dev/socket/genyd",
		"/data/data/com.android.flysilkworm",
		"/dev/socket/qemud",
		"/dev/qemu_pipe",
		"/dev/vboxuser",
		"/dev/vboxguest",
		"/data/data/com.bluestacks.filemanager", // BlueStacks
		"/sys/module/vboxguest",
		"/data/data/com.microvirt.installer", // MicroVirt
		"/data/data/com.microvirt.guide", // MicroVirt
		"/data/data/com.microvirt.tools", // MicroVirt
		"/data/data/com.microvirt.market", // MicroVirt
		"/data/data/com.microvirt.download", // MicroVirt
		"/data/data/com.microvirt.memuime", // MicroVirt
		"/data/data/com.microvirt.launcher2" // MicroVirt
	};
	
	public Boolean checkEmulatorFiles() {
		// Returns true at the first listed path that exists and logs which path matched; it
		// returns false only after every path is absent.
		for (int i = 0; i < known_files.length; i++) {
			String file_name = known_files[i];//镜像文件目录
			File qemu_file = new File(file_name);
			if (qemu_file.exists()) {
				Logger.i("EmulatorBiz.checkEmulatorFiles<" + file_name + ">check");
				return true;
			}
		}
		return false;
	}
	
	public Boolean checkThirdVM() {
		Boolean ret = false;
		boolean find = false;
		Runtime runtime = Runtime.getRuntime();
		try {
			// Runs getprop and scans its output line by line for the listed substrings. Matching
			// is case-sensitive, so both spellings of the bracketed name are listed. A failure to
			// start or read the process is printed and counts as not found.
			Process proc = runtime.exec("getprop");
			BufferedReader in = new BufferedReader(
					new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				if (line.contains("vmos.") || line.contains("vmpro.") || line.contains("vmprop.")
					|| line.contains("[mumu]") || line.contains("[MuMu]")) {
					find = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ret = find;
		if (ret ) {
			Logger.i("EmulatorBiz.checkThirdVM check");
		}
		
		return ret ;
	}
	
	public Boolean checkJni() {
		try {
			// Native results decide the outcome: a thermal result below 1, or a dev result above
			// 0, counts as an emulator. Exceptions from these calls are printed and yield false.
			if (Library.checkEmulatorByThermal() < 1) {
				Logger.i("EmulatorBiz.checkJni.checkEmulatorByThermal check");
				return true;
			}
			
			if (Library.checkEmulatorByDev() > 0) {
				Logger.i("EmulatorBiz.checkJni.checkEmulatorByDev check");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
