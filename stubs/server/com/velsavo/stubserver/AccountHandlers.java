// Stand-in for the app's server, which can't be had (see README): the account, user, settings and notice commands.
package com.velsavo.stubserver;

import static com.velsavo.stubserver.StubServer.H;
import static com.velsavo.stubserver.StubServer.q;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Random;

import com.alibaba.fastjson.JSONObject;
import com.velsavo.model.ConsuCliData;
import com.velsavo.model.NotifyClientData;
import com.velsavo.model.TickCliData;
import com.velsavo.model.image.ImageData;
import com.velsavo.model.login.BasicInfo;
import com.velsavo.model.login.LoginReqData;
import com.velsavo.model.login.LoginRespData;
import com.velsavo.model.login.UserClientData;
import com.velsavo.model.team.UserTeamDatas;
import com.velsavo.model.user.AppInfoCliData;
import com.velsavo.model.user.AppRecordResult;
import com.velsavo.model.user.UserMainPageData;
import com.velsavo.model.user.UserUnreadData;
import com.velsavo.stubserver.StubServer.Fail;
import com.velsavo.stubserver.StubServer.Req;
import com.velsavo.stubserver.Store.User;

/** Session and account commands: logins, codes, register, passwords, phone, profile, sync, unread, images, settings. */
class AccountHandlers {
	private static final Random RND = new Random();

	static void register() {
		H.put(1004, AccountHandlers::login);
		H.put(1500, r -> {	// a text message with a code: the stand-in prints it
			String phone = r.p.trim();
			String code = String.format("%06d", RND.nextInt(1000000));
			Store.codes.put(phone, code);
			System.out.println("[stub sms] " + phone + " code " + code);
			return null;
		});
		H.put(1025, r -> {	// register by phone, code and password
			BasicInfo b = r.o(BasicInfo.class);
			if (Store.byPhone(b.getPhone()) != null) throw new Fail("该手机号已注册");
			if (b.getPassport() == null || empty(b.getPassport().getPwd())) throw new Fail("请输入密码");
			Store.useCode(b.getPhone(), b.getPhoneSign());
			User u = phoneUser(b.getPhone());
			u.pwd = b.getPassport().getPwd();
			r.push(1, Views.user(u));
			return q(Store.session(u));
		});
		H.put(1035, r -> {	// "old,new"
			User u = r.me();
			String[] a = r.a();
			if (!u.pwd.equals(a[0])) throw new Fail("原密码错误");
			u.pwd = a[1];
			return null;
		});
		H.put(1036, r -> {	// "phone,code,new"
			String[] a = r.a();
			User u = Store.byPhone(a[0]);
			if (u == null) throw new Fail("该手机号未注册");
			Store.useCode(a[0], a[1]);
			u.pwd = a[2];
			return null;
		});
		H.put(1037, r -> {	// "phone,code,1": bind, or answer why not; ",11": bind even if another account has it
			User u = r.me();
			String[] a = r.a();
			if (!a[1].equals(Store.codes.get(a[0]))) throw new Fail("验证码错误");
			User other = Store.byPhone(a[0]);
			if (other != null && other != u && !"11".equals(a[2])) return q("该手机号已绑定其他账号，是否改绑到当前账号？");
			Store.codes.remove(a[0]);
			if (other != null) other.phone = "";
			u.phone = a[0];
			r.push(1, Views.user(u));
			return null;
		});
		H.put(1000, r -> { r.push(1, Views.user(r.me())); return null; });
		H.put(1001, r -> { r.push(2, PlaceHandlers.config()); return null; });
		H.put(1008, r -> unread(r.me()));
		H.put(1002, r -> { if (r.user != null) r.push(3, unread(r.user)); return null; });	// heartbeat
		H.put(1006, r -> {	// an image upload: kept, served and answered by its URL
			ImageData d = r.o(ImageData.class);
			String n = String.valueOf(Store.id());
			Store.images.put(n, Base64.getMimeDecoder().decode(d.getImage()));
			String url = StubServer.base() + "img/" + n + ".jpg";
			if (d.getImageType() == 1 && d.getUpdateNow() && r.user != null) {	// the user's own photo, saved at once
				r.user.img = url;
				r.push(1, Views.user(r.user));
			}
			return q(url);
		});
		H.put(1007, r -> {	// the user's info
			User u = r.me();
			UserClientData d = r.o(UserClientData.class);
			if (d.getUserName() != null) u.name = d.getUserName();
			if (!empty(d.getImageUrl())) u.img = d.getImageUrl();
			u.isMan = d.getIsMan();
			if (d.getDuty() != null) u.duty = d.getDuty();
			if (d.getHeight() > 0) u.height = (int) d.getHeight();
			if (d.getWeight() > 0) u.weight = (int) d.getWeight();
			if (d.getProvince() != null) u.province = d.getProvince();
			if (d.getCity() != null) u.city = d.getCity();
			if (d.getArea() != null) u.area = d.getArea();
			if (d.getPs() != null) u.ps = d.getPs();
			r.push(1, Views.user(u));
			return null;
		});
		H.put(1011, r -> {	// a player's page
			User u = Store.user(r.l(0));
			UserMainPageData d = new UserMainPageData();
			d.setUserData(Views.user(u));
			d.setIsYourself(r.user == u);
			d.setDataRecoed(Views.total(u.id, 0));
			d.setLastJoinMatchs(Views.lastMatches(u.id, 3));
			d.setJoinLeagueDatas(LeagueHandlers.leaguesOf(u.id));
			return d;
		});
		H.put(1019, r -> Views.lastMatches(r.l(0), 0));
		H.put(1102, r -> {	// a user's teams: led and joined
			long id = r.l(0);
			UserTeamDatas d = new UserTeamDatas();
			d.setCreateTeams(new ArrayList<>());
			d.setJoinTeams(new ArrayList<>());
			for (Store.Team t : Store.teamsOf(id)) (t.leader == id ? d.getCreateTeams() : d.getJoinTeams()).add(Views.team(t));
			return d;
		});
		H.put(1009, r -> {	// account records, newest first
			ArrayList<ConsuCliData> l = new ArrayList<>();
			for (Object[] o : r.me().records) {
				ConsuCliData c = new ConsuCliData();
				c.setTime((Long) o[0]);
				c.setNum(Math.abs((Integer) o[1]));
				c.setIsOut((Integer) o[1] < 0);
				c.setName((String) o[2]);
				l.add(0, c);
			}
			return l;
		});
		H.put(1010, r -> {	// tickets
			ArrayList<TickCliData> l = new ArrayList<>();
			for (Object[] o : Store.tickets) if ((Long) o[0] == r.me().id) {
				TickCliData t = new TickCliData();
				t.setId((String) o[1]);
				t.setNum((Integer) o[2]);
				t.setEndTime((Long) o[3]);
				t.setTickType((Integer) o[4]);
				l.add(t);
			}
			return l;
		});
		H.put(1030, r -> {
			if (empty(r.p.trim())) throw new Fail("意见反馈不能为空");
			Store.feedback.add((r.user == null ? 0 : r.user.id) + ": " + r.p);
			return null;
		});
		H.put(1038, r -> {	// app record: is the sent version the newest?
			AppInfoCliData d = r.o(AppInfoCliData.class);
			JSONObject v = Store.seed.getJSONObject("version");
			AppRecordResult a = new AppRecordResult();
			a.setLastVer(v.getString("ver"));
			a.setIsLastVer(newer(d.getCurAppVer(), v.getString("ver")));
			if (!a.getIsLastVer()) {
				a.setFestures(v.getString("desc"));
				a.setSize(Store.apk.length + "B");
				a.setUpdateUrl(StubServer.base() + v.getString("file"));
			}
			return a;
		});
		H.put(1040, r -> {	// system notices
			ArrayList<NotifyClientData> l = new ArrayList<>();
			for (JSONObject o : Store.list("notices")) {
				NotifyClientData n = new NotifyClientData();
				n.setContent(o.getString("title") + "：" + o.getString("content"));
				n.setStamp(Store.now() + o.getLongValue("day") * 86400);
				l.add(n);
			}
			return l;
		});
	}

	/** Password (LoginType 0 with a passport), third party (LoginType 0 with Retail), phone code (LoginType 2). */
	static Object login(Req r) {
		LoginReqData d = r.o(LoginReqData.class);
		BasicInfo b = d.getBasicInfo();
		User u;
		if (d.getLoginType() == 2) {
			Store.useCode(b.getPhone(), b.getPhoneSign());
			u = Store.byPhone(b.getPhone());
			if (u == null) {
				u = phoneUser(b.getPhone());
			}
		} else if (b.getPassport() != null && !empty(b.getPassport().getPassportId())) {
			u = Store.byPhone(b.getPassport().getPassportId());
			if (u == null) throw new Fail("用户不存在");
			if (!u.pwd.equals(b.getPassport().getPwd())) throw new Fail("密码错误");
		} else {
			if (empty(b.getUnionid())) throw new Fail("登录信息不全");
			u = null;
			for (User x : Store.users.values()) if (b.getUnionid().equals(x.unionid)) u = x;
			if (u == null) {
				u = newUser(d.getDefaultName());
				u.unionid = b.getUnionid();
				u.isMan = d.getIsMan();
				if (!empty(d.getImgUrl())) u.img = d.getImgUrl();
			}
		}
		LoginRespData a = new LoginRespData();
		a.setSessionKey(Store.session(u));
		a.setUserId(u.id);
		r.push(1, Views.user(u));
		return a;
	}

	static User newUser(String name) {
		User u = new User();
		u.id = Store.id();
		u.name = name;
		u.img = Store.img0();
		Store.users.put(u.id, u);
		return u;
	}

	/** A new user of this phone, with no name until they set one. */
	static User phoneUser(String phone) {
		User u = newUser("");
		u.phone = phone;
		return u;
	}

	/** The user's unread counts, from what is held. */
	static UserUnreadData unread(User u) {
		int apply = 0, invited = 0, change = 0, dyn = 0, before = 0, after = 0;
		for (Store.Msg m : Store.msgs) {
			if (m.status != 0) continue;
			if (m.kind == 1 && TeamHandlers.canManage(Store.teams.get(m.team), u.id)) apply++;
			if (m.kind == 2 && m.to == u.id) invited++;
			if (m.kind == 3 && m.to == u.id) change++;
			if (m.kind == 4 && m.to == u.id) dyn++;
		}
		for (Store.Challenge c : Store.challenges.values())
			if (c.state == 1 && (mine(c.team, u) || mine(c.accept, u))) { if (c.time > Store.now()) before++; else after++; }
		UserUnreadData d = new UserUnreadData();
		d.setApplyJoinCount(apply);
		d.setBeInvitedCount(invited);
		d.setTeamChangeCount(change);
		d.setTeamDynamicCount(dyn);
		d.setBeforeMatchCount(before);
		d.setAfterMatchCount(after);
		return d;
	}

	static boolean mine(long team, User u) {
		Store.Team t = Store.teams.get(team);
		return t != null && t.players.contains(u.id);
	}

	/** true when version a is not older than b ("1.0" < "1.1" < "1.10"). */
	static boolean newer(String a, String b) {
		String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p > q;
		}
		return true;
	}

	private static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }

	static boolean empty(String s) { return s == null || s.isEmpty(); }
}
