/*
 * Callback contract with a registration hook. It has success overloads for no value, int, String,
 * JSON array, JSON object or bytes, and error overloads for String, int or JSON object.
 */
package net.zenvotro.component.libadapter.wincordova;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CordovaCallback {
    public void registCallback();

    public void success();

    public void success(int message);

    public void success(String message);

    public void success(JSONArray message);

    public void success(JSONObject message);

    public void success(byte[] message);

    public void error(String message);

    public void error(int rid);

    public void error(JSONObject message);
}
