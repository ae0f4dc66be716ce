// Stand-in for Tencent's video player SDK com.tencent.qcload.playersdk.util.PlayerListener: player state and errors.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {
	void onStateChanged(int state);

	void onError(Exception e);
}
