/*
 * Reads a record made of type, keyword, title, psysno and a list of attribute pairs from JSON in
 * its constructor, and can write it back out with toJsonString. Both directions use the same key
 * constants, so a record that is read and then written keeps the key names title, type, psysno,
 * keyword and params. Each entry of params becomes an M727Attri, an inner class whose getString
 * calls resolve to the helper the enclosing response inherits.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M727Response extends M7xxBaseResponse {

	private static final String TYPE = "type";
	private static final String KEYWORD = "keyword";
	private static final String PSYSNO = "psysno";
	private static final String TITLE = "title";
	private static final String PARAMS = "params";
	/**
	 * 类型
	 */
	private int type;
	/**
	 * 关键字
	 */
	private String keyword;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 商品自编号
	 */
	private String psysno; 
	
	/**
	 * 属性集
	 */
	private List<M727Attri> attris;
	
	public M727Response(JSONObject json) throws JSONException {
		title = getString(json, TITLE);
		type = getInt(json, TYPE, 0);
		psysno = getString(json, PSYSNO);
		keyword = getString(json, KEYWORD);
		JSONArray arr = getJSONArray(json, PARAMS);
		// attris stays null when params is empty or yields null. toJsonString then leaves params
		// out entirely rather than writing an empty array.
		if (arr != null && arr.length() > 0){
			
			if (attris == null)
				attris = new ArrayList<>();
			
			for (int i = 0; i < arr.length(); i++) {
				attris.add(new M727Attri(arr.getJSONObject(i)));
			}
		}
	}
	
	
	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public String getKeyword() {
		return keyword;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getPsysno() {
		return psysno;
	}


	public void setPsysno(String psysno) {
		this.psysno = psysno;
	}


	public List<M727Attri> getAttris() {
		return attris;
	}
	public void setAttris(List<M727Attri> attris) {
		this.attris = attris;
	}


	/**
	 * 
	 * 商品属性项
	 *
	 */
	public class M727Attri {
	    
		/**
		 * 属性
		 */
        public static final String ATTRIBUTE = "attribute";

		/**
		 * 属性范围
		 */
        public static final String BAND = "band";

		/**
		 * 属性
		 */
		private String attri;
		/**
		 * 属性范围
		 */
        private String band;
		public M727Attri (JSONObject json) throws JSONException {
			attri = getString(json, ATTRIBUTE);
			band = getString(json, BAND);
		}
		public String getAttri() {
			return attri;
		}

		public void setAttri(String attri) {
			this.attri = attri;
		}

		public String getBand() {
			return band;
		}

		public void setBand(String band) {
			this.band = band;
		}

		/**
		 * 转化为json对象
		 * @throws JSONException 
		 */
		public JSONObject toJson() throws JSONException {
			// Only non-null fields are written, so an item with attri "color" and a null band
			// becomes {"attribute":"color"}.
			JSONObject json = new JSONObject();
			
			if (attri != null)
				json.put(ATTRIBUTE, attri);
			
			if (band != null)
				json.put(BAND, band);
			
			return json;
		}

	}

    /**
     * 转化成json字符串
     * @throws JSONException
     */
    public String toJsonString() throws JSONException {

        // For example, with title "Shoes", type 2, null keyword and psysno, and one item with
        // attribute "color" and band "red", the output holds only the title, type and params keys:
        // {"title":"Shoes","type":2,"params":[{"attribute":"color","band":"red"}]}, though
        // JSONObject may order the keys differently.
        JSONObject json = new JSONObject();
        if (title != null) {
            json.put(TITLE, title);
        }
        if (keyword != null) {
            json.put(KEYWORD, keyword);
        }
        if (psysno != null) {
            json.put(PSYSNO, psysno);
        }

        // type is always written, even when it is 0, while null string fields are skipped.
        json.put(TYPE, type);
        if (attris != null){
            JSONArray arr = new JSONArray();
            for (M727Attri att : attris) {
                arr.put(att.toJson());
            }
            json.put(PARAMS, arr);
        }

        return json.toString();
    }
}
