/*
 * Parses a JSON object string into a customer count and a list of Customer objects. Each Customer
 * is built from the JSON text of one element of the customers array.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result135 {
	private static final String TAG = Result135.class.getSimpleName();
    private static final String COUNT = "count";
    private static final String CUSTOMERS = "customers";

    /**
     * 客户数量 ,
     */
    public int count;
    public List<Customer> customers;
    
    /**
     * customers is set only after every element has been parsed. An empty array, a missing key or
     * a JSONException midway leaves it null, and any customers built so far are dropped. count may
     * already be set when such a failure happens.
     */
    public Result135 (String strJSon) {
    	try {
			JSONObject jobj = new JSONObject(strJSon);
			if (jobj.has(COUNT)) {
				setCount(jobj.getInt(COUNT));
			}
			
			if (jobj.has(CUSTOMERS)) {
				JSONArray jary = jobj.getJSONArray(CUSTOMERS);
				if (jary != null) {
					int length = jary.length();
					if (length > 0) {
						List<Customer> customers = new ArrayList<Customer>();
						for (int i = 0; i<length;i++) {
							customers.add(new Customer(jary.getString(i)));
						}
						setCustomers(customers);
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
    }

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(List<Customer> customers) {
		this.customers = customers;
	}
	
}
