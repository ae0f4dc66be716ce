/*
 * Collects free-text feedback and submits it as request 1030 when the right title button is
 * tapped. After the request returns, it thanks the user and closes.
 */
package com.velsavo.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.view.JBaseActivity;

public class SetFeedbackActivity extends JBaseActivity implements View.OnClickListener {
	private ImageView ivBack;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_feedback);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		// The button is held only as a local, because nothing needs it after its listener is set.
		Button btnRight=(Button)findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivBack) {
			finish();
		} else if (viewId == R.id.btnRight) {
			feedBack();
		}
	}

	/**
	 * 提交意见反馈
	 */
	private void feedBack() {
		String feedBack=((EditText)findViewById(R.id.txFeedback)).getText().toString();
		// Input that is only whitespace counts as empty. Text that passes is sent as typed,
		// including any surrounding spaces.
		if(feedBack.trim().length()<=0){
			JCore.showFlowTip(this, "意见反馈不能为空哦", Toast.LENGTH_SHORT);
			return;
		}
		//请求参数
		String reqStr=feedBack;
		HttpManager.RequestData(1030,reqStr, false, new IJHttpCallBack(){
			// The reply content is never read; any callback is treated as success.
			public void callBack(String jsonAction) {
				Toast.makeText(SetFeedbackActivity.this, "感谢您为我们提出宝贵意见", Toast.LENGTH_SHORT).show();
				finish();
			}
		}, true, this);
	}
}
