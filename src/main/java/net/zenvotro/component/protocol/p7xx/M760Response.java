/*
 * Builds a product list and a money string from a JSONObject, using reader helpers inherited from
 * M7xxBaseResponse.
 */
package net.zenvotro.component.protocol.p7xx;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p7xx.model.M7xxBaseResponse;
import net.zenvotro.component.protocol.p7xx.model.ProductItem760;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M760Response extends M7xxBaseResponse{
	private List<ProductItem760> products;
	private String money;
	public M760Response(JSONObject j) throws JSONException{
		JSONArray arr = this.getJSONArray(j,"items");
		// products stays null, not an empty list, when items is absent or empty, so callers must
		// check for null. A JSONException from an element propagates to the caller.
		if(arr != null && arr.length()>0){
			products = new ArrayList<ProductItem760>();
			for (int i=0;i<arr.length();i++) {
				products.add(new ProductItem760(arr.getJSONObject(i)));
			}

		}
		money = this.getString(j, "money");
	}
	public List<ProductItem760> getProducts() {
		return products;
	}
	public void setProducts(List<ProductItem760> products) {
		this.products = products;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}

	
}
