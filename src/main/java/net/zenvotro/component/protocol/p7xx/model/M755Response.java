/*
 * Reads an image, a system number and a title from a server JSON object into a plain holder. All
 * three use getString, so a missing key throws JSONException instead of giving an empty value.
 */
package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

public class M755Response extends M7xxBaseResponse{


	private String image;
	
	private String sysNo;
	
	private String title;
	
	public M755Response(JSONObject json) throws JSONException {
		image = json.getString("image");
		sysNo = json.getString("sysNo");
		title = json.getString("title");
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSysNo() {
		return sysNo;
	}

	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
