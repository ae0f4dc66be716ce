// Stand-in for the app's server, which can't be had (see README): its in-memory data and the seed loading.
package com.velsavo.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velsavo.model.bookplace.GroundData;

/** The stub server's data, in memory; what no command creates comes from seed.json. */
public class Store {
	public static class User {
		public long id, dunk;
		public String phone = "", pwd = "", unionid = "", name = "", img, duty = "", ps = "", province = "", city = "", area = "";
		public boolean isMan = true;
		public int height, weight;
		public final List<Object[]> records = new ArrayList<Object[]>();	// {time, sum, text}
		public final Map<String, Object[]> notify = new HashMap<String, Object[]>();	// city -> {on, areas}
	}

	public static class Team {
		public long id, leader, created;
		public String name, province, city, area, home = "", phone = "", img, comment = "", bk = "";
		public int status;	// 0 in use, 1 dismissed
		public final LinkedHashSet<Long> players = new LinkedHashSet<Long>();
		public final LinkedHashSet<Long> managers = new LinkedHashSet<Long>();
		public final List<Object[]> photos = new ArrayList<Object[]>();	// {photoId, url}
		public final List<Label> labels = new ArrayList<Label>();
	}

	public static class Label { public long id; public String text; public final Set<Long> praisers = new LinkedHashSet<Long>(); }

	/** A team message to user 'to': kind 1 a request to join, 2 an invitation, 3 a change (DynamicType; 'other' the accept user shown), 4 a dynamic. */
	public static class Msg { public long id, team, from, to, other, stamp; public int kind, dyn, status; public String comment = ""; }

	/** A challenge: state 0 open, 1 taken, 2 cancelled. */
	public static class Challenge {
		public long id, team, accept, time, created;
		public String placeName = "", province, city, area, comment = "", phone = "";
		public int state, selectPlaceType, payType, aaPay;
		public boolean judge, record;
	}

	/** A played (or scheduled) match with its record: league, or a taken challenge. */
	public static class Game {
		public long id, league, t1, t2, time;
		public int kind, group, s1, s2;	// kind 0 group stage, 2..9 knock-out rounds (5 the final)
		public boolean played;
		public String site = "", video = "";
		public final ArrayList<Integer> q1 = new ArrayList<Integer>(), q2 = new ArrayList<Integer>();	// the teams' scores by quarter
		public final List<long[]> stats = new ArrayList<long[]>();	// {entryId, team, userId, score, lb, zg, sfs, tls, fqs, sf, tl, fq, qd, gm, sw, fg}
		public final Map<Long, Set<Long>> praises = new HashMap<Long, Set<Long>>();	// team -> users
		public final List<Object[]> comments = new ArrayList<Object[]>();	// {userId, text, time}
		public final List<Object[]> claims = new ArrayList<Object[]>();	// {claimId, entryId, userId, comment, state 0 asked 1 agreed 2 refused}
	}

	public static class League {
		public long id, bTime, eTime, endJoin;
		public String sName, fName, province, city, area, intro, host, site, rules, poster, logo;
		public int joinPay, playFormat;
		public final Map<Integer, List<Long>> groups = new LinkedHashMap<Integer, List<Long>>();
	}

	public static class Place {
		public long id;
		public String name, province, city, area, addr, phone;
		public double lat, lng, fullSub;
		public boolean inside;
		public int price;
		public final List<Object[]> grounds = new ArrayList<Object[]>();	// {id, no, name, mustFull}
	}

	/** An order: the app's OrderCliData, its owner and the slots it holds ("place,day,no,time"). */
	public static class Order {
		public long user;
		public com.velsavo.model.order.OrderCliData d;
		public final List<String> cells = new ArrayList<String>();
	}

	public static final Map<String, User> sessions = new HashMap<String, User>();
	public static final Map<String, String> codes = new HashMap<String, String>();
	public static final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public static final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public static final Map<Long, Team> teams = new LinkedHashMap<Long, Team>();
	public static final List<Msg> msgs = new ArrayList<Msg>();
	public static final Map<Long, Challenge> challenges = new LinkedHashMap<Long, Challenge>();
	public static final Map<Long, Game> games = new LinkedHashMap<Long, Game>();
	public static final Map<Long, League> leagues = new LinkedHashMap<Long, League>();
	public static final Map<Long, Place> places = new LinkedHashMap<Long, Place>();
	public static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public static final Map<String, Order> booked = new HashMap<String, Order>();	// "place,day,no,time" -> the order holding it
	public static final List<String> feedback = new ArrayList<String>();
	public static final List<Object[]> tickets = new ArrayList<Object[]>();	// {userId, id, num, endTime, type}
	public static JSONObject seed;
	public static byte[] apk = "stub apk".getBytes();
	/** The Alipay stand-in's merchant key (Base64 PKCS#8 RSA), made at start: the client signs with it. */
	public static String priKey;
	private static long ids = 1000;

	public static long id() { return ++ids; }
	public static long now() { return System.currentTimeMillis() / 1000; }

	/** Loads the seed, once per JVM. */
	static void load() throws Exception {
		if (seed != null) return;
		seed = JSON.parseObject(new String(StubServer.read(Store.class.getResourceAsStream("/seed.json")), "UTF-8"));
		BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, 0xF08020);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "jpg", b);
		images.put("0", b.toByteArray());
		// The key pair is generated anew on every start and its public half is given to no payment
		// service, unlike a merchant key used with Alipay, whose public half must be registered
		// with Alipay before its signatures are accepted.
		java.security.KeyPairGenerator kg = java.security.KeyPairGenerator.getInstance("RSA");
		kg.initialize(1024);
		priKey = java.util.Base64.getEncoder().encodeToString(kg.generateKeyPair().getPrivate().getEncoded());
		for (JSONObject o : list("users")) {
			User u = new User();
			u.id = o.getLongValue("id");
			u.name = o.getString("name");
			u.phone = o.getString("phone");
			u.pwd = o.getString("pwd");
			u.province = o.getString("province");
			u.city = o.getString("city");
			u.area = o.getString("area");
			u.height = o.getIntValue("height");
			u.weight = o.getIntValue("weight");
			u.duty = o.getString("duty");
			u.img = img0();
			u.dunk = o.getLongValue("dunk");
			for (JSONArray r : list(o, "records", JSONArray.class)) u.records.add(new Object[] { now() + r.getLongValue(0) * 86400, r.getInteger(1), r.getString(2) });	// {day, sum, text}
			for (JSONArray t : list(o, "tickets", JSONArray.class)) tickets.add(new Object[] { u.id, "TK" + id(), t.getInteger(0), now() + t.getLongValue(1) * 86400, t.getInteger(2) });	// {num, days valid, type}
			users.put(u.id, u);
		}
		for (JSONObject o : list("teams")) {
			Team t = new Team();
			t.id = o.getLongValue("id");
			t.name = o.getString("name");
			t.province = o.getString("province");
			t.city = o.getString("city");
			t.area = o.getString("area");
			t.home = o.getString("home");
			t.img = img0();
			t.created = now() - 86400 * 100;
			t.players.addAll(o.getJSONArray("players").toJavaList(Long.class));
			t.leader = t.players.iterator().next();
			teams.put(t.id, t);
		}
		for (JSONObject o : list("places")) {
			Place p = new Place();
			p.id = o.getLongValue("id");
			p.name = o.getString("name");
			p.province = o.getString("province");
			p.city = o.getString("city");
			p.area = o.getString("area");
			p.addr = o.getString("addr");
			p.phone = o.getString("phone");
			p.lat = o.getDoubleValue("lat");
			p.lng = o.getDoubleValue("lng");
			p.inside = o.getBooleanValue("inside");
			p.price = o.getIntValue("price");
			p.fullSub = o.getDoubleValue("fullSub");
			JSONArray g = o.getJSONArray("grounds");
			// a full court: its halves (No 1, 2) share the court's id and are booked whole
			boolean full = o.getBooleanValue("full");
			for (int i = 0; i < g.size(); i++)
				p.grounds.add(new Object[] { p.id * 10 + (full ? 1 : i + 1), i + 1, g.getString(i), full });
			places.put(p.id, p);
		}
		for (JSONObject o : list("orders")) {	// past orders, in states that no command sets: one slot each
			Place p = places.get(o.getLongValue("place"));
			int no = o.getIntValue("no"), time = o.getIntValue("time");
			GroundData g = new GroundData();
			g.setGId(((Long) p.grounds.get(no - 1)[0]).intValue());
			g.setNo(no);
			g.setNa((String) p.grounds.get(no - 1)[2]);
			g.setTimeIds(new ArrayList<>(List.of(time)));
			g.setTimeSpanDatas(PlaceHandlers.times());
			ArrayList<GroundData> gs = new ArrayList<>(List.of(g));
			User u = user(o.getLongValue("user"));
			Order r = PlaceHandlers.order(u, 1, PlaceHandlers.price(p, gs), false);
			long day = PlaceHandlers.dayStart(now()) + o.getLongValue("day") * 86400;
			r.d.setPlaceId(p.id);
			r.d.setPlaceName(p.name);
			r.d.setContacterName(u.name);
			r.d.setgDatas(gs);
			r.d.setGenTime(day - 86400);
			r.d.setPlayTime(day + g.getTimeSpanDatas().get(time - 1).getbHour() * 3600L);
			r.d.setOrderStatus(o.getIntValue("status"));
		}
		for (JSONObject o : list("leagues")) {
			League l = new League();
			l.id = o.getLongValue("id");
			l.sName = o.getString("sName");
			l.fName = o.getString("fName");
			l.province = o.getString("province");
			l.city = o.getString("city");
			l.area = o.getString("area");
			l.intro = o.getString("intro");
			l.host = o.getString("host");
			l.site = o.getString("site");
			l.rules = o.getString("rules");
			l.joinPay = o.getIntValue("joinPay");
			l.poster = l.logo = img0();
			long day = 86400;
			l.bTime = PlaceHandlers.dayStart(now()) + o.getLongValue("bDay") * day;
			l.eTime = l.bTime + 30 * day;
			l.endJoin = l.bTime - day;
			JSONObject gs = o.getJSONObject("groups");
			for (String k : gs.keySet()) l.groups.put(Integer.valueOf(k), gs.getJSONArray(k).toJavaList(Long.class));
			leagues.put(l.id, l);
			for (JSONObject m : list(o, "games")) {
				Game g = new Game();
				g.id = m.getLongValue("id");
				g.league = l.id;
				g.kind = m.getIntValue("kind");
				g.group = m.getIntValue("group");
				g.t1 = m.getLongValue("t1");
				g.t2 = m.getLongValue("t2");
				g.time = l.bTime + m.getLongValue("day") * day + 19 * 3600;
				g.site = l.site;
				g.played = m.containsKey("s1");
				g.s1 = m.getIntValue("s1");
				g.s2 = m.getIntValue("s2");
				for (int i = 0; i < 4; i++) {
					g.q1.add(g.played ? m.getJSONArray("q1").getIntValue(i) : 0);
					g.q2.add(g.played ? m.getJSONArray("q2").getIntValue(i) : 0);
				}
				g.video = g.played ? StubServer.base() + "img/video_" + g.id + ".mp4" : "";
				for (JSONArray s : list(m, "stats", JSONArray.class)) {
					long[] e = new long[16];
					e[0] = id();
					for (int i = 0; i < s.size(); i++) e[i + 1] = s.getLongValue(i);
					g.stats.add(e);
				}
				games.put(g.id, g);
			}
		}
	}

	static List<JSONObject> list(String key) { return list(seed, key); }

	static List<JSONObject> list(JSONObject o, String key) { return list(o, key, JSONObject.class); }

	static <T> List<T> list(JSONObject o, String key, Class<T> type) {
		JSONArray a = o.getJSONArray(key);
		return a == null ? new ArrayList<T>() : a.toJavaList(type);
	}

	public static String img0() { return StubServer.base() + "img/0.jpg"; }

	public static User user(long id) {
		User u = users.get(id);
		if (u == null) throw new StubServer.Fail("用户不存在");
		return u;
	}

	public static Team team(long id) {
		Team t = teams.get(id);
		if (t == null || t.status == 1) throw new StubServer.Fail("球队不存在");
		return t;
	}

	public static User byPhone(String phone) {
		for (User u : users.values()) if (phone.equals(u.phone)) return u;
		return null;
	}

	/** The team the user leads, or null. */
	public static Team ledBy(long userId) {
		for (Team t : teams.values()) if (t.status == 0 && t.leader == userId) return t;
		return null;
	}

	/** Teams in use that the user plays in. */
	public static List<Team> teamsOf(long userId) {
		List<Team> r = new ArrayList<Team>();
		for (Team t : teams.values()) if (t.status == 0 && t.players.contains(userId)) r.add(t);
		return r;
	}

	/** Checks and uses up the phone's last code. */
	public static void useCode(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) throw new StubServer.Fail("验证码错误");
		codes.remove(phone);
	}

	public static String session(User u) {
		String k = "sk" + u.id + "_" + Long.toHexString(Double.doubleToLongBits(Math.random()));
		sessions.put(k, u);
		return k;
	}

	public static Msg msg(int kind, long team, long from, long to, String comment) {
		Msg m = new Msg();
		m.id = id();
		m.kind = kind;
		m.team = team;
		m.from = from;
		m.to = to;
		m.comment = comment == null ? "" : comment;
		m.stamp = now();
		msgs.add(m);
		return m;
	}
}
