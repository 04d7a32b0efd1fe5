/*
 * Background loop that checks DetectionBiz.isInject every monitorSleepTime milliseconds and
 * latches injectState to 1 on a hit. The state stays 1 until retInjectState resets it. The loop
 * never exits, and interrupts are only logged.
 */
package com.rc.detection;

import android.content.Context;

import com.rc.detection.biz.DetectionBiz;

import java.util.concurrent.atomic.AtomicInteger;

public class InjectServiceThread extends Thread{
	private DetectionBiz injectBiz;
	private  AtomicInteger injectState;
	private Context context;
	public static long monitorSleepTime = 1000;
	
	public InjectServiceThread(Context context) {
		injectBiz = new DetectionBiz(context);
		this.context = context;
		injectState = new AtomicInteger(0);
	}
	
	public int getInjectState(){
		return injectState.get();
	}
	
	public void retInjectState(){
		injectState.set(0);
	}
	
	@Override
	public void run() {
		while(true){
			if(injectBiz.isInject()){
				injectState.set(1);
			}
			
			try {
				Thread.sleep(monitorSleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
