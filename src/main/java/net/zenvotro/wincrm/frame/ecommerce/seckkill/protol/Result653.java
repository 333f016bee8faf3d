/*
 * Reads the required orderno; if it is missing, parse leaves success false.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import org.json.JSONObject;

public class Result653 extends ResultBase {
	public String orderno;

	@Override
	protected void onParse(JSONObject json) throws Exception {
		this.orderno = json.getString("orderno");
	}
}
