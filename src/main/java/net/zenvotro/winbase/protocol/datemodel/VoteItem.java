/*
 * One vote entry (type, name and count) that can be read from or written to JSON under the keys
 * type, name and num. The JSON constructor sets only the keys present, so missing ones leave null
 * or 0. getJson wraps the single object in a one-element array.
 */
package net.zenvotro.winbase.protocol.datemodel;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteItem {

	private static final String TAG = VoteItem.class.getSimpleName();

	private String mType;
	private String mName;
	private int  mNum;
	
	public static final String SVOTE_TYPE = "type";
	public static final String SVOTE_NAME = "name";
	public static final String SVOTE_NUM = "num";
	
	/**
	 * If a getter throws, for example when num is not numeric, the fields already set are kept and
	 * the later ones are skipped.
	 */
	public VoteItem(JSONObject object) {
		
		if(object != null) {
			try {
				if(object.has(SVOTE_TYPE)) {
					mType = object.getString(SVOTE_TYPE);
				}
				if(object.has(SVOTE_NAME)) {
					mName = object.getString(SVOTE_NAME);
				}
				if(object.has(SVOTE_NUM)) {
					mNum = object.getInt(SVOTE_NUM);
				}
				
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}
	
	public VoteItem(){
		
	}
	
	public VoteItem(String type, String name, int num){
		mType = type;
		mName = name;
		mNum = num;
		
	}
	
	public void setType(String type) {
		mType = type;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public void setNum(int num) {
		mNum = num;
	}
	
	/**
	 * Null type or name is omitted, but num is always written; for example, VoteItem("a", null, 3)
	 * gives [{"type":"a","num":3}].
	 */
	public JSONArray getJson() {
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			if(mType != null) {
				object.put(SVOTE_TYPE, mType);
			}
			if(mName != null) {
				object.put(SVOTE_NAME, mName);
			}
			object.put(SVOTE_NUM, mNum);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		
		array.put(object);
		
		
		return array;
	}
	
	public String getType() {
		return mType;
	}
	
	public String getName() {
		return mName;
	}
	
	public int getNum() {
		return mNum;
	}
	
	
}
