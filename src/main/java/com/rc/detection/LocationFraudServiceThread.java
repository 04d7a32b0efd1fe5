package com.rc.detection;

import android.content.Context;
import android.location.Location;

import com.rc.info.GpsLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationFraudServiceThread extends Thread{
	private Context context;
	private  AtomicInteger locationFraudState;
	/**
	 * Compared against meters per elapsed second: dist > maxSpeed × (last.getTime() −
	 * pre.getTime()) / 1000.
	 */
	private float speed = 250;//speed limit used by fraud()
	public static long monitorSleepTime = 10000;
	private  Map<String,Object> locMap;
	
	
	public LocationFraudServiceThread(Context context) {
		this.context = context;
		locationFraudState = new AtomicInteger(0);
		locMap = new HashMap<String,Object>();
	}
	
	public int getLocationFraudState(){
		return locationFraudState.get();
	}

	public void retLocationFraudState(){
		locationFraudState.set(0);
	}
	
	public Map<String,Object> getLocMap(){
		return locMap;
	}
	
	public void setLocMap(Map<String,Object> locMap){
		this.locMap = locMap;
	}
	
	@Override
	public void run() {
		Location pre = null;

		// The loop never exits, and interrupts are swallowed. Each non-null fix becomes the
		// baseline for the next check.
		while(true){
			Location last = GpsLocation.getInstance(context).findLocation();
			if(last!=null){
				if(pre!=null&&fraud(pre, last, speed)){
					locationFraudState.set(1);
					// Writes into whatever map is current, so a map set with setLocMap must accept
					// puts.
					Map<String,Object> map = locMap;
					map.put("lon", last.getLongitude());
					map.put("lat", last.getLatitude());
					map.put("time", last.getTime());
				}
				
				pre = last;
			}
			
			try {
				Thread.sleep(monitorSleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean fraud(Location pre,Location last,float maxSpeed){
		float[] distArr = new float[3];
		
		Location.distanceBetween(pre.getLatitude(), pre.getLongitude(), last.getLatitude(), last.getLongitude(), distArr);
		float dist = distArr[0]>0?distArr[0]:distArr[0]*-1.0f;
		// Location times are in milliseconds, so the elapsed time is converted to seconds and
		// 250 means 250 m per second. With fixes 10000 ms apart, a move is flagged beyond 2,500 m.
		if(dist> maxSpeed*(last.getTime()-pre.getTime())/1000.0f ){
			return true;
		}
		
		return false;
	}
}
