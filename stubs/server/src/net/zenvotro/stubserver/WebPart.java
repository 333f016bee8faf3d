/*
 * Stand-in for the CRM back end (stubs/server): the protocols of the web screens and web actions
 * (article 188/192/195, tasks 335/343/344, coupon 356, scan 358, prize 485, upload 447, shake
 * coupon 766), over the "web" data section, and the documents they download (/web/files/).
 */
package net.zenvotro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "web" section holds: "articles" [{id, title, share_link, ...}], "coupons" [{couponid,
 * status, count, leftCount}], "scancodes" [{code, name}], "awards" [{awardid, awarditemid,
 * totalcount}] and "shake" {status: unbegun|running|finished, coupon: {url, treecode, title}}.
 * What the app changes is kept in the same section: "collections", "browses", "tasks",
 * "prizes", "shaken" and "uploads".
 */
public class WebPart implements Part {

    @Override
    public void register(StubServer server) {
        server.answer(188, this::article188);
        server.answer(192, this::collect192);
        server.answer(195, this::browse195);
        server.answer(335, this::taskStart335);
        server.answer(343, this::taskStatus343);
        server.answer(344, this::taskDoing344);
        server.answer(356, this::coupon356);
        server.answer(358, this::scan358);
        server.answer(447, this::upload447);
        server.answer(485, this::prize485);
        server.answer(766, this::shake766);
        server.serve("/web/files/", WebPart::file);
    }

    /**
     * GET /web/files/<name>: a file of stubs/server/files (the PDFs the PDF screen downloads).
     */
    private static void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/web/files/".length());
        File file = new File(new File(StubServer.DATA).getParentFile(), "files/" + name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject web(Request req) {
        return req.data.section("web");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && !value.isEmpty() && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject section, String name) throws Exception {
        JSONArray arr = section.optJSONArray(name);
        if (arr == null) {
            arr = new JSONArray();
            section.put(name, arr);
        }
        return arr;
    }

    private static JSONObject map(JSONObject section, String name) throws Exception {
        JSONObject obj = section.optJSONObject(name);
        if (obj == null) {
            obj = new JSONObject();
            section.put(name, obj);
        }
        return obj;
    }

    // ---------------------------------------------------------------- articles

    /**
     * Article details: the article with is_collection telling whether this user collected it.
     */
    private Answer article188(Request req) throws Exception {
        JSONObject web = web(req);
        JSONObject article = find(web.optJSONArray("articles"), "id", req.str("articleid"));
        if (article == null) {
            return Answer.error(188001);
        }
        JSONObject out = new JSONObject(article.toString());
        boolean collected = map(web, "collections").has(req.str("userid") + "/" + req.str("articleid"));
        out.put("is_collection", collected ? "1" : "0");
        return Answer.ok(new JSONObject().put("articles", out));
    }

    /**
     * Collects an article for a user; a second collect of the same one is refused.
     */
    private Answer collect192(Request req) throws Exception {
        JSONObject web = web(req);
        if (req.str("userid").isEmpty() || find(web.optJSONArray("articles"), "id", req.str("targetid")) == null) {
            return Answer.error(192001);
        }
        JSONObject collections = map(web, "collections");
        String key = req.str("userid") + "/" + req.str("targetid");
        if (collections.has(key)) {
            return Answer.error(192002);
        }
        collections.put(key, req.str("targettype"));
        return Answer.ok(new JSONObject());
    }

    /**
     * Records that a user read an article.
     */
    private Answer browse195(Request req) throws Exception {
        JSONObject web = web(req);
        if (find(web.optJSONArray("articles"), "id", req.str("targetid")) == null) {
            return Answer.error(195001);
        }
        list(web, "browses").put(new JSONObject().put("userid", req.str("userid"))
                .put("targettype", req.str("targettype")).put("targetid", req.str("targetid")));
        return Answer.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- tasks

    private static String taskKey(Request req) {
        return req.str("user") + "/" + req.str("taskid");
    }

    /**
     * Starts a task for a user at the place sent: its status becomes "1".
     */
    private Answer taskStart335(Request req) throws Exception {
        if (req.str("user").isEmpty() || req.str("latitude").isEmpty()) {
            return Answer.error(335001);
        }
        map(web(req), "tasks").put(taskKey(req), "1");
        return Answer.ok(new JSONObject().put("type", "335").put("status", "1"));
    }

    /**
     * A task's status for the user; "0" when it was never started.
     */
    private Answer taskStatus343(Request req) throws Exception {
        String status = map(web(req), "tasks").optString(taskKey(req), "0");
        return Answer.ok(new JSONObject().put("type", "343").put("status", status));
    }

    /**
     * Sets a task's status to the one sent.
     */
    private Answer taskDoing344(Request req) throws Exception {
        if (req.str("user").isEmpty() || req.str("status").isEmpty()) {
            return Answer.error(344001);
        }
        map(web(req), "tasks").put(taskKey(req), req.str("status"));
        return Answer.ok(new JSONObject().put("type", "344").put("status", req.str("status")));
    }

    // ---------------------------------------------------------------- coupons, scan, prize

    private Answer coupon356(Request req) throws Exception {
        JSONObject coupon = find(web(req).optJSONArray("coupons"), "couponid", req.str("couponid"));
        if (coupon == null) {
            return Answer.error(356001);
        }
        return Answer.ok(new JSONObject().put("type", req.str("type")).put("status", coupon.optString("status"))
                .put("count", coupon.optString("count")).put("leftCount", coupon.optString("leftCount")));
    }

    /**
     * The name of the product a scanned code stands for (the code comes as barcode, or as taskid
     * when the page sends it).
     */
    private Answer scan358(Request req) throws Exception {
        String code = req.str("barcode").isEmpty() ? req.str("taskid") : req.str("barcode");
        JSONObject item = find(web(req).optJSONArray("scancodes"), "code", code);
        if (item == null) {
            return Answer.error(358001);
        }
        return Answer.ok(new JSONObject().put("name", item.optString("name")));
    }

    /**
     * One draw of an award: each customer has totalcount draws; a draw past them is refused.
     */
    private Answer prize485(Request req) throws Exception {
        JSONObject web = web(req);
        JSONObject award = find(web.optJSONArray("awards"), "awardid", req.str("awardid"));
        if (award == null || req.str("customerid").isEmpty()) {
            return Answer.error(485001);
        }
        int total = award.optInt("totalcount");
        JSONObject prizes = map(web, "prizes");
        String key = req.str("customerid") + "/" + req.str("awardid");
        int used = prizes.optInt(key);
        if (used >= total) {
            return Answer.error(485002);
        }
        prizes.put(key, used + 1);
        return Answer.ok(new JSONObject().put("awarditemid", award.optString("awarditemid"))
                .put("totalcount", total).put("remaincount", total - used - 1));
    }

    // ---------------------------------------------------------------- upload, shake

    /**
     * Keeps an uploaded file's description and size.
     */
    private Answer upload447(Request req) throws Exception {
        if (req.str("userid").isEmpty()) {
            return Answer.error(447001);
        }
        list(web(req), "uploads").put(new JSONObject().put("userid", req.str("userid"))
                .put("uploadFile", req.str("uploadFile")).put("size", req.file == null ? 0 : req.file.length));
        return Answer.ok(new JSONObject());
    }

    /**
     * The shake-coupon event: the first call asks its phase (766105 not begun, 766107 running,
     * 766106 finished); a shake while it runs wins the coupon, and a user who won it already gets
     * it again with 766102.
     */
    private Answer shake766(Request req) throws Exception {
        JSONObject web = web(req);
        JSONObject shake = map(web, "shake");
        String status = shake.optString("status");
        if ("unbegun".equals(status)) {
            return Answer.error(766105);
        }
        if ("finished".equals(status)) {
            return Answer.error(766106);
        }
        if ("true".equals(req.str("first"))) {
            return Answer.error(766107);
        }
        JSONObject coupon = shake.optJSONObject("coupon");
        if (coupon == null || req.str("userid").isEmpty()) {
            return Answer.error(766101);
        }
        JSONObject shaken = map(web, "shaken");
        boolean again = shaken.has(req.str("userid"));
        shaken.put(req.str("userid"), true);
        return again ? Answer.error(766102, coupon) : Answer.ok(coupon);
    }
}
