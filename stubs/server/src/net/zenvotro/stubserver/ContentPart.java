/*
 * Stand-in for the CRM back end (stubs/server): the protocols of the content screens (content
 * lists, articles and user posts, news, questions and answers, votes and rankings), over the
 * "content" data section.
 */
package net.zenvotro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "content" section holds what the content screens read and what they change:
 * "comments" [{targetid, targettype, votetype, commentId, userId, name, header, time, content}]
 * (comments and likes of articles and posts, 191/426);
 * "downloads" [{id, category, type, info, desc, version, tag, url ...}] (the files the content
 * screens list and download, 398) and "files" {name: Base64 bytes} (served at /content/files/name,
 * the downloads' url).
 */
public class ContentPart implements Part {

    @Override
    public void register(StubServer server) {
        server.answer(191, this::votes191);
        server.answer(426, this::vote426);
        server.answer(398, this::downloads398);
        server.serve("/content/files/", ex -> file(server.data(), ex));
    }

    private static JSONObject content(Request req) {
        return req.data.section("content");
    }

    static JSONArray list(JSONObject section, String name) throws Exception {
        JSONArray arr = section.optJSONArray(name);
        if (arr == null) {
            arr = new JSONArray();
            section.put(name, arr);
        }
        return arr;
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * @return the items of page (from 1) of size items, as a JSON array
     */
    static JSONArray page(List<JSONObject> all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(all.size(), Math.max(page, 1) * size); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    /** @return the customer of the account signed in with the request's token, or null */
    static JSONObject customer(Request req) {
        JSONObject account = req.account();
        return account == null ? null : account.optJSONObject("customer");
    }

    // ---------------------------------------------------------------- comments and likes

    /**
     * The comments (votetype "0") or likes ("1") of one target, newest first, paged.
     */
    private Answer votes191(Request req) throws Exception {
        JSONArray all = list(content(req), "comments");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            if (c.optString("targetid").equals(req.str("targetid"))
                    && c.optString("targettype").equals(req.str("targettype"))
                    && c.optString("votetype").equals(req.str("votetype"))) {
                hits.add(c);
            }
        }
        return Answer.ok(new JSONObject().put("count", String.valueOf(hits.size()))
                .put("items", page(hits, num(req.str("page"), 1), num(req.str("pagesize"), 20))));
    }

    /**
     * A signed-in user comments on or likes a target; a second like of the same one is refused.
     */
    private Answer vote426(Request req) throws Exception {
        JSONObject customer = customer(req);
        if (customer == null || req.str("targetid").isEmpty()) {
            return Answer.error(426001);
        }
        JSONArray all = list(content(req), "comments");
        if ("1".equals(req.str("votetype"))) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if ("1".equals(c.optString("votetype")) && c.optString("targetid").equals(req.str("targetid"))
                        && c.optString("userId").equals(customer.optString("customerId"))) {
                    return Answer.error(426002);
                }
            }
        }
        all.put(new JSONObject().put("targetid", req.str("targetid")).put("targettype", req.str("targettype"))
                .put("votetype", req.str("votetype")).put("commentId", req.data.newId("cm"))
                .put("userId", customer.optString("customerId")).put("name", customer.optString("nickName"))
                .put("header", customer.optString("headPic")).put("time", now()).put("content", req.str("comment")));
        return Answer.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- downloads

    /**
     * The download items of the requested categories ("a|b") newer than the app's download
     * version (dver), each with the size and MD5 of the file it names.
     */
    private Answer downloads398(Request req) throws Exception {
        List<String> categories = java.util.Arrays.asList(req.str("category").split("\\|"));
        int dver = num(req.str("dver"), 0);
        JSONArray all = list(content(req), "downloads");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            if (categories.contains(d.optString("category")) && d.optInt("version") > dver) {
                JSONObject item = new JSONObject(d.toString());
                byte[] bytes = fileBytes(req.data, d.optString("url"));
                if (bytes != null) {
                    item.put("size", bytes.length).put("md5", md5(bytes));
                }
                out.put(item);
            }
        }
        return Answer.ok(new JSONObject().put("type", 398).put("category", req.str("category")).put("truncate", 0)
                .put("totalRecord", out.length()).put("download", out));
    }

    private static byte[] fileBytes(StubData data, String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        String b64 = data.section("content").optJSONObject("files") == null ? null
                : data.section("content").optJSONObject("files").optString(name, null);
        return b64 == null ? null : Base64.getDecoder().decode(b64);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Serves a file of the "files" map, whole or the byte range asked for.
     */
    private static void file(StubData data, HttpExchange ex) throws IOException {
        byte[] bytes = fileBytes(data, ex.getRequestURI().getPath());
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int status = 200;
        int from = 0;
        int to = bytes.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-");
            from = num(r[0], 0);
            to = r.length > 1 ? Math.min(num(r[1], to), to) : to;
            status = 206;
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.sendResponseHeaders(status, to - from + 1);
        OutputStream os = ex.getResponseBody();
        os.write(bytes, from, to - from + 1);
        os.close();
    }
}
