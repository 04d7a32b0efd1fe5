/*
 * Runs detection on a repeating schedule and reports the results. invokeModule creates three
 * things: the bean that the pipeline fills, a cache bean holding what was last reported, and a
 * periodic DetectionScheduleRunnable. Each run processes the bean, waits for the info stage to
 * finish, then posts only when DetectionSend finds something new. addSchedule queues an extra
 * one-off run that posts unconditionally, and it works only after invokeModule has set
 * detectionBean.
 */
package com.rc.detection;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.base.PipilineManager;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionHttpBiz;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DetectionModule extends ValueBase{
	
	private static final SimpleDateFormat timeFormater = LocaleUtils.createSimpleDateFormat("HH:mm:ss:SSS");
	
	/**
	 * Five worker threads serve both the periodic task and any one-off scans queued by
	 * addSchedule.
	 */
	private ScheduledThreadPoolExecutor schedual;
	private ScheduledFuture future;
	private DetectionHttpBiz detectionHttpBiz;
	private PipilineManager manager;
	private DetectionBean detectionBean,detectionCache;
	
	public DetectionModule(Configeration cfg) {
		super(cfg);
		manager = new PipilineManager(cfg);
		manager.addValues(cfg.getDetectionValues());
		schedual = new ScheduledThreadPoolExecutor(5);
	}

	@Override
	public void invokeModule(Object param) {
		Logger.i("goto DetectionModule.invoke");
		BaseBean bsBean = (BaseBean) param;
		
		if(bsBean.isStopBeforeProcess()){
			return;
		}
		
		Context context = bsBean.getContext();
		detectionHttpBiz = new DetectionHttpBiz(context);

		detectionBean = new DetectionBean(param);
		
		detectionCache = new DetectionBean();
		detectionCache.setBaseBean(bsBean);
		
		DetectionScheduleRunnable finalRunable = new DetectionScheduleRunnable(detectionBean,detectionCache);
		// This uses a fixed delay: the first run starts after 1 second, and each later run starts
		// dtDelay seconds after the previous one finishes.
		future = schedual.scheduleWithFixedDelay(finalRunable, 1, bsBean.getDataBean().getDtDelay(), TimeUnit.SECONDS);
		
		
	}
	
	public boolean addSchedule(){
		if(schedual!=null&&detectionBean!=null){
			// A null cache is acceptable here because isScan is true, so run() short-circuits
			// before DetectionSend.isSend would read the cache.
			DetectionScheduleRunnable finalRunable = new DetectionScheduleRunnable(detectionBean,null,true);
			schedual.schedule(finalRunable, 0, TimeUnit.SECONDS);
			return true;
		}
		
		return false;
	}

	public class DetectionScheduleRunnable implements Runnable{
		private DetectionBean dtBean,dtCache;
		private boolean isScan;
		
		public DetectionScheduleRunnable(DetectionBean dtBean, DetectionBean dtCache) {
			this(dtBean,dtCache,false);
		}
		
		public DetectionScheduleRunnable(DetectionBean dtBean, DetectionBean dtCache,boolean isScan) {
			super();
			this.dtBean = dtBean;
			this.dtCache = dtCache;
			this.isScan = isScan;
		}

		@Override
		public void run() {
			manager.process(dtBean);
			// wait until the info module has finished filling the base bean
			while(!dtBean.getBaseBean().isOverInfo()){
				Logger.i("DetectionModule.DetectionScheduleRunnable.run:sleep info exe 500ms");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// Catching everything keeps the periodic task alive, because a scheduled executor
			// cancels all later runs once a run throws.
			try {
				if(isScan||new DetectionSend().isSend(dtCache, dtBean)){
					detectionHttpBiz.sendDetectionInfos(dtBean,isScan);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("DetectionModule.DetectionScheduleRunnable.run:%s",e.getMessage());
			}
			
			Logger.d("tid name: %s",Thread.currentThread().getName());
			
			String bb="";
			String aa = "*************************** a beautiful split line *************************** ";
			
			Logger.i(aa+bb);
		}
	}
}
