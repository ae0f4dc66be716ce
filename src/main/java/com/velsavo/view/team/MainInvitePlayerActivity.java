/*
 * Offers three ways to invite players to one team: an in-app user search, and sharing an invite
 * link to QQ or to WeChat. The team arrives as a serializable WebTeamData extra under "data". The
 * share title and text are built from the team name once, in onCreate, and reused by both share
 * actions.
 */
package com.velsavo.view.team;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsavo.R;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.model.team.WebTeamData;

public class MainInvitePlayerActivity extends Activity implements View.OnClickListener{

	private LinearLayout layoutInvite;
	private LinearLayout layoutQQ;
	private LinearLayout layoutWx;
	private WebTeamData webTeamData;
	private ImageView ivBack;	
	private String title ;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_invite_player);
		webTeamData= (WebTeamData)getIntent().getExtras().getSerializable("data");
		
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		layoutInvite=(LinearLayout)findViewById(R.id.btn_search);
		layoutInvite.setOnClickListener(this);
		layoutQQ=(LinearLayout)findViewById(R.id.btn_share_qq);
		layoutQQ.setOnClickListener(this);
		layoutWx=(LinearLayout)findViewById(R.id.btn_share_wx);
		layoutWx.setOnClickListener(this);
	
		title=webTeamData.getTeamName();
		content=webTeamData.getTeamName()+"篮球队正在桔子篮球奋战，赶紧加入我们吧";
	}

	@Override
	public void onClick(View v) {
		int id= v.getId();
		if(id==R.id.ivBack){
			finish();
		}else if(id==R.id.btn_search){
			Bundle bundle=new Bundle();
			// InvitePlayerActivity reads the team id back as a long from this same "data" key.
			bundle.putLong("data", webTeamData.getTeamId());
			JWindowManager.showActivity(MainInvitePlayerActivity.this, InvitePlayerActivity.class, bundle); 
			
		}else if(id==R.id.btn_share_qq){								
			JShareManager.share2QQ(MainInvitePlayerActivity.this, title, content, webTeamData.getShareInviteUrl(),webTeamData.getTeamHead());		
		
			
		}else if(id==R.id.btn_share_wx){			
			
			// For WeChat, the team image is first loaded from the local cache as a bitmap, while
			// the QQ share is given the image address itself.
			Bitmap bmp=JCacheManager.readBitmap(MainInvitePlayerActivity.this, webTeamData.getTeamHead());
			JShareManager.share2WeiXin(MainInvitePlayerActivity.this, title, content, webTeamData.getShareInviteUrl(), bmp, 0);
		}
	}

}
