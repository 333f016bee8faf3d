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
 * the downloads' url);
 * "contentComments" [{contentId, customerName, content, created, avatar}] and "contentVotes"
 * {contentId: {type: {name, num}}} (comments and votes on a content file, 387/436);
 * "records" {md5: {number, score, share_score, isshare, task_list}} (what a content file earns,
 * 339); "shares" [{sharetype, contenttype, content, url}] (share texts, 392);
 * "ugc" [{id, userid, username, content, time, small_icon, large_icon}] (members' photo posts,
 * 424) and "shared" [{userid, targetid, targettype, share_src}] (425).
 * "news" [{aticleId, tag, title, summary, url ...}] (the news lists, 331).
 * "questions" [{itemId, title, cont, userId, created, like, likers, answer, answerCreated}]
 * (questions and answers, 379/428/442) and "points" {customerId: points} (the ranking, 481).
 * "boxPhones" [{mobilenum, mac}] and "boxLogs" [query] (the in-store box's setmobilenum.cgi and
 * tolog.jsp, which the photo-match screens call).
 * Articles are the "web" section's "articles" [{id, articleType, title ...}] and the collections
 * its "collections" {"userid/articleid": targettype} (see WebPart).
 */
public class ContentPart implements Part {

    @Override
    public void register(StubServer server) {
        server.answer(191, this::votes191);
        server.answer(426, this::vote426);
        server.answer(398, this::downloads398);
        server.answer(387, this::contentComments387);
        server.answer(436, this::contentComment436);
        server.answer(339, this::records339);
        server.answer(392, this::share392);
        server.answer(187, this::articles187);
        server.answer(193, this::collections193);
        server.answer(194, this::uncollect194);
        server.answer(424, this::post424);
        server.answer(425, this::shared425);
        server.answer(331, this::news331);
        server.answer(379, this::questions379);
        server.answer(442, this::ask442);
        server.answer(428, this::like428);
        server.answer(481, this::ranking481);
        server.serve("/content/files/", ex -> file(server.data(), ex));
        server.serve("/cgi-bin/setmobilenum.cgi", ex -> boxRecord(server.data(), "boxPhones", ex));
        server.serve("/tolog.jsp", ex -> boxRecord(server.data(), "boxLogs", ex));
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

    // ---------------------------------------------------------------- content files

    /**
     * The comments on a content file, newest first, 10 a page, with its vote counts.
     */
    private Answer contentComments387(Request req) throws Exception {
        JSONArray all = list(content(req), "contentComments");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).optString("contentId").equals(req.str("contentId"))) {
                hits.add(all.getJSONObject(i));
            }
        }
        JSONArray vote = new JSONArray();
        JSONObject votes = content(req).optJSONObject("contentVotes");
        JSONObject mine = votes == null ? null : votes.optJSONObject(req.str("contentId"));
        for (java.util.Iterator<String> it = mine == null ? null : mine.keys(); it != null && it.hasNext();) {
            String type = it.next();
            vote.put(new JSONObject(mine.getJSONObject(type).toString()).put("type", type));
        }
        return Answer.ok(new JSONObject().put("totalRecord", hits.size())
                .put("contents", page(hits, num(req.str("page"), 1), 10)).put("vote", vote));
    }

    /**
     * A comment on and/or votes for a content file, by the signed-in customer.
     */
    private Answer contentComment436(Request req) throws Exception {
        JSONObject customer = customer(req);
        String id = req.str("contentId");
        if (id.isEmpty() || (customer == null && req.str("customerId").isEmpty())) {
            return Answer.error(436001);
        }
        if (customer == null) {
            customer = new JSONObject().put("nickName", req.str("customerId"));
        }
        if (!req.str("content").isEmpty()) {
            list(content(req), "contentComments").put(new JSONObject().put("contentId", id)
                    .put("customerName", customer.optString("nickName")).put("content", req.str("content"))
                    .put("created", now()).put("avatar", customer.optString("headPic")));
        }
        JSONObject votes = content(req).optJSONObject("contentVotes");
        if (votes == null) {
            votes = new JSONObject();
            content(req).put("contentVotes", votes);
        }
        JSONArray sent = req.info.optJSONArray("vote");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject v = sent.getJSONObject(i);
            JSONObject mine = votes.optJSONObject(id);
            if (mine == null) {
                mine = new JSONObject();
                votes.put(id, mine);
            }
            JSONObject count = mine.optJSONObject(v.optString("type"));
            int n = (count == null ? 0 : count.optInt("num")) + num(v.optString("num"), 1);
            mine.put(v.optString("type"), new JSONObject().put("name", v.optString("name")).put("num", String.valueOf(n)));
        }
        return Answer.ok(new JSONObject().put("contentId", id));
    }

    /**
     * What each content file (by its MD5) earns: reads, points, shares and tasks.
     */
    private Answer records339(Request req) throws Exception {
        JSONObject records = content(req).optJSONObject("records");
        JSONArray ids = req.info.optJSONArray("recordids");
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject r = records == null ? null : records.optJSONObject(ids.optString(i));
            if (r != null) {
                out.put(new JSONObject(r.toString()).put("record_code", ids.optString(i)));
            }
        }
        return Answer.ok(new JSONObject().put("records", out));
    }

    /**
     * The share text for a kind of content; 39201 when there is none.
     */
    private Answer share392(Request req) throws Exception {
        JSONArray shares = list(content(req), "shares");
        for (int i = 0; i < shares.length(); i++) {
            JSONObject sh = shares.getJSONObject(i);
            if (sh.optString("sharetype").equals(req.str("sharetype"))
                    && sh.optString("contenttype").equals(req.str("contenttype"))) {
                return Answer.ok(new JSONObject(sh.toString()).put("type", 392));
            }
        }
        return Answer.error(39201);
    }

    // ---------------------------------------------------------------- articles and posts

    /** @return the ids a request may stand for: the user id sent and the signed-in customer's */
    private static List<String> users(Request req) {
        List<String> ids = new ArrayList<String>();
        if (!req.str("userid").isEmpty()) {
            ids.add(req.str("userid"));
        }
        JSONObject customer = customer(req);
        if (customer != null) {
            ids.add(customer.optString("customerId"));
        }
        return ids;
    }

    /**
     * An article or post as a user sees it: whether the user liked and collected it, and its
     * like count including the likes made here.
     */
    private static JSONObject seen(Request req, JSONObject item, String targettype) throws Exception {
        JSONObject out = new JSONObject(item.toString());
        List<String> users = users(req);
        JSONArray comments = list(content(req), "comments");
        int likes = 0;
        boolean liked = false;
        JSONArray voters = new JSONArray();
        for (int i = 0; i < comments.length(); i++) {
            JSONObject c = comments.getJSONObject(i);
            if ("1".equals(c.optString("votetype")) && c.optString("targetid").equals(item.optString("id"))) {
                likes++;
                liked |= users.contains(c.optString("userId"));
                voters.put(c.optString("header"));
            }
        }
        if (!out.has("voter_header_list")) {
            out.put("voter_header_list", voters);
        }
        boolean collected = false;
        JSONObject collections = req.data.section("web").optJSONObject("collections");
        for (String u : users) {
            collected |= collections != null && collections.has(u + "/" + item.optString("id"));
        }
        return out.put("vote_count", String.valueOf(num(item.optString("vote_count", "0"), 0) + likes))
                .put("is_voted", liked ? "1" : "0").put("is_collected", collected ? "1" : "0")
                .put("is_collection", collected ? "1" : "0").put("targettype", targettype);
    }

    /**
     * The articles of a type (article_type; "0" is the members' photo posts), newest first, paged.
     */
    private Answer articles187(Request req) throws Exception {
        String type = req.str("article_type");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        JSONArray items = "0".equals(type) ? list(content(req), "ugc") : req.data.section("web").optJSONArray("articles");
        for (int i = items == null ? -1 : items.length() - 1; i >= 0; i--) {
            JSONObject a = items.getJSONObject(i);
            if ("0".equals(type) || type.equals(a.optString("articleType"))) {
                hits.add(seen(req, a, "0".equals(type) ? "1" : "0"));
            }
        }
        return Answer.ok(new JSONObject().put("count", String.valueOf(hits.size()))
                .put("articles", page(hits, num(req.str("page"), 1), num(req.str("pagesize"), 20))));
    }

    /**
     * What a user collected: articles (targettype 0) or posts (1); 2 lists the user's own posts.
     */
    private Answer collections193(Request req) throws Exception {
        String type = req.str("targettype");
        List<String> users = users(req);
        List<JSONObject> hits = new ArrayList<JSONObject>();
        JSONArray items = "0".equals(type) ? req.data.section("web").optJSONArray("articles") : list(content(req), "ugc");
        JSONObject collections = req.data.section("web").optJSONObject("collections");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject a = items.getJSONObject(i);
            boolean mine = false;
            for (String u : users) {
                mine |= "2".equals(type) ? u.equals(a.optString("userid"))
                        : collections != null && collections.has(u + "/" + a.optString("id"));
            }
            if (mine) {
                hits.add(seen(req, a, type));
            }
        }
        return Answer.ok(new JSONObject().put("count", String.valueOf(hits.size())).put("articles", new JSONArray(hits)));
    }

    /**
     * Takes an article or post out of a user's collection (or deletes the user's own post).
     */
    private Answer uncollect194(Request req) throws Exception {
        if ("2".equals(req.str("targettype"))) {
            JSONArray ugc = list(content(req), "ugc");
            for (int i = 0; i < ugc.length(); i++) {
                if (ugc.getJSONObject(i).optString("id").equals(req.str("targetid"))
                        && users(req).contains(ugc.getJSONObject(i).optString("userid"))) {
                    ugc.remove(i);
                    return Answer.ok(new JSONObject());
                }
            }
            return Answer.error(194001);
        }
        JSONObject collections = req.data.section("web").optJSONObject("collections");
        for (String u : users(req)) {
            if (collections != null && collections.remove(u + "/" + req.str("targetid")) != null) {
                return Answer.ok(new JSONObject());
            }
        }
        return Answer.error(194001);
    }

    /**
     * A member posts a photo with a text: the photo is kept and served with the post.
     */
    private Answer post424(Request req) throws Exception {
        JSONObject customer = customer(req);
        if (customer == null || req.file == null || req.file.length == 0) {
            return Answer.error(424001);
        }
        String id = req.data.newId("ugc");
        JSONObject files = content(req).optJSONObject("files");
        if (files == null) {
            files = new JSONObject();
            content(req).put("files", files);
        }
        files.put(id + ".png", Base64.getEncoder().encodeToString(req.file));
        String url = "http://127.0.0.1:38080/content/files/" + id + ".png";
        list(content(req), "ugc").put(new JSONObject().put("id", id).put("userid", req.str("userid"))
                .put("username", req.str("username")).put("header", customer.optString("headPic"))
                .put("content", req.str("content")).put("summury", req.str("content")).put("title", req.str("title"))
                .put("time", now()).put("small_icon", url).put("large_icon", url).put("browse_count", "0"));
        return Answer.ok(new JSONObject().put("id", id));
    }

    /**
     * Records that a user shared an article or post.
     */
    private Answer shared425(Request req) throws Exception {
        if (req.str("targetid").isEmpty()) {
            return Answer.error(425001);
        }
        list(content(req), "shared").put(new JSONObject(req.info.toString()));
        return Answer.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- news

    /**
     * News items, newest first, paged: those whose field named by a request key ("tag" or any
     * other item field) holds the value sent, or, for a search, whose title holds the words.
     */
    private Answer news331(Request req) throws Exception {
        JSONArray all = list(content(req), "news");
        String words = req.str("search").isEmpty() ? req.str("article_name") : req.str("search");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            boolean match = words.isEmpty() || n.optString("title").contains(words);
            for (java.util.Iterator<String> it = n.keys(); it.hasNext();) {
                String key = it.next();
                if (!"title".equals(key) && req.info.has(key) && !req.str(key).equals(n.optString(key))) {
                    match = false;
                }
            }
            if (match) {
                hits.add(n);
            }
        }
        int page = num(req.str("page"), 1);
        return Answer.ok(new JSONObject().put("page", String.valueOf(page))
                .put("article", page(hits, page, num(req.str("pagesize"), 20))));
    }

    // ---------------------------------------------------------------- questions and answers

    private static JSONObject question(JSONObject q) throws Exception {
        JSONObject out = new JSONObject().put("itemId", q.optString("itemId")).put("title", q.optString("title"))
                .put("cont", q.optString("cont")).put("created", q.optString("created"))
                .put("like", q.optString("like", "0")).put("answer", q.optString("answer"));
        return out.put("status", q.optString("answer").isEmpty() ? "0" : "1");
    }

    /**
     * opCode hotQuestion: the most liked questions; myQuestion: the user's own (userId);
     * searchQuestion: those whose title holds keyWord; viewQuestion: one question (itemId) with
     * its answer and the questions sharing a word of its title.
     */
    private Answer questions379(Request req) throws Exception {
        JSONArray all = list(content(req), "questions");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        String op = req.str("opCode");
        if ("viewQuestion".equals(op)) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject q = all.getJSONObject(i);
                if (q.optString("itemId").equals(req.str("itemId"))) {
                    JSONArray answers = new JSONArray();
                    if (!q.optString("answer").isEmpty()) {
                        answers.put(new JSONObject().put("answer", q.optString("answer"))
                                .put("answerCreated", q.optString("answerCreated")));
                    }
                    JSONArray relates = new JSONArray();
                    for (int j = 0; j < all.length(); j++) {
                        JSONObject o = all.getJSONObject(j);
                        for (String word : q.optString("title").split("\\s+")) {
                            if (j != i && word.length() > 3 && o.optString("title").contains(word)) {
                                relates.put(question(o));
                                break;
                            }
                        }
                    }
                    return Answer.ok(question(q).put("type", "379").put("answers", answers).put("relates", relates));
                }
            }
            return Answer.error(379001);
        }
        List<String> users = users(req);
        if (!req.str("userId").isEmpty()) {
            users.add(req.str("userId"));
        }
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject q = all.getJSONObject(i);
            if ("hotQuestion".equals(op) || ("myQuestion".equals(op) && users.contains(q.optString("userId")))
                    || ("searchQuestion".equals(op) && q.optString("title").contains(req.str("keyWord")))) {
                hits.add(q);
            }
        }
        if ("hotQuestion".equals(op)) {
            java.util.Collections.sort(hits, (a, b) -> num(b.optString("like", "0"), 0) - num(a.optString("like", "0"), 0));
        }
        JSONArray items = new JSONArray();
        for (JSONObject q : hits.subList(0, Math.min(hits.size(), 20))) {
            items.put(question(q));
        }
        return Answer.ok(new JSONObject().put("type", "379").put("totalRecrd", hits.size()).put("items", items));
    }

    /**
     * A member asks a question (title, cont); it is listed under the member's questions.
     */
    private Answer ask442(Request req) throws Exception {
        JSONObject customer = customer(req);
        String user = !req.str("userId").isEmpty() ? req.str("userId")
                : customer == null ? "" : customer.optString("customerId");
        if (req.str("title").isEmpty() || req.str("cont").isEmpty()) {
            return Answer.error(442001);
        }
        JSONObject q = new JSONObject().put("itemId", req.data.newId("q")).put("title", req.str("title"))
                .put("cont", req.str("cont")).put("userId", user).put("mobile", req.str("mobile"))
                .put("city", req.str("city")).put("created", now()).put("like", "0");
        list(content(req), "questions").put(q);
        return Answer.ok(new JSONObject().put("type", "442").put("qId", q.getString("itemId")).put("created", q.getString("created")));
    }

    /**
     * A user likes a question once; a second like is refused.
     */
    private Answer like428(Request req) throws Exception {
        JSONArray all = list(content(req), "questions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.optString("itemId").equals(req.str("id"))) {
                JSONArray likers = q.optJSONArray("likers");
                if (likers == null) {
                    likers = new JSONArray();
                    q.put("likers", likers);
                }
                for (int j = 0; j < likers.length(); j++) {
                    if (likers.optString(j).equals(req.str("userid"))) {
                        return Answer.error(428002);
                    }
                }
                likers.put(req.str("userid"));
                q.put("like", String.valueOf(num(q.optString("like", "0"), 0) + 1));
                return Answer.ok(new JSONObject().put("like", q.getString("like")));
            }
        }
        return Answer.error(428001);
    }

    /**
     * opCode getRank: the points ranking of the members, with the asking member's rank and
     * points ("-1" when not ranked).
     */
    private Answer ranking481(Request req) throws Exception {
        if (!"getRank".equals(req.str("opCode"))) {
            return challenge481(req);
        }
        JSONObject points = content(req).optJSONObject("points");
        List<String> ids = new ArrayList<String>();
        for (java.util.Iterator<String> it = points == null ? null : points.keys(); it != null && it.hasNext();) {
            ids.add(it.next());
        }
        java.util.Collections.sort(ids, (a, b) -> points.optInt(b) - points.optInt(a));
        JSONArray list = new JSONArray();
        String selfRank = "-1";
        for (int i = 0; i < ids.size(); i++) {
            JSONObject account = req.data.findAccount(ids.get(i));
            JSONObject c = account == null ? new JSONObject() : account.optJSONObject("customer");
            list.put(new JSONObject().put("rank", String.valueOf(i + 1)).put("point", String.valueOf(points.optInt(ids.get(i))))
                    .put("custName", c.optString("nickName")).put("custMobile", c.optString("mobile"))
                    .put("custImg", c.optString("headPic")));
            if (ids.get(i).equals(req.str("custId"))) {
                selfRank = String.valueOf(i + 1);
            }
        }
        return Answer.ok(new JSONObject().put("selfRank", selfRank)
                .put("selfPoint", points != null && points.has(req.str("custId")) ? String.valueOf(points.optInt(req.str("custId"))) : "-1")
                .put("rankList", list.toString()));
    }

    /**
     * The challenge of 481 over "challenges" {questions: [{questionId, questionTitle, point, resUrl,
     * isBoss ("0" a boss), itemTyp (1 text, 2 picture, 3 video), setTime, options: [{title, isRight
     * ("0" right)}]}], rounds: {custId: round}}: getRound answers the
     * member's round (from 1), getChallenge the question of that round (48104 when every one is
     * done), submitChallenge moves a right answer ("status" 0) to the next round and adds its point
     * to "points", a wrong one starts over; isFinish is 0 when the game is over.
     */
    private Answer challenge481(Request req) throws Exception {
        JSONObject challenges = content(req).optJSONObject("challenges");
        if (challenges == null) {
            return Answer.error(481900);
        }
        if (challenges.optJSONObject("rounds") == null) {
            challenges.put("rounds", new JSONObject());
        }
        JSONObject rounds = challenges.getJSONObject("rounds");
        JSONArray questions = list(challenges, "questions");
        String custId = req.str("custId");
        int round = rounds.optInt(custId, 1);
        String op = req.str("opCode");
        JSONObject out = new JSONObject().put("opCode", op);
        if ("getRound".equals(op)) {
            return Answer.ok(out.put("round", round));
        }
        if ("getChallenge".equals(op)) {
            if (round > questions.length()) {
                return Answer.error(48104);
            }
            JSONObject question = questions.getJSONObject(round - 1);
            return Answer.ok(out.put("challenge", new JSONObject().put("challengeId", "ch" + round)
                    .put("recordId", custId + "-" + round).put("itemId", question.optString("questionId"))
                    .put("round", String.valueOf(round)).put("isBoss", question.optString("isBoss", "1"))
                    .put("itemTyp", question.optString("itemTyp", "1")).put("setTime", question.optString("setTime", "30"))
                    .put("question", question)));
        }
        if ("submitChallenge".equals(op)) {
            boolean right = "0".equals(req.str("status"));
            JSONObject points = content(req).optJSONObject("points");
            if (points == null) {
                content(req).put("points", points = new JSONObject());
            }
            if (right) {
                points.put(custId, points.optInt(custId) + num(req.str("point"), 0));
            }
            rounds.put(custId, right ? round + 1 : 1);
            boolean over = !right || round >= questions.length();
            return Answer.ok(out.put("isFinish", over ? 0 : 1).put("point", String.valueOf(points.optInt(custId))));
        }
        if ("cancelChallenge".equals(op)) {
            rounds.put(custId, 1);
            return Answer.ok(out);
        }
        return Answer.error(481900);
    }

    // ---------------------------------------------------------------- the in-store box

    /**
     * Keeps the query of a box call (GET name=value pairs) in the named list and answers "ok".
     */
    private static void boxRecord(StubData data, String name, HttpExchange ex) throws IOException {
        try {
            JSONObject call = new JSONObject();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (data) {
                list(data.section("content"), name).put(call);
            }
            byte[] ok = "ok".getBytes("UTF-8");
            ex.sendResponseHeaders(200, ok.length);
            OutputStream os = ex.getResponseBody();
            os.write(ok);
            os.close();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
