package com.velsavo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.SimpleItem;
import com.velsavo.core.SimpleListAdapter;
import com.velsavo.lib.TimeHelper;

import java.util.ArrayList;

/**
 * Dialog with a date list and a time slot list; OK turns the two selections into a Time for the
 * listener.
 */
public class SelectDateTimeDialog implements View.OnClickListener {
	private onClose onCloseListener;
	private Activity context;
	private AlertDialog dialog;
	
	private ArrayList<String> dateList;
	private SimpleListAdapter dateAdapter;
	private ArrayList<String> timeList;
	private SimpleListAdapter timeAdapter;
	private SimpleItem lastDateItem = null;
	private SimpleItem lastTimeItem = null;
	private TextView tvDate = null;
	private TextView tvTime = null;
	private ListView lsDate;
	private ListView lsTime;
	public interface onClose {
		void getChooseTime(Time time);
	}
	public SelectDateTimeDialog(Activity context,onClose onCloseListener) {
		this.context = context;
	    this.onCloseListener = onCloseListener;
	    
	    this.dateList = new ArrayList<String>();
	    this.timeList = new ArrayList<String>();
	    // Server time in milliseconds, converted to seconds for the stamp arithmetic below.
	    long nowDateTime = JCore.ServerTime.toMillis(true) / 1000;
	    // 14 days from today in steps of 86400 s. The largest offset, 13*86400 = 1,123,200, fits
	    // in an int.
	    for (int i = 0; i < 14; i++) {
	    	Time time = TimeHelper.GetTimeByStamp(nowDateTime + (i * 3600 * 24));
	        dateList.add(TimeHelper.GetDetailTimeStrWithDay2(time));
	    }
	    // 每个整点生成":00起"和":30起"两个时段，小时只在两者都生成后递增
	    String lastSequ = null;
	    String sequ = ":00起";
	    String sequ1 = ":30起";
	    // Produces 16 slots, "14:00起", "14:30起" … "21:00起", "21:30起". The pass that moves i
	    // forward adds nothing.
	    for (int i = 14; i < 22; ) {
	    	if (lastSequ == null) lastSequ = sequ;
	        else if(lastSequ.equals(sequ)) lastSequ = sequ1;
	        else if(lastSequ.equals(sequ1)) {
	        	lastSequ = null;
	        	i++;
	        }
	        if (lastSequ != null)
	        	timeList.add(i + lastSequ);
	    }
	}
	public Time close() {
		Time result = null;
        // If the date or time is not selected, a tip is shown, the dialog stays open and null is
        // returned.
        if (tvDate == null)
        	JCore.showFlowTip(context, "请设置日期", Toast.LENGTH_SHORT);
        else if (tvTime == null)
        	JCore.showFlowTip(context, "请设置时间", Toast.LENGTH_SHORT);
        else {
            Time time = new Time();

        	// Expects the date item text to start with "year-month-day" before the first space.
        	String d = lastDateItem.getItemName().split(" ")[0];
            String[] dA = d.split("-");
            time.year = Integer.parseInt(dA[0]);
            // Time months are 0-based, so "3" becomes 2.
            time.month = Integer.parseInt(dA[1]) - 1;
            time.monthDay = Integer.parseInt(dA[2]);
            // "14:30起" splits at 起 to "14:30", giving hour 14 and minute 30.
            String[] hA = lastTimeItem.getItemName().split("起")[0].split(":");
            time.hour = Integer.parseInt(hA[0]);
            time.minute = Integer.parseInt(hA[1]);
            // The zone is fixed to GMT+8 whatever the device zone is.
            time.timezone = "GMT+8";
            dialog.dismiss();
            result = time;
        }
        return result;
    }
	public void showDialog() {
		JDialogInfo jDialogInfo = JWindowManager.showDialog(context,R.layout.dialog_choose_datetime,Gravity.CENTER);
		dialog = jDialogInfo.getDialog();
		View vDialog = jDialogInfo.getView();
		
		Button btnOk = (Button)vDialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		lsDate = (ListView)vDialog.findViewById(R.id.lsDate);
		lsDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	    		
				// Clears the previous highlight on both the item and its row view, so only one
				// date looks selected.
				if (lastDateItem != null){
					lastDateItem.setItemTextColor(Color.BLACK);
					lastDateItem.setItemBkColor(Color.TRANSPARENT);
				}
				if (tvDate != null){
					tvDate.setTextColor(Color.BLACK);
			        tvDate.setBackgroundColor(Color.TRANSPARENT);
				}
				// tvDate being non-null is what close() treats as "date chosen".
				tvDate = (TextView)view.findViewById(R.id.tvItem);
				tvDate.setBackgroundColor(Color.rgb(1,147,224));
				lastDateItem = dateAdapter.getItem(position);
				lastDateItem.setItemBkColor(Color.rgb(1,147,224));
	    	}
		});
		lsTime = (ListView)vDialog.findViewById(R.id.lsTime);
		lsTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	    		
				if (lastTimeItem != null){
					lastTimeItem.setItemTextColor(Color.BLACK);
					lastTimeItem.setItemBkColor(Color.TRANSPARENT);
				}
				if (tvTime != null){
					tvTime.setTextColor(Color.BLACK);
			        tvTime.setBackgroundColor(Color.TRANSPARENT);
				}
				tvTime = (TextView)view.findViewById(R.id.tvItem);
				tvTime.setBackgroundColor(Color.rgb(1,147,224));
				lastTimeItem = timeAdapter.getItem(position);
				lastTimeItem.setItemBkColor(Color.rgb(1,147,224));
	    	}
		});		
		
		dateAdapter = new SimpleListAdapter(context, Gravity.CENTER); 
		for(int i = 0; i < dateList.size(); i++) {
			SimpleItem item = new SimpleItem();
			item.setItemName(dateList.get(i));
			dateAdapter.addData(item);
		}
		lsDate.setAdapter(dateAdapter);
		timeAdapter = new SimpleListAdapter(context, Gravity.CENTER); 
		for(int i = 0; i < timeList.size(); i++) {
			SimpleItem item = new SimpleItem();
			item.setItemName(timeList.get(i));
			timeAdapter.addData(item);
		}
		lsTime.setAdapter(timeAdapter);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			if (onCloseListener != null)
				onCloseListener.getChooseTime(close());
		}
	}

}
