/*
 * Loads the match-notification settings for the province and city passed in the launching intent,
 * lists the city's areas as selectable rows and saves the edited settings back. onCreate wires the
 * views and starts the load. The load callback parses the reply into cityNotifyData, which the
 * switch, row taps and save then read and change in place. Nothing is sent until the save layout
 * is tapped, and the screen closes when that request's callback runs.
 */
package com.velsavo.view.match;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.CityNotifyListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.model.match.CityNotifyCliData;
import com.velsavo.view.JBaseActivity;

/**
 * 设置城市比赛通知
 */
public class SetCityNotifyActivity extends JBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * Parsed server reply, null until the load callback runs; every handler below reads and edits
	 * this one object.
	 */
	private CityNotifyCliData cityNotifyData;
	
	private String province;
	private String city;
	
	private ListView lsArea;
	private CityNotifyListAdapter adapter;
	
	private ImageView ivSetNotify;
	private ImageView ivBack;
	private RelativeLayout layoutSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_city_notify);
		// Both extras feed the request key built in getCityNotifyData.
		Bundle bundle = this.getIntent().getExtras();
		this.province = bundle.getString("province");
		this.city  = bundle.getString("city");
		this.lsArea = (ListView)this.findViewById(R.id.lsArea);
		this.lsArea.setOnItemClickListener(this);
		
		this.ivSetNotify= (ImageView)this.findViewById(R.id.ivSetNotify);
		this.ivSetNotify.setOnClickListener(this);
		
		this.ivBack = (ImageView)this.findViewById(R.id.ivBack);
		this.ivBack.setOnClickListener(this);
		
		this.layoutSave= (RelativeLayout)this.findViewById(R.id.layoutSave);
		this.layoutSave.setOnClickListener(this);
		
		this.getCityNotifyData();
	}

	private void getCityNotifyData(){
		// Sends province and city joined by a comma, so "A" and "B" give "A,B"; the reply JSON
		// replaces cityNotifyData and the list is rebuilt.
		HttpManager.RequestData(1222, this.province+","+this.city, false, new IJHttpCallBack(){

			@Override
			public void callBack(String jsonAction) {
				cityNotifyData = JSON.parseObject(jsonAction, CityNotifyCliData.class);
				initView();
			}
			
		}, true, this);
	}
	
	/**
	 * One row per entry in getAllAreas, checked when the same name (by equals) is in getAreas:
	 * with all areas [X, Y, Z] and chosen [Y], only Y starts checked.
	 */
	private void initView(){
		this.lsArea.removeAllViewsInLayout();
		this.setNotifySwitch(cityNotifyData.getIsNotify());
		adapter = new CityNotifyListAdapter(this, null);
		CityNotifyListAdapter.CityNotifyItem item = null;
		String area = null;
		for(int i=0;i<cityNotifyData.getAllAreas().size();i++){
			area = cityNotifyData.getAllAreas().get(i);
			item = new CityNotifyListAdapter.CityNotifyItem();
			item.areaName = area;
			item.isSelect = false;
			for(int j=0;j<this.cityNotifyData.getAreas().size();j++){
				if(this.cityNotifyData.getAreas().get(j).equals(area)){
					item.isSelect = true;
					break;
				}
			}
			adapter.addData(item);
			this.lsArea.setAdapter(adapter);
		}
	}

	/**
	 * The flag is written into cityNotifyData too, so save sends what the icon shows; turning it
	 * off only hides the list and keeps the chosen areas.
	 */
	private void setNotifySwitch(boolean isOpen){
		cityNotifyData.setIsNotify(isOpen);
		if(isOpen){
			this.ivSetNotify.setImageResource(R.drawable.icon_use_dunk);
			this.lsArea.setVisibility(View.VISIBLE);
		}else{
			this.ivSetNotify.setImageResource(R.drawable.icon_no_use_dunk);
			this.lsArea.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityNotifyListAdapter.CityNotifyItem item = adapter.getItem(position);
		item.isSelect = !item.isSelect;
		if(item.isSelect){
			// The contains check keeps duplicate names out of the chosen list.
			if(!cityNotifyData.getAreas().contains(item.areaName)){
				cityNotifyData.getAreas().add(item.areaName);
			}
		}else{
			// One area must stay chosen: with a single chosen area left, the deselect is undone, a
			// "choose at least one district" tip shows, and the return skips the refresh.
			if(cityNotifyData.getAreas().size()<=1){
				item.isSelect = item.isSelect?false:true;
				JCore.showFlowTip(this, "请至少选择一个区", Toast.LENGTH_SHORT);
				return;
			}else{
				if(cityNotifyData.getAreas().contains(item.areaName)){
					cityNotifyData.getAreas().remove(item.areaName);
				}
			}
		} 
		adapter.notifyDataSetChanged();
	} 
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ivSetNotify==id){
			this.setNotifySwitch(!cityNotifyData.getIsNotify());
		}else if(R.id.ivBack==id){
			this.finish();
		}else if(R.id.layoutSave==id){
			this.saveCityNotifyData();
		}
	}
	
	/**
	 * Posts the whole edited object, switch flag and chosen areas included.
	 */
	private void saveCityNotifyData(){
		HttpManager.RequestData(1223, this.cityNotifyData, false, new IJHttpCallBack(){

			@Override
			public void callBack(String jsonAction) {
				JCore.showFlowTip(SetCityNotifyActivity.this, "保存成功", Toast.LENGTH_SHORT);
				SetCityNotifyActivity.this.finish();
			}
			
		}, true, this);
	}

}
