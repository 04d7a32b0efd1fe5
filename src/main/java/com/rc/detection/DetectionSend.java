/*
 * Decides whether a fresh detection result is worth posting by comparing it with a cache bean of
 * what was already reported. Each update method copies new findings into the cache and says
 * whether it found any, so the next comparison only sees newer changes. Boolean flags and plain
 * string values are compared by reflection over DetectionBean's declared methods. Maps, lists, GPS
 * and the account pair each get a dedicated rule.
 */
package com.rc.detection;

import android.location.Location;

import com.rc.base.DetectionBean;
import com.rc.utils.LocaleUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetectionSend {
	
	public boolean isSend(DetectionBean dtCache,DetectionBean dtCurr) throws Exception{
		boolean bool = false;
		// A dtSendCheck of "0" turns change detection off, so every run posts and the cache is
		// left untouched.
		if(dtCurr.getBaseBean().getDataBean().getDtSendCheck().equals("0")){
			return true;
		}
		
		// The non-short-circuit |= makes every update run even after one has returned true. This
		// lets the cache record all changes from this run, so they are not reported again next
		// time.
		bool |= filterDetection(dtCurr);
		bool |= update(dtCache,dtCurr);
		bool |= updateDeviceDistortMap(dtCache,dtCurr);
		bool |= updateThreatsMap(dtCache,dtCurr);
		bool |= updateGameHackerMap(dtCache,dtCurr);
		bool |= updateGps(dtCache,dtCurr);
		bool |= updateDomain(dtCache,dtCurr);
		bool |= updateFraudLib(dtCache,dtCurr);
		bool |= updateSensitiveInfoMap(dtCache,dtCurr);
		bool |= updateAccountArr(dtCache,dtCurr);
		return bool;
	}
	
	/**
	 * Returns true when any flag named in dtSendFilter is raised, whatever the cache holds. A
	 * flag's name is its method name without "is", lowercased: with filter {"root"} and isRoot()
	 * true, the result is true. A null filter returns false.
	 */
	private boolean filterDetection(DetectionBean dtCurr) throws InvocationTargetException, IllegalAccessException{
		//判断Detection中某个被监测字段是否被打开,从而进行过滤
		
		boolean bool = false;
		String[] dtSendFilter = dtCurr.getBaseBean().getDataBean().getDtSendFilter();
		if(dtSendFilter==null){
			return bool;
		}
		
		List dtTypeLst = Arrays.asList(dtSendFilter);
		Class dtClass = DetectionBean.class;
		Method[] method = dtClass.getDeclaredMethods();
		for(int idx=0;idx<method.length;idx++){
			String name = method[idx].getName();
			String type = name.substring(2);
			type = LocaleUtils.toLowerCase(type);
			
			if(name.startsWith("is")&&dtTypeLst.contains(type)){
				Method delegate = method[idx];
				
				Boolean param = (Boolean) delegate.invoke(dtCurr);
				if(param){
					return true;
				}
			}
		}
		
		return bool;
	}
	
	private boolean updateAccountArr(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;
		
		String[] currLst = dtCurr.getAccountArr();
		if(currLst==null){
			return bool;
		}
		
		String[] cacheLst = dtCache.getAccountArr();
		if(cacheLst==null){
			bool = true;
			dtCache.setAccountArr(currLst);
			return bool;
		}
		
		// Only the first two elements are compared, so both arrays need at least two entries; a
		// change in either one replaces the cached pair.
		if(!(cacheLst[0].equals(currLst[0])&&cacheLst[1].equals(currLst[1]))){
			bool = true;
			dtCache.setAccountArr(currLst);
		}
		
		return bool;
	}
	
	
	@SuppressWarnings("unchecked")
	private boolean updateSensitiveInfoMap(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;

		Map<String,String> cacheMap = dtCache.getSensitiveInfoMap();
		Map<String,String> currMap = dtCurr.getSensitiveInfoMap();
		
		if(currMap==null||currMap.size()==0){
			return bool;
		}
		
		if(cacheMap==null){
			cacheMap = new HashMap<String,String>();
		}
		
		Set<String> cacheKeys = cacheMap.keySet();
		Set<String> currKeys = currMap.keySet();
		// Only a key not seen before counts as new. A changed value under a known key is merged by
		// putAll only when some other key is new, and on its own triggers nothing. The first
		// non-empty map always triggers, since a fresh cache has no keys.
		if(!cacheKeys.containsAll(currKeys)){
			bool = true;
			cacheMap.putAll(currMap);
			dtCache.setSensitiveInfoMap(cacheMap);
		}
		
		return bool;
	}
	
	@SuppressWarnings("unchecked")
	private boolean updateDomain(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;

		List<String> cacheLst = dtCache.getDomainLst();
		List<String> currLst = dtCurr.getDomainLst();
		
		if(currLst==null||currLst.size()==0){
			return bool;
		}
		
		if(cacheLst==null){
			cacheLst = new ArrayList<String>();
		}
		
		// An empty cache takes the whole current list at once. Later runs append only the items it
		// lacks: cache [a] and current [a,b] adds b and returns true.
		if(cacheLst.size()==0){
			bool = true;
			cacheLst.addAll(currLst);
			dtCache.setDomainLst(cacheLst);
			
			return bool;
		}
		
		for(int i=0;i<currLst.size();i++){
			String item = currLst.get(i);
			if(!cacheLst.contains(item)){
				cacheLst.add(item);
				bool = true;
			}
		}
		
		return bool;
	}
	
	@SuppressWarnings("unchecked")
	private boolean updateFraudLib(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;

		List<String> cacheLst = dtCache.getFraudLibLst();
		List<String> currLst = dtCurr.getFraudLibLst();
		
		if(currLst==null||currLst.size()==0){
			return bool;
		}
		
		if(cacheLst==null){
			cacheLst = new ArrayList<String>();
		}
		
		if(cacheLst.size()==0){
			bool = true;
			cacheLst.addAll(currLst);
			dtCache.setFraudLibLst(cacheLst);
			
			return bool;
		}
		
		for(int i=0;i<currLst.size();i++){
			String item = currLst.get(i);
			if(!cacheLst.contains(item)){
				cacheLst.add(item);
				bool = true;
			}
		}
		
		return bool;
	}
	
	private boolean updateGps(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;
		
		Map<String,Object> cacheMap = dtCache.getGps();
		Map<String,Object> currMap = dtCurr.getGps();
		
		if(currMap==null||currMap.size()==0){
			return bool;
		}
		
		if(cacheMap==null){
			cacheMap = new HashMap<String,Object> ();
		}

		
		// The first position is stored as is. Afterwards only a move of more than 1000 m from the
		// cached point counts; for example, 0.01 degree of latitude is about 1.1 km and triggers.
		// Both maps must hold Double "lat" and "lon", or the unboxing throws out of isSend.
		if(cacheMap.size()==0){
			bool = true;
			cacheMap.putAll(currMap);
			dtCache.setGps(cacheMap);
			
			return bool;
		}
		
		float[] distArr = new float[3];
		Location.distanceBetween((Double)cacheMap.get("lat"), (Double)cacheMap.get("lon"), (Double)currMap.get("lat"), (Double)currMap.get("lon"), distArr);
		float dist = distArr[0]>0?distArr[0]:distArr[0]*-1.0f;
		
		// distance in meters
		if(dist>1000.0f){
			bool = true;
			cacheMap.putAll(currMap);
			dtCache.setGps(cacheMap);
		}
		
		return bool;
	}
	
	@SuppressWarnings("unchecked")
	private boolean updateGameHackerMap(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;

		Map<String,String> cacheMap = dtCache.getGameHackerMap();
		Map<String,String> currMap = dtCurr.getGameHackerMap();
		
		if(currMap==null||currMap.size()==0){
			return bool;
		}
		
		if(cacheMap==null){
			cacheMap = new HashMap<String,String>();
		}
		
		Set<String> cacheKeys = cacheMap.keySet();
		Set<String> currKeys = currMap.keySet();
		if(!cacheKeys.containsAll(currKeys)){
			bool = true;
			cacheMap.putAll(currMap);
			dtCache.setGameHackerMap(cacheMap);
		}
		
		return bool;
	}
	
	@SuppressWarnings("unchecked")
	private boolean updateThreatsMap(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;
		
		Map<String,String> cacheMap = dtCache.getThreatsMap();
		Map<String,String> currMap = dtCurr.getThreatsMap();
		
		if(currMap==null||currMap.size()==0){
			return bool;
		}
		
		if(cacheMap==null){
			cacheMap = new HashMap<String,String>();
		}
		
		Set<String> cacheKeys = cacheMap.keySet();
		Set<String> currKeys = currMap.keySet();
		if(!cacheKeys.containsAll(currKeys)){
			bool = true;
			cacheMap.putAll(currMap);
			dtCache.setThreatsMap(cacheMap);
		}
		
		return bool;
	}
	
	@SuppressWarnings("unchecked")
	private boolean updateDeviceDistortMap(DetectionBean dtCache,DetectionBean dtCurr){
		boolean bool = false;
		
		Map<String,String[]> cacheMap = dtCache.getDeviceDistortMap();
		Map<String,String[]> currMap = dtCurr.getDeviceDistortMap();
		
		if(currMap==null||currMap.size()==0){
			return bool;
		}
		
		// A null cache takes a copy of the whole map. Otherwise an entry counts as new when its
		// key is missing or either of its first two array elements differs. New entries overwrite
		// the cache, and keys absent from the current map stay cached.
		if(cacheMap==null){
			cacheMap = new HashMap<String,String[]>();
			
			cacheMap.putAll(currMap);
			dtCache.setDeviceDistortMap(cacheMap);
			bool = true;
			return bool;
		}
		
		Set<Map.Entry<String, String[]>> currEntrys = currMap.entrySet();
		for(Map.Entry<String, String[]> item : currEntrys){
			String[] itemValueCache = cacheMap.get(item.getKey());
			String[] itemValueCurr = item.getValue();
			if(itemValueCache!=null&&itemValueCache[0].equals(itemValueCurr[0])&&itemValueCache[1].equals(itemValueCurr[1])){
				continue;
			}
			
			cacheMap.put(item.getKey(), item.getValue());
			bool = true;
		}
		
		return bool;
	}
	
	/**
	 * A flag counts only on a false-to-true change, and this method only ever writes true into the
	 * cache, so a flag that stays raised is reported once. A String getter counts when its value
	 * is non-empty and differs from the cache: cache "a" and current "b" sets the cache to "b".
	 * Getters of other types are skipped here.
	 */
	private boolean update(DetectionBean dtCache,DetectionBean dtCurr) throws InvocationTargetException, IllegalAccessException{
		boolean bool = false;
		Class dtClass = DetectionBean.class;
		Method[] method = dtClass.getDeclaredMethods();
		for(int idx=0;idx<method.length;idx++){
			String name = method[idx].getName();
			
			if(name.startsWith("is")){
				Method delegate = method[idx];

				boolean paramCa = (boolean) delegate.invoke(dtCache);
				boolean paramCur = (boolean) delegate.invoke(dtCurr);
				if(paramCa||!paramCur){
					continue;
				}
				// flag newly raised: mark it in the cache
				update(dtCache, method, "set"+name.substring(2), !paramCa);

				bool = true;
			}else if(name.startsWith("get")){
				Object vCa = null;
				vCa = method[idx].invoke(dtCache);
				Object vCu = null; 
				vCu = method[idx].invoke(dtCurr);
				
				if(!(vCu instanceof String)){
					continue;
				}
				if(((String) vCu).equals("")){
					continue;
				}
				if(vCa!=null&&((String) vCa).equals(vCu)){
					continue;
				}
				
				update(dtCache, method, "set" + name.substring(3), vCu);
				bool = true;
			}
		}
		
		return bool;
	}
	
	/**
	 * Calls the first declared method whose name equals setter. If none matches, nothing happens,
	 * so a getter without a same-named setter is silently not cached.
	 */
	private void update(DetectionBean dtCache,Method[] methodName,String setter,Object value) throws InvocationTargetException, IllegalAccessException{
		for(int idx=0;idx<methodName.length;idx++){
			if(methodName[idx].getName().equals(setter)){
				methodName[idx].invoke(dtCache, value);
				return;
			}
		}
	}
}
