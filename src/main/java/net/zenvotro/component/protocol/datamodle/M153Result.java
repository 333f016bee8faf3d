/*
 * Reads a JSON string holding a count and an "articles" array into an int and a list of M153Item,
 * each item built from its element's JSON text.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M153Result implements Serializable{

	private static final long serialVersionUID = 1L;

	private int mCount;
	/**
	 * Stays null when the JSON has no "articles" key or parsing fails before that key is reached.
	 */
	private List<M153Item> mM153ItemList;
	
	public int getCount() {
		return mCount;
	}
	
	public void setCount(int count){
		mCount = count;
	}
	
	public List<M153Item> getM153ItemList() {
		return mM153ItemList;
	}
	
	public M153Result(String json){
		try {
			JSONObject object = new JSONObject(json);
			if(object.has("count")){
				// The count comes in as a string and is converted with Integer.parseInt; a
				// non-numeric value throws NumberFormatException, which the JSONException handler
				// does not catch.
				this.setCount(Integer.parseInt(object.getString("count")));
			}
			
			if(object.has("articles")){
				mM153ItemList = new ArrayList<M153Item>();
				JSONArray array = object.getJSONArray("articles");
				for(int i = 0; i < array.length(); i++){
					JSONObject jo = array.getJSONObject(i);
					M153Item m153Item = new M153Item(jo.toString());
					mM153ItemList.add(m153Item);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}
}
