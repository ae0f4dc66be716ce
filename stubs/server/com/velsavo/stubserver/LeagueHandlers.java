// Stand-in for the app's server, which can't be had (see README): the league commands.
package com.velsavo.stubserver;

import static com.velsavo.stubserver.StubServer.H;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import com.velsavo.model.leaguematch.LeagueGroupRankData;
import com.velsavo.model.leaguematch.LeagueMatchAllInfo;
import com.velsavo.model.leaguematch.LeagueMatchBaseData;
import com.velsavo.model.leaguematch.LeagueMatchCliData;
import com.velsavo.model.leaguematch.LeagueMatchConstitutionCliData;
import com.velsavo.model.leaguematch.LeagueMatchOtherCliData;
import com.velsavo.model.leaguematch.LeaguePlayerRankInfo;
import com.velsavo.model.leaguematch.LeagueTeamGroupRankData;
import com.velsavo.model.leaguematch.LeagueTeamRankInfo;
import com.velsavo.model.leaguematch.LeagueUnitMatchData;
import com.velsavo.model.leaguematch.MatchCommentCliData;
import com.velsavo.model.leaguematch.MatchPraiseCliData2;
import com.velsavo.model.other.LeagueMatchNotifyData;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.stubserver.StubServer.Fail;
import com.velsavo.stubserver.Store.Game;
import com.velsavo.stubserver.Store.League;
import com.velsavo.stubserver.Store.User;

/** Leagues from the seed: list and banner, introduction, teams, schedule, rankings from the results, comments, praise. */
class LeagueHandlers {
	static void register() {
		H.put(7000, r -> {	// the leagues, the newest first
			ArrayList<LeagueMatchBaseData> l = new ArrayList<>();
			for (League g : Store.leagues.values()) l.add(0, base(g));
			return l;
		});
		H.put(6999, r -> {	// "province,city,leagueId": the banner, of one league or of the city's
			String[] a = r.a();
			long id = a.length > 2 ? r.l(2) : 0;
			ArrayList<LeagueMatchNotifyData> l = new ArrayList<>();
			for (League g : Store.leagues.values()) if (id > 0 ? g.id == id : a[1].equals(g.city)) {
				LeagueMatchNotifyData d = new LeagueMatchNotifyData();
				d.setImageUrl(g.poster);
				d.setTitle(g.fName);
				d.setGotoUrl(StubServer.base() + "share/league/" + g.id);
				d.setTipStr(g.fName + "：" + g.intro);
				d.setShareIconUrl(g.logo);
				l.add(d);
			}
			return l;
		});
		H.put(7006, r -> {	// introduction and rules
			League g = league(r.l(0));
			LeagueMatchCliData c = new LeagueMatchCliData();
			c.setLeagueMatchId(g.id);
			c.setPosterUrl(g.poster);
			c.setLogoUrl(g.logo);
			c.setBTime(g.bTime);
			c.setETime(g.eTime);
			c.setProvince(g.province);
			c.setCity(g.city);
			c.setArea(g.area);
			c.setSName(g.sName);
			c.setFName(g.fName);
			c.setSponsorsUrls(new ArrayList<>());
			c.setIntroduction(g.intro);
			c.setHost(g.host);
			c.setMatchSite(g.site);
			LeagueMatchConstitutionCliData k = new LeagueMatchConstitutionCliData();
			k.setLeagueId(g.id);
			k.setHtmlContent(g.rules);
			k.setHtmlUrl(StubServer.base() + "share/rules/" + g.id);
			LeagueMatchOtherCliData o = new LeagueMatchOtherCliData();
			o.setLeagueId(g.id);
			o.setJoinPay(g.joinPay);
			o.setIsPublic(true);
			o.setPlayFormat(g.playFormat);	// 0 5V5, 1 4V4, 2 3V3
			o.setEndJoinTime(g.endJoin);
			LeagueMatchAllInfo d = new LeagueMatchAllInfo();
			d.setData(c);
			d.setConstitution(k);
			d.setOtherData(o);
			return d;
		});
		H.put(7020, r -> {	// the teams in the league
			ArrayList<TeamBaseData> l = new ArrayList<>();
			for (long t : teams(league(r.l(0)))) l.add(Views.team(Store.team(t)));
			return l;
		});
		H.put(7021, r -> {	// "leagueId,1": the schedule
			ArrayList<LeagueUnitMatchData> l = new ArrayList<>();
			for (Game g : games(league(r.l(0)).id)) l.add(unit(g));
			return l;
		});
		H.put(7022, r -> players(league(r.l(0)), r.l(1)));
		H.put(7023, r -> {	// "leagueId,1": group tables and knock-out games
			League g = league(r.l(0));
			LeagueTeamRankInfo d = new LeagueTeamRankInfo();
			d.setEliminateMatchs(new ArrayList<>());
			for (Game m : games(g.id)) if (m.kind > 0) d.getEliminateMatchs().add(unit(m));
			d.setGroupRanks(new ArrayList<>());
			for (Map.Entry<Integer, List<Long>> e : g.groups.entrySet()) {
				LeagueGroupRankData gr = new LeagueGroupRankData();
				gr.setGroupId(e.getKey());
				ArrayList<LeagueTeamGroupRankData> ts = new ArrayList<>();
				for (long t : e.getValue()) ts.add(rank(g, e.getKey(), t));
				ts.sort(Comparator.comparingInt(LeagueTeamGroupRankData::getJiFen).thenComparingDouble(LeagueTeamGroupRankData::getWfP).reversed());
				gr.setTeamRankInfo(ts);
				d.getGroupRanks().add(gr);
			}
			d.setShareUrl(StubServer.base() + "share/league/" + g.id);
			return d;
		});
		H.put(7025, r -> {	// "matchId,teamId": praise a team once; answers both teams' counts
			Game g = TeamHandlers.game(r.l(0));
			long t = r.l(1);
			User u = r.me();
			if (t != g.t1 && t != g.t2) throw new Fail("球队不在本场比赛中");
			if (praised(g, u.id)) throw new Fail("您已点赞过了");
			g.praises.computeIfAbsent(t, k -> new HashSet<>()).add(u.id);
			ArrayList<MatchPraiseCliData2> l = new ArrayList<>();
			l.add(praise(g, g.t1, u));
			l.add(praise(g, g.t2, u));
			return l;
		});
		H.put(7026, r -> comments(TeamHandlers.game(r.l(0))));
		H.put(7027, r -> {
			MatchCommentCliData d = r.o(MatchCommentCliData.class);
			Game g = TeamHandlers.game(d.getMatchId());
			if (AccountHandlers.empty(d.getComment())) throw new Fail("请输入评论");
			g.comments.add(new Object[] { r.me().id, d.getComment(), Store.now() });
			return comments(g);
		});
	}

	static League league(long id) {
		League l = Store.leagues.get(id);
		if (l == null) throw new Fail("联赛不存在");
		return l;
	}

	static LeagueMatchBaseData base(League g) {
		LeagueMatchBaseData d = new LeagueMatchBaseData();
		d.setLeagueMatchId(g.id);
		d.setName(g.fName);
		d.setPosterUrl(g.poster);
		d.setLogoUrl(g.logo);
		return d;
	}

	/** The leagues a user has played in. */
	static ArrayList<LeagueMatchBaseData> leaguesOf(long userId) {
		ArrayList<LeagueMatchBaseData> l = new ArrayList<>();
		for (League g : Store.leagues.values())
			for (Game m : games(g.id)) if (m.stats.stream().anyMatch(e -> e[2] == userId)) { l.add(base(g)); break; }
		return l;
	}

	static List<Long> teams(League g) {
		List<Long> l = new ArrayList<>();
		for (List<Long> ts : g.groups.values()) l.addAll(ts);
		return l;
	}

	static List<Game> games(long league) {
		List<Game> l = new ArrayList<>();
		for (Game g : Store.games.values()) if (g.league == league) l.add(g);
		return l;
	}

	static LeagueUnitMatchData unit(Game g) {
		LeagueUnitMatchData d = new LeagueUnitMatchData();
		d.setMatchId(g.id);
		d.setId((int) g.id);
		d.setMatchKind(g.kind);
		d.setGrounpId(g.group);
		d.setTeam1Id(g.t1);
		d.setTeam2Id(g.t2);
		d.setTeam1Score(g.s1);
		d.setTeam2Score(g.s2);
		d.setTeam1Name(Store.teams.get(g.t1).name);
		d.setTeam1Img(Store.teams.get(g.t1).img);
		d.setTeam2Name(Store.teams.get(g.t2).name);
		d.setTeam2Img(Store.teams.get(g.t2).img);
		d.setPlayTime(g.time);
		d.setDateTime(PlaceHandlers.dayStart(g.time));	// the day the schedule groups by
		d.setPlaySite(g.site);
		d.setIsHot(g.comments.size() + g.praises.values().stream().mapToInt(java.util.Set::size).sum() > 0);
		return d;
	}

	/** A team's row in its group: 2 points a win, 1 a loss. */
	static LeagueTeamGroupRankData rank(League l, int group, long team) {
		int win = 0, fail = 0;
		for (Game g : games(l.id)) if (g.played && g.kind == 0 && g.group == group && (g.t1 == team || g.t2 == team)) {
			if (g.t1 == team ? g.s1 > g.s2 : g.s2 > g.s1) win++; else fail++;
		}
		LeagueTeamGroupRankData d = new LeagueTeamGroupRankData();
		d.setTeamId(team);
		d.setTeamName(Store.teams.get(team).name);
		d.setTeamHead(Store.teams.get(team).img);
		d.setWin(win);
		d.setFail(fail);
		d.setJiFen(win * 2 + fail);
		d.setWfP(win + fail == 0 ? 0 : 1.0 * win / (win + fail));
		return d;
	}

	/** Player rankings by average per match; item 0 gives the top 3 of each, 1..7 the whole list of one. */
	static LeaguePlayerRankInfo players(League l, long item) {
		Map<Long, List<long[]>> by = new LinkedHashMap<>();
		for (Game g : games(l.id)) for (long[] e : g.stats) by.computeIfAbsent(e[2] > 0 ? e[2] : -e[0], k -> new ArrayList<>()).add(e);	// unclaimed lines stand alone
		List<PlayerMatchCliData> all = new ArrayList<>();
		for (List<long[]> es : by.values()) all.add(Views.sum(es));
		LeaguePlayerRankInfo d = new LeaguePlayerRankInfo();
		int n = item == 0 ? 3 : Integer.MAX_VALUE;
		d.setScoreRank(top(all, p -> p.getScore(), item == 0 || item == 1 ? n : 0));
		d.setZhuGongRank(top(all, p -> p.getZg(), item == 0 || item == 2 ? n : 0));
		d.setGaiMaoRank(top(all, p -> p.getGm(), item == 0 || item == 3 ? n : 0));
		d.setLanBanRank(top(all, p -> p.getLb(), item == 0 || item == 4 ? n : 0));
		d.setSanFenRank(top(all, p -> p.getSf(), item == 0 || item == 5 ? n : 0));
		d.setTouLanRank(top(all, p -> p.getTlp() * p.getJc(), item == 0 || item == 6 ? n : 0));
		d.setQiangDuanRank(top(all, p -> p.getQd(), item == 0 || item == 7 ? n : 0));
		d.setShareUrl(StubServer.base() + "share/league/" + l.id);
		return d;
	}

	static ArrayList<PlayerMatchCliData> top(List<PlayerMatchCliData> all, ToDoubleFunction<PlayerMatchCliData> v, int n) {
		List<PlayerMatchCliData> s = new ArrayList<>(all);
		s.sort(Comparator.comparingDouble((PlayerMatchCliData p) -> v.applyAsDouble(p) / Math.max(1, p.getJc())).reversed());
		ArrayList<PlayerMatchCliData> l = new ArrayList<>();
		for (PlayerMatchCliData p : s) {
			if (l.size() >= n) break;
			PlayerMatchCliData c = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(p), PlayerMatchCliData.class);
			c.setRank(l.size() + 1);
			l.add(c);
		}
		return l;
	}

	static MatchPraiseCliData2 praise(Game g, long team, User me) {
		MatchPraiseCliData2 d = new MatchPraiseCliData2();
		d.setTeamId(team);
		d.setPraiseCount(g.praises.containsKey(team) ? g.praises.get(team).size() : 0);
		d.setCanIPraise(me != null && !praised(g, me.id));
		return d;
	}

	/** Whether the user has praised either team of the match. */
	static boolean praised(Game g, long userId) {
		for (java.util.Set<Long> s : g.praises.values()) if (s.contains(userId)) return true;
		return false;
	}

	static ArrayList<MatchCommentCliData> comments(Game g) {
		ArrayList<MatchCommentCliData> l = new ArrayList<>();
		for (Object[] c : g.comments) {
			User u = Store.user((Long) c[0]);
			MatchCommentCliData d = new MatchCommentCliData();
			d.setMatchId(g.id);
			d.setUserId(u.id);
			d.setUserName(u.name);
			d.setUserHead(u.img);
			d.setComment((String) c[1]);
			d.setCommentTime((Long) c[2]);
			l.add(0, d);
		}
		return l;
	}
}
