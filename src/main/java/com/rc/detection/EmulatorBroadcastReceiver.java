/*
 * Watches broadcasts for emulator signs and keeps the latest charging status. Once set, the
 * emulator flag stays true until retEmulator clears it. The flag is an AtomicBoolean, so other
 * threads can read it while broadcasts arrive.
 */
package com.rc.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.rc.utils.ToolUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class EmulatorBroadcastReceiver extends BroadcastReceiver{
	private  AtomicBoolean bEmulator = new AtomicBoolean(false);
	private int chargeStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
	
	public boolean isEmulator() {
		return bEmulator.get();
	}
	
	public void retEmulator(){
		bEmulator.set(false);
	}
	
	public int getChargeStatus(){
		return chargeStatus;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int voltage = intent.getIntExtra("voltage", 0);
		// Missing extras default to 0, so a broadcast without a temperature counts toward that
		// indicator.
		double temperature = intent.getIntExtra("temperature", 0)*0.1;
		String version = ToolUtils.getProp("gsm.version.baseband");
		
		boolean bvoltage = voltage == 10000;
		boolean btemperature = temperature == 0.0; 
		boolean bversion = version.equals("no message");
		
		// any two of the three emulator indicators mark the device as an emulator
		if((bvoltage&&btemperature)||(bvoltage&&bversion)||(btemperature&&bversion)){
			bEmulator.set(true);
		}
		// chargeStatus changes only on battery-changed intents, while the emulator check runs for
		// every intent delivered here.
		if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			chargeStatus = intent.getIntExtra("status",BatteryManager.BATTERY_STATUS_UNKNOWN);
		}
	}
}
