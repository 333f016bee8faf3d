/*
 * Stand-in for the CRM back end (stubs/server): the menu tree (protocol 393), over the "menu"
 * data section.
 */
package net.zenvotro.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "menu" section is the root node of the menu tree, nested through "items" in the form of
 * assets/bizres/json.txt. Protocol 393 answers the node of the requested treecode with its
 * subtree; its direct items are paged by respage (from 1) and pageSize.
 */
public class ResTreePart implements Part {

    @Override
    public void register(StubServer server) {
        server.answer(393, this::node393);
    }

    private Answer node393(Request req) throws Exception {
        JSONObject node = find(req.data.section("menu"), req.str("treecode"));
        if (node == null) {
            return Answer.error(393001);
        }
        JSONObject out = new JSONObject(node.toString());
        JSONArray items = out.optJSONArray("items");
        if (items != null) {
            int page = Math.max(1, parse(req.str("respage"), 1));
            int size = Math.max(1, parse(req.str("pageSize"), 20));
            JSONArray paged = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(items.length(), page * size); i++) {
                paged.put(items.get(i));
            }
            out.put("items", paged);
        }
        return Answer.ok(out);
    }

    private static JSONObject find(JSONObject node, String treecode) {
        if (treecode.equals(node.optString("treecode"))) {
            return node;
        }
        JSONArray items = node.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject found = find(items.optJSONObject(i), treecode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
