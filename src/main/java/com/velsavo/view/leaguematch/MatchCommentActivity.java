/*
 * Lists the comments on one match and posts new ones. Both the initial load (request 7026) and a
 * successful post (request 7027) reply with a full comment list, which SetListView shows in place
 * of the current one. Once a post succeeds, finish broadcasts the latest comment count so that a
 * listening screen can update.
 */
package com.velsavo.view.leaguematch;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.MatchCommentListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.StringManager;
import com.velsavo.model.leaguematch.MatchCommentCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class MatchCommentActivity extends JBaseActivity implements OnClickListener{

	private ListView lvComment;
	private EditText etComment;
	private long matchId = 0;
	/**
	 * Set only in the reply to a successful post, so that leaving without posting sends no
	 * broadcast.
	 */
	private boolean needRefreshCommentCount = false;
	/**
	 * Size of the list that was last shown; finish sends it as the new count.
	 */
	private int commentCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_match_comment);
		// The match id comes from the "data" extra and is used for both the load and the post.
		this.matchId = this.getIntent().getExtras().getLong("data");
		this.findViewById(R.id.ivBack).setOnClickListener(this);
		this.findViewById(R.id.btnSend).setOnClickListener(this);
		this.lvComment = (ListView)this.findViewById(R.id.lvCommnet);
		this.etComment = (EditText)this.findViewById(R.id.etComment);
		//获取留言列表
		this.getCommentList();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ivBack)
		{
			this.finish();
		}else if(id ==R.id.btnSend)
		{
			String comment = this.etComment.getText().toString();
			if(StringManager.isNullOrEmpty(comment))
			{
				JCore.showFlowTip(this, "不能评论空信息", Toast.LENGTH_SHORT);
			}else
			{
				// The field is cleared before the request is sent, so a failed post does not leave
				// the text in the box.
				this.etComment.setText("");
				this.sendComment(comment);
			}
		}
	}
	
	@Override
	public void finish() {
		// The count goes out as a long under "data" on the action "ActionMatchRecordCommentCount",
		// before the activity closes.
		if(needRefreshCommentCount)
		{
			Bundle bundle = new Bundle();
			bundle.putLong("data", this.commentCount);
			JBroadCastManager.sendBroadCast(this, "ActionMatchRecordCommentCount", bundle);
		}
		super.finish();
	}
	
	/**
	 * 发送评论
	 * @param comment
	 */
	private void sendComment(String comment){

		MatchCommentCliData cliData = new MatchCommentCliData();
		cliData.setMatchId(this.matchId);
		cliData.setComment(comment);
		// The post reply is parsed as the whole comment list, not just the new comment, and
		// replaces what is shown.
		HttpManager.RequestData(7027, cliData, 
				false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				needRefreshCommentCount = true;
				ArrayList<MatchCommentCliData> cliDatas = (ArrayList<MatchCommentCliData>)JSON.
					parseArray(jsonAction, MatchCommentCliData.class);
				SetListView(cliDatas);
			}
		}, true, this);
	}
	
	/**
	 * 获取评论列表
	 */
	private void getCommentList(){

		// The request sends only the match id, as a string.
		HttpManager.RequestData(7026, matchId+"", 
				false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				ArrayList<MatchCommentCliData> cliDatas = (ArrayList<MatchCommentCliData>)JSON.
					parseArray(jsonAction, MatchCommentCliData.class);
				SetListView(cliDatas);
			}
		}, true, this);
	}
	
	private void SetListView(ArrayList<MatchCommentCliData> cliDatas){
		// The count is updated on every load or post reply, so it follows the list on screen.
		commentCount = cliDatas.size();
		this.lvComment.removeAllViewsInLayout();
		// A new adapter is built and filled on each call, so the list is rebuilt in full each time
		// and old rows are not kept.
		MatchCommentListAdapter adapter = new MatchCommentListAdapter(this, null);
		for(int i=0;i<cliDatas.size();i++)
		{
			adapter.addData(cliDatas.get(i));
		}
		this.lvComment.setAdapter(adapter);
	}
}
