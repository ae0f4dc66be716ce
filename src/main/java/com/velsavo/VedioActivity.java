/*
 * Plays one MP4, whose address comes from the intent's "data" extra, in a player view added to the
 * layout 400 ms after onCreate, then toggles the player's full-screen mode. The full-screen
 * handler requests portrait or landscape from the player's current state, and onDestroy releases
 * the player if one was built.
 */
package com.velsavo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.velsavo.view.JBaseActivity;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放视频界面
 */
public class VedioActivity extends JBaseActivity {
	private VideoRootFrame player;
	private String vedioUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vedio);

		// The Handler is bound to the main thread's looper, so the runnable can add views and call
		// the player on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return;	// left within the 400 ms: no player
				player = new VideoRootFrame(VedioActivity.this);

				LinearLayout appRootView = (LinearLayout) findViewById(R.id.layoutParent);
				appRootView.addView(player);

				// 获取播放链接
				vedioUrl = getIntent().getExtras().getString("data");
				List<VideoInfo> videos = new ArrayList<VideoInfo>();
				VideoInfo vedio = new VideoInfo();
				// A single MP4 entry is built; the list form is what play takes.
				vedio.type = VideoInfo.VideoType.MP4;
				vedio.url = vedioUrl;
				videos.add(vedio);

				player.setListener(new PlayerListener() {
					@Override
					public void onStateChanged(int state) {
					}

					@Override
					public void onError(Exception e) {
					}
				});

				player.play(videos);
				player.setToggleFullScreenHandler(new UiChangeInterface() {
					@Override
					public void OnChange() {
						// isFullScreen is read at the moment the player calls back.
						if (player.isFullScreen())
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						else
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				});
				player.toggleFullScreen();
			}
		}, 400);
	}

	@Override
	protected void onDestroy() {
		// The player is released however the screen ends, also when it is rebuilt for the landscape turn.
		if (player != null) {
			player.release();
			// Cleared so a later onDestroy does not release the same player again.
			player = null;
		}
		super.onDestroy();
	}
}
