/*
 * Opens a destination in whichever map app handles geo: links, and shows a tip when none is
 * installed.
 */
package com.velsavo.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 地图管理器
 */
public class MapManager {

	/**
	 * 用手机上的地图应用打开目的地（geo:）, 由地图应用从当前位置规划路线
	 * @param context
	 * @param fromLongitude 起点经度（地图应用自行定位, 此处不传）
	 * @param fromLatitude 起点纬度
	 * @param toLongitude 终点经度
	 * @param toLatitude 终点纬度
	 * @param toName 终点名称
	 */
	public static void useGaodeUrlToPlace(Activity context, double fromLongitude, double fromLatitude, double toLongitude, double toLatitude, String toName) {
		String pos = toLatitude + "," + toLongitude;
		// Latitude comes first and the name is URI-encoded. For example, 31.2, 121.5 named A gives
		// geo:31.2,121.5?q=31.2,121.5(A).
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + pos + "?q=" + pos + "(" + Uri.encode(toName) + ")"));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			JCore.showFlowTip(context, "没有找到地图应用", Toast.LENGTH_SHORT);
		}
	}
}
