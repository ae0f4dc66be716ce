/*
 * Bundles three parts of one league match, the main LeagueMatchCliData, the constitution data and
 * the other settings, each set and read on its own; any part left unset is returned as null.
 */
package com.velsavo.model.leaguematch;

public class LeagueMatchAllInfo {
	private LeagueMatchCliData Data;
	private LeagueMatchConstitutionCliData Constitution;
	private LeagueMatchOtherCliData OtherData;
	
	public LeagueMatchOtherCliData getOtherData() {
		return OtherData;
	}

	public void setOtherData(LeagueMatchOtherCliData OtherData) {
		this.OtherData = OtherData;
	}
	public LeagueMatchCliData getData() {
		return Data;
	}

	public void setData(LeagueMatchCliData Data) {
		this.Data = Data;
	}

	public LeagueMatchConstitutionCliData getConstitution() {
		return Constitution;
	}

	public void setConstitution(LeagueMatchConstitutionCliData Constitution) {
		this.Constitution = Constitution;
	}
}
