/*
 * Stand-in for the CRM back end (stubs/server): the menu tree (protocol 393), over the "menu"
 * data section.
 */
package net.zenvotro.stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "menu" section is the root node of the menu tree: the app's bundled tree
 * (assets/bizres/json.txt, read at start when data.json has no "menu"), its children nested
 * through "items" and the title bar's through "title" {left, right} "items", as the app reads
 * them (ResourceObject393). Protocol 393 answers the node of the requested treecode with its
 * subtree; its direct items are paged by respage (from 1) and pageSize, and totalpage tells how many
 * pages they fill.
 */
public class ResTreePart implements Part {

    /** Setting: the menu tree the server starts with. */
    public static final String TREE = System.getProperty("stub.menu", "src/main/assets/bizres/json.txt");

    @Override
    public void register(StubServer server) {
        JSONObject menu = server.data().section("menu");
        if (menu.length() == 0) {
            try {
                JSONObject tree = new JSONObject(new String(Files.readAllBytes(Paths.get(TREE)), StandardCharsets.UTF_8));
                for (Iterator<String> it = tree.keys(); it.hasNext(); ) {
                    String key = it.next();
                    menu.put(key, tree.get(key));
                }
            } catch (Exception e) {
                throw new IllegalStateException("menu tree " + TREE, e);
            }
        }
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
            out.put("totalpage", (items.length() + size - 1) / size);
        }
        return Answer.ok(out);
    }

    private static JSONObject find(JSONObject node, String treecode) {
        if (treecode.equals(node.optString("treecode"))) {
            return node;
        }
        JSONObject title = node.optJSONObject("title");
        JSONArray[] lists = {node.optJSONArray("items"), title == null ? null : itemsOf(title.optJSONObject("left")),
            title == null ? null : itemsOf(title.optJSONObject("right"))};
        for (JSONArray items : lists) {
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject found = find(items.optJSONObject(i), treecode);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONArray itemsOf(JSONObject side) {
        return side == null ? null : side.optJSONArray("items");
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
