package com.velsavo.lib;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * APP与手机信息
 */
public class AppInfoHelper {

	/** 当前可用内存(字节) */
	public static long getAvailMemory(Context context) {
		return getMemoryInfo(context).availMem;
	}

	/** 系统总内存(字节) */
	public static long getTotalMemory(Context context) {
		return getMemoryInfo(context).totalMem;
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi;
	}

	/** 当前APP版本号(versionName) */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * cpu信息(读/proc/cpuinfo)
	 * @return [0]型号 [1]频率, 读不到时为空串
	 */
	public static String[] getCpuInfo() {
		String[] cpuInfo = { "", "" };
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = br.readLine()) != null) {
				int i = line.indexOf(':');
				if (i < 0)
					continue;
				String name = line.substring(0, i).trim(), value = line.substring(i + 1).trim();
				if (cpuInfo[0].length() == 0 && (name.equals("Processor") || name.equals("model name") || name.equals("Hardware")))
					cpuInfo[0] = value;
				else if (cpuInfo[1].length() == 0 && (name.equals("BogoMIPS") || name.equals("cpu MHz")))
					cpuInfo[1] = value;
			}
			br.close();
		} catch (Exception e) {
		}
		return cpuInfo;
	}
}
