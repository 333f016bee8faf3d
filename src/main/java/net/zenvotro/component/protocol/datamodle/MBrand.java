/*
 * A product brand or category entry that fills itself from a JSON string through
 * ModelInterface.toModel and exposes the seven values through getters only.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.component.protocol.datamodle.interfaces.ModelInterface;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 商品品牌实体
 * 
 *
 */
public class MBrand implements ModelInterface, Serializable {
	
	private static final String CATIMG = "catImg";
	private static final String TREECODE = "treeCode";
	private static final String NUM = "num";
	private static final String DESCRIBE = "describe";
	private static final String CATNAME = "catName";
	private static final String CATEGORY = "category";
	private static final String ARTICLETYPE = "articleType";

	private String catImg;
	private String treeCode;
	private String num;
	private String describe;
	private String catName;
	private String category;
	private String articleType;
	
	
	public String getCatImg() {
		return catImg;
	}

	public String getTreeCode() {
		return treeCode;
	}

	public String getNum() {
		return num;
	}

	public String getDescribe() {
		return describe;
	}

	public String getCatName() {
		return catName;
	}

	public String getCategory() {
		return category;
	}

	public String getArticleType() {
		return articleType;
	}	

	/**
	 * Updates this instance in place and returns it cast unchecked to T, so a caller expecting an
	 * unrelated type gets a ClassCastException. Missing keys become empty strings. Input that
	 * fails to parse is logged, and because the JSONObject constructor throws before any
	 * assignment, all fields keep their previous values.
	 */
	@Override
	public <T> T toModel(String jsonstr) {
		try {
			JSONObject jobj = new JSONObject(jsonstr);
			catImg = jobj.optString(CATIMG);
			catName = jobj.optString(CATNAME);
			category = jobj.optString(CATEGORY);
			describe = jobj.optString(DESCRIBE);
			num = jobj.optString(NUM);
			treeCode = jobj.optString(TREECODE);
			articleType = jobj.optString(ARTICLETYPE);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return (T) this;
	}
}
