// Stand-in for the app's server, which can't be had (see README): the pitch, booking, order, referee, payment and config commands.
package com.velsavo.stubserver;

import static com.velsavo.stubserver.StubServer.H;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velsavo.lib.PositionData;
import com.velsavo.model.CommitBookPlaData;
import com.velsavo.model.ConfigData;
import com.velsavo.model.OpenCityData;
import com.velsavo.model.OpenProvinceData;
import com.velsavo.model.bookplace.BookPlaceData;
import com.velsavo.model.bookplace.ClientPlaceData;
import com.velsavo.model.bookplace.DayBookCliData;
import com.velsavo.model.bookplace.DayGroundData;
import com.velsavo.model.bookplace.GroundData;
import com.velsavo.model.bookplace.GroundStatusEnum;
import com.velsavo.model.bookplace.JudgeCliData;
import com.velsavo.model.bookplace.PerTimeGroundData;
import com.velsavo.model.bookplace.PlaceDataBefBook;
import com.velsavo.model.bookplace.TimeSpanData;
import com.velsavo.model.order.OrderCliData;
import com.velsavo.model.order.OrderStatusEnum;
import com.velsavo.model.order.PayOrderResult;
import com.velsavo.stubserver.StubServer.Fail;
import com.velsavo.stubserver.Store.Order;
import com.velsavo.stubserver.Store.Place;
import com.velsavo.stubserver.Store.User;

/** Config, pitches and their slots, booking and orders, referees, top-up. An order not paid in 15 minutes is dropped. */
class PlaceHandlers {
	static final long PAY_TIME = 15 * 60;

	static void register() {
		H.put(1018, r -> config());
		H.put(40001, r -> {	// "province,city,lat&lng,area,.."
			String[] a = r.a();
			ArrayList<ClientPlaceData> l = new ArrayList<>();
			for (Place p : Store.places.values()) if (a[0].equals(p.province) && a[1].equals(p.city) && ("全部".equals(a[3]) || a[3].equals(p.area))) {
				ClientPlaceData d = new ClientPlaceData();
				d.setPlaceId(p.id);
				d.setPlaceName(p.name);
				d.setPlaceType(p.inside ? 1 : 2);
				d.setPrice(p.price);
				d.setPosition(pos(p));
				d.setImageUrls(imgs());
				l.add(d);
			}
			BookPlaceData d = new BookPlaceData();
			d.setClientPlaceDatas(l);
			return d;
		});
		H.put(1320, r -> {	// a pitch's next 7 days with the slots' states
			expire();
			Place p = place(r.l(0));
			PlaceDataBefBook d = new PlaceDataBefBook();
			d.setPlaceName(p.name);
			d.setUsedName(p.name);
			d.setAddr(p.addr);
			d.setPhone(p.phone);
			d.setShareUrl(StubServer.base() + "share/place/" + p.id);
			d.setPosition(pos(p));
			d.setImgList(imgs());
			ArrayList<DayBookCliData> days = new ArrayList<>();
			ArrayList<TimeSpanData> times = times();
			for (int i = 0; i < 7; i++) {
				long day = today() + i * 86400L;
				DayBookCliData db = new DayBookCliData();
				db.setDayTime(day);
				db.setTimeSpanDatas(times);
				db.setFullSubPrice(p.fullSub);
				ArrayList<DayGroundData> gs = new ArrayList<>();
				for (Object[] g : p.grounds) {
					DayGroundData dg = new DayGroundData();
					dg.setGroundId(((Long) g[0]).intValue());
					dg.setNo((Integer) g[1]);
					dg.setGroundName((String) g[2]);
					ArrayList<PerTimeGroundData> ts = new ArrayList<>();
					boolean full = (Boolean) g[3];
					for (TimeSpanData t : times) {
						PerTimeGroundData pt = new PerTimeGroundData();
						pt.setTimeId(t.getTimeId());
						pt.setMustFull(full);
						pt.setPrice(full ? p.price * 2 : p.price);
						pt.setFullSubPrice(p.fullSub);
						pt.setOtherTimeIds(new ArrayList<>());
						Order o = Store.booked.get(cell(p.id, day, (Integer) g[1], t.getTimeId()));
						boolean past = day + t.getbHour() * 3600L <= Store.now();
						pt.setGroundStatus(o == null ? (past ? GroundStatusEnum.BeSold : GroundStatusEnum.CanBook)
								: o.d.getOrderStatus() == 0 ? GroundStatusEnum.BeBooked : GroundStatusEnum.BeSold);
						ts.add(pt);
					}
					dg.setPerTimeGroundDatas(ts);
					gs.add(dg);
				}
				db.setGroundDatas(gs);
				days.add(db);
			}
			d.setDayBookCliDatas(days);
			return d;
		});
		H.put(1302, r -> {	// book slots and pay: the balance first, the rest by a third party
			expire();
			User u = r.me();
			CommitBookPlaData c = r.o(CommitBookPlaData.class);
			Place p = place(c.getPlaceId());
			if (c.getgDatas() == null || c.getgDatas().isEmpty()) throw new Fail("请选择场地");
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(c.getYear(), c.getMonth() - 1, c.getDay());
			long day = cal.getTimeInMillis() / 1000;
			ArrayList<String> keys = new ArrayList<>();
			int first = 24;
			ArrayList<TimeSpanData> times = times();
			for (GroundData g : c.getgDatas()) {
				g.setTimeSpanDatas(times);
				for (int t : g.getTimeIds()) {
					String k = cell(p.id, day, g.getNo(), t);
					Order h = Store.booked.get(k);
					if (h != null && !(h.user == u.id && h.d.getOrderStatus() == 0)) throw new Fail("所选场地已被预订，请重新选择");
					keys.add(k);
					for (TimeSpanData s : times) if (s.getTimeId() == t) first = Math.min(first, s.getbHour());
				}
			}
			if (day + first * 3600L <= Store.now()) throw new Fail("所选时段已过，请重新选择");
			for (String k : keys) if (Store.booked.containsKey(k)) release(Store.booked.get(k));	// the user's own unpaid booking, made again
			Order o = order(u, 1, price(p, c.getgDatas()), c.getUseDunk());
			o.cells.addAll(keys);
			for (String k : o.cells) Store.booked.put(k, o);
			o.d.setPlaceId(p.id);
			o.d.setPlaceName(p.name);
			o.d.setContacterName(c.getContacterName());
			o.d.setYear(c.getYear());
			o.d.setMonth(c.getMonth());
			o.d.setDay(c.getDay());
			o.d.setPlayTime(day + first * 3600L);
			o.d.setgDatas(c.getgDatas());
			return pay(r, o, u, c.getPayType(), "订场-" + p.name);
		});
		H.put(1303, r -> {	// book referees
			User u = r.me();
			JudgeCliData j = r.o(JudgeCliData.class);
			int free = 0;
			for (JSONObject o : Store.list("referees")) if (o.getString("city").equals(j.getCityName())) free++;
			if (free == 0) throw new Fail(j.getCityName() + "暂未开通裁判预约");
			if (j.getBuyCount() <= 0) throw new Fail("请选择裁判数量");
			if (j.getBuyCount() > free) throw new Fail("该城市只有" + free + "位裁判可预约");
			if (j.getPlayTime() <= Store.now()) throw new Fail("请选择比赛时间");
			Order o = order(u, 2, Store.seed.getIntValue("judgePrice") * j.getBuyCount(), j.getUseDunk());
			o.d.setJudgeCount(j.getBuyCount());
			o.d.setPlaceName(j.getPosition());
			o.d.setContacterName(j.getContracter());
			o.d.setContacterPhone(j.getPhone());
			o.d.setPlayTime(j.getPlayTime());
			return pay(r, o, u, j.getPayType(), "预约裁判");
		});
		H.put(1304, r -> {	// top up the balance: all by a third party
			int sum;
			try { sum = Integer.parseInt(r.p.trim()); } catch (NumberFormatException e) { sum = 0; }
			if (sum <= 0) throw new Fail("请输入充值金额");
			Order o = order(r.me(), 3, sum, false);
			o.d.setPlaceName("账户充值");
			return pay(r, o, r.user, 2, "账户充值");
		});
		H.put(1301, r -> {	// "status": the user's orders in that state: 4 paid (4, 8), 6 failed (6, 9), 5 refunded; unpaid in none
			expire();
			int s = (int) r.l(0);
			ArrayList<OrderCliData> l = new ArrayList<>();
			for (Order o : Store.orders.values()) {
				int st = o.d.getOrderStatus();
				if (o.user == r.me().id && o.d.getType() != 3 && st != 0 && (st == s || s == 4 && st == OrderStatusEnum.WaitDeal || s == 6 && st == OrderStatusEnum.PlaceRefuse)) l.add(0, o.d);
			}
			return l;
		});
	}

	static ConfigData config() {
		ConfigData c = new ConfigData();
		c.setSphone(Store.seed.getString("sphone"));
		c.setOpenCityDatas(new ArrayList<>());
		c.setBookJudgeCities(new ArrayList<>());
		JSONArray judge = Store.seed.getJSONArray("judgeCities");
		for (JSONObject p : Store.list("provinces")) {
			OpenProvinceData a = new OpenProvinceData(), b = new OpenProvinceData();
			a.setProvince(p.getString("province"));
			b.setProvince(p.getString("province"));
			a.setOpenCityDatas(new ArrayList<>());
			b.setOpenCityDatas(new ArrayList<>());
			for (JSONObject o : Store.list(p, "cities")) {
				OpenCityData d = new OpenCityData();
				d.setCity(o.getString("city"));
				d.setAreaList(new ArrayList<>(o.getJSONArray("areas").toJavaList(String.class)));
				a.getOpenCityDatas().add(d);
				if (judge.contains(d.getCity())) b.getOpenCityDatas().add(d);
			}
			c.getOpenCityDatas().add(a);
			if (!b.getOpenCityDatas().isEmpty()) c.getBookJudgeCities().add(b);
		}
		return c;
	}

	static ArrayList<String> areas(String city) {
		for (JSONObject p : Store.list("provinces")) for (JSONObject o : Store.list(p, "cities"))
			if (o.getString("city").equals(city)) return new ArrayList<>(o.getJSONArray("areas").toJavaList(String.class));
		return new ArrayList<>();
	}

	static Place place(long id) {
		Place p = Store.places.get(id);
		if (p == null) throw new Fail("场地不存在");
		return p;
	}

	static PositionData pos(Place p) {
		PositionData d = new PositionData();
		d.setLatitude(p.lat);
		d.setLongitude(p.lng);
		return d;
	}

	static ArrayList<String> imgs() {
		ArrayList<String> l = new ArrayList<>();
		l.add(Store.img0());
		return l;
	}

	static ArrayList<TimeSpanData> times() {
		ArrayList<TimeSpanData> l = new ArrayList<>();
		for (Object o : Store.seed.getJSONArray("times")) {
			JSONArray a = (JSONArray) o;
			TimeSpanData t = new TimeSpanData();
			t.setTimeId(a.getIntValue(0));
			t.setbHour(a.getIntValue(1));
			t.seteHour(a.getIntValue(2));
			l.add(t);
		}
		return l;
	}

	static long today() {
		return dayStart(Store.now());
	}

	/** The start (local time) of the day of a time in seconds. */
	static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * The slots' sum as the pitch's page reckons it: a ground's slot at the pitch's price, less the discount where
	 * another ground is booked at that time (a full court's halves).
	 */
	static int price(Place p, List<GroundData> gs) {
		double sum = 0;
		for (GroundData g : gs) for (int t : g.getTimeIds())
			sum += p.price - (gs.stream().anyMatch(o -> o.getNo() != g.getNo() && o.getTimeIds().contains(t)) ? p.fullSub : 0);
		return (int) sum;
	}

	static String cell(long place, long day, int no, int time) { return place + "," + day + "," + no + "," + time; }

	static Order order(User u, int type, double sum, boolean useDunk) {
		Order o = new Order();
		o.user = u.id;
		o.d = new OrderCliData();
		o.d.setOrderId("VS" + Store.id());
		o.d.setType(type);
		o.d.setPaySum(sum);
		o.d.setUseDunk(useDunk);
		o.d.setGenTime(Store.now());
		o.d.setLastPayTime(Store.now() + PAY_TIME);
		o.d.setContacterPhone(u.phone);
		Store.orders.put(o.d.getOrderId(), o);
		return o;
	}

	/** Pays from the balance what it can; paid in full the order waits for the pitch, else for the third party. */
	static PayOrderResult pay(StubServer.Req q, Order o, User u, int payType, String subject) {
		double sum = o.d.getPaySum(), dunk = o.d.getUseDunk() ? Math.min(u.dunk, sum) : 0;
		o.d.setPayType(payType);
		o.d.setPayByDunk(dunk);
		o.d.setNeedPay(sum - dunk);
		PayOrderResult r = new PayOrderResult();
		r.setOrder(o.d.getOrderId());
		r.setPayType(payType);
		r.setNeedPay(sum - dunk);
		r.setOk(sum - dunk <= 0);
		if (r.getOk()) {
			u.dunk -= (long) dunk;
			u.records.add(new Object[] { Store.now(), -(int) dunk, subject });
			o.d.setOrderStatus(OrderStatusEnum.WaitDeal);
			o.d.setTradeTime(Store.now());
			q.push(1, Views.user(u));
		} else {
			// The payment details handed back are fixed placeholders, and the key is one made when
			// the stub starts, unlike real Alipay, which only takes a partner and seller
			// registered with it and checks the merchant's signature against the public key that
			// merchant uploaded; an order signed with these would be refused by the real service.
			JSONObject ex = new JSONObject();
			ex.put("Partner", "stub-partner");
			ex.put("Seller", "stub-seller");
			ex.put("PriKey", Store.priKey);
			ex.put("PubKey", "");
			ex.put("NotifyUrl", StubServer.base() + "pay/notify");
			r.setExData(ex.toJSONString());
		}
		return r;
	}

	/** Drops an unpaid order and frees its slots. */
	static void release(Order o) {
		Store.orders.remove(o.d.getOrderId());
		for (String k : o.cells) Store.booked.remove(k);
	}

	/** Unpaid orders past their last pay time are dropped. */
	static void expire() {
		for (Order o : new ArrayList<>(Store.orders.values()))
			if (o.d.getOrderStatus() == 0 && o.d.getLastPayTime() < Store.now()) release(o);
	}
}
