/*
 * Parses the ticket-list response into a booking limit, an optional server clock reading and a
 * list of SpecialTicketItem objects. ResultBase.parse builds the JSONObject and calls onParse, so
 * any exception thrown here leaves success false. getMaxBookNum and getSpecialTicketItem then read
 * the state that onParse filled.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Result652 extends ResultBase {
	public static final String SSTARTTIME = "starttime";
	public static final String SSERVERTIME = "servertime";
	public static final String STICKETS = "tickets";
	public static final String SENDTIME = "endtime";
	public static final String SPRICE = "price";
	public static final String SNAME = "name";
	public static final String SQUANTITY = "quantity";
	public static final String SFILMID = "filmid";
	public static final String SMAXIMUMBOOKNUM = "maximumbooknum";
	public static final String IMG = "img";
	public static final String HOMENAME = "homename";
	public static final String AREA = "area";
	public static final String ORIENTATION = "orientation";
	public static final String PERPRICE = "perprice";
	public static final String TREECODE = "treecode";
	public static final String APARTMENT = "apartment";
	public String maximumbooknum;
	public List<SpecialTicketItem> tickets = new ArrayList<SpecialTicketItem>(
			32);
	public long serverTime;

	@Override
	protected void onParse(JSONObject json) throws Exception {
		// Kept as a string; a missing key yields "10", so getMaxBookNum then returns 10.
		this.maximumbooknum = json.optString(SMAXIMUMBOOKNUM, "10");

		String servertime = json.optString(SSERVERTIME, "");
		if (servertime != null && servertime.trim().length() > 0) {
			// The server clock uses the compact yyyyMMdd form, unlike the dashed form of ticket
			// times; a blank or absent value gives 0.
			serverTime = parseTime("yyyyMMdd HH:mm:ss", servertime);
		} else {
			serverTime = 0;
		}

		// Cleared first so a reparse replaces the list rather than appending to it. A missing
		// tickets array, or a missing key in any ticket, throws out of the loop and leaves the
		// items added so far.
		this.tickets.clear();
		JSONArray arr = json.getJSONArray(STICKETS);
		for (int i = 0; i < arr.length(); i++) {
			SpecialTicketItem t = new SpecialTicketItem();
			JSONObject obj = arr.getJSONObject(i);
			t.name = obj.getString(SNAME);
			t.price = obj.getString(SPRICE);
			t.startTime = obj.getString(SSTARTTIME);
			t.endTime = obj.getString(SENDTIME);
			t.quantity = obj.getString(SQUANTITY);
			t.id = obj.getString(SFILMID);
			t.imgUrl = obj.getString(IMG);
			t.homename = obj.getString(HOMENAME);
			t.area = obj.getString(AREA);
			t.orientation = obj.getString(ORIENTATION);
			t.perprice = obj.getString(PERPRICE);
			t.treecode = obj.getString(TREECODE);
			t.apartment = obj.getString(APARTMENT);
			this.tickets.add(t);
		}
	}

	public int getMaxBookNum() {
		// Throws NumberFormatException if the server sent non-numeric text.
		return Integer.parseInt(this.maximumbooknum);
	}

	/**
	 * Linear scan that returns the first ticket whose id equals the argument, or null for a null
	 * id or no match.
	 */
	public SpecialTicketItem getSpecialTicketItem(String id) {
		SpecialTicketItem resultTicketItem = null;
		if (id != null) {
			for (int i = 0; i < this.tickets.size(); i++) {
				if (this.tickets.get(i).id.equals(id)) {
					resultTicketItem = this.tickets.get(i);
					break;
				}
			}
		}
		return resultTicketItem;
	}
}
