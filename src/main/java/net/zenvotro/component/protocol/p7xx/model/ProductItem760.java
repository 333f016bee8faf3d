package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product of a 760 "items" list; it carries the same product keys as ProductItem, which
 * parses them.
 */
public class ProductItem760 extends ProductItem {

    /**
     * Any JSONException from ProductItem's parsing reaches the caller unchanged.
     */
    public ProductItem760(JSONObject jobj) throws JSONException {
        super(jobj);
    }
}
