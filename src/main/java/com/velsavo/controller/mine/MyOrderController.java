/*
 * Drives the three-page order list. It builds one ListView per page, fetches each page's orders on
 * demand by status, and shows each page's count on its tab tip. Pages are indexed 0 success, 1
 * fail, 2 refunded; indexOf turns a status into that index, which then selects the list, the tip
 * view and the haveGot flag. initListViews must run before any reply arrives, because the callback
 * sets an adapter on lvOrders[index]. Creating the controller resets the cached unread-order count
 * that MineController reads.
 */
package com.velsavo.controller.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.order.OrderCliData;
import com.velsavo.model.order.OrderStatusEnum;
import com.velsavo.view.mine.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: 三页依次为 成功(状态4)、失败(6)、已退款(5), 用请求 1301 按状态取
 */
public class MyOrderController extends JBaseController {
	public TextView tvSuccessTip, tvFailTip, tvRefundTip;
	/**
	 * Indexed by page: 0 success, 1 fail, 2 refunded.
	 */
	private ListView[] lvOrders = new ListView[3];
	/**
	 * A flag is set once that page has handled a successful reply and is never reset. Callers use
	 * haveGetOrderList to skip pages already loaded.
	 */
	private boolean[] haveGot = new boolean[3];

	public MyOrderController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
		// 进入订单页即视为已读
		JCacheManager.writeCacheObject(activity, "CacheOrderUnreadCount", 0);
	}

	public void initListViews(ArrayList<View> viewContainter) {
		for (int i = 0; i < 3; i++) {
			lvOrders[i] = new ListView(activity);
			// The clicked row's OrderCliData is passed to the detail screen under the key "data".
			lvOrders[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", (OrderCliData) parent.getItemAtPosition(position));
					JWindowManager.showActivity(activity, OrderDetailActivity.class, bundle);
				}
			});
			// Pages are appended in index order, so the container's page i shows lvOrders[i].
			viewContainter.add(lvOrders[i]);
		}
	}

	private int indexOf(int status) {
		// Any status other than Success or Fail maps to page 2. For example, Fail gives 1 and an
		// unknown value also lands on 2.
		return status == OrderStatusEnum.Success ? 0 : (status == OrderStatusEnum.Fail ? 1 : 2);
	}

	public boolean haveGetOrderList(int index) {
		return haveGot[index];
	}

	@SuppressWarnings("unchecked")
	public void getOrderList(final int status) {
		// The loading indicator is shown but the network-error tip is not. The callback runs only
		// on a successful reply.
		HttpManager.RequestData(1301, status + "", false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				int index = indexOf(status);
				// The page is marked as loaded before parsing, as soon as a successful reply is
				// in.
				haveGot[index] = true;
				List<OrderCliData> orders = JSON.parseArray(jsonAction, OrderCliData.class);
				TextView tip = index == 0 ? tvSuccessTip : (index == 1 ? tvFailTip : tvRefundTip);
				tip.setText(orders.size() + "");
				tip.setVisibility(orders.size() > 0 ? View.VISIBLE : View.GONE);
				if (orders.size() == 0)
					JCore.showFlowTip(activity, "暂无订单", Toast.LENGTH_SHORT);
				// A new adapter replaces the list's content each time the page is fetched.
				lvOrders[index].setAdapter(new OrderListAdapter(orders));
			}
		}, true, activity);
	}

	private class OrderListAdapter extends BaseAdapter {
		private List<OrderCliData> list;

		OrderListAdapter(List<OrderCliData> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public OrderCliData getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(activity).inflate(R.layout.orderitem, parent, false);
			OrderCliData o = getItem(position);
			// 裁判订单没有场地名
			((TextView) convertView.findViewById(R.id.tvPlaceName)).setText(o.getJudgeCount() > 0 ? "裁判 x" + o.getJudgeCount() : o.getPlaceName());
			((TextView) convertView.findViewById(R.id.tvPlayTime)).setText(TimeHelper.GetDetailTimeStr(TimeHelper.GetTimeByStamp(o.getPlayTime())));
			((TextView) convertView.findViewById(R.id.tvPaySum)).setText("¥" + (int) o.getPaySum());
			((TextView) convertView.findViewById(R.id.tvOrderId)).setText(o.getOrderId());
			return convertView;
		}
	}
}
