// Stand-in for the app's server, which can't be had (see README): the team and team-message commands.
package com.velsavo.stubserver;

import static com.velsavo.stubserver.StubServer.H;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.velsavo.model.msg.OpinionData;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.team.DealHelperInfo;
import com.velsavo.model.team.MatchClaimCliData;
import com.velsavo.model.team.MatchRecordCliData;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.team.TeamAttenCliData;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamDetailData;
import com.velsavo.model.team.TeamLabelCliData;
import com.velsavo.model.team.TeamPhotoCliData;
import com.velsavo.model.team.WebTeamData;
import com.velsavo.model.user.PlayerData;
import com.velsavo.stubserver.StubServer.Fail;
import com.velsavo.stubserver.StubServer.Req;
import com.velsavo.stubserver.Store.Game;
import com.velsavo.stubserver.Store.Label;
import com.velsavo.stubserver.Store.Msg;
import com.velsavo.stubserver.Store.Team;
import com.velsavo.stubserver.Store.User;

/** Teams: create, edit, find, join and invite, players and roles, labels, photos, messages, records and claims. */
class TeamHandlers {
	static void register() {
		H.put(1101, r -> {	// "province,city": the teams of a city
			String[] a = r.a();
			ArrayList<TeamBaseData> l = new ArrayList<>();
			for (Team t : Store.teams.values()) if (t.status == 0 && a[1].equals(t.city)) l.add(Views.team(t));
			return l;
		});
		H.put(1103, r -> {	// teams by name or id
			String k = r.p.trim();
			ArrayList<TeamBaseData> l = new ArrayList<>();
			for (Team t : Store.teams.values()) if (t.status == 0 && (t.name.contains(k) || k.equals(t.id + ""))) l.add(Views.team(t));
			return l;
		});
		H.put(1016, r -> {	// players by name, phone or id
			String k = r.p.trim();
			ArrayList<PlayerData> l = new ArrayList<>();
			for (User u : Store.users.values())
				if (u.name.contains(k) || k.equals(u.phone) || k.equals(u.id + "")) l.add(Views.player(u, null));
			return l;
		});
		H.put(1111, r -> {	// create: the user leads at most one team
			User u = r.me();
			if (Store.ledBy(u.id) != null) throw new Fail("您已创建了球队");
			TeamBaseData b = r.o(TeamBaseData.class);
			Team t = new Team();
			t.id = Store.id();
			t.leader = u.id;
			t.created = Store.now();
			t.players.add(u.id);
			t.img = Store.img0();
			edit(t, b);
			Store.teams.put(t.id, t);
			r.push(1, Views.user(u));
			return null;
		});
		H.put(1112, r -> {
			TeamBaseData b = r.o(TeamBaseData.class);
			edit(lead(r, b.getTeamId()), b);
			return null;
		});
		H.put(1113, r -> {	// dismiss
			Team t = lead(r, r.l(0));
			t.status = 1;
			for (long p : t.players) if (p != t.leader) change(t, t.leader, p, 2);
			r.push(1, Views.user(r.me()));
			return null;
		});
		H.put(1115, r -> {	// leave
			Team t = Store.team(r.l(0));
			User u = r.me();
			if (t.leader == u.id) throw new Fail("队长不能退出队伍，可解散队伍");
			if (!t.players.remove(u.id)) throw new Fail("您不在该队伍中");
			t.managers.remove(u.id);
			for (long p : t.players) change(t, u.id, p, 1);
			return null;
		});
		H.put(1116, r -> {	// "teamId,url": the page's background
			String[] a = r.a();
			manage(r, Long.parseLong(a[0])).bk = a[1];
			return null;
		});
		H.put(1117, r -> {	// "teamId,id,id..": expel
			long[] a = ids(r);
			Team t = lead(r, a[0]);
			for (int i = 1; i < a.length; i++)
				if (a[i] != t.leader && t.players.remove(a[i])) { t.managers.remove(a[i]); change(t, a[i], a[i], 3); }
			return detail(t);
		});
		H.put(1118, r -> {	// "teamId,id,id..": these are the team's data managers now
			long[] a = ids(r);
			Team t = lead(r, a[0]);
			LinkedHashSet<Long> m = new LinkedHashSet<>();
			for (int i = 1; i < a.length; i++) if (t.players.contains(a[i]) && a[i] != t.leader) m.add(a[i]);
			for (long p : t.managers) if (!m.contains(p)) change(t, p, p, 21);
			for (long p : m) if (!t.managers.contains(p)) change(t, p, p, 20);
			t.managers.clear();
			t.managers.addAll(m);
			return detail(t);
		});
		H.put(1104, r -> detail(Store.team(r.l(0))));
		H.put(40021, r -> web(Store.team(r.l(0)), r.user));
		H.put(1121, r -> {	// ask to join
			ClientTeamMsgData d = r.o(ClientTeamMsgData.class);
			Team t = Store.team(d.getTargetTeamId());
			User u = r.me();
			if (t.players.contains(u.id)) throw new Fail("您已在该队伍中");
			if (pending(1, t.id, u.id, t.leader) != null) throw new Fail("已申请，请等待队长处理");
			Store.msg(1, t.id, u.id, t.leader, d.getComment());
			return null;
		});
		H.put(1131, r -> {	// invite a player
			ClientTeamMsgData d = r.o(ClientTeamMsgData.class);
			Team t = manage(r, d.getTargetTeamId());
			User p = Store.user(d.getAcceptUserId());
			if (t.players.contains(p.id)) throw new Fail("该球员已在队伍中");
			if (pending(2, t.id, -1, p.id) != null) throw new Fail("已邀请，请等待对方回应");
			Store.msg(2, t.id, r.me().id, p.id, d.getComment());
			return null;
		});
		H.put(1135, r -> requests(r.me()));
		H.put(1123, r -> {	// the leader answers a request to join
			OpinionData o = r.o(OpinionData.class);
			Team t = manage(r, o.getTargetTeamId());
			Msg m = pending(1, t.id, o.getTargetUserId(), -1);
			if (m == null) throw new Fail("该申请已处理");
			deal(m, t, o.getTargetUserId(), o.getIsAgree(), r.me().id, 4);
			return requests(r.me());
		});
		H.put(1133, r -> {	// the user answers an invitation
			OpinionData o = r.o(OpinionData.class);
			Team t = Store.team(o.getTargetTeamId());
			Msg m = pending(2, t.id, -1, r.me().id);
			if (m == null) throw new Fail("该邀请已处理");
			deal(m, t, r.me().id, o.getIsAgree(), m.from, 5);
			return requests(r.me());
		});
		H.put(1141, r -> {	// team changes, read now
			ArrayList<ClientTeamMsgData> l = new ArrayList<>();
			for (Msg m : Store.msgs) if (m.kind == 3 && m.to == r.me().id) { m.status = 1; l.add(msg(m)); }
			return l;
		});
		H.put(1142, r -> {	// dynamics of the user's teams, read now
			ArrayList<TeamAttenCliData> l = new ArrayList<>();
			for (Msg m : Store.msgs) if (m.kind == 4 && m.to == r.me().id) {
				m.status = 1;
				User u = Store.user(m.from);
				TeamAttenCliData d = new TeamAttenCliData();
				d.setUserName(u.name);
				d.setUserHead(u.img);
				d.setComment(m.comment);
				d.setTime(m.stamp);
				l.add(d);
			}
			return l;
		});
		H.put(1151, r -> labels(Store.team(r.l(0)), r.user));
		H.put(1152, r -> {	// "labelId,teamId": praise
			Label l = label(r.l(1), r.l(0));
			if (!l.praisers.add(r.me().id)) throw new Fail("您已点赞过了");
			return null;
		});
		H.put(1153, r -> {
			for (Team t : Store.teams.values()) for (Label l : t.labels) if (l.id == r.l(0)) { l.praisers.remove(r.me().id); return null; }
			throw new Fail("标签不存在");
		});
		H.put(1154, r -> {	// give a label; the same text again counts as a praise
			TeamLabelCliData d = r.o(TeamLabelCliData.class);
			Team t = Store.team(d.getTeamId());
			Label l = null;
			for (Label x : t.labels) if (x.text.equals(d.getLabel())) l = x;
			if (l == null) {
				l = new Label();
				l.id = Store.id();
				l.text = d.getLabel();
				t.labels.add(l);
			}
			l.praisers.add(r.me().id);
			return labels(t, r.user);
		});
		H.put(1162, r -> {	// a photo into the album
			TeamPhotoCliData d = r.o(TeamPhotoCliData.class);
			Team t = member(r, d.getTeamId());
			t.photos.add(new Object[] { Store.id(), d.getUrl() });
			for (long p : t.players) if (p != r.user.id) Store.msg(4, t.id, r.user.id, p, "上传了球队" + t.name + "的照片");
			return photos(t);
		});
		H.put(1163, r -> {
			TeamPhotoCliData d = r.o(TeamPhotoCliData.class);
			Team t = manage(r, d.getTeamId());
			t.photos.removeIf(o -> (Long) o[0] == d.getPhotoId());
			return photos(t);
		});
		H.put(1250, r -> records(r.l(0), r.user));	// a team's played matches
		H.put(1251, r -> Views.record(game(r.l(0)), r.user));
		H.put(1212, r -> helper(game(r.l(0)), r.l(1), r.user));
		H.put(1213, r -> {	// claim a line of a match's record: a leader or manager of its team gets it at once
			MatchClaimCliData d = r.o(MatchClaimCliData.class);
			Game g = game(d.getMatchId());
			long[] e = line(g, d.getHelperId());
			User u = r.me();
			if (Store.users.containsKey(e[2])) throw new Fail("该记录已被认领");
			for (Object[] c : g.claims) if ((Long) c[1] == e[0] && (Long) c[2] == u.id && (Integer) c[4] == 0) throw new Fail("已申请认领，请等待管理员处理");
			for (long[] x : g.stats) if (x[2] == u.id) throw new Fail("您在本场已有记录");
			if (canManage(Store.teams.get(e[1]), u.id)) e[2] = u.id;
			else g.claims.add(new Object[] { Store.id(), e[0], u.id, d.getCommment(), 0 });
			return helper(g, e[0], u);
		});
		H.put(1214, r -> {	// "helperId,claimId,matchId": a leader or manager agrees to a claim
			Game g = game(r.l(2));
			long[] e = line(g, r.l(0));
			if (!canManage(Store.teams.get(e[1]), r.me().id)) throw new Fail("只有队长或管理员可以处理");
			if (Store.users.containsKey(e[2])) throw new Fail("该记录已被认领");
			for (Object[] c : g.claims) if ((Long) c[1] == e[0] && (Integer) c[4] == 0) {
				boolean it = (Long) c[0] == r.l(1);
				c[4] = it ? 1 : 2;
				if (it) e[2] = (Long) c[2];
			}
			return helper(g, e[0], r.user);
		});
	}

	static boolean canManage(Team t, long userId) {
		return t != null && t.status == 0 && (t.leader == userId || t.managers.contains(userId));
	}

	static Team lead(Req r, long id) {
		Team t = Store.team(id);
		if (t.leader != r.me().id) throw new Fail("只有队长可以操作");
		return t;
	}

	static Team manage(Req r, long id) {
		Team t = Store.team(id);
		if (!canManage(t, r.me().id)) throw new Fail("只有队长或管理员可以操作");
		return t;
	}

	static Team member(Req r, long id) {
		Team t = Store.team(id);
		if (!t.players.contains(r.me().id)) throw new Fail("您不在该队伍中");
		return t;
	}

	static void edit(Team t, TeamBaseData b) {
		if (AccountHandlers.empty(b.getTeamName())) throw new Fail("请输入队名");
		for (Team x : Store.teams.values()) if (x != t && x.status == 0 && x.name.equals(b.getTeamName())) throw new Fail("队名已被使用");
		t.name = b.getTeamName();
		t.province = b.getProvince();
		t.city = b.getCity();
		t.area = b.getArea();
		t.home = b.getHome();
		t.phone = b.getPhone();
		t.comment = b.getComment();
		if (!AccountHandlers.empty(b.getImageUrl())) t.img = b.getImageUrl();
	}

	static long[] ids(Req r) {
		String[] a = r.a();
		long[] l = new long[a.length];
		for (int i = 0; i < a.length; i++) l[i] = a[i].trim().isEmpty() ? 0 : Long.parseLong(a[i].trim());
		return l;
	}

	/** A change told to a user (ClientTeamMsgData.DynamicType). */
	static void change(Team t, long from, long to, int dyn) {
		Store.msg(3, t.id, from, to, "").dyn = dyn;
	}

	static Msg pending(int kind, long team, long from, long to) {
		for (Msg m : Store.msgs)
			if (m.kind == kind && m.status == 0 && m.team == team && (from < 0 || m.from == from) && (to < 0 || m.to == to)) return m;
		return null;
	}

	/** Agreed: the user plays for the team; refused: the other side is told (dyn 4 or 5). */
	static void deal(Msg m, Team t, long userId, boolean agree, long tell, int refusedDyn) {
		m.status = agree ? 1 : 2;
		if (agree) {
			t.players.add(userId);
			for (long p : t.players) if (p != userId) Store.msg(4, t.id, userId, p, "加入了球队" + t.name);
		} else {
			Msg c = Store.msg(3, t.id, m.from, m.from, "");
			c.dyn = refusedDyn;
			c.other = refusedDyn == 4 ? tell : userId;
		}
	}

	static ClientTeamMsgData msg(Msg m) {
		Team t = Store.teams.get(m.team);
		User from = Store.user(m.from), to = Store.users.get(m.other > 0 ? m.other : m.to);
		ClientTeamMsgData d = new ClientTeamMsgData();
		d.setTargetTeamId(t.id);
		d.setTargetTeamName(t.name);
		d.setTargetTeamImageUrl(t.img);
		d.setLaunchUserId(from.id);
		d.setLaunchUserName(from.name);
		d.setLaunchUserImageUrl(from.img);
		d.setDuty(from.duty);
		if (to != null) {
			d.setAcceptUserId(to.id);
			d.setAcceptUserName(to.name);
			d.setAcceptUserImageUrl(to.img);
		}
		d.setComment(m.comment);
		d.setDealStatus(m.status);
		d.setStamp(m.stamp);
		d.setType(m.kind);
		d.dynamicType = m.dyn;
		return d;
	}

	/** Open requests to join the teams the user runs (Type 1) and invitations to the user (Type 2). */
	static ArrayList<ClientTeamMsgData> requests(User u) {
		ArrayList<ClientTeamMsgData> l = new ArrayList<>();
		for (Msg m : Store.msgs)
			if (m.status == 0 && (m.kind == 1 && canManage(Store.teams.get(m.team), u.id) || m.kind == 2 && m.to == u.id)) l.add(msg(m));
		return l;
	}

	static TeamDetailData detail(Team t) {
		TeamDetailData d = new TeamDetailData();
		d.setTeamId(t.id);
		d.setLeadUserId(t.leader);
		d.setManagerUserIds(new ArrayList<>(t.managers));
		d.setLeaderName(Store.user(t.leader).name);
		d.setCreateTime(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t.created * 1000)));
		int[] pw = playWin(t.id);
		d.setPlaySum(pw[0]);
		d.setPlayWinCount(pw[1]);
		d.setTeamStatus(t.status);
		d.setBaseData(Views.team(t));
		d.setPlayerDatas(Views.players(t));
		d.setHome(t.home);
		d.setBkUrl(t.bk);
		d.setShareUrl(StubServer.base() + "share/team/" + t.id);
		return d;
	}

	static int[] playWin(long team) {
		int[] r = new int[2];
		for (Game g : Store.games.values()) if (g.played && (g.t1 == team || g.t2 == team)) {
			r[0]++;
			if (g.t1 == team ? g.s1 > g.s2 : g.s2 > g.s1) r[1]++;
		}
		return r;
	}

	static WebTeamData web(Team t, User me) {
		WebTeamData d = new WebTeamData();
		d.setTeamId(t.id);
		d.setTeamName(t.name);
		d.setTeamHead(t.img);
		d.setTeamBk(t.bk);
		d.setTeamHome(t.home);
		d.setTeamProvince(t.province);
		d.setTeamCity(t.city);
		d.setTeamArea(t.area);
		d.setTeamPhone(t.phone);
		d.setComment(t.comment);
		d.setShareUrl(StubServer.base() + "share/team/" + t.id);
		d.setShareInviteUrl(StubServer.base() + "share/invite/" + t.id);
		d.setPlayerDatas(Views.players(t));
		d.setTeamImages(photos(t));
		d.setTeamLabelCliDatas(labels(t, me));
		double h = 0, w = 0;
		for (long p : t.players) { h += Store.user(p).height; w += Store.user(p).weight; }
		d.setAveHeight(h / t.players.size());
		d.setAveWeight(w / t.players.size());
		ArrayList<PlayerMatchCliData> rec = new ArrayList<>();
		for (long p : t.players) {
			PlayerMatchCliData s = Views.total(p, t.id);
			s.setTeamId(t.id);
			s.setName(Store.user(p).name);
			s.setHead(Store.user(p).img);
			rec.add(s);
		}
		d.setTeamPlayerRecord(rec);
		d.setMatchRecords(records(t.id, me));
		return d;
	}

	/** A team's played matches with their records. */
	static ArrayList<MatchRecordCliData> records(long team, User me) {
		ArrayList<MatchRecordCliData> l = new ArrayList<>();
		for (Game g : Store.games.values()) if (g.played && (g.t1 == team || g.t2 == team)) l.add(Views.record(g, me));
		return l;
	}

	static ArrayList<TeamLabelCliData> labels(Team t, User me) {
		ArrayList<TeamLabelCliData> l = new ArrayList<>();
		for (Label x : t.labels) {
			TeamLabelCliData d = new TeamLabelCliData();
			d.setLabelId(x.id);
			d.setTeamId(t.id);
			d.setLabel(x.text);
			d.setPraiseCount(x.praisers.size());
			d.setYouPraise(me != null && x.praisers.contains(me.id));
			l.add(d);
		}
		return l;
	}

	static Label label(long team, long id) {
		for (Label l : Store.team(team).labels) if (l.id == id) return l;
		throw new Fail("标签不存在");
	}

	static ArrayList<TeamPhotoCliData> photos(Team t) {
		ArrayList<TeamPhotoCliData> l = new ArrayList<>();
		for (Object[] o : t.photos) {
			TeamPhotoCliData d = new TeamPhotoCliData();
			d.setPhotoId((Long) o[0]);
			d.setTeamId(t.id);
			d.setUrl((String) o[1]);
			l.add(d);
		}
		return l;
	}

	static Game game(long id) {
		Game g = Store.games.get(id);
		if (g == null) throw new Fail("比赛不存在");
		return g;
	}

	static long[] line(Game g, long id) {
		for (long[] e : g.stats) if (e[0] == id) return e;
		throw new Fail("记录不存在");
	}

	/** A line of a match's record with its claims. */
	static DealHelperInfo helper(Game g, long id, User me) {
		long[] e = line(g, id);
		Team t = Store.teams.get(e[1]);
		DealHelperInfo d = new DealHelperInfo();
		d.setAmIManagerOrLeader(me != null && canManage(t, me.id));
		PlayerMatchCliData h = Views.entry(e);
		d.setHelperInfo(h);
		ArrayList<MatchClaimCliData> cs = new ArrayList<>();
		for (Object[] c : g.claims) if ((Long) c[1] == e[0] && (Integer) c[4] == 0) {
			User u = Store.user((Long) c[2]);
			MatchClaimCliData m = new MatchClaimCliData();
			m.setClaimId((Long) c[0]);
			m.setHelperId(e[0]);
			m.setMatchId(g.id);
			m.setUserId(u.id);
			m.setUserName(u.name);
			m.setUserHead(u.img);
			m.setCommment((String) c[3]);
			cs.add(m);
		}
		d.setClaimCliDatas(cs);
		d.setMatchData(Views.record(g, me));
		d.setInTeamName(t == null ? "" : t.name);
		d.setShareUrl(StubServer.base() + "share/match/" + g.id);
		d.setShareIconUrl(Store.img0());
		return d;
	}
}
