package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.sql.KvDb;
import net.zenvotro.winbase.sql.RowItem;
import net.zenvotro.winbase.sql.Table;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

import org.json.JSONObject;

/**
 * Keeps the flash-sale orders on the phone (table "orders": order number -> order JSON) and the
 * last 652 answer of each city (table "tickets652": city code -> answer text). The orders are
 * read once into one list that getOrders hands out, so a delete also takes the order out of a
 * list a screen holds.
 */
public class OrderPersist {
	private static final String TAG = OrderPersist.class.getSimpleName();
	private static final String DB_NAME = "seckill_db";
	private static List<SeckilllOrderInfo> sOrders;
	private static KvDb sDb;

	/**
	 * Opens the database on first use, once per process; synchronized so two threads cannot open
	 * it twice.
	 */
	private static synchronized Table table(String name) {
		if (sDb == null) {
			sDb = new KvDb(WinCRMApp.getApplication(), DB_NAME);
		}
		return sDb.tab(name);
	}

	/**
	 * The first call reads every stored row. A row whose JSON fails to parse is logged and
	 * skipped, so the list can hold fewer orders than the table. Every call returns the same list
	 * instance.
	 */
	public static synchronized List<SeckilllOrderInfo> getOrders() {
		if (sOrders == null) {
			sOrders = new ArrayList<SeckilllOrderInfo>();
			for (RowItem row : table("orders").queryAll()) {
				try {
					SeckilllOrderInfo info = new SeckilllOrderInfo();
					info.fromJSONObject(new JSONObject(row.value));
					sOrders.add(info);
				} catch (Exception e) {
					WinLog.e(e);
				}
			}
		}
		return sOrders;
	}

	/**
	 * @return the stored order with that number, or null
	 */
	public static synchronized SeckilllOrderInfo getOrder(String orderNo) {
		for (SeckilllOrderInfo info : getOrders()) {
			// orderNo must not be null.
			if (orderNo.equals(info.orderno653)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Stores the order, in place of a stored one with the same number.
	 */
	public static synchronized void save(SeckilllOrderInfo order) {
		List<SeckilllOrderInfo> orders = getOrders();
		// Orders are matched by number, so saving the same number twice keeps one entry.
		SeckilllOrderInfo old = getOrder(order.orderno653);
		if (old != null) {
			orders.remove(old);
		}
		orders.add(order);
		try {
			table("orders").put(order.orderno653, order.toJSONObject().toString());
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	public static synchronized void delete(String orderNo) {
		SeckilllOrderInfo old = getOrder(orderNo);
		if (old != null) {
			getOrders().remove(old);
		}
		table("orders").remove(orderNo);
	}

	public static void save652ByPOI(String poi, String text) {
		// String.valueOf turns a null city code into the key "null".
		table("tickets652").put(String.valueOf(poi), text);
	}

	/**
	 * @return the last 652 answer stored for the city code, or null
	 */
	public static String get652ByPOI(String poi) {
		return table("tickets652").get(String.valueOf(poi));
	}
}
