/*
 * Exposes static from and to overloads that turn JSON text, objects and arrays into Java objects
 * and back, delegating every conversion to JsonMaper.
 */
package net.zenvotro.winbase.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json {
    
    public static ArrayList from(JSONArray arr, Class<?> cls) throws Exception {
        return JsonMaper.fromJSONArray(arr, cls);
    }

    public static void from(JSONObject obj, Object data) throws Exception {
        JsonMaper.fromJSONObject(obj, data);
    }

    /**
     * Parsing the text first may throw JSONException; the call then resolves to the
     * JSONObject-and-Class overload, which is more specific than the Object one.
     */
    public static <T> T from(String json, Class<T> dataCls) throws Exception {
        return from(new JSONObject(json), dataCls);
    }
    
    public static void from(String json, Object data) throws Exception {
        from(new JSONObject(json), data);
    }

    public static <T> T from(JSONObject obj, Class<T> dataCls) throws Exception {
        // Unchecked cast: a mismatched result surfaces as ClassCastException at the caller's
        // assignment, not here.
        return (T)JsonMaper.fromJSONObjectByClass(obj, dataCls);
    }
    
    public static JSONArray to(List<?> list) throws Exception{
        return JsonMaper.toJSONArray(list);
    }
    
    public static void to(Object data, JSONObject out) throws Exception {
         JsonMaper.toJSONObject(data, out);
    }

    public static String to(Object data) throws Exception {
         return JsonMaper.toJSONString(data);
    }
    
    public static String to(Object data, int indential) throws Exception {
         return JsonMaper.toJSONString(data, indential);
    }
}
