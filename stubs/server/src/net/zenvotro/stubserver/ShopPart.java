/*
 * Stand-in for the CRM back end (stubs/server): the shopping screens (the mall: MallManager's 7xx
 * protocols and the 1xx ones of its order pages; the flash sale; the app store; the sales
 * promotions), over the "shop" data section.
 */
package net.zenvotro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mall's products, categories and comments come from the "shop" data section; carts, wish
 * lists, addresses, invoices and orders are kept there per user (the customer id of the account
 * behind the token, else the id the request names) and change with the requests.
 * <p/>A product: {prodCode, prodId, name, price (member price), marketPrice, catCode, brand,
 * brandName, quantity (stock), point, imageUrl, barCode, desc}.
 * <p/>Also: "banners" (the mall's banner groups), "stores" (a mall page's store filter) and
 * "salesPromotions" {activities, dealers (with their drug stores), joins} for the drug stores'
 * sales promotions.
 */
public class ShopPart implements Part {

    /** The merchant key pair the order answers carry for the pay SDK to sign with. */
    private KeyPair mPayKey;

    @Override
    public void register(StubServer server) {
        server.answer(701, this::products701);
        server.answer(702, this::categories702);
        server.answer(703, this::detail703);
        server.answer(717, this::conditions717);
        server.answer(723, this::comments723);
        server.answer(727, this::hotSearch727);
        server.answer(720, this::promotions720);
        server.answer(381, this::recommends381);
        server.answer(704, this::cart704);
        server.answer(725, this::wish725);
        server.answer(726, this::wishes726);
        server.answer(734, this::total734);
        server.answer(106, this::clearing106);
        server.answer(109, this::shipAndPay109);
        server.answer(733, this::shipPrice733);
        server.answer(709, this::order709);
        server.answer(731, this::orders731);
        server.answer(111, this::addresses111);
        server.answer(152, this::address152);
        server.answer(748, this::areas748);
        server.answer(108, this::invoices108);
        server.answer(651, this::cities651);
        server.answer(652, this::tickets652);
        server.answer(653, this::order653);
        server.answer(654, this::orderStatus654);
        server.answer(332, this::apps332);
        server.answer(743, this::exchanges743);
        server.answer(744, this::exchange744);
        server.answer(745, this::exchangeRecords745);
        server.answer(341, this::changeMobile341);
        server.answer(349, this::secrapStock349);
        server.answer(486, this::secrapBuy486);
        server.answer(707, this::banners707);
        server.answer(736, this::unionPay736);
        server.answer(751, this::stores751);
        server.answer(753, this::scan753);
        server.answer(755, this::filterCates755);
        server.answer(333, this::feedbacks333);
        server.answer(369, this::salesPromotions369);
        server.answer(359, this::dealer359);
        server.answer(456, this::joinPromotion456);
        server.serve("/shop/apps/", ex -> appPackage(server, ex));
        server.serve("/shop/img/", ShopPart::picture);
        server.serve("/shop/orders", ex -> ordersPage(server.data(), ex));
    }

    // ------------------------------------------------------------------ data

    private static JSONObject shop(Request req) {
        return req.data.section("shop");
    }

    /** @return the user the request is for: the signed-in customer, else the id it names */
    private static String user(Request req, String idKey) {
        JSONObject account = req.account();
        JSONObject customer = account == null ? null : account.optJSONObject("customer");
        return customer != null ? customer.optString("customerId") : req.str(idKey);
    }

    /** @return the user's list in the named per-user map of the mall section (created empty) */
    private static JSONArray perUser(Request req, String map, String user) throws Exception {
        JSONObject m = shop(req).optJSONObject(map);
        if (m == null) {
            m = new JSONObject();
            shop(req).put(map, m);
        }
        JSONArray list = m.optJSONArray(user);
        if (list == null) {
            list = new JSONArray();
            m.put(user, list);
        }
        return list;
    }

    private static JSONObject product(Request req, String code) {
        JSONArray all = shop(req).optJSONArray("products");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            if (code.equals(p.optString("prodCode")) || code.equals(p.optString("prodId"))
                    || code.equals(p.optString("barCode"))) {
                return p;
            }
        }
        return null;
    }

    private static List<JSONObject> products(Request req) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = shop(req).optJSONArray("products");
        for (int i = 0; all != null && i < all.length(); i++) {
            out.add(all.optJSONObject(i));
        }
        return out;
    }

    /** A product as the list protocols send it (ProductItem). */
    private static JSONObject listItem(JSONObject p) throws Exception {
        return new JSONObject(p.toString()).put("sysNo", p.optString("prodCode"))
                .put("memberPrice", p.optString("price")).put("prodPrice", p.optString("price"));
    }

    /** A cart or wish-list line as the cart protocols send it (ProdInfo). */
    private static JSONObject prodInfo(Request req, JSONObject line) throws Exception {
        JSONObject p = product(req, line.optString("prodCode"));
        int stock = p.optInt("quantity");
        int num = line.optInt("prodNum", 1);
        return new JSONObject().put("carId", line.optString("carId")).put("prodCode", p.optString("prodCode"))
                .put("prodId", p.optString("prodId")).put("prodName", p.optString("name"))
                .put("price", p.optString("price")).put("memberPrice", p.optString("price"))
                .put("marketprice", p.optString("marketPrice")).put("imageUrl", p.optString("imageUrl"))
                .put("point", p.optString("point", "0")).put("prodNum", String.valueOf(num))
                .put("quantity", String.valueOf(stock))
                .put("productimage", p.optString("imageUrl")).put("desc", stock < num ? "库存不足" : "");
    }

    private static BigDecimal price(JSONObject p) {
        return new BigDecimal(p.optString("price", "0"));
    }

    private static int page(String s, int def) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ products

    /**
     * Products filtered by category (a category or any of its sub categories), keyword (in the
     * name), brands ("_"-joined) and price range, sorted (sort 4 price up, 3 price down, else as
     * listed) and paged.
     */
    private Answer products701(Request req) throws Exception {
        String cat = req.str("catCode");
        String keyword = req.str("keyword");
        String brand = req.str("brand");
        double min = parseDouble(req.str("minPrice"));
        double max = parseDouble(req.str("maxPrice"));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject p : products(req)) {
            double price = price(p).doubleValue();
            if ((cat.isEmpty() || p.optString("catCode").startsWith(cat))
                    && (keyword.isEmpty() || p.optString("name").contains(keyword))
                    && (brand.isEmpty() || ("_" + brand + "_").contains("_" + p.optString("brand") + "_"))
                    && price >= min && (max <= 0 || price <= max)) {
                hits.add(p);
            }
        }
        String sort = req.str("sort");
        if ("4".equals(sort)) {
            hits.sort((a, b) -> price(a).compareTo(price(b)));
        } else if ("3".equals(sort)) {
            hits.sort((a, b) -> price(b).compareTo(price(a)));
        }
        int pageNo = page(req.str("pageNo"), 1);
        int size = page(req.str("pageSize"), 20);
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            list.put(listItem(hits.get(i)));
        }
        JSONArray cates = new JSONArray();
        JSONArray all = shop(req).optJSONArray("categories");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (!cat.isEmpty() && c.optString("catCode").startsWith(cat) && !c.optString("catCode").equals(cat)) {
                cates.put(new JSONObject().put("name", c.optString("catName")).put("sysNo", c.optString("catCode")));
            }
        }
        return Answer.ok(new JSONObject().put("totalrecords", hits.size()).put("productList", list)
                .put("category", cates));
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The sub categories of a category (the top ones for code -1). */
    private Answer categories702(Request req) throws Exception {
        String parent = "-1".equals(req.str("catCode")) ? "" : req.str("catCode");
        JSONArray out = new JSONArray();
        JSONArray all = shop(req).optJSONArray("categories");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optString("parent").equals(parent)) {
                out.put(c);
            }
        }
        return Answer.ok(new JSONObject().put("productCategroys", out));
    }

    /**
     * The products recommended beside a shown product (menu tree code): the other products of its
     * group in "productShow".
     */
    private Answer recommends381(Request req) throws Exception {
        JSONArray all = shop(req).optJSONArray("productShow");
        String group = null;
        for (int i = 0; all != null && i < all.length(); i++) {
            if (req.str("treecode").equals(all.getJSONObject(i).optString("treecode"))) {
                group = all.getJSONObject(i).optString("group");
            }
        }
        JSONArray out = new JSONArray();
        for (int i = 0; group != null && i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (group.equals(p.optString("group")) && !req.str("treecode").equals(p.optString("treecode"))) {
                out.put(new JSONObject().put("treecode", p.optString("treecode")).put("resname", p.optString("resname"))
                        .put("resuburl", p.optString("resuburl")));
            }
        }
        return Answer.ok(new JSONObject().put("items", out));
    }

    /**
     * The promotions ("promotions") of a category (all for "0") held in a city (all for
     * an empty one), with the count of their shops, paged (currentPageNo from 1); 720003 when the
     * page is past the last one.
     */
    private Answer promotions720(Request req) throws Exception {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        JSONArray all = shop(req).optJSONArray("promotions");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            String cate = req.str("categorySysno");
            String city = req.str("cityId");
            if ((cate.isEmpty() || "0".equals(cate) || cate.equals(p.optString("categorySysNo")))
                    && (city.isEmpty() || ("," + p.optString("inCity") + ",").contains("," + city + ","))) {
                hits.add(p);
            }
        }
        int pageNo = page(req.str("currentPageNo"), 1);
        int size = page(req.str("pageSize"), 20);
        if (pageNo > 1 && (pageNo - 1) * size >= hits.size()) {
            return Answer.error(720003);
        }
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            JSONObject p = new JSONObject(hits.get(i).toString());
            JSONArray shops = p.optJSONArray("shops");
            p.put("shopNum", shops == null ? 0 : shops.length());
            out.put(p);
        }
        return Answer.ok(new JSONObject().put("url", "http://127.0.0.1:38080/shop/shops").put("activitiesList", out));
    }

    /**
     * The hot search keys ("hotSearch"): a keyword (type 2) while some product's name has it, a
     * product (type 1, psysno) while it is sold.
     */
    private Answer hotSearch727(Request req) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = shop(req).optJSONArray("hotSearch");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject hot = all.getJSONObject(i);
            boolean live = product(req, hot.optString("psysno", "-")) != null;
            for (JSONObject p : products(req)) {
                live |= !hot.optString("keyword").isEmpty() && p.optString("name").contains(hot.optString("keyword"));
            }
            if (live) {
                out.put(hot);
            }
        }
        return Answer.ok(new JSONObject().put("result", out));
    }

    /**
     * The filter conditions of a category: the brands its products have, and price ranges of 100
     * up to the dearest of them.
     */
    private Answer conditions717(Request req) throws Exception {
        String cat = req.str("catCode");
        JSONArray brands = new JSONArray();
        List<String> seen = new ArrayList<String>();
        double dearest = 0;
        for (JSONObject p : products(req)) {
            if (p.optString("catCode").startsWith(cat)) {
                if (!seen.contains(p.optString("brand"))) {
                    seen.add(p.optString("brand"));
                    brands.put(new JSONObject().put("sysNo", p.optString("brand")).put("valueDescription", p.optString("brandName")));
                }
                dearest = Math.max(dearest, price(p).doubleValue());
            }
        }
        JSONArray prices = new JSONArray();
        for (int low = 0; low < dearest; low += 100) {
            prices.put(new JSONObject().put("sysNo", "price" + low).put("valueDescription", low + "-" + (low + 100)));
        }
        return Answer.ok(new JSONObject().put("conditionList", new JSONArray()
                .put(new JSONObject().put("sysNo", "brand").put("attributeName", "Brand").put("attributeDesc", "brand").put("items", brands))
                .put(new JSONObject().put("sysNo", "price").put("attributeName", "Price").put("attributeDesc", "price").put("items", prices))));
    }

    /**
     * One product's detail, with its comment count; a product of a group ("group", with its
     * "groupTitle" and "groupAttribute") comes with the other products of that group, as the
     * variants to choose from. 703404 for an unknown product.
     */
    private Answer detail703(Request req) throws Exception {
        JSONObject p = product(req, req.str("prodCode"));
        if (p == null) {
            return Answer.error(703404);
        }
        JSONArray details = new JSONArray();
        for (JSONObject q : products(req)) {
            if (q == p || (!p.optString("group").isEmpty() && p.optString("group").equals(q.optString("group")))) {
                details.put(new JSONObject().put("prodCode", q.optString("prodCode")).put("prodId", q.optString("prodId"))
                        .put("prodName", q.optString("name")).put("brandName", q.optString("brandName"))
                        .put("imageUrl", q.optString("imageUrl")).put("memberPrice", q.optString("price"))
                        .put("marketPrice", q.optString("marketPrice")).put("quantity", q.optInt("quantity"))
                        .put("prodDetailDesc", q.optString("desc")).put("commentCount", comments(req, q).size())
                        .put("groupTitle", q.optString("groupTitle"))
                        .put("groupAttribute", q.optJSONArray("groupAttribute") == null ? new JSONArray() : q.getJSONArray("groupAttribute")));
            }
        }
        return Answer.ok(new JSONObject().put("productDetail", details));
    }

    private static List<JSONObject> comments(Request req, JSONObject p) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = shop(req).optJSONArray("comments");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (p.optString("prodCode").equals(all.optJSONObject(i).optString("prodCode"))) {
                out.add(all.optJSONObject(i));
            }
        }
        return out;
    }

    /**
     * A product's comments of one star level (0 all), paged, with the count of each level.
     */
    private Answer comments723(Request req) throws Exception {
        JSONObject p = product(req, req.str("sysCode"));
        if (p == null) {
            return Answer.error(723404);
        }
        List<JSONObject> all = comments(req, p);
        int star = (int) parseDouble(req.str("star"));
        JSONArray stars = new JSONArray();
        for (int level = 5; level >= 1; level--) {
            int n = 0;
            for (JSONObject c : all) {
                n += c.optInt("level") == level ? 1 : 0;
            }
            stars.put(new JSONObject().put("star", level).put("name", level + "★").put("number", n));
        }
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject c : all) {
            if (star == 0 || c.optInt("level") == star) {
                hits.add(c);
            }
        }
        int pageNo = page(req.str("pageNo"), 1);
        int size = page(req.str("pageSize"), 20);
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            JSONObject c = hits.get(i);
            JSONObject account = req.data.findAccount(c.optString("user"));
            JSONObject customer = account == null ? null : account.optJSONObject("customer");
            out.put(new JSONObject().put("custName", customer == null ? c.optString("user") : customer.optString("nickName"))
                    .put("createTime", c.optString("created")).put("content", c.optString("content"))
                    .put("star", c.optInt("level")));
        }
        return Answer.ok(new JSONObject().put("total", all.size()).put("comments", out).put("stars", stars));
    }

    // ------------------------------------------------------------------ cart and wish list

    /**
     * The cart (carType 2) or wish cart (carType 1) of the user. opType 0 lists it; 1 sets the
     * quantity of the lines named by carId, or adds prodNum of a product named only by prodCode;
     * 2 removes the named lines. Answers the cart as it is then.
     */
    private Answer cart704(Request req) throws Exception {
        JSONArray cart = perUser(req, "carts", user(req, "custId") + ":" + req.str("carType"));
        JSONArray items = req.info.optJSONArray("prodInfos");
        String op = req.str("opType");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            int at = find(cart, item.optString("carId"), item.optString("prodCode"));
            if ("2".equals(op)) {
                if (at >= 0) {
                    cart.remove(at);
                }
            } else if ("1".equals(op)) {
                if (product(req, item.optString("prodCode")) == null) {
                    return Answer.error(704404);
                }
                int num = page(item.optString("prodNum"), 1);
                if (at < 0) {
                    cart.put(new JSONObject().put("carId", req.data.newId("car")).put("prodCode", item.optString("prodCode"))
                            .put("prodNum", num));
                } else if (!item.optString("carId").isEmpty()) {
                    cart.getJSONObject(at).put("prodNum", num);
                } else {
                    cart.getJSONObject(at).put("prodNum", cart.getJSONObject(at).optInt("prodNum") + num);
                }
            }
        }
        JSONArray out = new JSONArray();
        int count = 0;
        for (int i = 0; i < cart.length(); i++) {
            out.put(prodInfo(req, cart.getJSONObject(i)));
            count += cart.getJSONObject(i).optInt("prodNum");
        }
        return Answer.ok(new JSONObject().put("prodInfos", out).put("prodCount", String.valueOf(count)));
    }

    /** @return the index of the line with that cart id, else of the product, else -1 */
    private static int find(JSONArray cart, String carId, String prodCode) {
        for (int i = 0; i < cart.length(); i++) {
            JSONObject line = cart.optJSONObject(i);
            if (carId.isEmpty() ? line.optString("prodCode").equals(prodCode) : line.optString("carId").equals(carId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds ("add") or removes ("del") the ","-joined products to or from the user's wish list. */
    private Answer wish725(Request req) throws Exception {
        JSONArray wishes = perUser(req, "wishes", user(req, "customer"));
        for (String code : req.str("productno").split(",")) {
            if (code.isEmpty()) {
                continue;
            }
            int at = -1;
            for (int i = 0; i < wishes.length(); i++) {
                if (code.equals(wishes.getString(i))) {
                    at = i;
                }
            }
            if ("del".equals(req.str("type"))) {
                if (at >= 0) {
                    wishes.remove(at);
                }
            } else if (at < 0) {
                if (product(req, code) == null) {
                    return Answer.error(725404);
                }
                wishes.put(code);
            }
        }
        return Answer.ok(new JSONObject().put("flag", "add".equals(req.str("type")) ? "1" : "0"));
    }

    private Answer wishes726(Request req) throws Exception {
        JSONArray wishes = perUser(req, "wishes", user(req, "customer"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < wishes.length(); i++) {
            out.put(prodInfo(req, new JSONObject().put("prodCode", wishes.getString(i))));
        }
        return Answer.ok(new JSONObject().put("result", out));
    }

    /** The total of the products named, at their member prices. */
    private Answer total734(Request req) throws Exception {
        BigDecimal total = BigDecimal.ZERO;
        JSONArray items = req.info.optJSONArray("prodInfos");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject p = product(req, item.optString("prodCode"));
            if (p != null) {
                total = total.add(price(p).multiply(new BigDecimal(page(item.optString("prodNum"), 1))));
            }
        }
        return Answer.ok(new JSONObject().put("totalPrice", total.setScale(2).toPlainString()));
    }

    /**
     * The order page of the products named ("code" or "code_gift", ","-joined), in the cart's
     * quantities: products, total and points, the user's first address (all its keys empty when
     * the user has none) and coupons, the first ship type and its pay types.
     */
    private Answer clearing106(Request req) throws Exception {
        String user = user(req, "userid");
        JSONArray cart = perUser(req, "carts", user + ":2");
        JSONArray out = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : req.str("prodIds").split(",")) {
            String code = id.split("_")[0];
            if (product(req, code) == null) {
                return Answer.error(106404);
            }
            int at = find(cart, "", code);
            JSONObject line = at >= 0 ? cart.getJSONObject(at) : new JSONObject().put("prodCode", code).put("prodNum", 1);
            JSONObject info = prodInfo(req, line);
            out.put(info);
            total = total.add(price(product(req, code)).multiply(new BigDecimal(line.optInt("prodNum", 1))));
        }
        String sum = total.setScale(2).toPlainString();
        int points = 0;
        for (int i = 0; i < out.length(); i++) {
            points += (int) parseDouble(out.getJSONObject(i).optString("point")) * page(out.getJSONObject(i).optString("prodNum"), 1);
        }
        JSONObject answer = new JSONObject().put("products", out).put("totalProdPrice", sum)
                .put("orderTotalPrice", sum).put("totalPrice", sum).put("shipPrice", "0.00")
                .put("orderTotalPoint", String.valueOf(points)).put("coupons", perUser(req, "coupons", user));
        JSONArray addresses = perUser(req, "addresses", user);
        JSONObject none = new JSONObject();
        for (String key : new String[] {"addressId", "firstName", "mobile", "phone", "address1", "zipCode", "areaNo",
                "province", "city", "town"}) {
            none.put(key, "");
        }
        answer.put("addressBook", addresses.length() > 0 ? addresses.getJSONObject(0) : none);
        JSONArray ships = shop(req).optJSONArray("shipTypes");
        if (ships != null && ships.length() > 0) {
            String ship = ships.getJSONObject(0).optString("sysNo");
            answer.put("shipInfo", ships.getJSONObject(0));
            JSONArray pays = new JSONArray();
            JSONArray all = shop(req).optJSONArray("payTypes");
            for (int i = 0; all != null && i < all.length(); i++) {
                if (("," + all.getJSONObject(i).optString("ships") + ",").contains("," + ship + ",")) {
                    pays.put(all.getJSONObject(i));
                }
            }
            answer.put("payInfo", pays);
        }
        return Answer.ok(answer);
    }

    // ------------------------------------------------------------------ order

    /**
     * With no ship type: the ship types ("shipTypes") that reach the area; with one: the pay
     * types ("payTypes") of that ship type (each lists its "ships"). 109404 for an unknown area.
     */
    private Answer shipAndPay109(Request req) throws Exception {
        if (area(req, req.str("areaSysNo")) == null) {
            return Answer.error(109404);
        }
        String ship = req.str("shipSysNo");
        if (ship.isEmpty()) {
            return Answer.ok(new JSONObject().put("shippingTypes", shop(req).optJSONArray("shipTypes")));
        }
        JSONArray pays = new JSONArray();
        JSONArray all = shop(req).optJSONArray("payTypes");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (("," + all.getJSONObject(i).optString("ships") + ",").contains("," + ship + ",")) {
                pays.put(all.getJSONObject(i));
            }
        }
        return Answer.ok(new JSONObject().put("payTypes", pays));
    }

    private static JSONObject shipType(Request req, String sysNo) {
        JSONArray all = shop(req).optJSONArray("shipTypes");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (sysNo.equals(all.optJSONObject(i).optString("sysNo"))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    /** @return the products' total at their member prices (null for an unknown product) */
    private static BigDecimal total(Request req, JSONArray items) {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject p = product(req, item.optString("prodCode"));
            if (p == null) {
                return null;
            }
            total = total.add(price(p).multiply(new BigDecimal(page(item.optString("prodNum"), 1))));
        }
        return total;
    }

    /**
     * The ship price of the ship type and the order's total with it (as "result"), less the price
     * of the user's coupon (one of the user's "coupons") when a coupon code is given; 73307 with a
     * "desc" for a code the user has no coupon of.
     */
    private Answer shipPrice733(Request req) throws Exception {
        JSONObject ship = shipType(req, req.str("shipSysNo"));
        BigDecimal goods = total(req, req.info.optJSONArray("productInfos"));
        if (ship == null || goods == null) {
            return Answer.error(733404);
        }
        BigDecimal coupon = BigDecimal.ZERO;
        if (!req.str("couponCode").isEmpty()) {
            JSONObject c = findIn(perUser(req, "coupons", user(req, "userId")), "couponCode", req.str("couponCode"));
            if (c == null) {
                return Answer.error(73307, new JSONObject().put("desc", "No such coupon"));
            }
            coupon = new BigDecimal(c.optString("price", "0"));
        }
        BigDecimal shipPrice = new BigDecimal(ship.optString("price", "0"));
        JSONObject result = new JSONObject().put("shipPrice", shipPrice.setScale(2).toPlainString())
                .put("totalPrice", goods.add(shipPrice).subtract(coupon).max(BigDecimal.ZERO).setScale(2).toPlainString())
                .put("couponPrice", coupon.setScale(2).toPlainString());
        return Answer.ok(new JSONObject().put("result", result.toString()));
    }

    /**
     * Places an order of the products (","-joined codes, in the user's cart quantities) to the
     * address, stored unpaid; its cost is less the price of the user's coupon when a coupon code
     * is given (as 733 reckons it); answers its number and cost, and the merchant data the pay SDK
     * needs. 709404 for an unknown product, 709405 for an unknown address, 709406 for a code the
     * user has no coupon of. opType 3 pays the user's stored order of orderNo instead (709404 for
     * an unknown one).
     */
    private Answer order709(Request req) throws Exception {
        String user = user(req, "userid");
        if ("3".equals(req.str("opType"))) {
            // pays an order placed before: its stored number and cost
            JSONObject order = order(req, user, req.str("orderNo"));
            return order == null ? Answer.error(709404) : payAnswer(order.getString("orderNo"), order.getString("cost"));
        }
        JSONObject address = null;
        JSONArray addresses = perUser(req, "addresses", user);
        for (int i = 0; i < addresses.length(); i++) {
            if (req.str("addressId").equals(addresses.getJSONObject(i).optString("addressId"))) {
                address = addresses.getJSONObject(i);
            }
        }
        if (address == null) {
            return Answer.error(709405);
        }
        JSONArray cart = perUser(req, "carts", user + ":2");
        JSONArray lines = new JSONArray();
        for (String code : req.str("prodIds").split(",")) {
            if (code.isEmpty()) {
                continue;
            }
            int at = find(cart, "", code);
            lines.put(new JSONObject().put("prodCode", code).put("prodNum", at >= 0 ? cart.getJSONObject(at).optInt("prodNum") : 1));
        }
        BigDecimal cost = total(req, lines);
        if (cost == null || lines.length() == 0) {
            return Answer.error(709404);
        }
        JSONObject ship = shipType(req, req.str("shipSysNo"));
        if (ship != null) {
            cost = cost.add(new BigDecimal(ship.optString("price", "0")));
        }
        if (!req.str("couponCode").isEmpty()) {
            JSONObject coupon = findIn(perUser(req, "coupons", user), "couponCode", req.str("couponCode"));
            if (coupon == null) {
                return Answer.error(709406);
            }
            cost = cost.subtract(new BigDecimal(coupon.optString("price", "0"))).max(BigDecimal.ZERO);
        }
        String orderNo = req.data.newId("MO");
        shop(req).getJSONArray("orders").put(new JSONObject().put("orderNo", orderNo).put("user", user)
                .put("products", lines).put("addressId", address.optString("addressId"))
                .put("shipSysNo", req.str("shipSysNo")).put("paySysNo", req.str("paySysNo"))
                .put("invoiceSysNo", req.str("invoiceSysNo")).put("note", req.str("note"))
                .put("cost", cost.setScale(2).toPlainString()).put("status", "unpaid"));
        return payAnswer(orderNo, cost.setScale(2).toPlainString());
    }

    /** The number and cost of an order to pay, and the merchant data the pay SDK needs. */
    private Answer payAnswer(String orderNo, String cost) throws Exception {
        synchronized (this) {
            if (mPayKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                mPayKey = generator.generateKeyPair();
            }
        }
        JSONObject alipay = new JSONObject().put("alipayparter", "stub-partner").put("alipayseller", "stub-seller")
                .put("alipayprivatekey", Base64.getEncoder().encodeToString(mPayKey.getPrivate().getEncoded()))
                .put("alipaypublickey", Base64.getEncoder().encodeToString(mPayKey.getPublic().getEncoded()));
        return Answer.ok(new JSONObject().put("orderNo", orderNo).put("orderName", orderNo)
                .put("orderCost", cost).put("backUrl", "http://127.0.0.1/pay/notify")
                .put("alipay", alipay));
    }

    /** @return the user's stored order of that number, or null */
    private static JSONObject order(Request req, String user, String orderNo) throws Exception {
        JSONArray orders = shop(req).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (orderNo.equals(o.optString("orderNo")) && user.equals(o.optString("user"))) {
                return o;
            }
        }
        return null;
    }

    /**
     * The user's orders (the one of "orderid" when it names one), newest first, paged
     * (currentPageNo from 1), with their products; status 1 while unpaid, else 3 (paid).
     */
    private Answer orders731(Request req) throws Exception {
        String user = user(req, "customer");
        List<JSONObject> hits = new ArrayList<JSONObject>();
        JSONArray orders = shop(req).getJSONArray("orders");
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            if (user.equals(o.optString("user")) && (req.str("orderid").isEmpty() || req.str("orderid").equals(o.optString("orderNo")))) {
                hits.add(o);
            }
        }
        int pageNo = page(req.str("currentPageNo"), 1);
        int size = page(req.str("pageSize"), 20);
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            JSONObject o = hits.get(i);
            JSONArray products = new JSONArray();
            JSONArray lines = o.optJSONArray("products");
            for (int j = 0; lines != null && j < lines.length(); j++) {
                JSONObject p = product(req, lines.getJSONObject(j).optString("prodCode"));
                products.put(new JSONObject().put("sysno", lines.getJSONObject(j).optString("prodCode"))
                        .put("number", lines.getJSONObject(j).optInt("prodNum")).put("name", p == null ? "" : p.optString("name")));
            }
            out.put(new JSONObject().put("orderNo", o.optString("orderNo")).put("totalprice", o.optString("cost"))
                    .put("status", "unpaid".equals(o.optString("status")) ? 1 : 3).put("products", products));
        }
        return Answer.ok(new JSONObject().put("results", out));
    }

    /**
     * GET /shop/orders?userid=: the mall's web page of the member's orders (the menu's "My
     * orders", mmbr_my_orders1), newest first, each with its cost and whether it is paid.
     */
    private static void ordersPage(StubData data, HttpExchange ex) throws IOException {
        String user = String.valueOf(StubServer.rawQuery(ex.getRequestURI().getRawQuery()).get("userid"));
        StringBuilder page = new StringBuilder("<html><body><h1>My orders</h1>");
        JSONArray orders = data.section("shop").optJSONArray("orders");
        for (int i = orders == null ? -1 : orders.length() - 1; i >= 0; i--) {
            JSONObject o = orders.optJSONObject(i);
            if (user.equals(o.optString("user"))) {
                page.append("<p>Order ").append(o.optString("orderNo")).append(": ").append(o.optString("cost"))
                        .append(", ").append(o.optString("status")).append("</p>");
            }
        }
        byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ------------------------------------------------------------------ invoices

    /** @return the kinds of invoice title: 0 personal, 1 company */
    private static JSONArray invoiceTitles() throws Exception {
        return new JSONArray().put(new JSONObject().put("name", "Personal").put("sysNo", "0"))
                .put(new JSONObject().put("name", "Company").put("sysNo", "1"));
    }

    /**
     * The user's invoice titles: opType 4 lists them, 3 gives the choices of a new one (title kinds
     * and the "invoiceContents" to print), 1 saves a new one (title 0 personal, 1 company with its
     * name; content one of the choices; 108100 otherwise), 2 deletes one (108404 when unknown).
     */
    private Answer invoices108(Request req) throws Exception {
        JSONArray mine = perUser(req, "bills", user(req, "userid"));
        JSONArray contents = shop(req).optJSONArray("invoiceContents");
        String op = req.str("opType");
        if ("3".equals(op)) {
            return Answer.ok(new JSONObject().put("invoiceInfos", new JSONArray().put(new JSONObject()
                    .put("title", invoiceTitles()).put("content", contents))));
        }
        if ("1".equals(op)) {
            JSONObject content = null;
            for (int i = 0; contents != null && i < contents.length(); i++) {
                if (req.str("content").equals(contents.getJSONObject(i).optString("sysNo"))) {
                    content = contents.getJSONObject(i);
                }
            }
            boolean company = "1".equals(req.str("title"));
            if (content == null || !company && !"0".equals(req.str("title")) || company && req.str("company").isEmpty()) {
                return Answer.error(108100);
            }
            JSONObject bill = new JSONObject().put("iSysNo", req.data.newId("inv"))
                    .put("title", new JSONArray().put(invoiceTitles().getJSONObject(company ? 1 : 0)))
                    .put("content", new JSONArray().put(content)).put("company", req.str("company"))
                    .put("mode", new JSONArray().put(new JSONObject().put("name", "Plain invoice").put("sysNo", "0")));
            mine.put(bill);
            return Answer.ok(new JSONObject().put("invoiceInfos", new JSONArray().put(bill)));
        }
        if ("2".equals(op)) {
            for (int i = 0; i < mine.length(); i++) {
                if (req.str("invoiceSysNo").equals(mine.getJSONObject(i).optString("iSysNo"))) {
                    mine.remove(i);
                    return Answer.ok(new JSONObject());
                }
            }
            return Answer.error(108404);
        }
        return Answer.ok(new JSONObject().put("invoiceInfos", mine));
    }

    // ------------------------------------------------------------------ addresses

    private Answer addresses111(Request req) throws Exception {
        return Answer.ok(new JSONObject().put("addresses", perUser(req, "addresses", user(req, "customerId"))));
    }

    /**
     * opType 1 saves an address (a new one for addressId "0"), 2 deletes it; the area is filled in
     * from the area tree. 152404 for an unknown address or area.
     */
    private Answer address152(Request req) throws Exception {
        JSONArray addresses = perUser(req, "addresses", user(req, "userid"));
        String id = req.str("addressId");
        int at = -1;
        for (int i = 0; i < addresses.length(); i++) {
            if (id.equals(addresses.getJSONObject(i).optString("addressId"))) {
                at = i;
            }
        }
        if ("2".equals(req.str("opType"))) {
            if (at < 0) {
                return Answer.error(152404);
            }
            addresses.remove(at);
            return Answer.ok(new JSONObject());
        }
        if (!"0".equals(id) && at < 0) {
            return Answer.error(152404);
        }
        List<JSONObject> path = areaPath(req, req.str("areaSysNo"));
        if (path == null) {
            return Answer.error(152404);
        }
        JSONObject a = new JSONObject().put("addressId", "0".equals(id) ? req.data.newId("addr") : id)
                .put("firstName", req.str("name")).put("mobile", req.str("mobile")).put("phone", req.str("phone"))
                .put("address1", req.str("address")).put("zipCode", req.str("zipCode")).put("areaNo", req.str("areaSysNo"))
                .put("province", path.size() > 0 ? path.get(0).optString("name") : "")
                .put("city", path.size() > 1 ? path.get(1).optString("name") : "")
                .put("town", path.size() > 2 ? path.get(2).optString("name") : "");
        if (at >= 0) {
            addresses.put(at, a);
        } else {
            addresses.put(a);
        }
        return Answer.ok(new JSONObject().put("addressId", a.getString("addressId")));
    }

    /** The areas under an area ("0" for the provinces). */
    private Answer areas748(Request req) throws Exception {
        String parent = req.str("sysno");
        JSONArray children = "0".equals(parent) || parent.isEmpty() ? shop(req).optJSONArray("areas")
                : area(req, parent) == null ? null : area(req, parent).optJSONArray("children");
        JSONArray out = new JSONArray();
        for (int i = 0; children != null && i < children.length(); i++) {
            out.put(new JSONObject().put("sysNo", children.getJSONObject(i).optString("sysNo"))
                    .put("name", children.getJSONObject(i).optString("name")));
        }
        return Answer.ok(new JSONObject().put("result", out));
    }

    private static JSONObject area(Request req, String sysNo) {
        List<JSONObject> path = areaPath(req, sysNo);
        return path == null || path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** @return the areas from the province down to the one with that number, or null */
    private static List<JSONObject> areaPath(Request req, String sysNo) {
        return areaPath(shop(req).optJSONArray("areas"), sysNo);
    }

    private static List<JSONObject> areaPath(JSONArray areas, String sysNo) {
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject a = areas.optJSONObject(i);
            List<JSONObject> below = sysNo.equals(a.optString("sysNo")) ? new ArrayList<JSONObject>()
                    : areaPath(a.optJSONArray("children"), sysNo);
            if (below != null) {
                below.add(0, a);
                return below;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ flash sale

    private static JSONObject seckill(Request req) throws Exception {
        JSONObject sk = shop(req).optJSONObject("seckill");
        if (sk == null) {
            sk = new JSONObject().put("areas", new JSONArray()).put("tickets", new JSONArray()).put("orders", new JSONArray());
            shop(req).put("seckill", sk);
        }
        return sk;
    }

    private static String time(String pattern, long at) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(at));
    }

    /** The cities (areas) of the flash sale and the building projects in each. */
    private Answer cities651(Request req) throws Exception {
        return Answer.ok(new JSONObject().put("areas", seckill(req).getJSONArray("areas")));
    }

    /**
     * The tickets of the city (poi) with the server's time; a ticket's sale window is kept in
     * minutes from now ("startMinutes", "endMinutes") and sent as times.
     */
    private Answer tickets652(Request req) throws Exception {
        long now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        JSONArray all = seckill(req).getJSONArray("tickets");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.optString("poi").equals(req.str("poi"))) {
                JSONObject sent = new JSONObject(t.toString());
                sent.put("starttime", time("yyyy-MM-dd HH:mm:ss", now + t.optLong("startMinutes") * 60000));
                sent.put("endtime", time("yyyy-MM-dd HH:mm:ss", now + t.optLong("endMinutes") * 60000));
                sent.put("quantity", String.valueOf(t.optInt("quantity")));
                out.put(sent);
            }
        }
        return Answer.ok(new JSONObject().put("servertime", time("yyyyMMdd HH:mm:ss", now))
                .put("maximumbooknum", "1").put("tickets", out));
    }

    /**
     * Books one of the ticket's houses for the user: refused (653404) for an unknown ticket,
     * 653100 outside its sale window, 653101 when none is left. The order is stored unpaid
     * (status "1").
     */
    private Answer order653(Request req) throws Exception {
        JSONArray all = seckill(req).getJSONArray("tickets");
        JSONObject ticket = null;
        for (int i = 0; i < all.length(); i++) {
            if (req.str("filmid").equals(all.getJSONObject(i).optString("filmid"))) {
                ticket = all.getJSONObject(i);
            }
        }
        if (ticket == null) {
            return Answer.error(653404);
        }
        if (ticket.optLong("startMinutes") > 0 || ticket.optLong("endMinutes") <= 0) {
            return Answer.error(653100);
        }
        if (ticket.optInt("quantity") <= 0) {
            return Answer.error(653101);
        }
        ticket.put("quantity", ticket.optInt("quantity") - 1);
        String orderNo = req.data.newId("SO");
        seckill(req).getJSONArray("orders").put(new JSONObject().put("orderno", orderNo)
                .put("filmid", req.str("filmid")).put("usr", req.str("usr")).put("idcard", req.str("idcard"))
                .put("status", "1"));
        return Answer.ok(new JSONObject().put("orderno", orderNo));
    }

    /** The status of an order (1 booked and unpaid, 2 paid, 3 void); 654404 for an unknown one. */
    private Answer orderStatus654(Request req) throws Exception {
        JSONArray orders = seckill(req).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (req.str("orderno").equals(orders.getJSONObject(i).optString("orderno"))) {
                return Answer.ok(new JSONObject().put("status", orders.getJSONObject(i).optString("status")));
            }
        }
        return Answer.error(654404);
    }

    // ------------------------------------------------------------------ app store

    /**
     * The app store's ranking: the apps ("apps") of the category (all for an empty one), most
     * downloaded first, paged (page from 1, pagesize).
     */
    private Answer apps332(Request req) throws Exception {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        JSONArray all = shop(req).optJSONArray("apps");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject app = all.getJSONObject(i);
            if (req.str("category").isEmpty() || req.str("category").equals(app.optString("category"))) {
                hits.add(app);
            }
        }
        hits.sort((a, b) -> b.optInt("download_num") - a.optInt("download_num"));
        int pageNo = page(req.str("page"), 1);
        int size = page(req.str("pagesize"), 20);
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            out.put(new JSONObject(hits.get(i).toString()).put("order", String.valueOf(i + 1))
                    .put("download_num", String.valueOf(hits.get(i).optInt("download_num"))));
        }
        return Answer.ok(new JSONObject().put("page", String.valueOf(pageNo)).put("pagesize", String.valueOf(size))
                .put("count", String.valueOf(hits.size())).put("ranklist", out));
    }

    /** GET /shop/apps/<file>: the package of a listed app (a minimal package of its name), else 404. */
    private static void appPackage(StubServer server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        JSONArray all = server.data().section("shop").optJSONArray("apps");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject app = all.optJSONObject(i);
            if (app.optString("app_url").endsWith(path)) {
                body = StubServer.apk(app.optString("package_name"), app.optString("version"));
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    // ------------------------------------------------------------------ points exchange

    /** The coupons that points buy ("exchanges"). */
    private Answer exchanges743(Request req) throws Exception {
        return Answer.ok(new JSONObject().put("results", shop(req).optJSONArray("exchanges")));
    }

    /**
     * Exchanges the user's points for a coupon: the SMS code last sent to the user's mobile must
     * be given (744101), the coupon must be on offer (744404, 744103) and the points enough
     * (744102). The points ("avilableScore" of the account's customer) go down by its price and
     * the user gets a coupon code, kept in the user's exchange records.
     */
    private Answer exchange744(Request req) throws Exception {
        JSONObject account = req.data.findAccount(user(req, "customer"));
        JSONObject customer = account == null ? null : account.optJSONObject("customer");
        if (customer == null || !MemberPart.takeCode(req, customer.optString("mobile"), req.str("smsCode"))) {
            return Answer.error(744101, new JSONObject().put("message", "Wrong check code"));
        }
        JSONObject offer = null;
        JSONArray all = shop(req).optJSONArray("exchanges");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (req.str("exchangeSysNo").equals(all.getJSONObject(i).optString("sysNo"))) {
                offer = all.getJSONObject(i);
            }
        }
        if (offer == null) {
            return Answer.error(744404);
        }
        if (offer.optInt("status") != 1) {
            return Answer.error(744103);
        }
        int points = (int) parseDouble(customer.optString("avilableScore"));
        if (points < offer.optInt("needPoint")) {
            return Answer.error(744102, new JSONObject().put("message", "Not enough points"));
        }
        customer.put("avilableScore", String.valueOf(points - offer.optInt("needPoint")));
        String code = req.data.newId("CP");
        perUser(req, "exRecords", customer.optString("customerId")).put(new JSONObject().put("sysNo", offer.optString("sysNo"))
                .put("couponcode", code).put("customerSysNo", customer.optString("customerId"))
                .put("paypoint", offer.optInt("needPoint")).put("note", offer.optString("ruleName"))
                .put("createTime", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())).put("status", 0));
        return Answer.ok(new JSONObject().put("couponcode", code));
    }

    /** The user's exchanges with their offers ("ruleInfo"), newest first, paged (currentPageNo from 1). */
    private Answer exchangeRecords745(Request req) throws Exception {
        JSONArray mine = perUser(req, "exRecords", user(req, "customer"));
        int pageNo = page(req.str("currentPageNo"), 1);
        int size = page(req.str("pageSize"), 20);
        JSONArray out = new JSONArray();
        JSONArray offers = shop(req).optJSONArray("exchanges");
        for (int i = (pageNo - 1) * size; i < Math.min(mine.length(), pageNo * size); i++) {
            JSONObject record = new JSONObject(mine.getJSONObject(mine.length() - 1 - i).toString());
            for (int j = 0; offers != null && j < offers.length(); j++) {
                if (record.optString("sysNo").equals(offers.getJSONObject(j).optString("sysNo"))) {
                    record.put("ruleInfo", offers.getJSONObject(j));
                }
            }
            out.put(record);
        }
        return Answer.ok(new JSONObject().put("results", out));
    }

    // ------------------------------------------------------------------ change mobile (secrap)

    /**
     * Moves the user's account to a new mobile number: the SMS code last sent to the old number
     * must be given (341101) and the new number be nobody's (341102).
     */
    private Answer changeMobile341(Request req) throws Exception {
        JSONObject account = req.data.findAccount(user(req, "userid"));
        JSONObject customer = account == null ? null : account.optJSONObject("customer");
        if (customer == null || !customer.optString("mobile").equals(req.str("oldmobile"))
                || !MemberPart.takeCode(req, req.str("oldmobile"), req.str("verifycode"))) {
            return Answer.error(341101);
        }
        if (!req.str("tel").matches("1\\d{10}") || req.data.findAccount(req.str("tel")) != null) {
            return Answer.error(341102);
        }
        if (account.optString("user").equals(customer.optString("mobile"))) {
            account.put("user", req.str("tel"));
        }
        customer.put("mobile", req.str("tel"));
        return Answer.ok(new JSONObject());
    }

    /** The flash-bought product ("secrap"): its award, total and what is left. */
    private Answer secrapStock349(Request req) throws Exception {
        JSONObject award = shop(req).getJSONObject("secrap");
        return Answer.ok(new JSONObject().put("type", "1").put("awardid", award.optString("awardid"))
                .put("awardname", award.optString("awardname")).put("memo", award.optString("memo"))
                .put("totalcount", String.valueOf(award.optInt("totalcount")))
                .put("remaincount", String.valueOf(award.optInt("remaincount"))));
    }

    /**
     * Buys one of the flash-bought product for the customer: refused for another award (486404),
     * when none is left (486101) or when the customer already has one (486102).
     */
    private Answer secrapBuy486(Request req) throws Exception {
        JSONObject award = shop(req).getJSONObject("secrap");
        if (!award.optString("awardid").equals(req.str("awardid"))) {
            return Answer.error(486404);
        }
        if (award.optInt("remaincount") <= 0) {
            return Answer.error(486101);
        }
        JSONArray buyers = award.optJSONArray("buyers");
        if (buyers == null) {
            buyers = new JSONArray();
            award.put("buyers", buyers);
        }
        String customer = user(req, "customerid");
        for (int i = 0; i < buyers.length(); i++) {
            if (customer.equals(buyers.getJSONObject(i).optString("customerid"))) {
                return Answer.error(486102);
            }
        }
        buyers.put(new JSONObject().put("customerid", customer).put("mobile", req.str("mobile")));
        award.put("remaincount", award.optInt("remaincount") - 1);
        return Answer.ok(new JSONObject());
    }

    // ------------------------------------------------------------------ mall pages

    /**
     * The banners ("banners") of a group, named by its index (pType 0) or guid (pType 1) in pID,
     * shown in the city areaSysNo ("0" any city; a banner without "inCity" shows in every city);
     * 70703 when the group has none there.
     */
    private Answer banners707(Request req) throws Exception {
        String key = "1".equals(req.str("pType")) ? "guid" : "index";
        String area = req.str("areaSysNo");
        JSONArray out = new JSONArray();
        JSONArray all = shop(req).optJSONArray("banners");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            String cities = b.optString("inCity");
            if (req.str("pID").equals(b.optString(key)) && ("0".equals(area) || area.isEmpty() || cities.isEmpty()
                    || ("," + cities + ",").contains("," + area + ","))) {
                out.put(new JSONObject().put("picture", b.optString("picture")).put("title", b.optString("title"))
                        .put("pageContent", b.optString("pageContent")));
            }
        }
        return out.length() == 0 ? Answer.error(70703) : Answer.ok(new JSONObject().put("pictureSwitchs", out));
    }

    /**
     * A UnionPay serial number ("tn") for paying the user's stored order: the amount must be the
     * order's cost (736101); 736404 for an unknown order. The serial is kept on the order.
     */
    private Answer unionPay736(Request req) throws Exception {
        JSONObject order = order(req, user(req, "userid"), req.str("orderno"));
        if (order == null) {
            return Answer.error(736404);
        }
        if (new BigDecimal(order.getString("cost")).compareTo(new BigDecimal(parseDouble(req.str("orderaccount")))
                .setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
            return Answer.error(736101);
        }
        String tn = req.data.newId("TN");
        order.put("unionpayTn", tn);
        return Answer.ok(new JSONObject().put("tn", tn));
    }

    /** The stores a mall page can be filtered by ("stores"). */
    private Answer stores751(Request req) throws Exception {
        JSONArray all = shop(req).optJSONArray("stores");
        return Answer.ok(new JSONObject().put("result", all == null ? new JSONArray() : all));
    }

    /** The product code of a scanned bar code; 753002 when no product has it. */
    private Answer scan753(Request req) throws Exception {
        JSONObject p = req.str("qrCode").isEmpty() ? null : product(req, req.str("qrCode"));
        return p == null ? Answer.error(753002) : Answer.ok(new JSONObject().put("prodCode", p.optString("prodCode")));
    }

    /**
     * The categories a filter page offers: for promotions (cateType 1) the top categories that
     * some promotion is in, for coupons (2) every top category; 755100 for another type.
     */
    private Answer filterCates755(Request req) throws Exception {
        String type = req.str("cateType");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Answer.error(755100);
        }
        JSONArray promotions = shop(req).optJSONArray("promotions");
        JSONArray out = new JSONArray();
        JSONArray all = shop(req).optJSONArray("categories");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            boolean promoted = false;
            for (int j = 0; promotions != null && j < promotions.length(); j++) {
                promoted |= c.optString("catCode").equals(promotions.getJSONObject(j).optString("categorySysNo"));
            }
            if (c.optString("parent").isEmpty() && ("2".equals(type) || promoted)) {
                out.put(new JSONObject().put("sysNo", c.optString("catCode")).put("title", c.optString("catName"))
                        .put("image", c.optString("picUrl")));
            }
        }
        return Answer.ok(new JSONObject().put("result", out));
    }

    /**
     * The user's feedback: the questions the user sent (442, kept in the "content" section's
     * "questions"), newest first, with the service's answer, paged (page from 1).
     */
    private Answer feedbacks333(Request req) throws Exception {
        String user = user(req, "userId");
        List<JSONObject> mine = new ArrayList<JSONObject>();
        JSONArray all = req.data.section("content").optJSONArray("questions");
        for (int i = all == null ? -1 : all.length() - 1; i >= 0; i--) {
            if (user.equals(all.getJSONObject(i).optString("userId"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        int pageNo = page(req.str("page"), 1);
        int size = page(req.str("pageSize"), 20);
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(mine.size(), pageNo * size); i++) {
            JSONObject q = mine.get(i);
            boolean answered = !q.optString("answer").isEmpty();
            out.put(new JSONObject().put("title", q.optString("title")).put("cont", q.optString("cont"))
                    .put("created", q.optString("created")).put("kefu", answered ? "Customer service" : "")
                    .put("answerCont", q.optString("answer")).put("anDate", q.optString("answerCreated")));
        }
        return Answer.ok(new JSONObject().put("result", out));
    }

    // ------------------------------------------------------------------ sales promotions

    private static JSONObject salesPromotions(Request req) {
        return shop(req).optJSONObject("salesPromotions");
    }

    private static JSONObject findIn(JSONArray list, String key, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.optJSONObject(i).optString(key))) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    private static boolean ended(JSONObject activity) {
        return activity.optString("endDate").compareTo(time("yyyy-MM-dd", System.currentTimeMillis())) < 0;
    }

    private static boolean joined(Request req, String user, String activityId) {
        JSONArray joins = salesPromotions(req).optJSONArray("joins");
        for (int i = 0; joins != null && i < joins.length(); i++) {
            JSONObject j = joins.optJSONObject(i);
            if (user.equals(j.optString("userid")) && activityId.equals(j.optString("activitiesid"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sales promotions ("salesPromotions" "activities") with their dealers, each with the
     * user's status: 2 ended (past its endDate), 1 joined, 0 not joined.
     */
    private Answer salesPromotions369(Request req) throws Exception {
        String user = user(req, "custId");
        JSONArray dealers = salesPromotions(req).optJSONArray("dealers");
        JSONArray out = new JSONArray();
        JSONArray all = salesPromotions(req).optJSONArray("activities");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject a = new JSONObject(all.getJSONObject(i).toString());
            JSONArray ids = a.optJSONArray("dealers");
            JSONArray sent = new JSONArray();
            for (int j = 0; ids != null && j < ids.length(); j++) {
                JSONObject d = findIn(dealers, "dealerid", ids.getString(j));
                sent.put(new JSONObject().put("dealerid", d.optString("dealerid")).put("dealername", d.optString("dealername"))
                        .put("telephone", d.optString("telephone")).put("descrption", d.optString("descrption")));
            }
            a.put("dealers", sent);
            a.put("status", ended(a) ? "2" : joined(req, user, a.optString("activitiesid")) ? "1" : "0");
            out.put(a);
        }
        return Answer.ok(new JSONObject().put("activitiesList", out));
    }

    /**
     * A dealer and its drug stores (those whose name has storename, when one is given); 359404 for
     * an unknown dealer.
     */
    private Answer dealer359(Request req) throws Exception {
        JSONObject d = findIn(salesPromotions(req).optJSONArray("dealers"), "dealerid", req.str("dealerid"));
        if (d == null) {
            return Answer.error(359404);
        }
        String store = req.str("storename");
        JSONArray stores = new JSONArray();
        JSONArray all = d.optJSONArray("drugstore");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (store.isEmpty() || "null".equals(store) || all.getJSONObject(i).optString("businessName").contains(store)) {
                stores.put(all.getJSONObject(i));
            }
        }
        return Answer.ok(new JSONObject().put("dealerid", d.optString("dealerid")).put("dealername", d.optString("dealername"))
                .put("telephone", d.optString("telephone")).put("descrption", d.optString("descrption"))
                .put("total", stores.length()).put("drugstore", stores));
    }

    /**
     * Joins the user's drug store (storecode, its name) to a sales promotion through one of its
     * dealers: 456404 for an unknown promotion, 456101 for a dealer or store not in it, 456102
     * when it has ended, 456103 when the user has joined it already.
     */
    private Answer joinPromotion456(Request req) throws Exception {
        String user = user(req, "userid");
        JSONObject a = findIn(salesPromotions(req).optJSONArray("activities"), "activitiesid", req.str("activitiesid"));
        if (a == null) {
            return Answer.error(456404);
        }
        JSONObject d = findIn(salesPromotions(req).optJSONArray("dealers"), "dealerid", req.str("dealerid"));
        boolean inIt = false;
        for (int i = 0; i < a.getJSONArray("dealers").length(); i++) {
            inIt |= req.str("dealerid").equals(a.getJSONArray("dealers").getString(i));
        }
        if (d == null || !inIt || findIn(d.optJSONArray("drugstore"), "businessName", req.str("storecode")) == null) {
            return Answer.error(456101);
        }
        if (ended(a)) {
            return Answer.error(456102);
        }
        if (joined(req, user, a.optString("activitiesid"))) {
            return Answer.error(456103);
        }
        salesPromotions(req).getJSONArray("joins").put(new JSONObject().put("userid", user)
                .put("activitiesid", a.optString("activitiesid")).put("dealerid", req.str("dealerid"))
                .put("storecode", req.str("storecode")));
        return Answer.ok(new JSONObject().put("joinalertmessage",
                req.str("storecode") + " joined " + a.optString("activitiesname")));
    }

    /**
     * GET /shop/img/<name>: the pictures of products, posters, apps and offers, a plain 96x72
     * placeholder in one colour each (taken from the name).
     */
    private static void picture(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        OutputStream out = ex.getResponseBody();
        out.write(png.toByteArray());
        out.close();
        ex.close();
    }
}
