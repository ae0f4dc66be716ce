// Stand-in for Tencent's video player SDK com.tencent.qcload.playersdk.ui.UiChangeInterface: told before full screen toggles.
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {
	void OnChange();
}
