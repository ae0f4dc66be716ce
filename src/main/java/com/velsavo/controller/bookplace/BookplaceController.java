/*
 * Drives the venue booking list: choosing a city, area and sort order, fetching venues and opening
 * a venue's details. getServerConfig fetches the server config and stores it. initData then builds
 * the city list and the area and province maps from it, and a fixed default city is loaded with
 * all areas. getBookPlaceList refreshes the referee panel on every call but only requests venues
 * when the city or area changed. setBookPlaceListData turns the response into adapter items and
 * fills hashMapPlaceDatas, which item clicks read. The area and sort popups report choices on
 * dismiss through closeAreaWindow and closeSortWindow. initView must run before data arrives,
 * since the callbacks write to its views.
 */
package com.velsavo.controller.bookplace;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.AreaListPopWindow;
import com.velsavo.R;
import com.velsavo.SortListPopWindow;
import com.velsavo.adapter.BookPlaceListAdapter;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.PositionHelper;
import com.velsavo.model.ConfigData;
import com.velsavo.model.OpenCityData;
import com.velsavo.model.OpenProvinceData;
import com.velsavo.model.bookplace.BookPlaceData;
import com.velsavo.model.bookplace.BookPlaceItem;
import com.velsavo.model.bookplace.ClientPlaceData;
import com.velsavo.view.bookplace.BookPlaceFragment;
import com.velsavo.view.bookplace.PlaceInfoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BookplaceController extends JBaseController implements View.OnClickListener{
	private View view;
	public TextView tvCity;    //预定显示系统当前城市
	public TextView tvArea;
	public TextView tvSort;
	
	private RelativeLayout areaLayout, sortLayout, titleLayout;
	/**
	 * Maps each city name to its area names, with the all-areas entry always first.
	 */
	public HashMap<String, ArrayList<String>> areaHashMap;
	private HashMap<String, String> provinceHashMap = new HashMap<String, String>();	// 城市所属省份
	private AreaListPopWindow areaWindow;
	private SortListPopWindow sortWindow;
	
	public ArrayList<String> cityNameList;
	
	private ImageView ivArrowArea, ivArrowSort;
	public ListView lvBookPlace;

	public BookplaceController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}
	/**
	 * The empty starting city and area make the first getBookPlaceList call always send a request;
	 * the default sort label means nearest distance first.
	 */
	public String LastSelectedCity = "", LastSelectedArea = "", LastSelectedSort = "距离最近";
	
	/**
	 * Set only by getServerConfig, so canBookJudge returns false until that response arrives.
	 */
	private ConfigData configData;
	
	// 对应BookPlaceListItem中的tag
	private HashMap<Long,ClientPlaceData> hashMapPlaceDatas = new HashMap<Long,ClientPlaceData>();
	
	
	/**
	 * tvCity and the title layout come from the caller, and the other views are looked up inside
	 * view.
	 */
	public void initView(View view, TextView tvCity, RelativeLayout titlelayout){
		this.view = view;
		this.titleLayout = titlelayout;
		this.tvCity = tvCity;
		
		this.tvArea = (TextView)view.findViewById(R.id.tvArea);
		this.tvSort = (TextView)view.findViewById(R.id.tvSort);
		
		areaLayout = (RelativeLayout)view.findViewById(R.id.layout_area);
		areaLayout.setOnClickListener(this);
		sortLayout = (RelativeLayout)view.findViewById(R.id.layout_sort);
		sortLayout.setOnClickListener(this);
		
		ivArrowArea = (ImageView)view.findViewById(R.id.arrow_area);
		ivArrowSort = (ImageView)view.findViewById(R.id.arrow_sort);
		
		lvBookPlace = (ListView)view.findViewById(R.id.lsBookPlace);
		lvBookPlace.setClickable(true);
		lvBookPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				TextView tv = (TextView)itemView.findViewById(R.id.tvPlaceName);
				Object tag = tv.getTag();
				// The place id is kept as the tag of the name TextView and must match the keys of
				// hashMapPlaceDatas for the click to open anything.
				long placeId = Long.parseLong(tag.toString()); //得到item对应的场地ID
				gotoPlaceInfoActivity(placeId);
			}
		});
	}
	
	public void initData(){
		// Fresh collections on each call, so running it again replaces the city list and area map
		// instead of appending; provinceHashMap is reused but put overwrites existing cities.
		cityNameList = new ArrayList<String>();
		areaHashMap = new HashMap<String, ArrayList<String>>();
		//从服务器默认配置数据中读取城市地区列表
		ArrayList<OpenProvinceData> provinceList = JCore.getServerConfigData(activity).getOpenCityDatas();
		for(int i = 0; i < provinceList.size(); i++){
			OpenProvinceData openProvinceData = provinceList.get(i);
			ArrayList<OpenCityData> cityList = openProvinceData.getOpenCityDatas();
			for(int j = 0; j < cityList.size(); j++){
				OpenCityData openCityData = cityList.get(j);
				cityNameList.add(openCityData.getCity());
				ArrayList<String> areaNameList = new ArrayList<String>();
				// The all-areas entry is prepended so the area popup always offers it;
				// getBookPlaceList turns it into the shorter form the request uses.
				areaNameList.add("全部区域");
				areaNameList.addAll(openCityData.getAreaList());
				areaHashMap.put(openCityData.getCity(), areaNameList);
				provinceHashMap.put(openCityData.getCity(), openProvinceData.getProvince());
			}
		}
	}
	
	public void getServerConfig(){
		HttpManager.RequestData(1018, "", true, new IJHttpCallBack() {
			public void callBack(String jsonAction) {
				// Stored through JCore before initData, because initData reads the config back
				// from JCore, not from this field.
				configData = JSON.parseObject(jsonAction, ConfigData.class);					
				JCore.setServerConfigData(activity, configData);
				initData();
				
				// Always starts with this fixed city and all areas, whatever the device location.
				String nowCity = "深圳市";
				getBookPlaceList(nowCity, "全部区域");
			}
		}, true, activity);
	}

	/**
	 * True only when nowCity matches a city in the config's referee-booking list; without a config
	 * it returns false.
	 */
	private boolean canBookJudge(String nowCity){
		if(configData!=null){
			for(int i=0; i<configData.getBookJudgeCities().size(); i++){
				OpenProvinceData provinceData = configData.getBookJudgeCities().get(i);
				for(int j=0; j<provinceData.getOpenCityDatas().size(); j++){
					if(nowCity.equals(provinceData.getOpenCityDatas().get(j).getCity())){
						return true;	
					}
				}
			}
			return false;
		}
		return false;
	}

	public void getBookPlaceList(final String selectCity, final String selectArea){
		
		boolean isBookJudge = false;
		isBookJudge = canBookJudge(selectCity);
		// The referee panel is updated on every call, even when no new venue request is sent, so
		// BookPlaceFragment.judgeController must already exist.
		BookPlaceFragment.judgeController.updateView(isBookJudge, selectCity);

		// Repeating the same city and area sends nothing; sort changes never come through here and
		// are handled locally.
		if(!LastSelectedCity.equals(selectCity) || ! LastSelectedArea.equals(selectArea) ){
			
			// Updated before the request, so an identical selection made while it is still in
			// flight is ignored.
			LastSelectedCity = selectCity;
			LastSelectedArea = selectArea;

			
			// 要求指定 城市、商圈 下的场地
			String AreaName = LastSelectedArea; //配置一级筛选 商圈
			AreaName = "全部区域".equals(AreaName) ? "全部" : AreaName;
			
			// For city C in province P with all areas selected, the content is "P,C,0&0,全部,true".
			String content = provinceHashMap.get(LastSelectedCity) + "," + LastSelectedCity + "," + "0&0" +
					"," + AreaName + ",true";// 选择城市和地区
			
			HttpManager.RequestData(40001, content, true, new IJHttpCallBack() {
				public void callBack(String jsonAction) {
					BookPlaceData bookPlaceData = JSON.parseObject(jsonAction, BookPlaceData.class);
					// A missing body or venue list leaves the previous list on screen, but the
					// city and area labels are still updated.
					if(bookPlaceData != null && bookPlaceData.getClientPlaceDatas() != null){
						setBookPlaceListData(bookPlaceData.getClientPlaceDatas());
					}
					
					tvCity.setText(LastSelectedCity);			
					tvArea.setText(LastSelectedArea);
				}
			}, true, getActivity());
		}
	}
	
	/**
	 * 设置场地列表数据
	 * 
	 * @param clientPlaceDatas
	 */
	private void setBookPlaceListData(
			ArrayList<ClientPlaceData> clientPlaceDatas) {
		// Keeps up to two decimals, so a distance of 2500 is divided by 1000 and shown as "2.5km".
		DecimalFormat df = new DecimalFormat("#.##");
		// Cleared first so click lookups only find venues in the list now shown.
		hashMapPlaceDatas.clear();
		ClientPlaceData data;
		BookPlaceListAdapter adpter = new BookPlaceListAdapter(activity, null);
		for (int i = 0; i < clientPlaceDatas.size(); i++) {
			data = clientPlaceDatas.get(i);
			BookPlaceItem item = new BookPlaceItem();
			double distance = PositionHelper.getDistance(
					JCore.userPosition, data.getPosition());
			// Uses the first image URL, or null when there are none.
			item.setImgUrl((data.getImageUrls()!=null && data.getImageUrls().size()>0)?data.getImageUrls().get(0):null);
			item.double_distance = distance;
			// Numeric distance and price are stored alongside the display strings.
			item.double_price = Double.valueOf(data.getPrice());
			item.setDistance(df.format(distance / 1000.0) + "km");
			item.setPrice(data.getPrice());
			item.placeType = data.getPlaceType();
			// 根据placeType设置placeName
			String placeName = data.getPlaceName();
			// Type 1 gets an indoor suffix; other types keep the plain name.
			if (data.getPlaceType() == 1) {
				placeName = placeName + "-室内";
			} else if(data.getPlaceType() == 2){
				placeName =placeName + "" ;
			}

			item.setPlaceName(placeName);
			item.setPlaceId(data.getPlaceId());
			adpter.addData(item);
			//将场地数据加入到hashMap ,以item的placeId为key
			hashMapPlaceDatas.put(data.getPlaceId(), data);
		}
		// 根据筛选条件排序
		adpter.sortListByCondition(LastSelectedSort);

		lvBookPlace.setAdapter(adpter);
	}
	
	/**
	 * 进入场地详情界面
	 * @param placeId
	 */
	public void gotoPlaceInfoActivity(long placeId){
		
		// Only a venue in the current list, and only when JCore.canGoonApp allows, opens details,
		// and just its id is passed under "data".
		ClientPlaceData data = hashMapPlaceDatas.get(placeId);
		
		if( data != null && JCore.canGoonApp(activity) ){
			
			Bundle bundle = new Bundle();
			bundle.putLong("data", data.getPlaceId());	
			JWindowManager.showActivity(activity, PlaceInfoActivity.class, bundle);			
		}
	}
	
	public void closeSortWindow(String select_sort){
		// A null choice, such as a dismiss with nothing picked, keeps the previous sort; the list
		// is re-sorted in place without a new request.
		LastSelectedSort = (select_sort==null) ? LastSelectedSort : select_sort;
		tvSort.setText(LastSelectedSort);
		sortListByCondition();
	}
	
	private void sortListByCondition() {
		// Null before the first list is shown, in which case only the label changes.
		BookPlaceListAdapter adpter = (BookPlaceListAdapter)lvBookPlace.getAdapter();
		if (adpter != null) {
			adpter.sortListByCondition(LastSelectedSort);
			// Setting the same adapter again makes the list redraw in the new order.
			lvBookPlace.setAdapter(adpter);
		}
	}

	/**
	 * 关闭地区选择窗口
	 * 
	 * @param select_area
	 */
	public void closeAreaWindow(String select_area) {
		// A null choice keeps the current area, and picking the same area again sends no request.
		getBookPlaceList(LastSelectedCity, select_area==null?LastSelectedArea:select_area);
	}
	
	/**
	 * 关闭城市选择窗口
	 * 
	 * @param select_city
	 */
	public void closeCityWindow(String select_city) {
		// A city change always resets the area to all areas.
		getBookPlaceList(select_city==null?LastSelectedCity:select_city, "全部区域");
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_area:
			// Each popup is created once on first use; its dismiss listener flips the arrow back
			// down and passes the popup's SelectedItem on.
			if(areaWindow==null){
				areaWindow = new AreaListPopWindow(activity);
				areaWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
					public void onDismiss() {
						ivArrowArea.setImageResource(R.drawable.icon_todown_g);
						closeAreaWindow(areaWindow.SelectedItem);
					}
				});
			}
			ivArrowArea.setImageResource(R.drawable.icon_toup_g);
			// Before initData has run the area map is null, so the popup opens without an updated
			// list.
			if(areaHashMap!=null){ // 从配置文件加载--地区
				areaWindow.setList(areaHashMap.get(LastSelectedCity), LastSelectedArea);									
			}
			areaWindow.showPopupWindow(v);
			break;
		case R.id.layout_sort:
			if(sortWindow==null){
				sortWindow = new SortListPopWindow(activity);			
				sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
					public void onDismiss() {
						ivArrowSort.setImageResource(R.drawable.icon_todown_g);
						closeSortWindow(sortWindow.SelectedItem);
					}
				});
			}	
			ivArrowSort.setImageResource(R.drawable.icon_toup_g);

			// The current sort is passed as the selected item so the popup highlights it.
			sortWindow.setList(null, LastSelectedSort);				
			sortWindow.showPopupWindow(v);
			break;
		}
	}
}
