/*
 * Fills the mine page header from the stored user data and the cached unread-order count, and
 * refills it on every "ActionUserClientData" broadcast. The view fields are public and are
 * assigned by the owning screen. updateUserInfo writes to all of them, so it must not run before
 * they are set.
 */
package com.velsavo.controller.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.login.UserClientData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * "我的"页: 用户头像、ID、昵称及未读订单数
 */
public class MineController extends JBaseController {
	public RelativeLayout layout_tipCount;
	public TextView tvTipCount, tvUserId, tvUserName;
	public ImageView ivUserImage;

	public MineController(Activity activity) {
		super(activity, false);
		// 资料修改或登出后重新显示(与玩家页、我的账户一样收 "ActionUserClientData")
		new JBroadcastReceiver(activity, new ArrayList<String>(Arrays.asList("ActionUserClientData")), new IBroadcastReceiver() {
			public void onReceive(String actionName, Object data) {
				updateUserInfo(true);
			}
		});
	}

	/**
	 * @param downLoadImg 是否重新下载头像
	 */
	public void updateUserInfo(boolean downLoadImg) {
		UserClientData data = UserInfoManager.getUserClientData(activity);
		// Null user data is the logged-out case: the ID is cleared, a placeholder name is shown
		// and the avatar falls back to the default photo.
		if (data == null) {
			tvUserId.setText("");
			tvUserName.setText("未登录");
			ivUserImage.setImageResource(R.drawable.photo);
		} else {
			tvUserId.setText("ID:" + UserInfoManager.getUserId(activity));
			tvUserName.setText(data.getUserName());
			JImageLoaderHelper.getLoader().showImageAsyn(activity, ivUserImage, data.getImageUrl(), R.drawable.photo, !downLoadImg);
		}
		// 未读订单数, 登出时清 0, 查看订单时清 0
		Object count = JCacheManager.readCacheObject(activity, "CacheOrderUnreadCount");
		// A missing cache entry counts as 0. For example, a cached 3 shows "3" and makes the badge
		// visible, while 0 hides it.
		int n = count == null ? 0 : (Integer) count;
		tvTipCount.setText(n + "");
		layout_tipCount.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
	}
}
