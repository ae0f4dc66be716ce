/*
 * Runs the form for publishing a match challenge for the user's team. onCreate reads the province
 * and city from the intent extras, builds the area list and wires the clickable rows, then fetches
 * the team over HTTP to prefill the phone, leader and team name. Each picker dialog (time, area,
 * pay mode, judge) writes its choice into fields: time and timeStamp, selectArea, aaPayMode and
 * haveJudge. commitBegplay checks those fields in a fixed order and posts a BegMatchReqData. On
 * success it finishes and broadcasts "ActionRefreshMatch".
 */
package com.velsavo.view.match;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.SimpleItem;
import com.velsavo.core.SimpleListAdapter;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.WheelProduceManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.model.match.BegMatchReqData;
import com.velsavo.model.team.WebTeamData;
import com.velsavo.view.SelectDateTimeDialog;

/**
 * 发布约战
 * 
 */
public class CommitBegplayActivity extends Activity implements
		View.OnClickListener {
    private Button btnSetTime;
	private ImageView ivBack;

	private AlertDialog dateTimeDialog;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Time time;

	private EditText etPhone;
	private EditText etPlaceName;
	private LinearLayout layoutJudge, layoutAddr, layoutHaveJudge,
			layoutTime, layoutPayMode, layoutAAPay, layoutAApay, layoutLauncherPay,
			layoutNoHaveJudge;
	private EditText etAddr, etTime;
	private EditText etComment;
	private EditText etPayMode;
	private EditText etHaveJudge;
	/**
	 * -1 means no choice yet; selectPayMode stores 1 for AA and 0 for the initiator paying all,
	 * and commitBegplay rejects any negative value.
	 */
	private int aaPayMode = -1;// AA制或发起方全包
	/**
	 * -1 until the judge dialog stores 1 (with judge) or 0 (without); commitBegplay rejects
	 * negatives.
	 */
	private int haveJudge = -1;// 有无裁判
	private EditText etPay;

	private TextView tvLeader;
	private TextView tvTeamName;

	private RelativeLayout layoutCommit;

	/**
	 * Chosen time in seconds since the epoch; it stays 0 until a time is picked, and commitBegplay
	 * treats values <= 0 as "no time chosen".
	 */
	private long timeStamp = 0;
	private AlertDialog dialogSelectArea, dialogArea, dialpgPayMode, dialpgHaveJudge;

	private String selectArea; // 所选区域
	private String selectCity; // 所选城市
	private String selectProvince; // 所选省份
	/**
	 * Area names for selectProvince and selectCity, built once in onCreate and listed by
	 * showAreaListDialog.
	 */
	private String[] selectAreaList = null; // 区域列表

	private LinearLayout layoutBegAddr;

	private long teamId=0;

	private String teamName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_begplay);

		// Both extras feed the area list lookup below, so the caller must put "city" and
		// "province" into the intent.
		selectCity = this.getIntent().getExtras().getString("city");
		selectProvince = this.getIntent().getExtras().getString("province");
		// 生成区域列表
		selectAreaList = WheelProduceManager
				.getAreaListByProvinceAndCity(selectProvince, selectCity);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		layoutJudge = (LinearLayout) findViewById(R.id.layoutHaveJudge);
		layoutJudge.setOnClickListener(this);

		layoutAddr = (LinearLayout) findViewById(R.id.layoutAddr);
		layoutAddr.setOnClickListener(this);
		layoutTime = (LinearLayout) findViewById(R.id.layoutTime);
		layoutTime.setOnClickListener(this);
		layoutPayMode = (LinearLayout) findViewById(R.id.layoutPayMode);
		layoutPayMode.setOnClickListener(this);
		layoutAApay = (LinearLayout) findViewById(R.id.layoutAApay);

		etPlaceName = (EditText) findViewById(R.id.etPlace);
		etPayMode = (EditText) findViewById(R.id.etPayMode);
		etHaveJudge = (EditText) findViewById(R.id.etHaveJudge);
		etAddr = (EditText) findViewById(R.id.etAddr);
		etTime = (EditText) findViewById(R.id.etTime);
		etComment = (EditText) findViewById(R.id.etComment);
		etPay = (EditText) findViewById(R.id.etPay);

		layoutCommit = (RelativeLayout) findViewById(R.id.layoutCommit);
		layoutCommit.setOnClickListener(this);

		tvLeader = (TextView) findViewById(R.id.tvLeader);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvTeamName = (TextView) findViewById(R.id.tvTeamName);

		
		// The same team id is used for the detail lookup here and is sent again in commitBegplay.
		this.teamId = UserInfoManager.getCreateTeamId(this);
		   //获取队伍并显示相关信息
		getTeamDetailData(teamId);
		
		
	}

	/**
	 * 从服务器中获取队伍资料
	 * @param teamId  球队Id
	 */
	private void getTeamDetailData(long teamId)
	{
		// Request 40021 takes the team id as a string; the callback parses the JSON reply as
		// WebTeamData and fills the header views.
		HttpManager.RequestData(40021, String.valueOf(teamId), true, new IJHttpCallBack()   {
				@Override
				public void callBack(String jsonAction) {
					WebTeamData teamData = JSON.parseObject(jsonAction,WebTeamData.class);
					teamName = teamData.getTeamName();
					// The user's own current phone wins; the team phone is used only when the
					// user's phone is null or empty.
					String userPhone=UserInfoManager.getUserClientData(CommitBegplayActivity.this).getCurPhone();
					if(StringManager.isNullOrEmpty(userPhone)){
						userPhone=teamData.getTeamPhone();
					}
					etPhone.setText(userPhone);
					// The leader label shows the logged-in user's name, not a field of the team
					// data.
					tvLeader.setText(UserInfoManager.getUserClientData(CommitBegplayActivity.this).getUserName());
					tvTeamName.setText(teamName);
				}
		},true,this);
	}
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.layoutTime:
			showDateTimeDialog();
			break;
		case R.id.btnSetTime:
			// The Time is built from the picker fields and its display text is formatted first.
			// The timezone is then set to "GMT+8", so toMillis reads those wall-clock fields in
			// that zone, and dividing by 1000 turns milliseconds into seconds.
			time = new Time();
			time.year = datePicker.getYear();
			time.month = datePicker.getMonth();
			time.monthDay = datePicker.getDayOfMonth();
			time.hour = timePicker.getCurrentHour();
			time.minute =timePicker.getCurrentMinute();
			etTime.setText(TimeHelper.GetDetailTimeStr(time));
			time.timezone = "GMT+8";
			timeStamp = time.toMillis(true) / 1000;
			dateTimeDialog.dismiss();
			break;
		case R.id.layoutAddr:
			showAreaListDialog();
			break;
		case R.id.layoutPayMode:
			showPayModeDialog();
			break;
		case R.id.layoutHaveJudge:
			showHaveJudgeDialog();
			break;
		// OK button of the area wheel dialog; the three parts are joined with no separator, e.g.
		// "A" + "B" + "C" gives "ABC".
		case R.id.btnOk:
			dialogSelectArea.dismiss();
			this.etAddr.setText(selectProvince + selectCity + selectArea);

			break;
		case R.id.layoutCommit:
			commitBegplay();
			break;
		}
	}

	/**
	 * 提交约战
	 */
	private void commitBegplay() {
		// Checks run in this order: place name, phone, area, time, pay mode, comment. The first
		// failure shows a tip and nothing is sent.
		String placeName = etPlaceName.getText().toString();
		String area = selectArea;
		String phone = etPhone.getText().toString();
		int payModelen = 0;
		if (StringManager.isNullOrEmpty(placeName)) {
			JCore.showFlowTip(CommitBegplayActivity.this, "请输入场地名称",Toast.LENGTH_SHORT);
		} else if (StringManager.isNullOrEmpty(phone))
		{
			JCore.showFlowTip(CommitBegplayActivity.this, "请输入手机号码",Toast.LENGTH_SHORT);
		} else if (StringManager.isNullOrEmpty(area))
		{
			JCore.showFlowTip(CommitBegplayActivity.this, "请选择约战地区",Toast.LENGTH_SHORT);
		} else if (timeStamp <= 0)
		{
			JCore.showFlowTip(CommitBegplayActivity.this, "请选择约战时间",Toast.LENGTH_SHORT);
		} else if (aaPayMode<0)
		{
			JCore.showFlowTip(CommitBegplayActivity.this, "请选择费制",Toast.LENGTH_SHORT);
		} else if (StringManager.isNullOrEmpty(etComment.getText().toString()))
		{
			JCore.showFlowTip(CommitBegplayActivity.this, "请输入约战公告",Toast.LENGTH_SHORT);
		} else
		{
			// The AA fee is parsed only in AA mode. Non-numeric input is swallowed and leaves 0,
			// so "abc" and "0" both hit the tip below, while "50" passes as 50.
			if (aaPayMode == 1)
			{
				try
				{
					payModelen = Integer.parseInt(etPay.getText().toString());
				} catch (Exception ex)
				{
				}
				if (payModelen <= 0)
				{
					JCore.showFlowTip(CommitBegplayActivity.this, "请正确输入AA制费用",Toast.LENGTH_SHORT);
					return;
				}
			}
			// The judge check comes after the fee check, so a bad AA fee is reported first.
			if (haveJudge < 0)
			{
				JCore.showFlowTip(CommitBegplayActivity.this, "请选择是否有裁判",Toast.LENGTH_SHORT);
			} else
			{
				
				BegMatchReqData matchData = new BegMatchReqData();
				matchData.setTeamId(this.teamId);
				// The contact name is taken from the team name label, which the team request
				// filled.
				matchData.setContactName(tvTeamName.getText().toString());
				matchData.setContactPhone(etPhone.getText().toString());
				matchData.setPlaceName(etPlaceName.getText().toString());
				matchData.setArea(selectArea);
				matchData.setCity(selectCity);
				matchData.setProvince(selectProvince);
				// time is set by both time pickers together with timeStamp, so the timeStamp check
				// above guarantees it here. Time.month counts from 0, so March is stored as 2 and
				// sent as 3.
				matchData.setYear(time.year);
				matchData.setMonth(time.month+1);
				matchData.setDay(time.monthDay);
				matchData.setbHour(time.hour);
				matchData.setbMin(time.minute);
				// Maps aaPayMode 1 (AA) to pay type 1 and 0 (initiator pays) to pay type 2.
				matchData.setPayType(this.aaPayMode == 1 ? 1 : 2);
				matchData.setNeedJudge(this.haveJudge == 1);
				matchData.setComment(etComment.getText().toString());
				// Stays 0 when the initiator pays, because parsing happens only in AA mode.
				matchData.setaAPay(payModelen);

				// Request 1203 posts the form. On success the activity shows a tip, finishes and
				// broadcasts "ActionRefreshMatch", which MatchFragment handles by refreshing its
				// match list.
				HttpManager.RequestData(1203, matchData, false, new IJHttpCallBack() {
					
					@Override
					public void callBack(String jsonAction) {
						JCore.showFlowTip(CommitBegplayActivity.this, "约战信息已发布，做好准备，等待应战吧",Toast.LENGTH_LONG);
						CommitBegplayActivity.this.finish();
						JBroadCastManager.sendBroadCast(CommitBegplayActivity.this, "ActionRefreshMatch", null);
					}
				}, true, this);
			}
		}

	}

	/**
	 * 弹出时间框
	 */
	private void showDateTimeDialog()
	{
		
		SelectDateTimeDialog dlg=new SelectDateTimeDialog(this, new SelectDateTimeDialog.onClose() {
			@Override
			public void getChooseTime(Time time) {
				// A null result leaves the earlier choice. The timestamp here uses the Time's own
				// timezone and the same seconds conversion.
				if(time!=null){
					CommitBegplayActivity.this.time=time;
					CommitBegplayActivity.this.etTime.setText(TimeHelper.GetDetailTimeStr(CommitBegplayActivity.this.time));
					CommitBegplayActivity.this.timeStamp = CommitBegplayActivity.this.time.toMillis(true) / 1000;
				}
			}
		});
		dlg.showDialog();
	}

	/**
	 * 弹出区域框
	 */
	private void showSelectAreaWindow()
	{
		// Opens the province/city/area wheel dialog; its OK button is routed to this activity's
		// onClick under R.id.btnOk.
		JDialogInfo selectArea = JWindowManager.showDialog(this, R.layout.dialog_select_area, Gravity.CENTER);
		dialogSelectArea = selectArea.getDialog();
		View view = selectArea.getView();

		// 初始化控件
		WheelView wvProvince = (WheelView) view.findViewById(R.id.wvProvince);
		WheelView wvCity = (WheelView) view.findViewById(R.id.wvCity);
		WheelView wvArea = (WheelView) view.findViewById(R.id.wvArea);

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

	}

	/**
	 * The ids are matched on views inside the judge dialog. The activity's own row also uses
	 * R.id.layoutHaveJudge, but that row is handled by the activity's onClick, because this
	 * listener is attached only to the dialog's views.
	 */
	private View.OnClickListener onClickHaveJudgeDialog = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutHaveJudge:// 有裁判
				dialpgHaveJudge.dismiss();
				etHaveJudge.setText("有裁判");
				haveJudge = 1;
				break;
			case R.id.layoutNoHaveJudge:// 没有裁判
				dialpgHaveJudge.dismiss();
				etHaveJudge.setText("没有裁判");
				haveJudge = 0;
			}
		}
	};

	private void showHaveJudgeDialog()
	{

		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_have_judge, Gravity.CENTER);
		dialpgHaveJudge=dialogInfo.getDialog();
		View view=dialogInfo.getView();
		
		// The field is pointed at the freshly inflated dialog row each time the dialog opens.
		layoutHaveJudge = (LinearLayout) view
				.findViewById(R.id.layoutHaveJudge);
		layoutHaveJudge.setOnClickListener(onClickHaveJudgeDialog);

		layoutNoHaveJudge = (LinearLayout) view
				.findViewById(R.id.layoutNoHaveJudge);
		layoutNoHaveJudge.setOnClickListener(onClickHaveJudgeDialog);
	}

	/**
	 * Shows the fee input for AA (1) and hides it for initiator-pays (0), keeping the label in
	 * step with aaPayMode.
	 */
	private void selectPayMode(int aaMode)
	{
		this.aaPayMode = aaMode;
		if (this.aaPayMode == 1)
		{
			layoutAApay.setVisibility(View.VISIBLE);
			etPayMode.setText("AA制");
		} else if (this.aaPayMode == 0)
		{
			layoutAApay.setVisibility(View.GONE);
			etPayMode.setText("发起方全包");
		}
	}

	private View.OnClickListener onClickPayModeDialog = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutLauncherPay:// 发起全包
				dialpgPayMode.dismiss();
				selectPayMode(0);
				break;
			case R.id.layoutAAPay:// AA制
				dialpgPayMode.dismiss();
				selectPayMode(1);
				break;
			}
		}
	};

	private void showPayModeDialog()
	{
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this,
				R.layout.dialog_paymode, Gravity.CENTER);
		dialpgPayMode = jDialogInfo.getDialog();

		View view = jDialogInfo.getView();
		layoutLauncherPay = (LinearLayout) view
				.findViewById(R.id.layoutLauncherPay);
		layoutLauncherPay.setOnClickListener(onClickPayModeDialog);
		layoutAAPay = (LinearLayout) view.findViewById(R.id.layoutAAPay);
		layoutAAPay.setOnClickListener(onClickPayModeDialog);
	}

	private void showAreaListDialog()
	{
		// The list is rebuilt on every open from selectAreaList. The "全部区域" entry is skipped, so
		// the user must pick one specific area.
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this, R.layout.dialog_choose_area, Gravity.CENTER);
		dialogArea = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		
		ListView lsArea = (ListView) view.findViewById(R.id.lsArea);
		SimpleListAdapter areaAdapter= new SimpleListAdapter(this,Gravity.CENTER);

		for (int i = 0; i < selectAreaList.length; i++)
		{
			if(!selectAreaList[i].equals("全部区域"))
			{
				SimpleItem simpleItem = new SimpleItem();
				simpleItem.setItemName(selectAreaList[i]);
				areaAdapter.addData(simpleItem);
			}
		}
		lsArea.setAdapter(areaAdapter);
		lsArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The area is read back from the clicked row's tvItem text. Unlike the wheel
				// dialog, the address field shows only the area name.
				selectArea = ((TextView) view.findViewById(R.id.tvItem)).getText().toString();
				etAddr.setText(selectArea);
				dialogArea.dismiss();
			}
		});
	}

}
