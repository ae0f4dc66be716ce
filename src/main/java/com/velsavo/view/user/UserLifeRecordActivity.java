/*
 * Shows career averages for a PlayerMatchCliData passed as the extra data. onCreate binds the text
 * views and the ring, then calls setView. setView divides each total by getJc to give per-jc
 * averages and turns the fqp, sfp and tlp fractions into whole percentages. It animates the tlp
 * percentage into both tvTlp and the ring. When getJc is zero or less, every stat shows a dash
 * instead.
 */
package com.velsavo.view.user;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.RoundView;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.ViewHelper;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.view.JBaseActivity;

/**
 * 我的 -> 生涯战绩
 */
public class UserLifeRecordActivity extends JBaseActivity implements
		View.OnClickListener {

	private PlayerMatchCliData playerRecord;
	private TextView tvTlp, tvScore, tvLanBan, tvZhuGong, tvGaiMao, tvQiangDuan, tvShiWu, tvFaQiu, tvSanFen;	
	private RoundView viewRound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_life_record);
		
		// Read with a plain get and a cast, so the extra must hold a PlayerMatchCliData object.
		playerRecord = (PlayerMatchCliData) getIntent().getExtras().get("data");
		
		ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.ivBack, this);
		tvTlp = (TextView) findViewById(R.id.tvTlp);
		tvScore = (TextView) findViewById(R.id.tvScore);
		tvLanBan = (TextView) findViewById(R.id.tvLanBan);
		tvZhuGong = (TextView) findViewById(R.id.tvZhuGong);
		tvGaiMao = (TextView) findViewById(R.id.tvGaiMao);
		tvQiangDuan = (TextView) findViewById(R.id.tvQiangDuan);
		tvShiWu = (TextView) findViewById(R.id.tvShiWu);
		tvFaQiu = (TextView) findViewById(R.id.tvFaQiu);
		tvSanFen = (TextView) findViewById(R.id.tvSanFen);
		viewRound = (RoundView) findViewById(R.id.viewRound);
		setView();
	}
	
	private void setView(){
		float scoreP, lbP, zgP, gmP, qdP, swP;
		int fqp, sfp, value;
		
		// Guards the divisions below, since a jc of 0 would give Infinity or NaN averages.
		if(playerRecord.getJc() > 0){
			// Per-jc average formatted with pattern #.0; for example, a score of 57 over 6 gives
			// 9.5.
			scoreP = (float) JMathManager.getDouble((playerRecord.getScore() * 1.0) / playerRecord.getJc(), "#.0");
			lbP = (float) JMathManager.getDouble((playerRecord.getLb() * 1.0) / playerRecord.getJc(), "#.0");
			zgP = (float) JMathManager.getDouble((playerRecord.getZg() * 1.0) / playerRecord.getJc(), "#.0");
			gmP = (float) JMathManager.getDouble((playerRecord.getGm() * 1.0) / playerRecord.getJc(), "#.0");
			qdP = (float) JMathManager.getDouble((playerRecord.getQd() * 1.0) / playerRecord.getJc(), "#.0");
			swP = (float) JMathManager.getDouble((playerRecord.getSw() * 1.0) / playerRecord.getJc(), "#.0");
			// Fraction to whole percent, rounding to #.00 both before and after the * 100 so float
			// error does not reach the int cast. For example, 0.29 * 100 is 28.999999999999996 as
			// a double, which would truncate to 28 but rounds back to 29.
			fqp = (int) JMathManager.getDouble(JMathManager.getDouble(playerRecord.getFqp(), "#.00") * 100, "#.00");
			sfp = (int) JMathManager.getDouble(JMathManager.getDouble(playerRecord.getSfp(), "#.00") * 100, "#.00");
			tvScore.setText(scoreP + "");
			tvLanBan.setText(lbP + "");
			tvZhuGong.setText(zgP + "");
			tvGaiMao.setText(gmP + "");
			tvQiangDuan.setText(qdP + "");
			tvShiWu.setText(swP + "");
			tvFaQiu.setText(fqp + "%");
			tvSanFen.setText(sfp + "%");
			
			value = (int) JMathManager.getDouble(JMathManager.getDouble(playerRecord.getTlp(), "#.00") * 100, "#.00");
			// Counts from 0 up to the percentage over one second; each step writes the same
			// integer to tvTlp and to the ring, so the two stay in step.
			ValueAnimator animator = ValueAnimator.ofInt(0, value);
			animator.setDuration(1000);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					tvTlp.setText(value + "%");
					viewRound.setProgress(value);
				}
			});
			animator.start();
		}else{
			tvScore.setText("-");
			tvLanBan.setText("-");
			tvZhuGong.setText("-");
			tvGaiMao.setText("-");
			tvQiangDuan.setText("-");
			tvShiWu.setText("-");
			tvFaQiu.setText("-");
			tvSanFen.setText("-");
			// In this branch the ring's progress is not set, only the text shows a dash.
			tvTlp.setText("-");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ivBack){
			finish();
		}
	}

}
