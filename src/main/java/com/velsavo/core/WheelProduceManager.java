package com.velsavo.core;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.lib.jWheel.wheel.widget.OnWheelChangedListener;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.lib.jWheel.wheel.widget.adapters.WheelViewAdapter;
import com.velsavo.model.ConfigData;
import com.velsavo.model.OpenCityData;
import com.velsavo.model.OpenProvinceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 省、市、区三级滚轮选择管理器<br/>
 * 数据来自服务器配置中已开通的城市（JCore.getServerConfigData）
 */
public class WheelProduceManager implements OnWheelChangedListener {
	/** 省份列表 */
	private static String[] mProvinceDatas = new String[0];
	/** 省份 - 城市 */
	private static HashMap<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 城市 - 区域（第一项为"全部区域"） */
	public static HashMap<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	private WheelView wvProvince, wvCity, wvArea;
	private String mCurrentProviceName, mCurrentCityName, mCurrentDistrictName;

	/**
	 * 初始化城市数据
	 * @param context
	 */
	public void init(Context context) {
		ConfigData configData = JCore.getServerConfigData(context);
		if (configData != null) {
			initData(configData);
		}
	}

	/**
	 * 由服务器配置生成省、市、区数据
	 * @param configData
	 */
	public static void initData(ConfigData configData) {
		ArrayList<String> provinces = new ArrayList<String>();
		for (OpenProvinceData provinceData : configData.getOpenCityDatas()) {
			ArrayList<String> cities = new ArrayList<String>();
			for (OpenCityData cityData : provinceData.getOpenCityDatas()) {
				cities.add(cityData.getCity());
				ArrayList<String> areas = new ArrayList<String>();
				areas.add("全部区域");
				areas.addAll(cityData.getAreaList());
				mDistrictDatasMap.put(cityData.getCity(), areas.toArray(new String[0]));
			}
			provinces.add(provinceData.getProvince());
			mCitisDatasMap.put(provinceData.getProvince(), cities.toArray(new String[0]));
		}
		mProvinceDatas = provinces.toArray(new String[0]);
	}

	/**
	 * 取某城市的区域列表（第一项为"全部区域"）
	 * @param province
	 * @param city
	 * @return 城市未开通则为空数组
	 */
	public static String[] getAreaListByProvinceAndCity(String province, String city) {
		return get(mDistrictDatasMap, city);
	}

	private static String[] get(HashMap<String, String[]> map, String key) {
		String[] result = map.get(key);
		return result == null ? new String[0] : result;
	}

	/**
	 * 给滚轮填数据, 选中当前值（没有则选第一项）
	 * @param wvProvince 省
	 * @param wvCity 市
	 * @param wvArea 区（为null则只选省市）
	 */
	public void initView(WheelView wvProvince, WheelView wvCity, WheelView wvArea) {
		this.wvProvince = wvProvince;
		this.wvCity = wvCity;
		this.wvArea = wvArea;
		mCurrentProviceName = fillWheel(wvProvince, mProvinceDatas, mCurrentProviceName);
		updateCities();
		wvProvince.addChangingListener(this);
		wvCity.addChangingListener(this);
		if (wvArea != null) {
			wvArea.addChangingListener(this);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvProvince) {
			mCurrentProviceName = mProvinceDatas[newValue];
			updateCities();
		} else if (wheel == wvCity) {
			mCurrentCityName = get(mCitisDatasMap, mCurrentProviceName)[newValue];
			updateAreas();
		} else {
			mCurrentDistrictName = areas()[newValue];
		}
	}

	private void updateCities() {
		mCurrentCityName = fillWheel(wvCity, get(mCitisDatasMap, mCurrentProviceName), mCurrentCityName);
		updateAreas();
	}

	private void updateAreas() {
		if (wvArea != null) {
			mCurrentDistrictName = fillWheel(wvArea, areas(), mCurrentDistrictName);
		}
	}

	/** 当前城市可选的区域（去掉"全部区域"） */
	private String[] areas() {
		String[] areas = get(mDistrictDatasMap, mCurrentCityName);
		return areas.length == 0 ? areas : Arrays.copyOfRange(areas, 1, areas.length);
	}

	/**
	 * 设置滚轮数据并选中selected
	 * @return 选中的项, 没有数据为null
	 */
	private String fillWheel(final WheelView wheel, final String[] items, String selected) {
		int index = Math.max(0, Arrays.asList(items).indexOf(selected));
		wheel.setViewAdapter(new WheelViewAdapter() {
			public int getItemsCount() {
				return items.length;
			}

			public View getItem(int index, View convertView, ViewGroup parent) {
				TextView tv = new TextView(wheel.getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(18);
				tv.setPadding(0, 10, 0, 10);
				tv.setText(items[index]);
				return tv;
			}

			public View getEmptyItem(View convertView, ViewGroup parent) {
				return null;
			}

			public void registerDataSetObserver(DataSetObserver observer) {
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
			}
		});
		wheel.setCurrentItem(index);
		return items.length == 0 ? null : items[index];
	}

	public String getmCurrentProviceName() {
		return mCurrentProviceName;
	}

	public void setmCurrentProviceName(String mCurrentProviceName) {
		this.mCurrentProviceName = mCurrentProviceName;
	}

	public String getmCurrentCityName() {
		return mCurrentCityName;
	}

	public void setmCurrentCityName(String mCurrentCityName) {
		this.mCurrentCityName = mCurrentCityName;
	}

	public String getmCurrentDistrictName() {
		return mCurrentDistrictName;
	}

	public void setmCurrentDistrictName(String mCurrentDistrictName) {
		this.mCurrentDistrictName = mCurrentDistrictName;
	}
}
