/*
 * Stand-in for the CRM back end (stubs/server): the server's data, kept in memory.
 */
package net.zenvotro.stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.zenvotro.winbase.utils.UtilsCrypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything the server knows, read at start from one JSON file (stubs/server/data.json) and
 * changed in memory by the requests: one top-level section a part ("navi", "accounts", "menu",
 * "box", ...), plus the tokens issued at sign-in.
 */
public final class StubData {
    private final JSONObject root;
    private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    private int serial;

    StubData(File file) throws Exception {
        root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * @return the named section of the data file (an empty object when absent); changes stay
     */
    public synchronized JSONObject section(String name) {
        JSONObject obj = root.optJSONObject(name);
        if (obj == null) {
            obj = new JSONObject();
            put(name, obj);
        }
        return obj;
    }

    /**
     * @return the named list of the data file (an empty list when absent); changes stay
     */
    public synchronized JSONArray list(String name) {
        JSONArray arr = root.optJSONArray(name);
        if (arr == null) {
            arr = new JSONArray();
            put(name, arr);
        }
        return arr;
    }

    private void put(String name, Object value) {
        try {
            root.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return a new id with the prefix, unique while the server runs
     */
    public synchronized String newId(String prefix) {
        return prefix + (++serial);
    }

    /**
     * @return the account whose user name, mobile or customer id is user, or null
     */
    public synchronized JSONObject findAccount(String user) {
        if (user == null || user.isEmpty()) {
            return null;
        }
        JSONArray accounts = list("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            JSONObject c = a.optJSONObject("customer");
            if (user.equals(a.optString("user"))
                    || (c != null && (user.equals(c.optString("mobile")) || user.equals(c.optString("customerId"))))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The app sends a password either as typed or as its MD5 hex (WinProtocolBase.hashString);
     * the account keeps it either way too.
     * @return true when sent is the account's password in one of these forms
     */
    public static boolean passwordMatches(JSONObject account, String sent) {
        String stored = account.optString("password");
        return !sent.isEmpty() && (sent.equals(stored) || sent.equalsIgnoreCase(hash(stored))
                || stored.equalsIgnoreCase(hash(sent)));
    }

    /**
     * @return the MD5 hex of the account's password, as the app keeps it in its user info
     */
    public static String passwordHash(JSONObject account) {
        String stored = account.optString("password");
        return stored.matches("[0-9a-fA-F]{32}") ? stored : hash(stored);
    }

    private static String hash(String s) {
        return UtilsCrypto.hashString(s);
    }

    /**
     * Issues a new token for the account; later requests carrying it belong to that account.
     */
    public synchronized String issueToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public synchronized JSONObject accountByToken(String token) {
        return token == null ? null : tokens.get(token);
    }
}
