/*
 * A product tag with a name and a tag value, filled from JSON through ModelInterface.toModel.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.component.protocol.datamodle.interfaces.ModelInterface;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 商品标签实体
 * 
 * 
 */
public class MTag implements ModelInterface {
	private static final String NAME = "name";
	private static final String TAG = "tag";
	private String name;
	private String tag;

	public String getTag() {
		return tag;
	}

	public String getName() {
		return name;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setName(String name) {
		this.name = name;
	}	

	/**
	 * Fills this instance in place and returns it unchecked as T. Missing keys become empty
	 * strings, and unparseable input is logged with both fields left unchanged.
	 */
	@Override
	public <T> T toModel(String jsonstr) {
		try {
			JSONObject jobj = new JSONObject(jsonstr);
			name = jobj.optString(NAME);
			tag = jobj.optString(TAG);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return (T) this;
	}
}
