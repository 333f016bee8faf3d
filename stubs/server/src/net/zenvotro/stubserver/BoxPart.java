/*
 * Stand-in for the in-store Wi-Fi box's cgi (stubs/server): box status (11301) and heartbeat
 * (11302), over the "box" data section.
 */
package net.zenvotro.stubserver;

import org.json.JSONObject;

/**
 * The "box" section describes the one box: id, boxtype, mac, num, orgcode and time (the seconds
 * of network access the box grants). Each heartbeat is counted in the section ("beats").
 */
public class BoxPart implements Part {

    @Override
    public void register(StubServer server) {
        server.answerBox(11301, this::status11301);
        server.answerBox(11302, this::heartbeat11302);
    }

    private Answer status11301(Request req) throws Exception {
        JSONObject box = req.data.section("box");
        return Answer.ok(new JSONObject()
                .put("id", box.optString("id"))
                .put("boxtype", box.optInt("boxtype"))
                .put("mac", box.optString("mac"))
                .put("num", box.optString("num"))
                .put("time", box.optLong("time", -1)));
    }

    private Answer heartbeat11302(Request req) throws Exception {
        JSONObject box = req.data.section("box");
        box.put("beats", box.optInt("beats") + 1);
        JSONObject out = new JSONObject().put("time", box.optLong("time", -1));
        if (box.has("orgcode")) {
            out.put("orgcode", box.getString("orgcode"));
        }
        return Answer.ok(out);
    }
}
