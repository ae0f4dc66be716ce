// Stand-in for the app's server, which can't be had (see README): the challenge commands.
package com.velsavo.stubserver;

import static com.velsavo.stubserver.StubServer.H;

import java.util.ArrayList;
import java.util.Calendar;

import com.velsavo.model.match.BegMatchReqData;
import com.velsavo.model.match.CityNotifyCliData;
import com.velsavo.model.match.MatchMsgClientData;
import com.velsavo.model.match.WaitPlayMatchData;
import com.velsavo.model.msg.MatchClientData;
import com.velsavo.stubserver.StubServer.Fail;
import com.velsavo.stubserver.Store.Challenge;
import com.velsavo.stubserver.Store.Team;
import com.velsavo.stubserver.Store.User;

/** Challenges between teams: list, post, take up, cancel, the teams' match messages, city notices. */
class MatchHandlers {
	static void register() {
		H.put(1221, r -> {	// "province,city,area,state": state 0 open ones to come, 1 the others (taken or past)
			String[] a = r.a();
			ArrayList<WaitPlayMatchData> l = new ArrayList<>();
			for (Challenge c : Store.challenges.values()) {
				if (c.state == 2 || !a[1].equals(c.city) || !"全部".equals(a[2]) && !a[2].equals(c.area)) continue;
				boolean open = c.state == 0 && c.time > Store.now();
				if (open == "0".equals(a[3])) l.add(item(c, r.user));
			}
			return l;
		});
		H.put(1203, r -> {	// post a challenge for the team the user leads
			BegMatchReqData d = r.o(BegMatchReqData.class);
			Team t = TeamHandlers.lead(r, d.getTeamId());
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(d.getYear(), d.getMonth() - 1, d.getDay(), d.getbHour(), d.getbMin());
			Challenge c = new Challenge();
			c.time = cal.getTimeInMillis() / 1000;
			if (c.time <= Store.now()) throw new Fail("约战时间已过，请重新选择");
			if (AccountHandlers.empty(d.getPlaceName())) throw new Fail("请输入约战场地");
			c.id = Store.id();
			c.team = t.id;
			c.created = Store.now();
			c.placeName = d.getPlaceName();
			c.province = d.getProvince() == null ? t.province : d.getProvince();
			c.city = d.getCity() == null ? t.city : d.getCity();
			c.area = d.getArea() == null ? t.area : d.getArea();
			c.comment = d.getComment();
			c.phone = d.getContactPhone();
			c.payType = d.getPayType();
			c.aaPay = d.getPayType() == 1 ? d.getaAPay() : 0;
			c.judge = d.getNeedJudge();
			c.record = d.getNeedRecord();
			c.selectPlaceType = d.getSelectPlaceType();
			Store.challenges.put(c.id, c);
			return null;
		});
		H.put(1205, r -> {	// "teamId,matchId, ": take one up
			long[] a = TeamHandlers.ids(r);
			Team t = TeamHandlers.lead(r, a[0]);
			Challenge c = challenge(a[1]);
			if (c.team == t.id) throw new Fail("不能应战自己发起的约战");
			if (c.state == 1) throw new Fail("该约战已被其他球队应战");
			if (c.state == 2 || c.time <= Store.now()) throw new Fail("该约战已失效");
			c.state = 1;
			c.accept = t.id;
			return null;
		});
		H.put(1216, r -> {	// "matchId,teamId": cancel one's own
			long[] a = TeamHandlers.ids(r);
			Challenge c = challenge(a[0]);
			TeamHandlers.lead(r, c.team);
			if (c.state == 1) throw new Fail("该约战已被应战，不能取消");
			if (c.state == 2) throw new Fail("该约战已取消");
			c.state = 2;
			return null;
		});
		H.put(1206, r -> {	// the challenges of the user's teams; MsgStatus 1 open, 2 cancelled, 3 taken
			User u = r.me();
			ArrayList<MatchMsgClientData> l = new ArrayList<>();
			for (Challenge c : Store.challenges.values()) {
				if (!AccountHandlers.mine(c.team, u) && !AccountHandlers.mine(c.accept, u)) continue;
				Team t1 = Store.teams.get(c.team), t2 = Store.teams.get(c.accept);
				MatchMsgClientData d = new MatchMsgClientData();
				d.setMsgId(c.id);
				d.setMatchId(c.id);
				d.setLaunchTeamId(c.team);
				d.setLaunchTeamName(t1.name);
				d.setLaunchTeamImageUrl(t1.img);
				if (t2 != null) {
					d.setAcceptTeamId(t2.id);
					d.setAcceptTeamName(t2.name);
					d.setAcceptTeamImageUrl(t2.img);
				}
				d.setMatchMsgType(AccountHandlers.mine(c.team, u) ? 1 : 2);
				d.setComment(c.comment);
				d.setIsAgree(c.state == 1);
				d.setMsgStatus(c.state == 1 ? 3 : c.state == 2 ? 2 : 1);
				d.setStamp(c.created);
				d.setPlayDate(c.time);
				l.add(d);
			}
			return l;
		});
		H.put(1207, r -> {	// the match a challenge made
			Challenge c = challenge(r.l(0));
			Team t1 = Store.teams.get(c.team), t2 = Store.teams.get(c.accept);
			MatchClientData d = new MatchClientData();
			d.setMatchId(c.id);
			d.setPlayDate(c.time);
			d.setPlayTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(c.time * 1000)));
			d.setPlayPlace(c.placeName);
			d.setArea(c.area);
			d.setPayType(c.payType);
			d.setAAPay(c.aaPay);
			d.setNeedJudge(c.judge);
			d.setNeedRecord(c.record);
			d.setSelectPlaceType(c.selectPlaceType);
			d.setLaunchTeamId(t1.id);
			d.setLaunchTeamName(t1.name);
			d.setLaunchTeamImageUrl(t1.img);
			int[] s1 = TeamHandlers.playWin(t1.id);
			d.setLaunchTeamScore(s1[1] * 2 + s1[0] - s1[1]);
			d.setLaunchTeamLv(1 + d.getLaunchTeamScore() / 10);
			d.setLauncherName(Store.user(t1.leader).name);
			d.setLauncherPhone(c.phone);
			if (t2 != null) {
				d.setAcceptTeamId(t2.id);
				d.setAcceptTeamName(t2.name);
				d.setAcceptTeamImageUrl(t2.img);
				int[] s2 = TeamHandlers.playWin(t2.id);
				d.setAcceptTeamScore(s2[1] * 2 + s2[0] - s2[1]);
				d.setAcceptTeamLv(1 + d.getAcceptTeamScore() / 10);
				User a = Store.user(t2.leader);
				d.setAccepterName(a.name);
				d.setAccepterPhone(AccountHandlers.empty(t2.phone) ? a.phone : t2.phone);
			}
			return d;
		});
		H.put(1222, r -> {	// "province,city": the user's notices for a city's challenges
			String[] a = r.a();
			Object[] n = r.me().notify.get(a[1]);
			CityNotifyCliData d = new CityNotifyCliData();
			d.setProvince(a[0]);
			d.setCity(a[1]);
			d.setAllAreas(PlaceHandlers.areas(a[1]));
			d.setIsNotify(n != null && (Boolean) n[0]);
			d.setAreas(n == null ? new ArrayList<String>() : new ArrayList<String>((ArrayList<String>) n[1]));
			return d;
		});
		H.put(1223, r -> {
			CityNotifyCliData d = r.o(CityNotifyCliData.class);
			r.me().notify.put(d.getCity(), new Object[] { d.getIsNotify(), d.getAreas() == null ? new ArrayList<String>() : new ArrayList<String>(d.getAreas()) });
			return null;
		});
	}

	static Challenge challenge(long id) {
		Challenge c = Store.challenges.get(id);
		if (c == null) throw new Fail("约战不存在");
		return c;
	}

	static WaitPlayMatchData item(Challenge c, User me) {
		Team t1 = Store.teams.get(c.team), t2 = Store.teams.get(c.accept);
		WaitPlayMatchData d = new WaitPlayMatchData();
		d.setMatchId(c.id);
		d.setLaunchTeamId(t1.id);
		d.setLaunchTeamName(t1.name);
		d.setLaunchTeamImageUrl(t1.img);
		if (t2 != null) {
			d.setAcceptTeamId(t2.id);
			d.setAcceptTeamName(t2.name);
			d.setAcceptTeamImageUrl(t2.img);
		}
		d.setPlayTime(c.time);
		d.setPlaceName(c.placeName);
		d.setSelectPlaceType(c.selectPlaceType);
		d.setPlayTypeName(c.payType == 1 ? "AA制" : "发起方付费");
		d.setPayDunkSum(c.aaPay * 2);
		d.setLauncherPayDunk(c.payType == 1 ? c.aaPay : 0);
		d.setYouLaunch(me != null && t1.leader == me.id);
		d.setNeedJudge(c.judge);
		d.setNeedRecord(c.record);
		d.setAAPay(c.aaPay);
		d.setArea(c.area);
		d.setComment(c.comment);
		d.setLauncherPhone(c.phone);
		d.setShareUrl(StubServer.base() + "share/challenge/" + c.id);
		return d;
	}
}
