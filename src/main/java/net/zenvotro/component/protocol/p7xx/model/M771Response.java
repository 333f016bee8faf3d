/*
 * Parses share settings from a response: instance reads the "shareParam" string from the JSON and
 * hands it to a new ShareItem, which callers get through getShareItem.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.winbase.libadapter.winsharesdk.ShareItem;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class M771Response {

	private ShareItem mShareItem;

	public ShareItem getShareItem() {
		return mShareItem;
	}

	public void setShareItem(ShareItem mShareItems) {
		this.mShareItem = mShareItems;
	}

	public void instance(String strContext) {
		// The ShareItem is created before parsing, so after any call to instance getShareItem is
		// non-null even when the text is bad or "shareParam" is absent; in those cases the item is
		// never filled.
		mShareItem = new ShareItem();
		try {
			JSONObject jo = new JSONObject(strContext);
			// has() guards getString, so a missing key is skipped rather than thrown on.
			if (jo.has("shareParam")){
				String value = jo.getString("shareParam");
				mShareItem.instance(value);
			}
		}catch(JSONException e){
		    WinLog.e(e);
		}
	}
}
