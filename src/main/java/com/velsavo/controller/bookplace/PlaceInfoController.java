/*
 * Loads one venue's booking data by its place id, shows the venue details, and draws a day picker
 * plus a grid of ground columns by time rows in which the user picks cells to book. The
 * constructor reads the id and pixel sizes; getPlaceBookData parses the reply and passes it
 * through dealPlaceBookData, setDateList and selectDay, which redraws the time labels, ground
 * headers and cell grid for one day. Cell taps reach onClickBookUnit, which uses tryChooseGround
 * to add selections to chooseGroundHash. genCommitBook turns that map and curDayBookCliData into
 * an order. A finish broadcast closes the controller through onReceive.
 */
package com.velsavo.controller.bookplace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.control.JAbsoluteLayout;
import com.velsavo.control.JBookRelativeLayout;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.PositionData;
import com.velsavo.lib.TimeHelper;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.CommitBookPlaData;
import com.velsavo.model.bookplace.DayBookCliData;
import com.velsavo.model.bookplace.DayGroundData;
import com.velsavo.model.bookplace.GroundData;
import com.velsavo.model.bookplace.GroundStatusEnum;
import com.velsavo.model.bookplace.PerTimeGroundData;
import com.velsavo.model.bookplace.PlaceDataBefBook;
import com.velsavo.model.bookplace.TimeSpanData;
import com.velsavo.view.bookplace.PlaceInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlaceInfoController extends JBaseController implements IBroadcastReceiver{
	public String PlaceName;
	public String Addr;
	public PositionData position;
	public String ShareUrl;
	
	/**
	 * These views are not assigned in this class, and the request callback writes straight into
	 * them, so the activity has to set them before any data arrives.
	 */
	public TextView tvPlaceName;
	public TextView tvAddr;
	public TextView tvPhone;  
	public RelativeLayout layoutImg;
	public TextView tvImgCount; 
	public LinearLayout layout_date;
	public AbsoluteLayout layout_times;
	public AbsoluteLayout layout_grounds;
	public JAbsoluteLayout layout_book;
	public LinearLayout layout_discount;
	public TextView tvDiscount;
	public HorizontalScrollView hsvDate;	
	/**
	 * The intent extra "data" holds this id, with 0 when the extra is absent; it is sent as the
	 * request argument and copied into the commit order.
	 */
	private long placeId;
	private String usedName;
	public ArrayList<String> imgList; 	
	
	/**
	 * Maps each day's timestamp to that day's data, so a date tab whose tag holds the same
	 * timestamp can look up its grid.
	 */
	private HashMap<Long,DayBookCliData> dayBookHash;	
	/**
	 * Holds the day shown last; genCommitBook and addTimeGroundToGroundList read it, so a day must
	 * have been selected before an order is built.
	 */
	private DayBookCliData curDayBookCliData;
	
	private Bitmap placeImg;
	private JBroadcastReceiver jBroadcastReceiver;
	
	public PlaceInfoController(Activity activity, boolean finishActivityOnBack)
	{
		super(activity,finishActivityOnBack);
		placeId = this.activity.getIntent().getLongExtra("data", 0);
		// The dp fields are plain field initializers, and those run before this constructor body,
		// so the 70 and 36 dp values are already set when they are converted here.
		bookUnitWidth_px=DisplayHelper.dip2px(this.activity,bookUnitWidth_dp);
		bookUnitHeight_px=DisplayHelper.dip2px(this.activity, bookUnitHeight_dp);
		bookSpaceX_px=DisplayHelper.dip2px(this.activity, 1);
		bookSpaceY_px=DisplayHelper.dip2px(this.activity, 1);
		// Keyed by the identity hash of each chosen cell's BindData; it is cleared whenever a new
		// day's grid is drawn.
		chooseGroundHash=new HashMap<Integer,PlaceInfoController.BindData>();
		JCore.getUserPosition(activity);
		
		// Listens for the single action "ActionFinishActivity", which onReceive handles by closing
		// this screen.
		jBroadcastReceiver = new JBroadcastReceiver(activity,new ArrayList<String>(){{add("ActionFinishActivity");}},this);
	}
	
	@Override
	public void finish()
	{
		// Null checks let finish run safely after onReceive has already unregistered the receiver
		// and set it to null.
		if(chooseGroundHash!=null)
			chooseGroundHash.clear();
		if(dayBookHash!=null)
			dayBookHash.clear();
		if(jBroadcastReceiver!=null)
		{
			jBroadcastReceiver.unRegisterReceiver();
			jBroadcastReceiver=null;
		}
		super.finish();
	}
	
   public void getPlaceBookData()
   {
	   JCore.showLoading(activity);
	   // Request code 1320 is sent with the place id as a string; the callback fills fields, text
	   // views and the grid from the parsed PlaceDataBefBook.
	   HttpManager.RequestData(1320, String.valueOf(placeId),false, new IJHttpCallBack(){
			public void callBack(String jsonAction) {
				// A null reply skips the whole body, so nothing is drawn and hideLoading is not
				// reached on that path.
				if(jsonAction!=null)
				{
					PlaceDataBefBook placeBookDataBefBook=JSON.parseObject(jsonAction, PlaceDataBefBook.class);
					//用于分享
					ShareUrl=placeBookDataBefBook.getShareUrl();
					PlaceName=placeBookDataBefBook.getPlaceName();
					tvPlaceName.setText(PlaceName);
					Addr=placeBookDataBefBook.getAddr();
					tvAddr.setText(Addr);
					tvPhone.setText(placeBookDataBefBook.getPhone());
					position=placeBookDataBefBook.getPosition();
					imgList=placeBookDataBefBook.getImgList();
					try {
						setPlaceImgList(imgList);
					} catch (IOException e) {
						e.printStackTrace();
					}
					dealPlaceBookData(placeBookDataBefBook);	
					JCore.hideLoading();
				}
			}}, false, activity);
   }
   
	private void setPlaceImgList(ArrayList<String> imgList) throws IOException {
		// A null list shows "0"; otherwise the text is the list size.
		tvImgCount.setText((imgList==null?"0":imgList.size())+"");
		if(imgList!=null&&imgList.size()>0)// 显示图片
		{
			// Only the first image is used, as a thumbnail URL made by inserting "_s" before
			// ".jpg", so "p/a.jpg" becomes "p/a_s.jpg".
			String imgUrl = imgList.get(0).replace(".jpg","_s.jpg");// 显示小图
			// The callback sets the background and saves the bitmap to local cache when loading
			// ends; a bitmap returned directly by the call is applied at once below.
			placeImg = JImageLoaderHelper.getLoader().loadImageAsyn(activity, imgUrl, new AsynImageLoader.ImageCallback(){
				public void loadImage(String path, Bitmap bitmap) {
					placeImg = bitmap;
					layoutImg.setBackgroundDrawable(new BitmapDrawable(placeImg));
					JCacheManager.saveBitmap(activity,path, bitmap);// 保存位图到本地
				}},true);
			if (placeImg != null)
			{
				layoutImg.setBackgroundDrawable(new BitmapDrawable(placeImg));
			}
		}
	}	
   
	private void dealPlaceBookData(PlaceDataBefBook placeDataBefBook) {	
		// Nothing is drawn when the reply has no days; otherwise the first day in the list is
		// selected.
		if(placeDataBefBook!=null&&placeDataBefBook.getDayBookCliDatas()!=null&&placeDataBefBook.getDayBookCliDatas().size()>0)
		{
			usedName=placeDataBefBook.getUsedName();
			ArrayList<DayBookCliData> dayBookCliDatas=placeDataBefBook.getDayBookCliDatas();
			ArrayList<Long> daytimeList=new ArrayList<Long>();
			dayBookHash=new HashMap<Long, DayBookCliData>();
			// The list keeps reply order for the tabs, while the map gives lookup by timestamp; a
			// repeated timestamp gives two tabs that both point to the last day stored under it.
			for(int i=0;i<dayBookCliDatas.size();i++)
			{
				daytimeList.add(dayBookCliDatas.get(i).getDayTime());	
				dayBookHash.put(dayBookCliDatas.get(i).getDayTime(), dayBookCliDatas.get(i));
			}
			setDateList(daytimeList);	
			selectDay(daytimeList.get(0));
		}
	}
	
	private void setDateList(ArrayList<Long> dayTimeList) {		
		for(int i=0;i<dayTimeList.size();i++)
		{				
		
			// Each day becomes one 80dp-wide tab with a day label, a month-day label and a 6px bar
			// under a 4px top margin; updateDateView and changeLayoutColor rely on exactly this
			// child structure.
			long dayTime=dayTimeList.get(i);
			Time time= TimeHelper.GetTimeByStamp(dayTime);
			LinearLayout layout=new LinearLayout(activity);
			
			layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {	
					// The tag holds the boxed Long set below; parsing its text gives back the
					// timestamp used as the dayBookHash key.
					long daytime=Long.parseLong(v.getTag().toString());
					selectDay(daytime);
				}});
			layout.setTag(dayTime);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.width=DisplayHelper.dip2px(activity, 80);
			layout.setLayoutParams(lp);
			TextView dayView = new TextView(activity);
			dayView.setGravity(Gravity.CENTER_HORIZONTAL);
			dayView.setText(TimeHelper.GetDayDesc(time));
			layout.addView(dayView); 
			TextView monthView = new TextView(activity);
			monthView.setGravity(Gravity.CENTER_HORIZONTAL);
			monthView.setText(TimeHelper.GetMonthDay(time));
			layout.addView(monthView);
			View line=new View(activity);
			line.setBackgroundColor(Color.GRAY);
			LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 6);
		    lineParams.setMargins(0, 4, 0, 0);
			line.setLayoutParams(lineParams);
			layout.addView(line);
			layout_date.addView(layout);				
		}
	}

	private void selectDay(long dayTime)
	{
		// Tabs are recoloured first, then time labels, ground headers and cells are rebuilt from
		// the day's data; a timestamp with no map entry leaves dayBookData null.
		updateDateView(dayTime);
		DayBookCliData dayBookData=dayBookHash.get(dayTime);		
		ArrayList<TimeSpanData> timespanList=dayBookData.getTimeSpanDatas();
		setTimeList(timespanList);	
		ArrayList<DayGroundData> groundDatas=dayBookData.getGroundDatas();	
		setGroundList(groundDatas);
		setDayBookData(dayBookData);
	}
	
	private void setGroundList(ArrayList<DayGroundData> groundDatas) {	 
		layout_grounds.removeAllViews();
		layout_grounds.scrollTo(0, 0);
		TextView tv;
		 // Each header step is one cell width plus spacing; starting one step below zero puts the
		 // first label at x=0, so with 140px cells and 2px spacing labels sit at 0, 142 and 284.
		 int curLeft=bookUnitWidth_px+bookSpaceX_px;
		 int curX=-(curLeft);
		 for (int i = 0;i<groundDatas.size();i++)
		 {
			DayGroundData ground = groundDatas.get(i);
			curX += curLeft;
			tv = new TextView(activity);
			tv.setText(ground.getGroundName());
			tv.setWidth(curLeft);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			AbsoluteLayout.LayoutParams tvParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, curX, 0);
			layout_grounds.addView(tv, tvParams);
		}
    
	}

	@SuppressLint("NewApi") private void setDayBookData(DayBookCliData dayBookData) {
		// Records the day for later order building, then drops the old cells and any selections,
		// since selections belong to the previous day's grid.
		curDayBookCliData=dayBookData;
		layout_book.removeAllViews();
		layout_book.scrollTo(0, 0);
		chooseGroundHash.clear();
		
		ArrayList<DayGroundData> groundDatas=dayBookData.getGroundDatas();
		int xLen=groundDatas.size();
		int yLen=dayBookData.getTimeSpanDatas().size();
		for(int i=0;i<xLen;i++)//显示场地数据
		{
			DayGroundData goundData=groundDatas.get(i);
			ArrayList<PerTimeGroundData> timeGrounds=goundData.getPerTimeGroundDatas();
			// Each ground's per-time list must have at least as many entries as the day has time
			// spans, because it is read by row index.
			for(int j=0;j<yLen;j++)
			{
				PerTimeGroundData timeGround=timeGrounds.get(j);
				JBookRelativeLayout unitLayout=genTimeGroundLayout(i,j,goundData,timeGround);
				// A null cell is a position already covered by a merged cell drawn elsewhere.
				if(unitLayout!=null)
					layout_book.addView(unitLayout);
			}
		}
		
		// The scroll range is the count of columns and rows times one cell size, with spacing left
		// out.
		int maxScrollX=xLen*bookUnitWidth_px,maxScrollY=yLen*bookUnitHeight_px;
		layout_book.setMaxValue(0,(maxScrollX>=0?maxScrollX:0)
			, 0, (maxScrollY>=0?maxScrollY:0));
		
		//优惠费用
		if(dayBookData.getFullSubPrice()>0)
		{
			layout_discount.setVisibility(View.VISIBLE);
			tvDiscount.setText(String.valueOf((int)dayBookData.getFullSubPrice()));
		}
		else
			layout_discount.setVisibility(View.GONE);
	}
	
	private JBookRelativeLayout genTimeGroundLayout(int xIndex,int yIndex,DayGroundData goundData,PerTimeGroundData timeGround)
	{
		// Full-court cells span two columns and cells with extra time ids span extra rows; each
		// merged group is drawn once from its first column and earliest row.
		boolean mustFull=timeGround.getMustFull();
		int timeId=timeGround.getTimeId();		
		ArrayList<Integer> otherTimes=timeGround.getOtherTimeIds();
		int otherRows=0;		
		// A full-court entry is only drawn for ground number 1, whose cell covers the next column
		// too, so the same entry on other grounds is skipped.
		if(goundData.getNo()!=1&&mustFull)
		   return null;
		if(otherTimes!=null&&otherTimes.size()>0)
		{
			otherRows=otherTimes.size();
			for(int i=0;i<otherRows;i++)
			  if(otherTimes.get(i)<timeId)
				 return null;
		}
		// A full-court width is two cells plus the gap between them; with 140px cells and 2px
		// spacing that is 282px.
		int colSpan=mustFull?bookSpaceX_px+bookUnitWidth_px*2:bookUnitWidth_px;		
		// Height grows by one row plus spacing for each linked time; with 72px rows, 2px spacing
		// and two linked times it is 72 + 74*2 = 220px.
		int rowSpan=bookUnitHeight_px+(bookSpaceY_px+bookUnitHeight_px)*otherRows;
		BindData bindData=new BindData();
		bindData.dayGroundData=goundData;		
		bindData.timeGroundData=timeGround;
		
		JBookRelativeLayout layout = new JBookRelativeLayout(activity);
		// The tag carries the ground and time data, which onClickBookUnit reads back when the cell
		// is tapped.
		layout.setTag(bindData);
		int left=xIndex*(bookUnitWidth_px+bookSpaceX_px);
		int top=yIndex*(bookUnitHeight_px+bookSpaceY_px);
		AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(colSpan,rowSpan,left,top);
		layout.setLayoutParams(lp);				
		// The starting colour also serves as the cell's selection state, which onClickBookUnit
		// reads back from the background.
		layout.setBackgroundColor(getColorByGroundStatus(timeGround.getGroundStatus()));
		// The activity must be a PlaceInfoActivity, because it is cast here to act as the touch
		// listener.
		layout.setOnTouchListener((PlaceInfoActivity)activity);
		layout.setGravity(Gravity.CENTER);		              
        TextView tView = new TextView(activity);   
        tView.setTextColor(Color.WHITE);
        tView.setText("¥"+timeGround.getPrice());
        layout.addView(tView);
		return layout;
	}
	
	/**
	 * onClickBookUnit compares background colours with these values, so the three must stay
	 * distinct.
	 */
	private int color_can_book=0xff85c226,color_choose=0xff76c5f0,color_be_sold=0xffd6dadd;
	private int bookUnitWidth_dp=70,bookUnitHeight_dp=36
	,bookUnitWidth_px=0,bookUnitHeight_px=0,bookSpaceX_px=0,bookSpaceY_px=0;
	
	/**
	 * Booked and sold share one colour and CanBook gets its own; any other status falls through to
	 * the chosen colour.
	 */
	private int getColorByGroundStatus(int status)
	{
		if(status==GroundStatusEnum.BeBooked||status==GroundStatusEnum.BeSold)
			return color_be_sold;
		else if(status==GroundStatusEnum.CanBook)
			return color_can_book;
		return color_choose;
	}
	
	private void updateDateView(long dayTime)
	{
		String dayTimeStr=String.valueOf(dayTime);
		LinearLayout layout;
		for(int i=0;i<layout_date.getChildCount();i++)
		{
			layout=(LinearLayout) layout_date.getChildAt(i);
			if(layout==null)
				continue;
			// Tags are compared as text because each tag holds the Long timestamp; the matching
			// tab uses color_can_book for both bar and text, and the others get a light bar and
			// gray text.
			if(layout.getTag().toString().equals(dayTimeStr))//当前日期
			   changeLayoutColor(layout,color_can_book,color_can_book);
			else
			   changeLayoutColor(layout,0xffebf0f0,Color.GRAY);	
		}
	}
	
	private void changeLayoutColor(LinearLayout layout,int topLineColor,int textColor)
	{
		View view;TextView tv;
		for(int j=0;j<layout.getChildCount();j++)
		{
			view=layout.getChildAt(j);
			// Exact class checks match only plain TextView and plain View children, which tells
			// the labels apart from the bar in each tab.
			if(view.getClass()==TextView.class)
			{
				tv=(TextView)view;
				tv.setTextColor(textColor);
			}
			else if(view.getClass()==View.class)
			 view.setBackgroundColor(topLineColor);
		}
	}

	private void setTimeList(ArrayList<TimeSpanData> timespanList) {
		layout_times.removeAllViews();
	    layout_times.scrollTo(0, 0);
		TextView tv;
		 // Labels sit one row plus spacing apart starting at y=0, each showing its span's start as
		 // "HH:MM-".
		 int curTop=bookUnitHeight_px+bookSpaceY_px;
		 int curY=-(curTop);
		 TimeSpanData timeSpanData =null;
		 for (int i = 0;i<timespanList.size();i++)
		 {
			timeSpanData = timespanList.get(i);
			curY += curTop;		
			tv = new TextView(activity);
			tv.setText(getTimeStr(timeSpanData,true));
			tv.setTextColor(Color.BLACK);
			AbsoluteLayout.LayoutParams tvParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, curY);
			layout_times.addView(tv, tvParams);
		}
		// One extra label below the last row shows the final span's end, so spans 08:00-09:00 and
		// 09:00-10:00 give "08:00-", "09:00-" and "10:00".
		curY += curTop;			
		tv = new TextView(activity);
		tv.setText(getTimeStr(timeSpanData,false));
		tv.setTextColor(Color.BLACK);
		AbsoluteLayout.LayoutParams tvParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, curY);
		layout_times.addView(tv, tvParams);	
	}
	
	private String getTimeStr(TimeSpanData timeSpanData,boolean b_time)
	{
		String str="";
		if(b_time)
		{
			// Values below 10 get a leading zero, so hour 8 and minute 5 become "08:05"; the start
			// form ends with "-" and the end form has no suffix.
			str+=(timeSpanData.getbHour()>9?String.valueOf(timeSpanData.getbHour()):"0"+timeSpanData
				.getbHour())+":";
			str+=(timeSpanData.getbMin()>9?String.valueOf(timeSpanData.getbMin()):"0"+timeSpanData
				.getbMin())+"-";
	    }
		else
		{
			str+=(timeSpanData.geteHour()>9?String.valueOf(timeSpanData.geteHour()):"0"+timeSpanData
				    .geteHour())+":";
			str+=(timeSpanData.geteMin()>9?String.valueOf(timeSpanData.geteMin()):"0"+timeSpanData
				    .geteMin());
		}
		return str;
	}
	
	/**
	 * Each drawn cell gets its own instance, and its identity hash is that cell's key in
	 * chooseGroundHash.
	 */
	class BindData
	{
		public DayGroundData dayGroundData;
		public PerTimeGroundData timeGroundData;
	}
	
	private HashMap<Integer,BindData> chooseGroundHash;
	@SuppressLint("NewApi") public void onClickBookUnit(JBookRelativeLayout curBookUnit) {				
		if(curBookUnit==null)
			return;
		BindData bindData=(BindData) curBookUnit.getTag();
		PerTimeGroundData timeGroundData=bindData.timeGroundData;
		if(timeGroundData.getGroundStatus()==GroundStatusEnum.BeSold||timeGroundData.getGroundStatus()==GroundStatusEnum.BeBooked)
			return;
		// The background is a ColorDrawable because every cell gets its colour through
		// setBackgroundColor; its colour decides whether a tap selects or deselects.
		ColorDrawable	colorDrawable=(ColorDrawable)curBookUnit.getBackground();		    
		if (colorDrawable.getColor()==color_can_book)//可选
		{
			if(tryChooseGround(bindData))
			    curBookUnit.setBackgroundColor(color_choose);					
		} 
		else if (colorDrawable.getColor()==color_choose)//已选
		{
			curBookUnit.setBackgroundColor(color_can_book);
			// Deselecting removes the key only if present, so a cell that started in the chosen
			// colour without being selected just turns bookable.
			if(chooseGroundHash.containsKey(bindData.hashCode()))
			   chooseGroundHash.remove(bindData.hashCode());
		}				
	}
	
	private boolean tryChooseGround(BindData bindData)
	{
		boolean canChoose=false;
		PerTimeGroundData timeGroundData=bindData.timeGroundData;						
		DayGroundData dayGroundData=bindData.dayGroundData;						
		int curGroundId=dayGroundData.getGroundId();	
		// Units are counted as columns times rows: a full-court cell counts 2 and a cell with two
		// linked times counts 3, so a full-court cell with one linked time counts 4.
		int curCount=1;
	    if(timeGroundData.getMustFull())
		 curCount*=2;
		if(timeGroundData.getOtherTimeIds()!=null&&timeGroundData.getOtherTimeIds().size()>0)
		{
			curCount*=(timeGroundData.getOtherTimeIds().size()+1);
		}
		Iterator<Map.Entry<Integer, BindData>>   iter = chooseGroundHash.entrySet().iterator(); 
		Map.Entry<Integer, BindData>  entry= null;
		BindData val=null;
		DayGroundData dGround;
		int hasChooseCount=0;
		while (iter.hasNext()) {   
			 entry = iter.next(); 							 
			val = entry.getValue();
			dGround=val.dayGroundData;
			// Every earlier selection must share this ground id; the first mismatch shows a toast
			// and rejects the tap.
			if(dGround.getGroundId()!=curGroundId)
			{
				Toast.makeText(activity, "请选择同一个全场的场地", Toast.LENGTH_SHORT).show();
				return canChoose;
			}
			int count=1;
			if(val.timeGroundData.getMustFull())
			{
				count*=2;
			}
			if(val.timeGroundData.getOtherTimeIds()!=null&&val.timeGroundData.getOtherTimeIds().size()>0)
			{
				count*=(val.timeGroundData.getOtherTimeIds().size()+1);
			}
			hasChooseCount+=count;
		}
		// The total is capped at 4 units, so two 2-row cells fit but a third cell does not.
		if(hasChooseCount+curCount>4)
		{
			Toast.makeText(activity, "更多场地请分开下单",Toast.LENGTH_SHORT).show();
			return canChoose;
		}
		chooseGroundHash.put(bindData.hashCode(), bindData);						
		canChoose=true;
		return canChoose;
	}	

	
	public void browsePlaceImgs() {
		JCore.browseImgList(activity, imgList,0);		
	}
	
	public CommitBookPlaData genCommitBook()
	{
		// Returns null when nothing is chosen; otherwise it builds one GroundData per ground
		// number, in the map's iteration order.
		if(chooseGroundHash.size()>0)
		{
			ArrayList<GroundData> groundDatas=new ArrayList<GroundData>();
			CommitBookPlaData data;
			double pay=0;
			Iterator<Map.Entry<Integer, BindData>>   iter = chooseGroundHash.entrySet().iterator(); 
			Map.Entry<Integer, BindData>  entry= null;
			BindData chosen;
			while (iter.hasNext()) {   
				 entry = iter.next(); 
				chosen = entry.getValue();
				addTimeGroundToGroundList(groundDatas,chosen.dayGroundData.getGroundId(),chosen.dayGroundData.getNo(), 
						chosen.dayGroundData.getGroundName(), chosen.timeGroundData.getTimeId(), chosen.timeGroundData.getOtherTimeIds());
				if(chosen.timeGroundData.getMustFull())//全场，自动添加到其他场地
				{  
				    // A full-court choice is also booked on ground number 2, named by swapping the
				    // last character for "2", so "A1" adds "A2".
				    String baseName=chosen.dayGroundData.getGroundName()
				    		.substring(0, chosen.dayGroundData.getGroundName().length()-1);
					addTimeGroundToGroundList(groundDatas,chosen.dayGroundData.getGroundId(),2,baseName+"2",chosen.timeGroundData.getTimeId(), chosen.timeGroundData.getOtherTimeIds());
				}
				double tmpPay=chosen.timeGroundData.getPrice();
				int timeId=chosen.timeGroundData.getTimeId()
					 ,no=chosen.dayGroundData.getNo()
					 ,othersCount=chosen.timeGroundData.getOtherTimeIds()==null?0:
						chosen.timeGroundData.getOtherTimeIds().size()	;
				// The discount is taken once per row: full-court cells always get it for both
				// columns, and other cells get it only when a different ground number was chosen
				// at the same time id.
				if(chosen.timeGroundData.getFullSubPrice()>0	)//有优惠，如果是全场，直接扣除，否则验证其他是不是原来同一时间，是，扣除，否则下一个
				{
					if(chosen.timeGroundData.getMustFull())//全场，直接扣除
						tmpPay-=(chosen.timeGroundData.getFullSubPrice()*(othersCount+1)*2);
					else
					{
						Iterator<Map.Entry<Integer, BindData>> otherIter = chooseGroundHash.entrySet().iterator(); 
						Map.Entry<Integer, BindData> otherEntry = null;
						BindData val = null;
						while (otherIter.hasNext())
						{   
							 otherEntry = otherIter.next(); 							 
							val = otherEntry.getValue();	
							// Skipping the same ground number keeps the chosen cell, or another
							// row of its own ground, from counting as its own match.
							if(val.dayGroundData.getNo()==no)
								continue;
							if(val.timeGroundData.getTimeId()==timeId)
							{
								// With price 100, discount 10 and two plain cells on different
								// grounds at one time id, each cell adds 90, so pay totals 180.
								tmpPay-=(chosen.timeGroundData.getFullSubPrice()*(othersCount+1));
								break;
							}
						}
					}
				}
				pay+=tmpPay;
			}			
			data=new CommitBookPlaData();
			data.setPlaceId(placeId);
			data.setName(usedName);
			Time time= TimeHelper.GetTimeByStamp(curDayBookCliData.getDayTime());
			data.setYear(time.year);
			// The time's month field counts from 0, so one is added for the order's calendar
			// month.
			data.setMonth(time.month+1);
			data.setDay(time.monthDay);				
			data.setgDatas(groundDatas);
			// The summed price is cut to an int, dropping any fraction.
			data.setPay((int)pay);
			data.setPlaceName(PlaceName);
			return data;
		}
		return null;
	}

	private void addTimeGroundToGroundList(ArrayList<GroundData> groundDatas, int gId,
			int no,String na, int timeId,
			ArrayList<Integer> otherTimes) {
		GroundData gData;
		ArrayList<Integer> timeIds;
		for(int i=0;i<groundDatas.size();i++)
		{
			// Entries are matched by ground number alone, which is enough because tryChooseGround
			// allows only one ground id per order.
			if(groundDatas.get(i).getNo()!=no)
				continue;
			gData=groundDatas.get(i);
			gData.getTimeIds().add(timeId);
			if(otherTimes!=null&&otherTimes.size()>0)
				gData.getTimeIds().addAll(otherTimes);			
			return;
		}
		gData=new GroundData();		
		timeIds=new ArrayList<Integer>();
		timeIds.add(timeId);
		if(otherTimes!=null&&otherTimes.size()>0)
			timeIds.addAll(otherTimes);			
		gData.setGId(gId);
		gData.setNa(na);
		gData.setNo(no);
		// New entries take their time spans from the current day, so curDayBookCliData must match
		// the grid the choices came from.
		gData.setTimeSpanDatas(curDayBookCliData.genTimeSpanDatas());
		gData.setTimeIds(timeIds);
		groundDatas.add(gData);
	}
	
	@Override
	public void onReceive(String actionName, Object data) {
		if(actionName.equals("ActionFinishActivity"))
		{
			// The receiver is unregistered and set to null before finish, so finish's own null
			// check skips a second unregister.
			jBroadcastReceiver.unRegisterReceiver();
			jBroadcastReceiver=null;
			finish();
		}
	}
   
   }
