package com.velsavo.lib;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 获取用户地理位置(LocationManager)
 */
public class PositionHelper {

	/**
	 * 立即以最近一次已知位置回调(没有则回调null);
	 * 没有已知位置时再请求一次定位, 得到后再次回调
	 */
	public PositionHelper(Context context, final IGetPosition iGetPosition) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		String provider = null;
		for (String p : lm.getProviders(true)) {
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
				if (provider == null || LocationManager.NETWORK_PROVIDER.equals(p))
					provider = p;
			} catch (SecurityException e) {
				// 无此定位方式的权限
			}
		}
		iGetPosition.getPosition(toData(best));
		if (best == null && provider != null) {
			lm.requestSingleUpdate(provider, new LocationListener() {
				public void onLocationChanged(Location location) {
					iGetPosition.getPosition(toData(location));
				}
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				public void onProviderEnabled(String provider) {}
				public void onProviderDisabled(String provider) {}
			}, Looper.getMainLooper());
		}
	}

	private static PositionData toData(Location l) {
		return l == null ? null : new PositionData(l.getLongitude(), l.getLatitude());
	}

	/**
	 * 两点间距离(米), 任一位置未知时为0
	 */
	public static double getDistance(PositionData from, PositionData to) {
		if (from == null || to == null)
			return 0;
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
		return results[0];
	}
}
