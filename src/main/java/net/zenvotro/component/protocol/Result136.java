/*
 * Parses a JSON reply holding a count and a list of entries into serializable objects. The outer
 * constructor reads the count, then hands each element of the balist array to BAINfo, which in
 * turn builds Counter objects from its own counters array. Parse errors are logged through WinLog
 * and not rethrown, so callers get a partly filled object rather than an exception.
 */
package net.zenvotro.component.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result136 implements Serializable{

	private final static String TAG = Result136.class.getSimpleName();
	
	private static final String COUNT = "count";
	private static final String BALIST = "balist";
	
	private List<BAINfo> mBalists;
	private int mCount;
	
	private static final long serialVersionUID = -1634143629862801654L;
	
	/**
	 * Fields are filled in the order of this block. A JSONException stops parsing at that point,
	 * so count may be set while the list stays null.
	 */
	public Result136(final String json){
		try {
			JSONObject jobj = new JSONObject(json);
			if(jobj.has(COUNT)){
				setCount(jobj.getInt(COUNT));
			}
			
			if(jobj.has(BALIST)){
				JSONArray jary = jobj.getJSONArray(BALIST);
				
				if(null != jary){
					int length = jary.length();
					
					// An empty or absent balist leaves mBalists null rather than an empty list, so
					// callers must check for null before iterating.
					if(length > 0){
						List<BAINfo> balists = new ArrayList<BAINfo>();
						for(int i = 0; i < length; i++){
							// Each element is read as a string and parsed again by BAINfo. BAINfo
							// catches its own parse errors, so a malformed entry is still added
							// with its fields unset.
							BAINfo item = new BAINfo(jary.getString(i));
							balists.add(item);
						}
						// The list is stored only after the loop finishes. An exception thrown
						// inside the loop drops every entry collected so far.
						setmBalists(balists);
					}
				}
			}
			
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int mCount) {
		this.mCount = mCount;
	}

	public List<BAINfo> getmBalists() {
		return mBalists;
	}

	public void setmBalists(List<BAINfo> mBalists) {
		this.mBalists = mBalists;
	}

	/**
	 * BAINfo is an inner class, so each instance holds a reference to its Result136 and needs one
	 * to be created. Serializing a BAINfo also serializes that outer object.
	 */
	public class BAINfo implements Serializable{

		private static final long serialVersionUID = 2069237962248095076L;
		private String baid;
		private String contact_id;
		private String name;
		private String mPhotourl;
		private String counter;
		private String supervisor;
		private String entry_time;
		private String region;
		private String city;
		/**
		 * level starts as "0" and keeps that value when the reply omits the key or parsing stops
		 * before reaching it.
		 */
		private String level = "0";
		private String star;
		private List<Counter> counters;
		
		public BAINfo(String jsonstr){
			
			try {
				JSONObject json = new JSONObject(jsonstr);
				if(json.has("baid")){
					baid = json.getString("baid");
				}
				if(json.has("contact_id")){
					contact_id = json.getString("contact_id");
				}
				
				if(json.has("name")){
					name = json.getString("name");
				}
				
				// The photo URL is read from the reply key avator.
				if(json.has("avator")){
					mPhotourl = json.getString("avator");
				}

				if(json.has("supervisor")){
					supervisor = json.getString("supervisor");
				}
				
				if(json.has("entry_time")){
					entry_time = json.getString("entry_time");
				}
				
				if(json.has("region")){
					region = json.getString("region");
				}
				if(json.has("city")){
					city = json.getString("city");
				}
				if(json.has("level")){
					level = json.getString("level");
				}
				if(json.has("star")){
					star = json.getString("star");
				}
				
				// Unlike balist, an empty counters array still yields an empty list, while a
				// missing key leaves counters null.
				if(json.has("counters")){
					JSONArray counterArray = json.getJSONArray("counters");
					List<Counter> templist = new ArrayList<Counter>();
					for(int i=0; i<counterArray.length(); i++){
						// Elements are cast to JSONObject, so counters must be an array of objects
						// rather than strings.
						Counter counter = new Counter((JSONObject)counterArray.get(i));
						templist.add(counter);
					}
					setCounters(templist);
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}

		public String getBaid() {
			return baid;
		}

		public void setBaid(String baid) {
			this.baid = baid;
		}

		public String getContact_id() {
			return contact_id;
		}

		public void setContact_id(String contact_id) {
			this.contact_id = contact_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getmPhotourl() {
			return mPhotourl;
		}

		public void setmPhotourl(String mPhotourl) {
			this.mPhotourl = mPhotourl;
		}

		public String getCounter() {
			return counter;
		}

		public void setCounter(String counter) {
			this.counter = counter;
		}

		public String getSupervisor() {
			return supervisor;
		}

		public void setSupervisor(String supervisor) {
			this.supervisor = supervisor;
		}

		public String getEntry_time() {
			return entry_time;
		}

		public void setEntry_time(String entry_time) {
			this.entry_time = entry_time;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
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

		public List<Counter> getCounters() {
			return counters;
		}

		public void setCounters(List<Counter> counters) {
			this.counters = counters;
		}

	}
	
	/**
	 * Counter is static, so it can be built from a JSONObject without an enclosing Result136.
	 */
	public static class Counter implements Serializable{

		private static final long serialVersionUID = -8745718882879077056L;
		private String id;
		private String name;
		public Counter (JSONObject jsonObj){
			// optString returns an empty string for a missing key, so id and name are never null
			// after construction.
			setId(jsonObj.optString("counterID"));
			setName(jsonObj.optString("counterName"));
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
