/*
 * Stand-in for the CRM back end (stubs/server): the push-message list (protocol 370), over the
 * "pushmsgs" data list.
 */
package net.zenvotro.stubserver;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Protocol 370 lists the push messages sent to one user (request "usr": the user's mobile), newest
 * first, 20 a page (curpage from 1), with the totals and the unread count that Result370PushMsg
 * reads. A message in the data file: {"usr", "msgid", "message", "alerttime" (yyyy-MM-dd HH:mm:ss),
 * "treecode", "pagetype", "isread" (0/1)}.
 */
public class PushMsgPart implements Part {

    private static final int PAGE_SIZE = 20;

    @Override
    public void register(StubServer server) {
        server.answer(370, this::list370);
    }

    private Answer list370(Request req) throws Exception {
        JSONArray all = req.data.list("pushmsgs");
        JSONArray mine = new JSONArray();
        int unread = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject msg = all.getJSONObject(i);
            if (msg.optString("usr").equals(req.str("usr"))) {
                mine.put(msg);
                if (msg.optInt("isread") == 0) {
                    unread++;
                }
            }
        }
        // newest first: the alert times sort as text
        JSONObject[] sorted = new JSONObject[mine.length()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = mine.getJSONObject(i);
        }
        Arrays.sort(sorted, (a, b) -> b.optString("alerttime").compareTo(a.optString("alerttime")));
        int page = Math.max(1, parse(req.str("curpage")));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.length, page * PAGE_SIZE); i++) {
            items.put(sorted[i]);
        }
        return Answer.ok(new JSONObject()
                .put("curpage", String.valueOf(page))
                .put("totalcount", String.valueOf(sorted.length))
                .put("totalpage", String.valueOf((sorted.length + PAGE_SIZE - 1) / PAGE_SIZE))
                .put("unreadcount", String.valueOf(unread))
                .put("items", items));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
