/*
 * Reads the required status string; if it is missing, parse leaves success false.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import org.json.JSONObject;

public class Result654 extends ResultBase {
	public String status;

	@Override
	protected void onParse(JSONObject json) throws Exception {
		this.status = json.getString("status");
	}
}
