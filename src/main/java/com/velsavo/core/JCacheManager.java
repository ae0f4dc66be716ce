/*
 * Keeps one lazily created disk cache in a static field shared by all methods, and uses it to
 * store and read serializable objects, bitmaps and refresh-time labels. Each public method creates
 * the cache from the passed Context on first use, either directly or through another method here.
 * The refresh-time pair writes a formatted label under a key the caller chooses and reads it back.
 */
package com.velsavo.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.velsavo.lib.ACache;

import java.io.Serializable;

/**
 * 缓存管理器（磁盘）
 * 
 */
public class JCacheManager {
	private static ACache aCache = null;

	/**
	 * 写入缓存对象
	 * 
	 * @param key
	 * @param o
	 */
	public static void writeCacheObject(Context contexts, String key, Serializable o) {
		if(aCache == null) {
			aCache = ACache.get(contexts);
		}
		// 1209600 is 14 × 86400, so the fourteen-day lifetime is given in seconds.
		aCache.put(key, o, 1209600);// 14天
	}
	
	/**
	 * 获取当前缓存大小
	 * 
	 * @return
	 */
	public static long getCurCacheSize(Context contexts){
		long curCacheSize = 0;
		if (aCache == null) {
			aCache = ACache.get(contexts);
		}
		curCacheSize = aCache.getCurCacheSize();
		return curCacheSize;
	}

	/**
	 * 将bitmap保存到文件中<br/>
	 * <b>功能描述：</b><br/>
	 * 1. 如果缓存中已存在，则不保存
	 * 2. 如果不存在，保存
	 * @param context
	 * @param bitmapName 数据名称
	 * @param bitmap
	 */
	public static void saveBitmap(Context context, String bitmapName,Bitmap bitmap) {
		// readBitmap runs first and creates aCache, so the put below never sees a null field; a
		// bitmap already stored under this name is kept, not overwritten.
		Bitmap aCacheBitmap = readBitmap(context,bitmapName);
		if (aCacheBitmap == null) {
			aCache.put(bitmapName, bitmap);
		}
	}
	
	/**
	 * 读取缓存图片
	 * 
	 * @param key
	 * @return
	 */
	public static Bitmap readBitmap(Context context, String key) {
		if(aCache == null) {
			aCache = ACache.get(context);
		}
		return aCache.getAsBitmap(key);
	}
	
	/**
	 * 读取缓存对象
	 * 
	 * @param key
	 * @return
	 */
	public static Object readCacheObject(Context context, String key) {
		if(aCache == null) {
			aCache = ACache.get(context);
		}
		return aCache.getAsObject(key);
	}

	/**
	 * 清除缓存
	 * 
	 */
	public static void cleanCache(Context context) {
		if(aCache == null) {
			aCache = ACache.get(context);
		}
		aCache.clear();
	}
	
	/**
	 * 保存刷新时间
	 * @param context
	 */
	public static String saveLastRefreshTime(Context context, String key) {
		// Example: a server time of 5 March 14:07 gives "最近更新: 03月05日  14:07", which is both
		// cached and returned.
		String sLastRefreshTime = "最近更新: " + JCore.ServerTime.format("%m月%d日  %H:%M");
		JCacheManager.writeCacheObject(context, key, sLastRefreshTime);
		return sLastRefreshTime;
	}
	
	/**
	 * 获取刷新时间
	 * @param context
	 */
	public static String getLastRefreshTime(Context context, String key) {
		String sLastRefreshTime = null;
		Object oLastRefreshTime = JCacheManager.readCacheObject(context, key);
		// When no entry is stored, the first-refresh label is returned instead of null.
		if(oLastRefreshTime == null) {
			sLastRefreshTime = "首次刷新";
		} else {
			sLastRefreshTime = (String)oLastRefreshTime;
		}
		return sLastRefreshTime;
	}
	

}
