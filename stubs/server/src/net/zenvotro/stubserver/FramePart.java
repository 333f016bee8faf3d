/*
 * Stand-in for the CRM back end (stubs/server): the frame screens' protocols, over the "frame"
 * data section: meeting schedules (362), document forms and their results (394/430), data
 * sources (399), debug reports (446), appointments (307), the growth calendar (383) and diary
 * (441).
 */
package net.zenvotro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "frame" section holds:
 * "schedules" {treecode: {meetingName, meetingDesc, meetingStartTime, journey: [{journeyName,
 * journeyTime, journeyContent}]}} (362: the schedule of a meeting node);
 * "forms" {acvtcode: {acvtname, acvtmode, score, params: [{itemkey, itemname, itemtype (E/L/R/C/
 * S/P), required, itemoptions ...}]}} (394: a form's template) and "results" [{account, acvtcode,
 * data, treecode}] (430: the forms members filled in; the first result of a form earns its score,
 * kept in "scores" {customerId: points});
 * "datasrc" {name: [items]} (399: the items of a data source, paged by page/pagesize);
 * "reports" [{account, subtype, ...}] (446: the debug screens' uploads);
 * "appointments" [{imei, buildinginfo, poi}] (307: a device's booking of a visit);
 * "calendars" {ctype: [{id, owner, title, info, sdate, edate, alerts: [{date, memo}]}]} (383: the
 * growth calendar's items of a type, e.g. the free vaccines "4accine", 20 a page from 1);
 * "growthlogs" [{id, user, owner, recordtime, content, height, weight}] (441: a member's growth
 * diary entries);
 * "news" [{newsid, facetitle, title, PicCover}] (the third-party news feed at /frame/news, a
 * plain GET answered {"Status": "2", "Data": [...]}).
 */
public class FramePart implements Part {

    @Override
    public void register(StubServer server) {
        server.answer(362, this::schedule362);
        server.answer(394, this::form394);
        server.answer(430, this::result430);
        server.answer(399, this::datasrc399);
        server.answer(446, this::report446);
        server.answer(307, this::appointment307);
        server.answer(383, this::calendar383);
        server.answer(441, this::growthLog441);
        server.serve("/frame/news", ex -> news(server.data(), ex));
    }

    private static JSONObject frame(Request req, String name) throws Exception {
        JSONObject section = req.data.section("frame");
        if (section.optJSONObject(name) == null) {
            section.put(name, new JSONObject());
        }
        return section.getJSONObject(name);
    }

    private static JSONArray frameList(Request req, String name) throws Exception {
        JSONObject section = req.data.section("frame");
        if (section.optJSONArray(name) == null) {
            section.put(name, new JSONArray());
        }
        return section.getJSONArray(name);
    }

    private Answer schedule362(Request req) throws Exception {
        JSONObject schedule = frame(req, "schedules").optJSONObject(req.str("treecode"));
        return schedule == null ? Answer.error(362101) : Answer.ok(schedule);
    }

    private Answer form394(Request req) throws Exception {
        JSONObject form = frame(req, "forms").optJSONObject(req.str("acvtcode"));
        if (form == null) {
            return Answer.error(394101);
        }
        JSONObject out = new JSONObject(form.toString()).put("acvtcode", req.str("acvtcode"));
        out.remove("score");
        return Answer.ok(out);
    }

    /**
     * Stores the member's answers; a form's first result from a member earns the form's score,
     * later ones are kept without points (43012: no reward of this type).
     */
    private Answer result430(Request req) throws Exception {
        JSONObject account = req.account();
        String code = req.str("acvtcode");
        JSONObject form = frame(req, "forms").optJSONObject(code);
        if (account == null || form == null) {
            return Answer.error(430101);
        }
        String customerId = account.optJSONObject("customer") == null ? account.optString("user")
                : account.getJSONObject("customer").optString("customerId");
        JSONArray results = frameList(req, "results");
        boolean first = true;
        for (int i = 0; i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i);
            first &= !(r.optString("account").equals(customerId) && r.optString("acvtcode").equals(code));
        }
        results.put(new JSONObject().put("account", customerId).put("acvtcode", code)
                .put("treecode", req.str("treecode")).put("data", req.info.optJSONArray("data"))
                .put("file", req.file == null ? 0 : req.file.length));
        JSONObject scores = frame(req, "scores");
        int earned = first ? form.optInt("score") : 0;
        int total = scores.optInt(customerId) + earned;
        scores.put(customerId, total);
        JSONObject out = new JSONObject().put("useScore", String.valueOf(earned)).put("allScore", String.valueOf(total))
                .put("msg", earned > 0 ? "+" + earned : "");
        return first ? Answer.ok(out) : Answer.error(43012, out);
    }

    private Answer datasrc399(Request req) throws Exception {
        String name = req.str("datasrc");
        JSONArray all = frame(req, "datasrc").optJSONArray(name);
        if (all == null) {
            return Answer.error(399101);
        }
        int size = Math.max(1, num(req.str("pagesize"), 20));
        int page = Math.max(1, num(req.str("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            list.put(all.get(i));
        }
        return Answer.ok(new JSONObject().put("datasrc", name).put("type", "399").put("curpage", String.valueOf(page))
                .put("total", String.valueOf(all.length())).put("list", list));
    }

    /** Keeps a debug screen's report; one without a subtype is refused (44601). */
    private Answer report446(Request req) throws Exception {
        if (req.str("subtype").isEmpty()) {
            return Answer.error(44601);
        }
        JSONObject account = req.account();
        JSONObject report = new JSONObject(req.info.toString())
                .put("account", account == null ? "" : account.optString("user"));
        report.remove("token");
        frameList(req, "reports").put(report);
        return Answer.ok(new JSONObject().put("uploadFile", req.str("uploadFile")));
    }

    /** Books a visit for the device; one without a device id is refused (307101). */
    private Answer appointment307(Request req) throws Exception {
        if (req.str("imei").isEmpty()) {
            return Answer.error(307101);
        }
        JSONObject booking = new JSONObject().put("imei", req.str("imei")).put("buildinginfo", req.str("buildinginfo"))
                .put("poi", req.str("poi"));
        frameList(req, "appointments").put(booking);
        return Answer.ok(booking);
    }

    private Answer calendar383(Request req) throws Exception {
        JSONArray all = frame(req, "calendars").optJSONArray(req.str("ctype"));
        int page = Math.max(1, num(req.str("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * 20; all != null && i < Math.min(all.length(), page * 20); i++) {
            items.put(all.get(i));
        }
        return Answer.ok(new JSONObject().put("ctype", req.str("ctype")).put("page", String.valueOf(page))
                .put("total", String.valueOf(all == null ? 0 : all.length())).put("items", items));
    }

    /** Keeps a diary entry of the member's child and answers its new id. */
    private Answer growthLog441(Request req) throws Exception {
        if (req.account() == null || req.str("owner").isEmpty()) {
            return Answer.error(441101);
        }
        JSONObject log = new JSONObject().put("id", req.data.newId("g")).put("user", req.str("user"))
                .put("owner", req.str("owner")).put("recordtime", req.str("recordtime")).put("content", req.str("content"))
                .put("height", req.info.optDouble("height", 0)).put("weight", req.info.optDouble("weight", 0));
        frameList(req, "growthlogs").put(log);
        return Answer.ok(new JSONObject().put("id", log.getString("id")));
    }

    private static void news(StubData data, HttpExchange ex) throws IOException {
        byte[] body;
        try {
            JSONArray news = data.section("frame").optJSONArray("news");
            body = new JSONObject().put("Status", "2").put("Data", news == null ? new JSONArray() : news).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
