/*
 * Builds a share card for one player's record from intent extras (name, score and other stat
 * strings, tlpVal for the ring, imgUrl for the avatar) and lets the user pick a gallery picture
 * into a square slot. Picking starts in onClick with a gallery pick under request code 2, and
 * onActivityResult loads the chosen file and sets hasSetImg. Both share buttons refuse until
 * hasSetImg is true. They then swap layoutShare for layoutCode, capture layoutParent as a bitmap
 * after a short delay, pass it to JShareManager and close the screen.
 */
package com.velsavo.view.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.control.RoundView;
import com.velsavo.core.JCore;
import com.velsavo.core.JShareManager;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.view.JBaseActivity;

/**
 * 球员战绩分享页
 */
public class PlayerPlayRecordShareActivity extends JBaseActivity implements View.OnClickListener {

	private RoundView viewRound;
	/**
	 * Set only after a gallery pick yields a readable file path; both share branches check it
	 * before doing anything else.
	 */
	private boolean hasSetImg;
	private ImageView ivImgSelect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_player_play_record_share);
		hasSetImg = false;
		
		this.findViewById(R.id.wxLayout).setOnClickListener(this);
		this.findViewById(R.id.wxFriendLayout).setOnClickListener(this);
		
		ivImgSelect = (ImageView) findViewById(R.id.ivImgSelect);
		// Square picture slot whose side is the screen width minus 120 dp, so a 1080 px screen at
		// 3x density gives 1080 - 360 = 720 px each way.
		ivImgSelect.getLayoutParams().width = this.getWindowManager().getDefaultDisplay().getWidth()
				- DisplayHelper.dip2px(this, 120);
		ivImgSelect.getLayoutParams().height = ivImgSelect.getLayoutParams().width;
		ivImgSelect.setOnClickListener(this);
		
		viewRound = (RoundView) findViewById(R.id.viewRound);
		// With a max of 100, the tlpVal extra is read on a scale of 0 to 100.
		viewRound.setMax(100);
		viewRound.setProgress(getIntent().getExtras().getInt("tlpVal"));
		
		((TextView) this.findViewById(R.id.tvName)).setText(getIntent().getExtras().getString("name"));
		((TextView) this.findViewById(R.id.tvScore)).setText(getIntent().getExtras().getString("score"));
		((TextView) this.findViewById(R.id.tvZg)).setText(getIntent().getExtras().getString("zg"));
		((TextView) this.findViewById(R.id.tvLb)).setText(getIntent().getExtras().getString("lb"));
		((TextView) this.findViewById(R.id.tvGm)).setText(getIntent().getExtras().getString("gm"));
		((TextView) this.findViewById(R.id.tvTlp)).setText(getIntent().getExtras().getString("tlp"));
		JImageLoaderHelper.getLoader().showImageAsyn(this, 
				(ImageView)this.findViewById(R.id.ivUser), 
				getIntent().getExtras().getString("imgUrl"), 
				R.drawable.photo, 
				true);
	}
	
	public Bitmap convertViewToBitmap(View view) {
		// Measures with no size limits so the view takes its wanted size, then lays it out at that
		// size so the drawing cache gets real bounds.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
	
	/**
	 * 转成bitmap（无测量过程）
	 */
	public static Bitmap convertViewToBitmap2(View view) {
		// Captures the view at its current layout size, so the view must already be laid out, as
		// layoutParent is by the time the delayed share runs.
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.wxLayout){
			if(!hasSetImg){
				JCore.showFlowTip(this, "请设置图片", Toast.LENGTH_SHORT);
				return;
			}
			
			// Shows layoutCode and hides the share buttons before the capture, so the shared image
			// holds the card rather than the buttons.
			this.findViewById(R.id.layoutCode).setVisibility(View.VISIBLE);
			this.findViewById(R.id.layoutShare).setVisibility(View.GONE);
			// The 200 ms delay lets the view tree lay out the visibility swap before layoutParent
			// is captured; finish comes after the share call in the same runnable.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					Bitmap bmp = PlayerPlayRecordShareActivity.convertViewToBitmap2(PlayerPlayRecordShareActivity.this.findViewById(R.id.layoutParent));
					JShareManager.shareImgToWeiXin(PlayerPlayRecordShareActivity.this, bmp, 0);
					PlayerPlayRecordShareActivity.this.finish();
				}
			}, 200);	
			
		}else if(viewId == R.id.wxFriendLayout){
			if(!hasSetImg){
				JCore.showFlowTip(this, "请设置图片", Toast.LENGTH_SHORT);
				return;
			}
			
			this.findViewById(R.id.layoutCode).setVisibility(View.VISIBLE);
			this.findViewById(R.id.layoutShare).setVisibility(View.GONE);
			
			// Same flow as the branch above; the only difference is the last argument to
			// shareImgToWeiXin, 1 here and 0 there.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					Bitmap bmp = PlayerPlayRecordShareActivity.convertViewToBitmap2(PlayerPlayRecordShareActivity.this.findViewById(R.id.layoutParent));
					JShareManager.shareImgToWeiXin(PlayerPlayRecordShareActivity.this, bmp, 1);
					PlayerPlayRecordShareActivity.this.finish();
				}
			}, 200);	
			
		}else if(viewId == R.id.qqLayout){
			this.finish();
			
		}else if(viewId == R.id.ivImgSelect){
			// Request code 2 must match the check in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);    
			startActivityForResult(intent, 2);
			
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
        if (resultCode == RESULT_OK && requestCode == 2) {  
            // 从相册返回的数据  
            if (data != null) {  
                // 得到图片的Uri  
                Uri uri = data.getData();  
                // Asks only for the DATA column, which holds the picked image's file path.
                String[] proj = { MediaStore.Images.Media.DATA };  
                  
                // 查询多媒体数据库  
                Cursor cursor = managedQuery(uri, proj, null, null, null);   
                // 图片路径所在列的索引 (a pick with no file path leaves the picture unset, as a cancelled one)
                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
                // 将光标移至开头，避免越界   
                if (column_index >= 0 && cursor.moveToFirst()) {  
                    // 根据索引值获取图片路径   
                    String imgPath = cursor.getString(column_index);  
                    
                    // Decodes the file through ImageUtil, passing 600 as its last argument.
                    Bitmap bmpGet = ImageUtil.getBitmapFromLocalPath(this, imgPath, 600);
            		ivImgSelect.setImageBitmap(bmpGet);
            		
            		// Set only after the slot has been given the bitmap, so a cancelled pick or
            		// one without a path keeps sharing blocked.
            		hasSetImg = true;
                }  
            }  
        }  
        // Runs for every result, whether or not it matched request code 2.
        super.onActivityResult(requestCode, resultCode, data);  
    } 
}
