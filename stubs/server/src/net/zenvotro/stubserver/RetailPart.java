/*
 * Stand-in for the CRM back end (stubs/server): the retail brand dashboards (protocols 210-224 of
 * the brilarex group), over the "retail" data section.
 */
package net.zenvotro.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "retail" section: "areas" (regions, each with its "children" sub-regions), "dealers"
 * (dealerId, dealerName, areaId, dealerArea, dealerImage, dealerAddress, deliveryRatio "92%",
 * serviceLevel [{name, value}]), "stores" (salerId, salerShopName, dealerId, areaId), "orders"
 * (date, salerId, goods, count, amount), "reps" (srId, srName) and "services" (date, time in ms,
 * srId, salerId, kind "install" or "deal", money). Every figure is computed from these lists for
 * the request's period (timeType 1, 2, 3: the last 3, 6, 12 months up to the data's last day;
 * otherwise startDate..endDate, either end open when empty) and area ("|"-separated sub-region
 * ids, all when empty). Answers are wrapped in "results"; lists are paged by 10.
 */
public class RetailPart implements Part {

    private static final int PAGE_SIZE = 10;
    private static final int[] PRESET_MONTHS = {0, 3, 6, 12};

    @Override
    public void register(StubServer server) {
        server.answer(210, this::dealerService210);
        server.answer(211, this::areas211);
        server.answer(212, this::dealerOrders212);
        server.answer(213, this::dealers213);
        server.answer(214, this::dealer214);
        server.answer(215, this::dealerGoods215);
        server.answer(216, this::sales216);
        server.answer(217, this::trades217);
        server.answer(218, this::storeTurnover218);
        server.answer(219, this::stores219);
        server.answer(220, this::activeStores220);
        server.answer(221, this::reps221);
        server.answer(222, this::services222);
        server.answer(223, this::repsOfDay223);
        server.answer(224, this::repServices224);
    }

    // ---------------------------------------------------------------- dealers

    /**
     * Dealer count, average delivery ratio and the dealers' share in each delivery band.
     */
    private Answer dealerService210(Request req) throws Exception {
        JSONArray dealers = retail(req).getJSONArray("dealers");
        int[] bands = new int[3];
        double sum = 0;
        for (int i = 0; i < dealers.length(); i++) {
            int ratio = percent(dealers.getJSONObject(i).getString("deliveryRatio"));
            sum += ratio;
            bands[ratio >= 90 ? 0 : ratio >= 80 ? 1 : 2]++;
        }
        String[] names = {"90% and more", "80% to 90%", "under 80%"};
        JSONArray list = new JSONArray();
        for (int i = 0; i < 3; i++) {
            list.put(new JSONObject().put("name", names[i]).put("value", pct(bands[i] * 100.0 / dealers.length())));
        }
        return results(new JSONObject().put("total", dealers.length())
                .put("rate", pct(sum / dealers.length()))
                .put("serviceName", "Delivery").put("serviceList", list));
    }

    /**
     * The regions, or the sub-regions of parentAreaId.
     */
    private Answer areas211(Request req) throws Exception {
        JSONArray areas = retail(req).getJSONArray("areas");
        String parent = req.str("parentAreaId");
        if (!parent.isEmpty()) {
            JSONObject area = find(areas, "areaId", parent);
            if (area == null) {
                return Answer.error(211101);
            }
            areas = area.getJSONArray("children");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < areas.length(); i++) {
            JSONObject a = areas.getJSONObject(i);
            list.put(new JSONObject().put("areaId", a.getString("areaId")).put("areaName", a.getString("areaName")));
        }
        return results(new JSONObject().put("salesAreaList", list));
    }

    /**
     * Orders and turnover of the dealers per day (per month for a preset span).
     */
    private Answer dealerOrders212(Request req) throws Exception {
        JSONArray body = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> e : group(req, orders(req, null)).entrySet()) {
            body.put(new JSONObject().put("date", e.getKey()).put("orderCount", e.getValue().size())
                    .put("turnover", (long) sum(e.getValue(), "amount")));
        }
        return results(new JSONObject().put("dealBody", body));
    }

    /**
     * The dealers of the area with their orders and turnover in the period, a page of them.
     */
    private Answer dealers213(Request req) throws Exception {
        JSONObject retail = retail(req);
        Set<String> areas = areaSet(req);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject d : list(retail.getJSONArray("dealers"))) {
            if (areas.isEmpty() || areas.contains(d.getString("areaId"))) {
                List<JSONObject> orders = orders(req, d.getString("dealerId"));
                rows.add(new JSONObject().put("dealerId", d.getString("dealerId"))
                        .put("dealerName", d.getString("dealerName")).put("dealerArea", d.getString("dealerArea"))
                        .put("dealerImage", d.optString("dealerImage")).put("deliveryRatio", d.getString("deliveryRatio"))
                        .put("orderCount", orders.size()).put("turnover", money(sum(orders, "amount"))));
            }
        }
        int page = page(req, 1);
        return results(new JSONObject().put("page", page).put("total", rows.size())
                .put("dealBody", pageOf(rows, page - 1)));
    }

    /**
     * One dealer: its service levels and, per product, the pieces sold and the turnover.
     */
    private Answer dealer214(Request req) throws Exception {
        JSONObject d = find(retail(req).getJSONArray("dealers"), "dealerId", req.str("dealerId"));
        if (d == null) {
            return Answer.error(214101);
        }
        JSONArray counts = new JSONArray();
        JSONArray amounts = new JSONArray();
        for (JSONObject g : goods(req)) {
            counts.put(new JSONObject().put("name", g.getString("goodsName")).put("value", g.getString("salesCount")));
            amounts.put(new JSONObject().put("name", g.getString("goodsName")).put("value", g.getString("orderTurnover")));
        }
        return results(new JSONObject().put("dealerName", d.getString("dealerName"))
                .put("imageUrl", d.optString("dealerImage")).put("dealerAddress", d.optString("dealerAddress"))
                .put("serviceLevel", d.getJSONArray("serviceLevel"))
                .put("salesCountsList", counts).put("orderTurnoverList", amounts));
    }

    /**
     * The dealer's products, most pieces first (saleType 1: most turnover first), a page of them.
     */
    private Answer dealerGoods215(Request req) throws Exception {
        List<JSONObject> goods = goods(req);
        final String key = "1".equals(req.str("saleType")) ? "orderTurnover" : "salesCount";
        goods.sort(Comparator.comparingDouble((JSONObject g) -> Double.parseDouble(g.optString(key))).reversed());
        int page = page(req, 1);
        return results(new JSONObject().put("page", page).put("total", goods.size())
                .put("prods", pageOf(goods, page - 1)));
    }

    // ---------------------------------------------------------------- sales

    /**
     * Turnover, turnover per ordering store and products sold in the data's last month, each
     * with its change against the month before.
     */
    private Answer sales216(Request req) throws Exception {
        LocalDate last = lastDay(req);
        double[] now = salesOfMonth(req, last);
        double[] before = salesOfMonth(req, last.minusMonths(1));
        return results(new JSONObject().put("totalTurnover", money(now[0])).put("turnoverRate", change(now[0], before[0]))
                .put("avgTurnover", money(now[1])).put("avgTurnoverRate", change(now[1], before[1]))
                .put("totalSKU", String.valueOf((long) now[2])).put("skuRate", change(now[2], before[2])));
    }

    /**
     * @return turnover, turnover per ordering store and pieces sold in the month of day
     */
    private double[] salesOfMonth(Request req, LocalDate day) throws Exception {
        String month = day.toString().substring(0, 7);
        List<JSONObject> orders = new ArrayList<JSONObject>();
        Set<String> stores = new HashSet<String>();
        for (JSONObject o : list(retail(req).getJSONArray("orders"))) {
            if (o.getString("date").startsWith(month)) {
                orders.add(o);
                stores.add(o.getString("salerId"));
            }
        }
        double turnover = sum(orders, "amount");
        return new double[] {turnover, stores.isEmpty() ? 0 : turnover / stores.size(), sum(orders, "count")};
    }

    /**
     * Orders, ordering stores and turnover per day (per month for a preset span), a page of days.
     */
    private Answer trades217(Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<String, List<JSONObject>> e : group(req, orders(req, null)).entrySet()) {
            Set<String> stores = new HashSet<String>();
            for (JSONObject o : e.getValue()) {
                stores.add(o.getString("salerId"));
            }
            rows.add(new JSONObject().put("date", e.getKey()).put("orderCount", String.valueOf(e.getValue().size()))
                    .put("orderStores", String.valueOf(stores.size())).put("turnover", money(sum(e.getValue(), "amount"))));
        }
        int page = page(req, 1);
        return results(new JSONObject().put("page", page).put("total", rows.size())
                .put("tradesList", pageOf(rows, page - 1)));
    }

    /**
     * Orders and turnover of each store on unitDate (a day, or a month "yyyy-MM"), a page of
     * stores.
     */
    private Answer storeTurnover218(Request req) throws Exception {
        String unit = req.str("unitDate");
        Set<String> areas = areaSet(req);
        Map<String, List<JSONObject>> byStore = new TreeMap<String, List<JSONObject>>();
        for (JSONObject o : list(retail(req).getJSONArray("orders"))) {
            JSONObject store = store(req, o.getString("salerId"));
            if (o.getString("date").startsWith(unit) && (areas.isEmpty() || areas.contains(store.getString("areaId")))) {
                byStore.computeIfAbsent(store.getString("salerShopName"), k -> new ArrayList<JSONObject>()).add(o);
            }
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<String, List<JSONObject>> e : byStore.entrySet()) {
            rows.add(new JSONObject().put("salerName", e.getKey()).put("orderCount", String.valueOf(e.getValue().size()))
                    .put("orderMoney", money(sum(e.getValue(), "amount"))));
        }
        int page = page(req, 1);
        return results(new JSONObject().put("page", page).put("total", rows.size())
                .put("unitDateTurnoverList", pageOf(rows, page - 1)));
    }

    // ---------------------------------------------------------------- stores

    /**
     * Stores, stores that ordered in the data's last month and turnover per such store, each with
     * its change against the month before.
     */
    private Answer stores219(Request req) throws Exception {
        LocalDate last = lastDay(req);
        int stores = retail(req).getJSONArray("stores").length();
        double[] now = salesOfMonth(req, last);
        double[] before = salesOfMonth(req, last.minusMonths(1));
        int active = activeStores(req, last);
        int activeBefore = activeStores(req, last.minusMonths(1));
        return results(new JSONObject().put("salerCount", String.valueOf(stores)).put("salerCountRate", change(0, 0))
                .put("activeSalerCount", String.valueOf(active)).put("activeSalerCountRate", change(active, activeBefore))
                .put("avgSalerOrder", money(now[1])).put("avgSalerOrderRate", change(now[1], before[1])));
    }

    private int activeStores(Request req, LocalDate day) throws Exception {
        Set<String> stores = new HashSet<String>();
        for (JSONObject o : list(retail(req).getJSONArray("orders"))) {
            if (o.getString("date").startsWith(day.toString().substring(0, 7))) {
                stores.add(o.getString("salerId"));
            }
        }
        return stores.size();
    }

    /**
     * Per month, the stores of the area that ordered placeOrderType + 1 times (type 3: more than
     * three times); pages count from 0.
     */
    private Answer activeStores220(Request req) throws Exception {
        int type = Integer.parseInt(req.str("placeOrderType"));
        Set<String> areas = areaSet(req);
        Map<String, Map<String, Integer>> months = new TreeMap<String, Map<String, Integer>>();
        for (JSONObject o : list(retail(req).getJSONArray("orders"))) {
            if (areas.isEmpty() || areas.contains(store(req, o.getString("salerId")).getString("areaId"))) {
                months.computeIfAbsent(o.getString("date").substring(0, 7), k -> new TreeMap<String, Integer>())
                        .merge(o.getString("salerId"), 1, Integer::sum);
            }
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<String, Map<String, Integer>> e : months.entrySet()) {
            int n = 0;
            for (int times : e.getValue().values()) {
                if (type < 3 ? times == type + 1 : times > 3) {
                    n++;
                }
            }
            rows.add(new JSONObject().put("orderDate", e.getKey()).put("salerSum", n));
        }
        int page = page(req, 0);
        return results(new JSONObject().put("page", page).put("total", rows.size())
                .put("placeOrderList", pageOf(rows, page)));
    }

    // ---------------------------------------------------------------- service reps

    /**
     * Reps, reps with one installation and with more in the data's last month, stores per rep,
     * and the ten reps with most installations.
     */
    private Answer reps221(Request req) throws Exception {
        JSONObject retail = retail(req);
        String month = lastDay(req).toString().substring(0, 7);
        Map<String, Integer> installs = new LinkedHashMap<String, Integer>();
        for (JSONObject s : list(retail.getJSONArray("services"))) {
            if ("install".equals(s.getString("kind")) && s.getString("date").startsWith(month)) {
                installs.merge(s.getString("srId"), 1, Integer::sum);
            }
        }
        int reps = retail.getJSONArray("reps").length();
        int once = 0;
        for (int n : installs.values()) {
            once += n == 1 ? 1 : 0;
        }
        List<JSONObject> top = new ArrayList<JSONObject>();
        for (JSONObject r : list(retail.getJSONArray("reps"))) {
            top.add(new JSONObject().put("srId", r.getString("srId")).put("srName", r.getString("srName"))
                    .put("installOrderNum", String.valueOf(installs.getOrDefault(r.getString("srId"), 0))));
        }
        top.sort(Comparator.comparingInt((JSONObject r) -> Integer.parseInt(r.optString("installOrderNum"))).reversed());
        int stores = retail.getJSONArray("stores").length();
        return results(new JSONObject().put("srCount", String.valueOf(reps)).put("srCountRate", change(0, 0))
                .put("onceActiveSrCount", String.valueOf(once)).put("onceActiveSrCountRate", pct(once * 100.0 / reps))
                .put("activeSrCount", String.valueOf(installs.size() - once))
                .put("activeSrCountRate", pct((installs.size() - once) * 100.0 / reps))
                .put("avgSaler", money((double) stores / reps)).put("avgSalerRate", change(0, 0))
                .put("srTop10List", new JSONArray(top.subList(0, Math.min(10, top.size())))));
    }

    /**
     * Installations (queryType 0) or deals (1) per day (per month for a preset span) with their
     * money, a page of days, and the installations of the data's last day.
     */
    private Answer services222(Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<String, List<JSONObject>> e : group(req, services(req)).entrySet()) {
            rows.add(new JSONObject().put("dateStr", e.getKey()).put("installOrderNum", String.valueOf(e.getValue().size()))
                    .put("orderMoney", money(sum(e.getValue(), "money"))));
        }
        int today = 0;
        for (JSONObject s : list(retail(req).getJSONArray("services"))) {
            today += "install".equals(s.getString("kind")) && s.getString("date").equals(lastDay(req).toString()) ? 1 : 0;
        }
        int page = page(req, 1);
        return results(new JSONObject().put("queryType", req.str("queryType")).put("todayInstallNum", String.valueOf(today))
                .put("page", page).put("total", rows.size()).put("installOrderList", pageOf(rows, page - 1)));
    }

    /**
     * Per rep, the installations or deals of the period with their money, a page of reps.
     */
    private Answer repsOfDay223(Request req) throws Exception {
        Map<String, List<JSONObject>> byRep = new TreeMap<String, List<JSONObject>>();
        for (JSONObject s : services(req)) {
            byRep.computeIfAbsent(s.getString("srId"), k -> new ArrayList<JSONObject>()).add(s);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<String, List<JSONObject>> e : byRep.entrySet()) {
            rows.add(new JSONObject().put("srId", e.getKey())
                    .put("srName", find(retail(req).getJSONArray("reps"), "srId", e.getKey()).getString("srName"))
                    .put("installOrderNum", String.valueOf(e.getValue().size()))
                    .put("orderMoney", money(sum(e.getValue(), "money"))));
        }
        int page = page(req, 1);
        return results(new JSONObject().put("queryType", req.str("queryType")).put("page", page)
                .put("total", rows.size()).put("dateSrInstallOrderList", pageOf(rows, page - 1)));
    }

    /**
     * The installations of one rep (srId) in the period, with store and time, a page of them.
     */
    private Answer repServices224(Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject s : services(req)) {
            if (s.getString("srId").equals(req.str("srId"))) {
                JSONObject store = store(req, s.getString("salerId"));
                rows.add(new JSONObject().put("salerId", s.getString("salerId"))
                        .put("salerShopName", store.getString("salerShopName"))
                        .put("timeStr", String.valueOf(s.getLong("time"))).put("dateStr", s.getString("date")));
            }
        }
        int page = page(req, 1);
        return results(new JSONObject().put("queryType", req.str("queryType")).put("page", page)
                .put("total", rows.size()).put("dateSrInstallOrders", pageOf(rows, page - 1)));
    }

    // ---------------------------------------------------------------- selection

    private static JSONObject retail(Request req) {
        return req.data.section("retail");
    }

    /**
     * @return the orders of the request's period and area, of one dealer's stores when dealerId
     *         is given
     */
    private List<JSONObject> orders(Request req, String dealerId) throws Exception {
        String[] range = range(req);
        Set<String> areas = areaSet(req);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list(retail(req).getJSONArray("orders"))) {
            JSONObject store = store(req, o.getString("salerId"));
            if (in(o.getString("date"), range) && (areas.isEmpty() || areas.contains(store.getString("areaId")))
                    && (dealerId == null || dealerId.equals(store.getString("dealerId")))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * @return the dealer's products of the period: goodsName, salesCount, orderTurnover, imageUrl
     */
    private List<JSONObject> goods(Request req) throws Exception {
        Map<String, double[]> byGoods = new TreeMap<String, double[]>();
        for (JSONObject o : orders(req, req.str("dealerId"))) {
            double[] g = byGoods.computeIfAbsent(o.getString("goods"), k -> new double[2]);
            g[0] += o.getDouble("count");
            g[1] += o.getDouble("amount");
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Map.Entry<String, double[]> e : byGoods.entrySet()) {
            out.add(new JSONObject().put("goodsName", e.getKey()).put("imageUrl", "")
                    .put("salesCount", String.valueOf((long) e.getValue()[0])).put("orderTurnover", money(e.getValue()[1])));
        }
        return out;
    }

    /**
     * @return the installations (queryType 0) or deals (1) of the request's period and area
     */
    private List<JSONObject> services(Request req) throws Exception {
        String kind = "1".equals(req.str("queryType")) ? "deal" : "install";
        String[] range = range(req);
        Set<String> areas = areaSet(req);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject s : list(retail(req).getJSONArray("services"))) {
            if (kind.equals(s.getString("kind")) && in(s.getString("date"), range)
                    && (areas.isEmpty() || areas.contains(store(req, s.getString("salerId")).getString("areaId")))) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * @return the rows by day, or by month ("yyyy-MM") when the request names a preset span,
     *         oldest first
     */
    private static Map<String, List<JSONObject>> group(Request req, List<JSONObject> rows) throws Exception {
        boolean byMonth = preset(req) > 0;
        Map<String, List<JSONObject>> out = new TreeMap<String, List<JSONObject>>();
        for (JSONObject r : rows) {
            String date = r.getString("date");
            out.computeIfAbsent(byMonth ? date.substring(0, 7) : date, k -> new ArrayList<JSONObject>()).add(r);
        }
        return out;
    }

    private static int preset(Request req) {
        String t = req.str("timeType");
        return Arrays.asList("1", "2", "3").contains(t) ? PRESET_MONTHS[Integer.parseInt(t)] : 0;
    }

    /**
     * @return first and last day of the period ("yyyy-MM-dd", empty for an open end)
     */
    private String[] range(Request req) throws Exception {
        int months = preset(req);
        if (months > 0) {
            LocalDate last = lastDay(req);
            return new String[] {last.minusMonths(months).plusDays(1).toString(), last.toString()};
        }
        return new String[] {req.str("startDate"), req.str("endDate")};
    }

    private static boolean in(String date, String[] range) {
        return (range[0].isEmpty() || date.compareTo(range[0]) >= 0)
                && (range[1].isEmpty() || date.compareTo(range[1]) <= 0);
    }

    /**
     * @return the last day that has orders or services: the stand-in's "today"
     */
    private static LocalDate lastDay(Request req) throws Exception {
        String last = "";
        for (String name : new String[] {"orders", "services"}) {
            for (JSONObject r : list(retail(req).getJSONArray(name))) {
                if (r.getString("date").compareTo(last) > 0) {
                    last = r.getString("date");
                }
            }
        }
        return LocalDate.parse(last);
    }

    private static Set<String> areaSet(Request req) {
        Set<String> set = new HashSet<String>();
        for (String a : req.str("areaCode").split("\\|")) {
            if (!a.isEmpty()) {
                set.add(a);
            }
        }
        return set;
    }

    private static JSONObject store(Request req, String salerId) throws Exception {
        return find(retail(req).getJSONArray("stores"), "salerId", salerId);
    }

    // ---------------------------------------------------------------- helpers

    private static int page(Request req, int first) {
        try {
            return Math.max(first, Integer.parseInt(req.str("page")));
        } catch (NumberFormatException e) {
            return first;
        }
    }

    private static JSONArray pageOf(List<JSONObject> rows, int index) {
        JSONArray out = new JSONArray();
        for (int i = index * PAGE_SIZE; i < Math.min(rows.size(), (index + 1) * PAGE_SIZE); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    private static JSONObject find(JSONArray arr, String key, String value) throws Exception {
        for (JSONObject o : list(arr)) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray arr) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < arr.length(); i++) {
            out.add(arr.getJSONObject(i));
        }
        return out;
    }

    private static double sum(List<JSONObject> rows, String key) {
        double s = 0;
        for (JSONObject r : rows) {
            s += r.optDouble(key, 0);
        }
        return s;
    }

    private static int percent(String ratio) {
        return Integer.parseInt(ratio.replace("%", "").trim());
    }

    private static String pct(double v) {
        return String.format(java.util.Locale.US, "%.1f%%", v);
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /**
     * @return the change from before to now in percent, "0.0%" when before is 0
     */
    private static String change(double now, double before) {
        return pct(before == 0 ? 0 : (now - before) * 100 / before);
    }

    private static Answer results(JSONObject results) throws Exception {
        return Answer.ok(new JSONObject().put("results", results));
    }
}
