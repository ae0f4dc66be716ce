// Stand-in for the app's server, which can't be had (see README): the app's model objects built from its data.
package com.velsavo.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.velsavo.model.login.UserClientData;
import com.velsavo.model.team.MatchRecordCliData;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamMatchRecordCliData;
import com.velsavo.model.user.PlayerData;
import com.velsavo.model.user.UserLastMatchData;
import com.velsavo.stubserver.Store.Game;
import com.velsavo.stubserver.Store.Team;
import com.velsavo.stubserver.Store.User;

/** Builds the app's model objects from what the store holds. */
class Views {
	static UserClientData user(User u) {
		UserClientData d = new UserClientData();
		d.setUserId(u.id);
		d.setUserName(u.name);
		d.setImageUrl(u.img);
		d.setIsMan(u.isMan);
		d.setDuty(u.duty);
		d.setHeight(u.height);
		d.setWeight(u.weight);
		d.setProvince(u.province);
		d.setCity(u.city);
		d.setArea(u.area);
		d.setPs(u.ps);
		d.setCurPhone(u.phone);
		d.setDunk(u.dunk);
		Team t = Store.ledBy(u.id);
		d.setCreateTeamId(t == null ? 0 : t.id);
		return d;
	}

	static TeamBaseData team(Team t) {
		TeamBaseData d = new TeamBaseData();
		d.setTeamId(t.id);
		d.setTeamName(t.name);
		d.setProvince(t.province);
		d.setCity(t.city);
		d.setArea(t.area);
		d.setHome(t.home);
		d.setPhone(t.phone);
		d.setImageUrl(t.img);
		d.setComment(t.comment);
		return d;
	}

	static PlayerData player(User u, Team t) {
		PlayerData d = new PlayerData();
		d.setUserId(u.id);
		d.setUserName(u.name);
		d.setImageUrl(u.img);
		d.setDuty(u.duty);
		d.setIsLeader(t != null && t.leader == u.id);
		return d;
	}

	static ArrayList<PlayerData> players(Team t) {
		ArrayList<PlayerData> l = new ArrayList<PlayerData>();
		for (long id : t.players) l.add(player(Store.user(id), t));
		return l;
	}

	/** One stat line {entryId, team, userId, score, lb, zg, sfs, tls, fqs, sf, tl, fq, qd, gm, sw, fg}. */
	static PlayerMatchCliData entry(long[] e) {
		PlayerMatchCliData d = new PlayerMatchCliData();
		d.setId(e[0]);
		d.setTeamId(e[1]);
		Team t = Store.teams.get(e[1]);
		if (t != null) { d.setTName(t.name); d.setTeamHead(t.img); }
		User u = Store.users.get(e[2]);
		d.setUserId(e[2]);
		d.setIsHelper(u == null);	// a line no user has claimed yet
		if (u != null) { d.setName(u.name); d.setHead(u.img); d.setRName(u.name); d.setRHead(u.img); }
		else { d.setName("未认领球员"); d.setRName(d.getName()); d.setRHead(Store.img0()); }	// shown as the record's own name
		d.setScore((int) e[3]); d.setLb((int) e[4]); d.setZg((int) e[5]); d.setSfs((int) e[6]); d.setTls((int) e[7]);
		d.setFqs((int) e[8]); d.setSf((int) e[9]); d.setTl((int) e[10]); d.setFq((int) e[11]); d.setQd((int) e[12]);
		d.setGm((int) e[13]); d.setSw((int) e[14]); d.setFg((int) e[15]);
		d.setJc(1);
		rates(d);
		return d;
	}

	static void rates(PlayerMatchCliData d) {
		d.setTlp(d.getTls() == 0 ? 0 : 1.0 * d.getTl() / d.getTls());
		d.setSfp(d.getSfs() == 0 ? 0 : 1.0 * d.getSf() / d.getSfs());
		d.setFqp(d.getFqs() == 0 ? 0 : 1.0 * d.getFq() / d.getFqs());
	}

	/** Sums the lines that pass the filter into one record; jc counts the matches. */
	static PlayerMatchCliData sum(List<long[]> lines) {
		PlayerMatchCliData d = new PlayerMatchCliData();
		long[] s = new long[16];
		for (long[] e : lines) for (int i = 3; i < 16; i++) s[i] += e[i];
		if (!lines.isEmpty()) { System.arraycopy(lines.get(0), 0, s, 0, 3); d = entry(s); }
		d.setJc(lines.size());
		return d;
	}

	/** A user's totals over the matches played, for one team or (team 0) all. */
	static PlayerMatchCliData total(long userId, long team) {
		List<long[]> l = new ArrayList<long[]>();
		for (Game g : Store.games.values()) for (long[] e : g.stats) if (e[2] == userId && (team == 0 || e[1] == team)) l.add(e);
		PlayerMatchCliData d = sum(l);
		d.setUserId(userId);
		return d;
	}

	/** A user's played matches, newest first; at most n when n > 0. */
	static ArrayList<UserLastMatchData> lastMatches(long userId, int n) {
		ArrayList<Game> gs = new ArrayList<Game>();
		for (Game g : Store.games.values()) if (g.played) for (long[] e : g.stats) if (e[2] == userId) gs.add(g);
		Collections.sort(gs, (a, b) -> Long.compare(b.time, a.time));
		ArrayList<UserLastMatchData> l = new ArrayList<UserLastMatchData>();
		for (Game g : gs) {
			if (n > 0 && l.size() >= n) break;
			for (long[] e : g.stats) if (e[2] == userId) {
				UserLastMatchData d = new UserLastMatchData();
				Team other = Store.teams.get(e[1] == g.t1 ? g.t2 : g.t1);
				d.setOpponentTeamName(other == null ? "" : other.name);
				d.setPlayTime(g.time);
				d.setPlayRecord(entry(e));
				l.add(d);
			}
		}
		return l;
	}

	static TeamMatchRecordCliData teamRecord(Game g, long team, int score, ArrayList<Integer> quarters) {
		TeamMatchRecordCliData d = new TeamMatchRecordCliData();
		Team t = Store.teams.get(team);
		d.setTeamId(team);
		d.setTeamName(t == null ? "" : t.name);
		d.setTeamHead(t == null ? "" : t.img);
		d.setScore(score);
		d.setSectionScores(quarters);
		d.setAddSectionScores(new ArrayList<Integer>());
		ArrayList<PlayerMatchCliData> l = new ArrayList<PlayerMatchCliData>();
		for (long[] e : g.stats) if (e[1] == team) l.add(entry(e));
		d.setPlayerRecordDatas(l);
		return d;
	}

	static MatchRecordCliData record(Game g, User me) {
		MatchRecordCliData d = new MatchRecordCliData();
		d.setMatchId(g.id);
		d.setPlayTime(g.time);
		Store.League l = Store.leagues.get(g.league);
		d.setMatchName(l != null ? l.sName : "约战");
		d.setTeam1Record(teamRecord(g, g.t1, g.s1, g.q1));
		d.setTeam2Record(teamRecord(g, g.t2, g.s2, g.q2));
		d.setVedioUrl(g.video);
		d.setShareUrl(StubServer.base() + "share/match/" + g.id);
		d.setShareIconUrl(Store.img0());
		d.commentCount = g.comments.size();
		d.team1Praise = LeagueHandlers.praise(g, g.t1, me);
		d.team2Praise = LeagueHandlers.praise(g, g.t2, me);
		return d;
	}
}
