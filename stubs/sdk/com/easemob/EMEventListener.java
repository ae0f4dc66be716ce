// Stand-in for Easemob IM SDK's com.easemob.EMEventListener: receives IM events.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
