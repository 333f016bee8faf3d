package net.zenvotro.winbase.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the fields marked {@link JsonColumn} (in the class and its superclasses) to and from JSON
 * by reflection. The key is the annotation's value, or the field name when that is empty. A
 * key missing from the input throws unless the column is opt; a JSON null leaves a primitive
 * field as it is and sets any other field to null. Field types: String, the primitive numbers and
 * boolean with their wrappers, JSONObject, JSONArray, List/ArrayList of any of these or of a
 * model class, and model classes (with a no-argument constructor).
 */
public class JsonMaper {

    public static ArrayList fromJSONArray(JSONArray arr, Class<?> cls) throws Exception {
        ArrayList<Object> list = new ArrayList<Object>(arr.length());
        for (int i = 0; i < arr.length(); i++) {
            // A JSON null item stays null in the list; every other item is converted to cls.
            list.add(arr.isNull(i) ? null : readValue(arr.get(i), cls, null));
        }
        return list;
    }

    public static Object fromJSONObjectByClass(JSONObject obj, Class<?> cls) throws Exception {
        Object data = newInstance(cls);
        fromJSONObject(obj, data);
        return data;
    }

    /**
     * Fills the marked fields of data from obj.
     */
    public static void fromJSONObject(JSONObject obj, Object data) throws Exception {
        // Stops before Object, so marked fields in superclasses are filled too. Subclass fields
        // are visited first.
        for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonColumn col = f.getAnnotation(JsonColumn.class);
                if (col == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String key = keyOf(f, col);
                // has() is false only for a missing key; a key present with a null value is
                // handled below.
                if (!obj.has(key)) {
                    if (col.opt()) {
                        continue;
                    }
                    throw new JSONException("No value for " + key);
                }
                // Needed for private fields, and done only for fields that will actually be set.
                f.setAccessible(true);
                if (obj.isNull(key)) {
                    // A primitive cannot hold null, so it keeps its current or default value.
                    if (!f.getType().isPrimitive()) {
                        f.set(data, null);
                    }
                    continue;
                }
                f.set(data, readValue(obj.get(key), f.getType(), f.getGenericType()));
            }
        }
    }

    public static JSONArray toJSONArray(List<?> list) throws Exception {
        JSONArray arr = new JSONArray();
        for (Object item : list) {
            arr.put(writeValue(item));
        }
        return arr;
    }

    /**
     * Puts the marked fields of data into out; null fields are left out.
     */
    public static void toJSONObject(Object data, JSONObject out) throws Exception {
        for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonColumn col = f.getAnnotation(JsonColumn.class);
                if (col == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(data);
                // Null fields are skipped, so reading the result back throws unless those columns
                // are opt.
                if (value != null) {
                    out.put(keyOf(f, col), writeValue(value));
                }
            }
        }
    }

    public static String toJSONString(Object data) throws Exception {
        JSONObject out = new JSONObject();
        toJSONObject(data, out);
        return out.toString();
    }

    /**
     * @param indential spaces per nesting level
     */
    public static String toJSONString(Object data, int indential) throws Exception {
        JSONObject out = new JSONObject();
        toJSONObject(data, out);
        return out.toString(indential);
    }

    private static String keyOf(Field f, JsonColumn col) {
        // An empty annotation value means the field name is the key.
        return col.value().length() > 0 ? col.value() : f.getName();
    }

    private static Object readValue(Object value, Class<?> type, Type genericType) throws Exception {
        if (type == String.class) {
            return value instanceof String ? value : String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            // Numbers are narrowed: 3.9 becomes 3, and a long outside int range wraps. Text such
            // as " 42 " is trimmed and parsed; text that does not parse throws
            // NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
        } else if (type == boolean.class || type == Boolean.class) {
            // Text gives true only for "true" in any case; any other text, such as "1", gives
            // false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
        } else if (type == JSONObject.class || type == JSONArray.class) {
            // A value of the other JSON kind throws ClassCastException.
            return type.cast(value);
        } else if (List.class.isAssignableFrom(type)) {
            Class<?> itemType = Object.class;
            // Only a plain class argument is used. A wildcard or a nested generic leaves the items
            // as raw JSON values.
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            return fromJSONArray((JSONArray) value, itemType);
        } else if (type == Object.class) {
            return value;
        }
        // Every other type is read as a model: the value must be a JSONObject and the class needs
        // a no-argument constructor.
        return fromJSONObjectByClass((JSONObject) value, type);
    }

    private static Object writeValue(Object value) throws Exception {
        if (value == null) {
            // A null list item is written as JSON null rather than skipped, so positions are kept.
            return JSONObject.NULL;
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        } else if (value instanceof List) {
            return toJSONArray((List<?>) value);
        }
        // A class with no marked fields becomes {}.
        JSONObject obj = new JSONObject();
        toJSONObject(value, obj);
        return obj;
    }

    private static Object newInstance(Class<?> cls) throws Exception {
        Constructor<?> ctor = cls.getDeclaredConstructor();
        // Lets private no-argument constructors be used.
        ctor.setAccessible(true);
        return ctor.newInstance();
    }
}
