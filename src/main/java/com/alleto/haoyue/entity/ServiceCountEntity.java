/*
 * Holds a set of per-category counts read from one JSON object, each kept as a string that starts
 * at "0". The constructor looks up a fixed list of Chinese keys through the inherited getString
 * and passes each non-empty result to the matching setter. The getters then return the stored
 * strings unchanged. No count is parsed or checked as a number, so callers get exactly the text
 * the JSON held. The setters can also fill or overwrite any count after construction.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only inherited member this class uses is getString, which the constructor calls for every
 * key lookup and which can throw JSONException.
 */
public class ServiceCountEntity extends EFrameBaseEntity {


	/**
	 * Every count starts at "0", so a field whose key gives an empty string, or that no key feeds,
	 * still returns "0" from its getter rather than null.
	 */
	private String allCount = "0";
	private String movieCount = "0";
	private String musicCount = "0";
	/**
	 * No key in the constructor feeds talkCount, so it stays "0" unless setTalkCount is called.
	 */
	private String talkCount = "0";
	private String ballCount = "0";
	private String parkCount = "0";
	private String driveCount = "0";
	private String egameCount = "0";
	private String runCount = "0";
	private String golfCount = "0";
	private String tennisCount = "0";
	private String skiCount = "0";
	private String horseCount = "0";
	private String fitnessCount = "0";
	private String secretaryCount = "0";
	private String shoppingCount = "0";
	private String tourGuideCount = "0";
	private String guideCount = "0";
	/**
	 * Game counts: each is filled from its own key, for example lolCount from "英雄联盟" and wowCount
	 * from "魔兽".
	 */
	private String lolCount = "0";
	private String wowCount = "0";
	private String dahuaxiyou2Count = "0";
	private String walkCount = "0";
	private String eatCount = "0";
	private String cardCount = "0";
	private String drinkCount = "0";
	private String tripCount = "0";
	private String hillCount = "0";
	private String outingCount = "0";
	private String swimCount = "0";
	private String tableTennisCount = "0";
	private String badmintonCount = "0";
	
	/**
	 * bikeCount is filled from "骑车". No constructor key feeds speakCount, so it keeps "0" unless
	 * setSpeakCount is called.
	 */
	private String bikeCount = "0";
	private String speakCount = "0";
	
	private String bowlingCount = "0";
	
	private String kartCount = "0";
	private String modelCount = "0";
	private String doctorCount = "0";
	private String readingCount = "0";
	private String hairdressingCount = "0";
	
	/**
	 * Each of these four game fields has exactly one key in the constructor: "暗黑3", "Dota2", "CF"
	 * and "剑灵". Matching is exact and case-sensitive, so "dota2" would not fill dota2Count.
	 */
	private String anhei3Count = "0";
	private String dota2Count = "0";
	private String cfCount = "0";
	private String jianlingCount = "0";
	
	/**
	 * Nine language counts, each fed by one key such as "汉语" for chineseCount and "英语" for
	 * englishCount.
	 */
	private String chineseCount = "0";
	private String englishCount = "0";
	private String frenchCount = "0";
	private String germanCount = "0";
	private String italianCount = "0";
	private String japaneseCount = "0";
	private String koreanCount = "0";
	private String russianCount = "0";
	private String spanishCount = "0";
	
	/**
	 * Topic counts, each fed by one key, for example "心理学" for phychologyCount and "体育" for
	 * sportsCount.
	 */
	private String economyCount = "0";
	private String loveCount = "0";
	private String marriageCount = "0";
	private String phychologyCount = "0";
	private String politicalCount = "0";
	private String sportsCount = "0";
	
	
	
	/**
	 * A null object skips all parsing and leaves every field at "0" without any exception.
	 * Otherwise each key is looked up twice: once for the emptiness test and once for the value
	 * passed to the setter. Each of the 56 keys sets a different field, so their order does not
	 * change the result when all lookups succeed. Order only matters when a lookup throws.
	 */
	public ServiceCountEntity(JSONObject object){
		if(object != null){
			try {
				// "".equals(x) is false when x is null, so a null from getString would pass the
				// test and be stored. Only an exactly empty string keeps the default. The total is
				// read first: if this lookup throws, nothing is set and all 58 counts stay "0".
				if(!"".equals(getString(object, "所有服务"))){
					setAllCount(getString(object, "所有服务"));
				}
				if(!"".equals(getString(object, "电玩"))){
					setEgameCount(getString(object, "电玩"));
				}
				if(!"".equals(getString(object, "逛公园"))){
					setParkCount(getString(object, "逛公园"));
				}
				if(!"".equals(getString(object, "驾驶"))){
					setDriveCount(getString(object, "驾驶"));
				}
				// "旅行" fills tripCount and "旅游" fills outingCount. These are separate fields, so a
				// value for one never shows up in the other.
				if(!"".equals(getString(object, "旅行"))){
					setTripCount(getString(object, "旅行"));
				}
				if(!"".equals(getString(object, "旅游"))){
					setOutingCount(getString(object, "旅游"));
				}
				if(!"".equals(getString(object, "爬山"))){
					setHillCount(getString(object, "爬山"));
				}
				if(!"".equals(getString(object, "德语"))){
					setGermanCount(getString(object, "德语"));
				}
				if(!"".equals(getString(object, "俄语"))){
					setRussianCount(getString(object, "俄语"));
				}
				if(!"".equals(getString(object, "法语"))){
					setFrenchCount(getString(object, "法语"));
				}
				if(!"".equals(getString(object, "韩语"))){
					setKoreanCount(getString(object, "韩语"));
				}
				if(!"".equals(getString(object, "汉语"))){
					setChineseCount(getString(object, "汉语"));
				}
				if(!"".equals(getString(object, "日语"))){
					setJapaneseCount(getString(object, "日语"));
				}
				if(!"".equals(getString(object, "西班牙语"))){
					setSpanishCount(getString(object, "西班牙语"));
				}
				if(!"".equals(getString(object, "意大利语"))){
					setItalianCount(getString(object, "意大利语"));
				}
				if(!"".equals(getString(object, "英语"))){
					setEnglishCount(getString(object, "英语"));
				}
				if(!"".equals(getString(object, "爱情"))){
					setLoveCount(getString(object, "爱情"));
				}
				if(!"".equals(getString(object, "婚姻"))){
					setMarriageCount(getString(object, "婚姻"));
				}
				if(!"".equals(getString(object, "经济"))){
					setEconomyCount(getString(object, "经济"));
				}
				if(!"".equals(getString(object, "体育"))){
					setSportsCount(getString(object, "体育"));
				}
				if(!"".equals(getString(object, "心理学"))){
					setPhychologyCount(getString(object, "心理学"));
				}
				if(!"".equals(getString(object, "政治"))){
					setPoliticalCount(getString(object, "政治"));
				}
				// "向导" fills guideCount and "导游" fills tourGuideCount; the two keys and fields are
				// kept apart.
				if(!"".equals(getString(object, "向导"))){
					setGuideCount(getString(object, "向导"));
				}
				if(!"".equals(getString(object, "导游"))){
					setTourGuideCount(getString(object, "导游"));
				}
				if(!"".equals(getString(object, "购物车"))){
					setShoppingCount(getString(object, "购物车"));
				}
				if(!"".equals(getString(object, "就医"))){
					setDoctorCount(getString(object, "就医"));
				}
				if(!"".equals(getString(object, "美容美发"))){
					setHairdressingCount(getString(object, "美容美发"));
				}
				if(!"".equals(getString(object, "模特"))){
					setModelCount(getString(object, "模特"));
				}
				if(!"".equals(getString(object, "陪读"))){
					setReadingCount(getString(object, "陪读"));
				}
				if(!"".equals(getString(object, "文秘"))){
					setSecretaryCount(getString(object, "文秘"));
				}
				// JSON keys match exactly, so "CF" and "Dota2" must appear in the response with
				// this exact case to be read.
				if(!"".equals(getString(object, "CF"))){
					setCfCount(getString(object, "CF"));
				}
				if(!"".equals(getString(object, "Dota2"))){
					setDota2Count(getString(object, "Dota2"));
				}
				if(!"".equals(getString(object, "大话西游2"))){
					setDahuaxiyou2Count(getString(object, "大话西游2"));
				}
				if(!"".equals(getString(object, "暗黑3"))){
					setAnhei3Count(getString(object, "暗黑3"));
				}
				if(!"".equals(getString(object, "剑灵"))){
					setJianlingCount(getString(object, "剑灵"));
				}
				if(!"".equals(getString(object, "魔兽"))){
					setWowCount(getString(object, "魔兽"));
				}
				if(!"".equals(getString(object, "英雄联盟"))){
					setLolCount(getString(object, "英雄联盟"));
				}
				
				// Leisure keys follow. Each lookup only runs if every earlier lookup in the block
				// finished without a JSONException.
				if(!"".equals(getString(object, "吃饭"))){
					setEatCount(getString(object, "吃饭"));
				}
				if(!"".equals(getString(object, "逛街"))){
					setWalkCount(getString(object, "逛街"));
				}
				if(!"".equals(getString(object, "酒吧"))){
					setDrinkCount(getString(object, "酒吧"));
				}
				if(!"".equals(getString(object, "看电影"))){
					setMovieCount(getString(object, "看电影"));
				}
				if(!"".equals(getString(object, "看球"))){
					setBallCount(getString(object, "看球"));
				}
				if(!"".equals(getString(object, "棋牌"))){
					setCardCount(getString(object, "棋牌"));
				}
				if(!"".equals(getString(object, "听音乐"))){
					setMusicCount(getString(object, "听音乐"));
				}
				if(!"".equals(getString(object, "保龄球"))){
					setBowlingCount(getString(object, "保龄球"));
				}
				
				
				// Sport keys follow. golfCount is filled from "高尔夫", and the rest each pair one
				// key with one setter in the same way.
				if(!"".equals(getString(object, "高尔夫"))){
					setGolfCount(getString(object, "高尔夫"));
				}
				if(!"".equals(getString(object, "滑雪"))){
					setSkiCount(getString(object, "滑雪"));
				}
				if(!"".equals(getString(object, "健身"))){
					setFitnessCount(getString(object, "健身"));
				}
				if(!"".equals(getString(object, "卡丁车"))){
					setKartCount(getString(object, "卡丁车"));
				}
				if(!"".equals(getString(object, "慢跑"))){
					setRunCount(getString(object, "慢跑"));
				}
				if(!"".equals(getString(object, "骑马"))){
					setHorseCount(getString(object, "骑马"));
				}
				if(!"".equals(getString(object, "骑车"))){
					setBikeCount(getString(object, "骑车"));
				}
				// The key "台球" is what fills tableTennisCount, while "网球" fills tennisCount. Any
				// change to a key or field name has to keep this pairing.
				if(!"".equals(getString(object, "台球"))){
					setTableTennisCount(getString(object, "台球"));
				}
				if(!"".equals(getString(object, "网球"))){
					setTennisCount(getString(object, "网球"));
				}
				if(!"".equals(getString(object, "游泳"))){
					setSwimCount(getString(object, "游泳"));
				}
				if(!"".equals(getString(object, "羽毛球"))){
					setBadmintonCount(getString(object, "羽毛球"));
				}
				
				
			} catch (JSONException e) {
				// One catch covers every lookup, so the first failing key stops the rest.
				// Construction still finishes with the fields set before the failure. Example: if
				// the "旅行" lookup throws, allCount, egameCount, parkCount and driveCount hold
				// their JSON values, and every later field, tripCount included, stays "0".
				EFrameLoggerUtil.e("ServiceCountEntity", "parse ServiceCountEntity error!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * The total comes from its own key. It is never computed by adding the other counts, so it can
	 * differ from their sum.
	 */
	public String getAllCount() {
		return allCount;
	}

	/**
	 * Setters accept any string, including null or non-numeric text. Calling one after
	 * construction replaces whatever the constructor stored.
	 */
	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getMovieCount() {
		return movieCount;
	}

	public void setMovieCount(String movieCount) {
		this.movieCount = movieCount;
	}

	public String getMusicCount() {
		return musicCount;
	}

	public void setMusicCount(String musicCount) {
		this.musicCount = musicCount;
	}

	/**
	 * Returns "0" unless setTalkCount was called, since no constructor key feeds this field.
	 */
	public String getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(String talkCount) {
		this.talkCount = talkCount;
	}

	public String getBallCount() {
		return ballCount;
	}

	public void setBallCount(String ballCount) {
		this.ballCount = ballCount;
	}

	public String getParkCount() {
		return parkCount;
	}

	public void setParkCount(String parkCount) {
		this.parkCount = parkCount;
	}

	public String getDriveCount() {
		return driveCount;
	}

	public void setDriveCount(String driveCount) {
		this.driveCount = driveCount;
	}

	/**
	 * egameCount is filled from "电玩", the second key the constructor reads, right after the total.
	 */
	public String getEgameCount() {
		return egameCount;
	}

	public void setEgameCount(String egameCount) {
		this.egameCount = egameCount;
	}

	public String getRunCount() {
		return runCount;
	}

	public void setRunCount(String runCount) {
		this.runCount = runCount;
	}

	public String getGolfCount() {
		return golfCount;
	}

	public void setGolfCount(String golfCount) {
		this.golfCount = golfCount;
	}

	public String getTennisCount() {
		return tennisCount;
	}

	public void setTennisCount(String tennisCount) {
		this.tennisCount = tennisCount;
	}

	public String getSkiCount() {
		return skiCount;
	}

	public void setSkiCount(String skiCount) {
		this.skiCount = skiCount;
	}

	public String getHorseCount() {
		return horseCount;
	}

	public void setHorseCount(String horseCount) {
		this.horseCount = horseCount;
	}

	public String getFitnessCount() {
		return fitnessCount;
	}

	public void setFitnessCount(String fitnessCount) {
		this.fitnessCount = fitnessCount;
	}

	public String getSecretaryCount() {
		return secretaryCount;
	}

	public void setSecretaryCount(String secretaryCount) {
		this.secretaryCount = secretaryCount;
	}

	public String getShoppingCount() {
		return shoppingCount;
	}

	public void setShoppingCount(String shoppingCount) {
		this.shoppingCount = shoppingCount;
	}

	public String getTourGuideCount() {
		return tourGuideCount;
	}

	public void setTourGuideCount(String tourGuideCount) {
		this.tourGuideCount = tourGuideCount;
	}

	public String getGuideCount() {
		return guideCount;
	}

	public void setGuideCount(String guideCount) {
		this.guideCount = guideCount;
	}

	public String getLolCount() {
		return lolCount;
	}

	public void setLolCount(String lolCount) {
		this.lolCount = lolCount;
	}

	public String getWowCount() {
		return wowCount;
	}

	public void setWowCount(String wowCount) {
		this.wowCount = wowCount;
	}

	public String getDahuaxiyou2Count() {
		return dahuaxiyou2Count;
	}

	public void setDahuaxiyou2Count(String dahuaxiyou2Count) {
		this.dahuaxiyou2Count = dahuaxiyou2Count;
	}

	public String getWalkCount() {
		return walkCount;
	}

	public void setWalkCount(String walkCount) {
		this.walkCount = walkCount;
	}

	public String getEatCount() {
		return eatCount;
	}

	public void setEatCount(String eatCount) {
		this.eatCount = eatCount;
	}

	public String getCardCount() {
		return cardCount;
	}

	public void setCardCount(String cardCount) {
		this.cardCount = cardCount;
	}

	public String getDrinkCount() {
		return drinkCount;
	}

	public void setDrinkCount(String drinkCount) {
		this.drinkCount = drinkCount;
	}

	/**
	 * tripCount comes from "旅行", separate from outingCount, which comes from "旅游".
	 */
	public String getTripCount() {
		return tripCount;
	}

	public void setTripCount(String tripCount) {
		this.tripCount = tripCount;
	}

	public String getHillCount() {
		return hillCount;
	}

	public void setHillCount(String hillCount) {
		this.hillCount = hillCount;
	}

	public String getOutingCount() {
		return outingCount;
	}

	public void setOutingCount(String outingCount) {
		this.outingCount = outingCount;
	}

	public String getSwimCount() {
		return swimCount;
	}

	public void setSwimCount(String swimCount) {
		this.swimCount = swimCount;
	}

	/**
	 * This value comes from the key "台球" during construction.
	 */
	public String getTableTennisCount() {
		return tableTennisCount;
	}

	public void setTableTennisCount(String tableTennisCount) {
		this.tableTennisCount = tableTennisCount;
	}

	public String getBadmintonCount() {
		return badmintonCount;
	}

	public void setBadmintonCount(String badmintonCount) {
		this.badmintonCount = badmintonCount;
	}

	public String getBikeCount() {
		return bikeCount;
	}

	public void setBikeCount(String bikeCount) {
		this.bikeCount = bikeCount;
	}

	/**
	 * Returns "0" unless setSpeakCount was called, since no constructor key feeds this field.
	 */
	public String getSpeakCount() {
		return speakCount;
	}

	public void setSpeakCount(String speakCount) {
		this.speakCount = speakCount;
	}

	public String getBowlingCount() {
		return bowlingCount;
	}

	public void setBowlingCount(String bowlingCount) {
		this.bowlingCount = bowlingCount;
	}

	/**
	 * kartCount is filled from "卡丁车" in the sport group; a JSONException on any earlier key leaves
	 * it at "0".
	 */
	public String getKartCount() {
		return kartCount;
	}

	public void setKartCount(String kartCount) {
		this.kartCount = kartCount;
	}

	public String getModelCount() {
		return modelCount;
	}

	public void setModelCount(String modelCount) {
		this.modelCount = modelCount;
	}

	public String getDoctorCount() {
		return doctorCount;
	}

	public void setDoctorCount(String doctorCount) {
		this.doctorCount = doctorCount;
	}

	public String getReadingCount() {
		return readingCount;
	}

	public void setReadingCount(String readingCount) {
		this.readingCount = readingCount;
	}

	public String getHairdressingCount() {
		return hairdressingCount;
	}

	public void setHairdressingCount(String hairdressingCount) {
		this.hairdressingCount = hairdressingCount;
	}

	/**
	 * Filled from "暗黑3"; the digit is part of the key and must match exactly.
	 */
	public String getAnhei3Count() {
		return anhei3Count;
	}

	public void setAnhei3Count(String anhei3Count) {
		this.anhei3Count = anhei3Count;
	}

	public String getDota2Count() {
		return dota2Count;
	}

	public void setDota2Count(String dota2Count) {
		this.dota2Count = dota2Count;
	}

	public String getCfCount() {
		return cfCount;
	}

	public void setCfCount(String cfCount) {
		this.cfCount = cfCount;
	}

	public String getJianlingCount() {
		return jianlingCount;
	}

	public void setJianlingCount(String jianlingCount) {
		this.jianlingCount = jianlingCount;
	}

	/**
	 * Filled from "汉语"; the language keys are read in a different order from these fields'
	 * declaration order.
	 */
	public String getChineseCount() {
		return chineseCount;
	}

	public void setChineseCount(String chineseCount) {
		this.chineseCount = chineseCount;
	}

	public String getEnglishCount() {
		return englishCount;
	}

	public void setEnglishCount(String englishCount) {
		this.englishCount = englishCount;
	}

	public String getFrenchCount() {
		return frenchCount;
	}

	public void setFrenchCount(String frenchCount) {
		this.frenchCount = frenchCount;
	}

	public String getGermanCount() {
		return germanCount;
	}

	public void setGermanCount(String germanCount) {
		this.germanCount = germanCount;
	}

	public String getItalianCount() {
		return italianCount;
	}

	public void setItalianCount(String italianCount) {
		this.italianCount = italianCount;
	}

	public String getJapaneseCount() {
		return japaneseCount;
	}

	public void setJapaneseCount(String japaneseCount) {
		this.japaneseCount = japaneseCount;
	}

	public String getKoreanCount() {
		return koreanCount;
	}

	public void setKoreanCount(String koreanCount) {
		this.koreanCount = koreanCount;
	}

	public String getRussianCount() {
		return russianCount;
	}

	public void setRussianCount(String russianCount) {
		this.russianCount = russianCount;
	}

	public String getSpanishCount() {
		return spanishCount;
	}

	public void setSpanishCount(String spanishCount) {
		this.spanishCount = spanishCount;
	}

	public String getEconomyCount() {
		return economyCount;
	}

	public void setEconomyCount(String economyCount) {
		this.economyCount = economyCount;
	}

	public String getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(String loveCount) {
		this.loveCount = loveCount;
	}

	public String getMarriageCount() {
		return marriageCount;
	}

	public void setMarriageCount(String marriageCount) {
		this.marriageCount = marriageCount;
	}

	/**
	 * Filled from "心理学" in the constructor's topic keys.
	 */
	public String getPhychologyCount() {
		return phychologyCount;
	}

	public void setPhychologyCount(String phychologyCount) {
		this.phychologyCount = phychologyCount;
	}

	public String getPoliticalCount() {
		return politicalCount;
	}

	public void setPoliticalCount(String politicalCount) {
		this.politicalCount = politicalCount;
	}

	/**
	 * Filled from the single key "体育". It is not a total of the separate sport counts such as
	 * golfCount or tennisCount.
	 */
	public String getSportsCount() {
		return sportsCount;
	}

	public void setSportsCount(String sportsCount) {
		this.sportsCount = sportsCount;
	}
	
	
}
