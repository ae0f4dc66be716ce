// Stand-in for Tencent's video player SDK com.tencent.qcload.playersdk.ui.VideoRootFrame: the player view. Nothing is
// decoded here: it shows the video's address on black and keeps the play and full screen states.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {
	private TextView tvVideo;
	private UiChangeInterface fullScreenHandler;
	private boolean fullScreen;

	public VideoRootFrame(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		tvVideo = new TextView(context);
		tvVideo.setTextColor(Color.WHITE);
		tvVideo.setGravity(Gravity.CENTER);
		addView(tvVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setListener(PlayerListener listener) {
		// 不解码，不会有状态变化或错误
	}

	public void play(List<VideoInfo> videos) {
		tvVideo.setText(videos.get(0).url);
	}

	/**
	 * Empty in this stub, since nothing plays; the real player pauses playback.
	 */
	public void pause() {
	}

	public void release() {
	}

	public void setToggleFullScreenHandler(UiChangeInterface handler) {
		fullScreenHandler = handler;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * 切换全屏：先通知 handler(此时 isFullScreen 仍是切换前的状态)
	 */
	public void toggleFullScreen() {
		if (fullScreenHandler != null)
			fullScreenHandler.OnChange();
		// Only the flag flips here; the view is not resized for full screen.
		fullScreen = !fullScreen;
	}
}
