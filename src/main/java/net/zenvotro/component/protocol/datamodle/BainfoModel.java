/*
 * Holds a user profile parsed from a JSON string and can write it back out as a JSONObject with
 * the same keys. The parsing constructor also stores the new object in a static slot that
 * getInstance returns, so the most recently parsed profile is shared across the process, and the
 * setters change that same object. The keys baid and avator map to userid and mPhotourl; most
 * other keys keep their field names.
 */
package net.zenvotro.component.protocol.datamodle;

import android.content.Context;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BainfoModel{

	/**
	 * Set only when the parsing constructor finishes without a JSONException. It stays null until
	 * then, and a later successful parse replaces it.
	 */
	private static BainfoModel mBainfoModel ;

	private static final String TAG = BainfoModel.class.getSimpleName();

	private String userid;
	private String name;
	private String mPhotourl;
	private ArrayList<Counters> counters;
	private String supervisor; // 主管
	private String entry_time; // 入职时间
	private String region;  // 地区
	private String city;
	private String level;
	private String levelmax;
	private String star;
	private String useScore;
	private String allScore;
	private String ration;
	private String rank;
	private String superior;
	private String trainer;
	private String contact;
	private String address;
	private String telephone;
	private String roleCode;
	private String birthday;
	private String sex;
	private String created;
	private String hxUsername;
	private String hxPwd;
	private String msgSwitch;
	String poicode;
	
	String useriscompletely;

	// 默认构造函数
	public BainfoModel(){

	}

	/**
	 * Missing or JSON-null keys leave fields null, except in the optString block, where an absent
	 * key gives an empty string. A JSONException anywhere stops parsing: earlier fields stay
	 * filled, later ones stay null, and the static instance is not updated. The Context argument
	 * is not read.
	 */
	public BainfoModel(String jsonstr, Context contenx){

		try{

			JSONObject json = new JSONObject(jsonstr);

			if (!json.isNull("baid"))
				userid = json.getString("baid");

			if (!json.isNull("name"))
				name = json.getString("name");

			if (!json.isNull("avator"))
				mPhotourl = json.getString("avator");
			// Each counters element becomes a Counters even when both counterID and counterName
			// are absent, in which case both values are null. An element that is not an object
			// throws and ends the whole parse.
			if (!json.isNull("counters")) {
				JSONArray jsonarray = json.getJSONArray("counters");
				ArrayList<Counters> aryCounters=new ArrayList<Counters>();
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					String counterID=null,counterName=null;
					if(!jsonobject.isNull("counterID")){
						counterID=jsonobject.getString("counterID");
					}
					if(!jsonobject.isNull("counterName")){
						counterName=jsonobject.getString("counterName");
					}

					Counters counter=new Counters(counterID, counterName);
					aryCounters.add(counter);
				}
				setCounters(aryCounters);
			}
			if (!json.isNull("supervisor"))
				supervisor = json.getString("supervisor");
			if (!json.isNull("entry_time"))
				entry_time = json.getString("entry_time");
			if (!json.isNull("region"))
				region = json.getString("region");
			if (!json.isNull("city"))
				city = json.getString("city");
			if (!json.isNull("level"))
				level = json.getString("level");
			if (!json.isNull("levelmax"))
				levelmax = json.getString("levelmax");
			if (!json.isNull("star"))
				star = json.getString("star");
			// These eight keys are checked with has rather than isNull, so a key that is present
			// but holds JSON null still reaches getString.
			if (json.has("useScore")){
				setUseScore(json.getString("useScore"));
			}
			if (json.has("allScore")){
				setAllScore(json.getString("allScore"));
			}
			if (json.has("ration")){
				setRation(json.getString("ration"));
			}
			if (json.has("rank")){
				setRank(json.getString("rank"));
			}
			if (json.has("superior")){
				setSuperior(json.getString("superior"));
			}
			if (json.has("trainer")){
				setTrainer(json.getString("trainer"));
			}
			if (json.has("contact")){
				setContact(json.getString("contact"));
			}
			if (json.has("address")){
				setAddress(json.getString("address"));
			}
			// From here on, an absent key gives an empty string rather than null, so toJsonObj
			// writes these keys even when the input lacked them.
			telephone = json.optString("telephone","");
			roleCode = json.optString("roleCode","");
			birthday = json.optString("birthday","");
			
			sex = json.optString("sex","");
			created = json.optString("created","");
			hxUsername = json.optString("hxUsername","");
			hxPwd = json.optString("hxPwd","");
			msgSwitch = json.optString("msgSwitch","");
			poicode = json.optString("poicode","");
			useriscompletely = json.optString("useriscompletely","");
			
			// Assigned last, so that only a fully parsed model becomes the shared instance.
			mBainfoModel = this ;
		}
		catch(JSONException e){

			WinLog.e(e);

		}
	}

	// 将 用户信息转换为 Json串
	public JSONObject toJsonObj(){

		// org.json drops a key when put receives null, so null fields are left out of the output
		// rather than written as null. Counters are written only when the list is non-empty:
		// parsing "counters": [] gives an empty list, writing it omits the key, and parsing that
		// output leaves counters null. Any exception is logged, and the partly filled object is
		// returned.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("baid", userid);
			jsonObject.put("name", name);
			jsonObject.put("avator", mPhotourl);
			if(counters!=null&&!counters.isEmpty()){
				JSONArray jsonArray = new JSONArray();

				for(Counters counter : counters) {
					JSONObject jO = new JSONObject();
					jO.put("counterID", counter.getCounterID());
					jO.put("counterName", counter.getCounterName());
					jsonArray.put(jO);
				}
				jsonObject.put("counters", jsonArray);
			}
			jsonObject.put("supervisor", supervisor);
			jsonObject.put("entry_time", entry_time);
			jsonObject.put("region", region);
			jsonObject.put("city", city);
			jsonObject.put("level", level);
			jsonObject.put("levelmax", levelmax);
			jsonObject.put("star", star);
			jsonObject.put("useScore", useScore);
			jsonObject.put("allScore", allScore);
			jsonObject.put("ration", ration);
			jsonObject.put("rank", rank);
			jsonObject.put("superior", superior);
			jsonObject.put("trainer", trainer);
			jsonObject.put("contact", contact);
			jsonObject.put("address", address);
			jsonObject.put("telephone", telephone);
			jsonObject.put("roleCode", roleCode);
			jsonObject.put("birthday", birthday);
			
			jsonObject.put("sex", sex);
			jsonObject.put("created", created);
			jsonObject.put("hxUsername", hxUsername);
			jsonObject.put("hxPwd", hxPwd);
			jsonObject.put("msgSwitch", msgSwitch);
			jsonObject.put("poicode", poicode);
			jsonObject.put("useriscompletely", useriscompletely);
		}
		catch(Exception ex){
			WinLog.e(ex);
		}

		return jsonObject;
	}

	/**
	 * Returns null until a parsing constructor has completed; the default constructor does not
	 * register itself.
	 */
	public static BainfoModel getInstance() {
		return mBainfoModel ;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getmPhotourl() {
		return mPhotourl;
	}

	public ArrayList<Counters> getCounters() {
		return counters;
	}

	public void setCounters(ArrayList<Counters> counters) {
		this.counters = counters;
	}

	public void setmPhotourl(String mPhotourl) {
		this.mPhotourl = mPhotourl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The Zhuguan, Ruzhishijian, Didian and Chenshi accessors read and write supervisor,
	 * entry_time, region and city.
	 */
	public String getZhuguan() {
		return supervisor;
	}

	public void setZhuguan(String zhuguan) {
		this.supervisor = zhuguan;
	}

	public String getRuzhishijian() {
		return entry_time;
	}

	public void setRuzhishijian(String ruzhishijian) {
		this.entry_time = ruzhishijian;
	}

	public String getDidian() {
		return region;
	}

	public void setDidian(String didian) {
		this.region = didian;
	}

	public String getChenshi() {
		return city;
	}

	public void setChenshi(String chenshi) {
		this.city = chenshi;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getUseScore() {
		return useScore;
	}

	public void setUseScore(String useScore) {
		this.useScore = useScore;
	}

	public String getAllScore() {
		return allScore;
	}

	public void setAllScore(String allScore) {
		this.allScore = allScore;
	}

	public String getRation() {
		return ration;
	}

	public void setRation(String ration) {
		this.ration = ration;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getSuperior() {
		return superior;
	}

	public void setSuperior(String superior) {
		this.superior = superior;
	}

	public String getTrainer() {
		return trainer;
	}

	public void setTrainer(String trainer) {
		this.trainer = trainer;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getHxUsername() {
		return hxUsername;
	}

	public void setHxUsername(String hxUsername) {
		this.hxUsername = hxUsername;
	}

	public String getHxPwd() {
		return hxPwd;
	}

	public void setHxPwd(String hxPwd) {
		this.hxPwd = hxPwd;
	}

	public String getMsgSwitch() {
		return msgSwitch;
	}

	public void setMsgSwitch(String msgSwitch) {
		this.msgSwitch = msgSwitch;
	}
	/**
	 * True only for the exact, case-sensitive value ISCOMPLETELY. An absent key parses to an empty
	 * string and gives false.
	 */
	public boolean isUseriscompletely() {
		return "ISCOMPLETELY".equals(useriscompletely);
	}
	public String getLevelmax() {
		return levelmax;
	}
}
