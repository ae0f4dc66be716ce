/*
 * Shows one player's stat line for one match, loaded from the server with request code 1212 using
 * the match id, record id and helper flag from the intent. The parsed DealHelperInfo is kept in
 * helperInfo, which setView paints and which the click handlers read later. If the record has no
 * owner, tapping it opens a comment dialog that sends request 1213. Managers or leaders also get a
 * list of claim applications, and each one opens a confirm dialog that sends request 1214. A claim
 * or a handled application sets needNotifyUpdate, so finish broadcasts a refresh when the screen
 * closes.
 */
package com.velsavo.view.team;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.control.RoundView;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.team.DealHelperInfo;
import com.velsavo.model.team.MatchClaimCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

/**
 * 记录记录界面
 */
public class ClaimRecordInfoActivity extends JBaseActivity implements  AdapterView.OnItemClickListener, View.OnClickListener 
{
	/**
	 * Record id from the intent extra "id". It is the second value of the 1212 key and the helper
	 * id sent with 1213.
	 */
	private long id;
	private long matchId;
	/**
	 * Passed through as the third value of the 1212 key. Nothing else on this screen reads it.
	 */
	private boolean isHelper;
	private LayoutInflater mInflater = null;
	private ImageView ivBack;
	private ImageView ivShare;
	/**
	 * Null until the 1212 callback fires. The 1213 and 1214 responses replace it, so handlers
	 * always read the latest server state.
	 */
	private DealHelperInfo helperInfo;
	private ImageView ivClaimRecord;
	private RelativeLayout layoutClaimRecord;
	private LinearLayout layoutClaim;
	private LinearLayout layoutApplyClaimData;
	private ImageView ivWho;
	private RoundView viewRound;
	private TextView tvUserName;
	private TextView tvRName;
    private TextView tvTlp;
	private AlertDialog dialogApplyClaim;
	private AlertDialog dialogAlertClaimInfo;
	/**
	 * Application picked from the list. It must be set before alertClaimInfo runs, because that
	 * dialog and its OK handler read it.
	 */
	private MatchClaimCliData cliData;
    private ListAdapterImageHelper imgHelper;
	/**
	 * Set only after a server response shows a change. It is read only in finish to decide whether
	 * to broadcast.
	 */
	private boolean needNotifyUpdate;
	private TextView tvTeamInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claim_record_info);
		mInflater = LayoutInflater.from(this);
        needNotifyUpdate = false;
        imgHelper = new ListAdapterImageHelper(this, ListAdapterImageHelper.imageSmallWidth);
        
		// getExtras() must be non-null here. A missing long or boolean key reads as 0 or false.
		id = getIntent().getExtras().getLong("id");
		matchId = getIntent().getExtras().getLong("matchId");
		isHelper = getIntent().getExtras().getBoolean("isHelper");
		tvTlp = (TextView)findViewById(R.id.tvTlp);
		layoutClaimRecord = (RelativeLayout)findViewById(R.id.layoutClaimRecord);
		layoutClaim = (LinearLayout)findViewById(R.id.layoutClaimData);
		layoutApplyClaimData = (LinearLayout)findViewById(R.id.layoutApplyClaimData);
		ivClaimRecord = (ImageView)findViewById(R.id.ivClaimRecord);
		ivWho = (ImageView)findViewById(R.id.ivWho);
		ivWho.setOnClickListener(this);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivShare = (ImageView)findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		viewRound = (RoundView)findViewById(R.id.viewRound);
		// The ring runs from 0 to 100, matching the whole-number percentage that setView animates.
		viewRound.setMax(100);
		tvUserName = (TextView)findViewById(R.id.tvUserName);
		tvRName = (TextView)findViewById(R.id.tvRName);
		tvTeamInfo = (TextView)findViewById(R.id.tvTeamInfo);
		
		// This listener is live before the server answers, which is why onClick checks helperInfo
		// for null in this case.
		findViewById(R.id.layoutContent).setOnClickListener(this);
		getHelperInfo();
	}
	
	private void getHelperInfo()
	{
		// The key is a comma-joined string, for example matchId 88, id 5 and isHelper true give
		// "88,5,true".
		HttpManager.RequestData(1212, matchId+","+id+","+isHelper, false, 
			new IJHttpCallBack() 
			{ 
				@Override
				public void callBack(String jsonAction) 
				{
					helperInfo = JSON.parseObject(jsonAction, DealHelperInfo.class);					
					setView(helperInfo);
				}
			}
		, true, this);
	}
	
	private void setView(DealHelperInfo helperInfo2)
	{
		// The share button stays hidden unless the server supplied a share URL. This means a share
		// click always comes after helperInfo is set.
		if(!StringManager.isNullOrEmpty(helperInfo2.getShareUrl()))
			ivShare.setVisibility(View.VISIBLE);
		// A userId of zero or less means nobody owns the record, and only then does the record
		// area get a click listener.
		if(helperInfo2.getHelperInfo().getUserId() <= 0)
		{
			layoutClaimRecord.setOnClickListener(this); //未认领
			// The application list appears only for a manager or leader who has at least one
			// application.
			if(helperInfo2.isAmIManagerOrLeader() && helperInfo2.getClaimCliDatas().size() > 0)
			{
				layoutClaim.setVisibility(View.VISIBLE);
				setListView(helperInfo2.getClaimCliDatas());
			}else
				layoutClaim.setVisibility(View.GONE);	//没有认领条目出现
		}else
		{	//已认领
			// Once claimed, the list and the claim marker are hidden and the owner's name and head
			// image are shown.
			layoutClaim.setVisibility(View.GONE);
			ivClaimRecord.setVisibility(View.GONE);
			tvUserName.setText(helperInfo2.getHelperInfo().getName());
            imgHelper.setImageViewBmp(ivWho,helperInfo2.getHelperInfo().getHead(), R.drawable.icon_player_record_who);
		}
		tvRName.setText(helperInfo2.getHelperInfo().getRName());
		tvTeamInfo.setText("所属球队:"+ helperInfo2.getInTeamName());
		((TextView)findViewById(R.id.tvScore)).setText(helperInfo2.getHelperInfo().getScore()+"");
		((TextView)findViewById(R.id.tvLb)).setText(helperInfo2.getHelperInfo().getLb()+"");
		((TextView)findViewById(R.id.tvZg)).setText(helperInfo2.getHelperInfo().getZg()+"");
		((TextView)findViewById(R.id.tvGm)).setText(helperInfo2.getHelperInfo().getGm()+"");
		((TextView)findViewById(R.id.tvScore)).setText(helperInfo2.getHelperInfo().getScore()+"");
		
		// The ratio tl / tls is computed only when tls is positive, so zero attempts give 0% and
		// avoid dividing by zero.
		double tl = 0;
		if(helperInfo2.getHelperInfo().getTls() > 0)
			tl = helperInfo2.getHelperInfo().getTl() * 1.0 / helperInfo2.getHelperInfo().getTls();
		// The ratio is scaled to a percentage. It passes through the same two-decimal pattern
		// again before the int cast, because a product such as 0.58 * 100 is 57.99999999999999 as
		// a double, and a bare cast would cut it to 57 instead of 58.
		tl = JMathManager.getDouble(tl, "#.00") * 100;
		int tlInt = (int) JMathManager.getDouble(tl, "#.00");
		// Each call to setView starts a fresh one-second count from 0 to the percentage. Every
		// frame writes both the label and the ring, so they stay in step.
		ValueAnimator animator = ValueAnimator.ofInt(0, tlInt);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
                { 
            @Override 
            public void onAnimationUpdate(ValueAnimator animation) 
            { 
                    int currentValue = (Integer) animation.getAnimatedValue();
                    tvTlp.setText(currentValue+"%");
                    viewRound.setProgress(currentValue); 
            } 
		}); 
        animator.start();
        
		((TextView)findViewById(R.id.tvMatch)).setText(helperInfo2.getMatchData().getMatchName());
		// The stored play time is a stamp, so it is converted to a time first and then formatted
		// as year and day.
		String timeStr = TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(helperInfo2.getMatchData().getPlayTime()));
		((TextView)findViewById(R.id.tvTime)).setText(timeStr);
		
		((TextView)findViewById(R.id.tvTeam1Name)).setText(helperInfo2.getMatchData().getTeam1Record().getTeamName());
		((TextView)findViewById(R.id.tvTeam1Score)).setText(helperInfo2.getMatchData().getTeam1Record().getScore()+"");
		((TextView)findViewById(R.id.tvTeam2Name)).setText(helperInfo2.getMatchData().getTeam2Record().getTeamName());	
		((TextView)findViewById(R.id.tvTeam2Score)).setText(helperInfo2.getMatchData().getTeam2Record().getScore()+"");
		// Both team images use the same default drawable while loading or when no head is set.
		JImageLoaderHelper.getLoader().showImageAsyn(this, (CircularImage)findViewById(R.id.ivTeam1), helperInfo2.getMatchData().getTeam1Record().getTeamHead(), R.drawable.photo_default_team1, true); 
		JImageLoaderHelper.getLoader().showImageAsyn(this, (CircularImage)findViewById(R.id.ivTeam2), helperInfo2.getMatchData().getTeam2Record().getTeamHead(), R.drawable.photo_default_team1, true);
	}
	
	private void setListView(ArrayList<MatchClaimCliData> cliDatas)
	{        
		// The container is cleared first, so repainting after 1213 or 1214 does not add duplicate
		// rows.
		layoutApplyClaimData.removeAllViewsInLayout();
		for(int i=0; i<cliDatas.size(); i++)
		{
			View view = mInflater.inflate(R.layout.list_item_apply_claim, layoutApplyClaimData, false);
			imgHelper.setImageViewBmp((ImageView)view.findViewById(R.id.ivHeader), cliDatas.get(i).getUserHead(), R.drawable.photo);
			((TextView)view.findViewById(R.id.tvName)).setText(cliDatas.get(i).getUserName());
			((TextView)view.findViewById(R.id.tvComment)).setText(cliDatas.get(i).getCommment());
			// The row tag holds the whole application for onClickUserApply. The inner applicer
			// area is tagged with the user id instead, so taps there open that user's page rather
			// than the confirm dialog.
			view.setTag(cliDatas.get(i));		
			view.setOnClickListener(onClickUserApply);
			view.findViewById(R.id.layoutApplyer).setTag(cliDatas.get(i).getUserId());
			view.findViewById(R.id.layoutApplyer).setOnClickListener(onClickUserHeader);
			layoutApplyClaimData.addView(view);
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.layoutClaimRecord://未认领
			// setView never removes this listener after a claim, so ownership is checked again
			// here.
			if(helperInfo.getHelperInfo().getUserId() <= 0)
			{					
				showApplyClaimDialog();
			}
			break;
		
		case R.id.layoutContent: 
			//查看比赛详情界面
			if(helperInfo == null) return;
			Bundle bundle = new Bundle();		
			// The match detail screen gets the match id under the key "data".
			bundle.putLong("data", helperInfo.getMatchData().getMatchId());
			JWindowManager.showActivity(this, MatchRecordActivity.class, bundle);	
			break;
			
		case R.id.ivBack: 
			this.finish();
			break;
			
		case R.id.ivWho: //跳转到用户主页
			if(helperInfo != null && helperInfo.getHelperInfo().getUserId() > 0)
				JCore.gotoUserMainPage(ClaimRecordInfoActivity.this, helperInfo.getHelperInfo().getUserId());
			break;
			
		case R.id.ivShare:
			String picUrl = "";
			String title = "";
			Bitmap shareLogo = null;
			// For a claimed record, the share uses the server's share icon, the owner's name and
			// whatever bitmap ivWho currently shows. An unclaimed record uses the record's head
			// URL, an invitation title and a bundled default icon.
			if(helperInfo.getHelperInfo().getUserId() > 0)
			{
				picUrl = helperInfo.getShareIconUrl();
				title = helperInfo.getHelperInfo().getName() + "  技术统计";
				shareLogo = ImageUtil.drawableToBitmap(ivWho.getDrawable()); 
			}else
			{
				picUrl = helperInfo.getHelperInfo().getHead();
				title = "来认领您的数据吧";
				shareLogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_claim);
			}
			// For example, 20 points, 8 rebounds and 5 assists with a score of 88:76 give
			// "20分8板5助", then "A 88:76 B" on the next line, then the detailed play time.
			String content = helperInfo.getHelperInfo().getScore() + "分" + helperInfo.getHelperInfo().getLb() + "板" + 
					helperInfo.getHelperInfo().getZg() + "助";
			content += "\n"+helperInfo.getMatchData().getTeam1Record().getTeamName() + " " +
					helperInfo.getMatchData().getTeam1Record().getScore() + ":" + 
					helperInfo.getMatchData().getTeam2Record().getScore() + " " +
					helperInfo.getMatchData().getTeam2Record().getTeamName();
			content += "\n" + TimeHelper.GetDetailTimeStr(TimeHelper.GetTimeByStamp(helperInfo.getMatchData().getPlayTime()));
						
			JShareManager manager = new JShareManager(this, title, content, helperInfo.getShareUrl(), picUrl, shareLogo);
			manager.showDialog();
			break;
		}
	}
	
	private OnClickListener onClickUserHeader = new OnClickListener()
	{
	    @Override
	    public void onClick(View view) 
	    {        
	    	if(view.getTag() != null)
	    	{
		    	// The tag was stored as the applicant's numeric user id and is parsed back from
		    	// its string form.
		    	long userId = Long.parseLong(view.getTag().toString());
		    	JCore.gotoUserMainPage(ClaimRecordInfoActivity.this, userId);
	    	}
	    }
	};
	
    private OnClickListener onClickUserApply = new OnClickListener()
    {     
        @Override
        public void onClick(View v) 
        {
        	Object tag = v.getTag();
        	if (tag != null )
        	{       
				// The tapped application is stored in the field before the dialog opens, because
				// the dialog and its OK handler read the field rather than a parameter.
				cliData = (MatchClaimCliData) tag;
				alertClaimInfo();
        	}           	
       }
    };
		
	private void showApplyClaimDialog()
	{
		JDialogInfo dialog = JWindowManager.showDialog(this, R.layout.dialog_join_team, Gravity.CENTER);
	    dialogApplyClaim = dialog.getDialog();
	    ((TextView)dialog.getView().findViewById(R.id.tvTip)).setText("消息备注");
	    // The comment box is kept in a field because the OK handler reads it after this method
	    // returns. Each new dialog replaces it.
	    etComment = (EditText)dialog.getView().findViewById(R.id.etComment); 
	    dialog.getView().findViewById(R.id.btnOk).setOnClickListener(onClickApplyClaim);
	    dialog.getView().findViewById(R.id.btnCancel).setOnClickListener(onClickApplyClaim);	
	}
	private EditText etComment;
	private OnClickListener onClickApplyClaim = new OnClickListener()
	{
	    @Override
	    public void onClick(View view) 
	    {
	    	// The dialog is dismissed first, for either button.
	    	dialogApplyClaim.dismiss();
	        switch (view.getId()) 
	        {
	        case R.id.btnOk:
				// This local variable shadows the cliData field, so sending a claim leaves the
				// selected application untouched.
				MatchClaimCliData cliData = new MatchClaimCliData();
				cliData.setCommment(etComment.getText().toString());
				cliData.setHelperId(id);
				cliData.setMatchId(matchId);

				HttpManager.RequestData(1213, cliData, false,
					new IJHttpCallBack()  
					{ 
						@Override 
						public void callBack(String jsonAction) 
						{	
							helperInfo = JSON.parseObject(jsonAction, DealHelperInfo.class);
							// A positive userId in the response means the claim took effect at
							// once, so the screen repaints. Otherwise the application is pending
							// and the screen closes, broadcasting only if an earlier action
							// already set the flag.
							if(helperInfo.getHelperInfo().getUserId() > 0)
							{
								needNotifyUpdate = true;
								JCore.showFlowTip(ClaimRecordInfoActivity.this, "认领成功", Toast.LENGTH_SHORT);
								setView(helperInfo);
							}
							else
							{
								JCore.showFlowTip(ClaimRecordInfoActivity.this, "已申请认领，请等待管理员处理~", Toast.LENGTH_SHORT);
								finish();
							}
						}
					}
				, true, ClaimRecordInfoActivity.this);
	            break;

	        case R.id.btnCancel:
	            break;
	        }	    	
	    }	        
	};
	
	/**
	 * smallMark takes precedence. Values 1 to 18 append group letters A to R to the group-stage
	 * prefix, for example 3 gives "小组赛C组". When smallMark is 0 or less, bigMark values 2 to 7 pick
	 * a knockout round. Any other value leaves only the prefix or an empty string.
	 */
	private String getMatchName(int  smallMark, int bigMark)
	{
		String teamCh = "";
		if(smallMark > 0)
		{
			teamCh = "小组赛";
			switch(smallMark)
			{
			case 1:teamCh += "A组";break;
			case 2:teamCh += "B组";break;
			case 3:teamCh += "C组";break;
			case 4:teamCh += "D组";break;
			case 5:teamCh += "E组";break;
			case 6:teamCh += "F组";break;
			case 7:teamCh += "G组";break;
			case 8:teamCh += "H组";break;
			case 9:teamCh += "I组";break;
			case 10:teamCh += "J组";break;
			case 11:teamCh += "K组";break;
			case 12:teamCh += "L组";break;
			case 13:teamCh += "M组";break;
			case 14:teamCh += "N组";break;
			case 15:teamCh += "O组";break;
			case 16:teamCh += "P组";break;
			case 17:teamCh += "Q组";break;
			case 18:teamCh += "R组";break;
			}	    			
		}else
		{
			switch(bigMark)
			{
			case 2:teamCh += "1/8决赛";break;
			case 3:teamCh += "1/4决赛";break;
			case 4:teamCh += "半决赛";break;
			case 5:teamCh += "决赛";break;
			case 6:teamCh += "5678排名赛";break;
			case 7:teamCh += "季军赛";break;
			}
		}	
		return teamCh;
	}
	
	private void alertClaimInfo()//认领记录
	{
		// This relies on cliData already holding the chosen application.
		JDialogInfo dialog = JWindowManager.showDialog(this, R.layout.dialog_ok_no_3, Gravity.CENTER);
		dialogAlertClaimInfo = dialog.getDialog();
		
		//弹出消息窗口
		((TextView)dialog.getView().findViewById(R.id.tvName)).setText(cliData.getUserName());
		imgHelper.setImageViewBmp((ImageView)dialog.getView().findViewById(R.id.ivImg), cliData.getUserHead(), R.drawable.photo);
	    dialog.getView().findViewById(R.id.btnOk).setOnClickListener(onClickAlertClaimInfo); 
	    dialog.getView().findViewById(R.id.btnCancel).setOnClickListener(onClickAlertClaimInfo); 
	}
    
	private OnClickListener onClickAlertClaimInfo = new OnClickListener()
	{
	    @Override
	    public void onClick(View view) 
	    {
	    	dialogAlertClaimInfo.dismiss();
	        switch (view.getId()) 
	        {
	        case R.id.btnOk:
	        	if(cliData != null)
	        	{
	        		// The key is "helperId,claimId,matchId", where matchId comes from the intent
	        		// rather than from the application.
	        		HttpManager.RequestData(1214, cliData.getHelperId()+","+cliData.getClaimId()+","+matchId, false, 
	        				new IJHttpCallBack()  
    						{ 
    							@Override 
    							public void callBack(String jsonAction) 
    							{
    								// The flag is set before the response is parsed, so leaving
    								// afterwards still triggers the refresh broadcast.
    								needNotifyUpdate = true;
    								helperInfo = JSON.parseObject(jsonAction, DealHelperInfo.class);
    								JCore.showFlowTip(ClaimRecordInfoActivity.this, "处理成功", Toast.LENGTH_SHORT);
    								setView(helperInfo);
    							}
    						}, true, ClaimRecordInfoActivity.this);
	        	}
	            break;

	        case R.id.btnCancel:
	            break;
	        }
	    }
	};
    
	@Override  
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
        // This expects the item's tvName view to carry a MatchClaimCliData tag. Without a tag, the
        // click does nothing.
        TextView tView = (TextView)view.findViewById(R.id.tvName);
        Object tag = tView.getTag();
		if(tag != null)
		{
			cliData = (MatchClaimCliData)tag;
			alertClaimInfo();//认领
		}
	}
	
	@Override
	public void finish() 
	{
		// Every path that calls finish sends the broadcast before closing, including ivBack and
		// the pending-claim path. It fires only after a claim or a handled application.
		if(needNotifyUpdate)
			JBroadCastManager.sendBroadCast(this, "ActionUpdatePlayerMsgList", null);
		super.finish();
	}
}
