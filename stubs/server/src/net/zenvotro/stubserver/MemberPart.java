/*
 * Stand-in for the CRM back end (stubs/server): the member protocols of the membermgr screens
 * (SMS codes, passwords, activation, profile, recognition, the BA workbench, article counts,
 * places, event check-in and accepted invitations), over the "accounts" section, the "sms"
 * section this part keeps and the data file's "membermgr" section.
 */
package net.zenvotro.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SMS codes: 110 and 113 make a six-digit code for the mobile number and keep it in the "sms"
 * section ({mobile: code}), where a test reads it as the SMS a user would get; the protocols
 * that take a code (115, 122) check it there. Passwords are checked and changed on the account
 * (107, 115, 173). The profile (104, 412) is the account's "customer" object.
 */
public class MemberPart implements Part {

    private final Random mRandom = new Random();

    @Override
    public void register(StubServer server) {
        server.answer(110, this::smsCode110);
        server.answer(113, this::smsCode113);
        server.answer(115, this::resetPassword115);
        server.answer(107, this::modifyPassword107);
        server.answer(173, this::modifyPassword173);
        server.answer(122, this::activate122);
        server.answer(104, this::userInfo104);
        server.answer(177, this::meetingLogin177);
        server.answer(120, this::recognize120);
        server.answer(412, this::updateUser412);
        server.answer(126, this::checkin126);
        server.answer(181, this::charm181);
        server.answer(182, this::noviceReward182);
        server.answer(140, this::logout140);
        server.answer(159, this::cityManager159);
        server.answer(361, this::acvtFeedback361);
        server.answer(396, this::cities396);
        server.answer(438, this::children438);
        server.answer(752, this::activateCard752);
        server.answer(134, this::baInfo134);
        server.answer(135, this::baCustomers135);
        server.answer(136, this::customerBas136);
        server.answer(137, this::customerTags137);
        server.answer(380, this::reservations380);
        server.answer(143, this::confirmReservation143);
        server.answer(138, this::baEstimates138);
        server.answer(142, this::estimateBa142);
        server.answer(139, this::purchases139);
        server.answer(141, this::returnVisit141);
        server.answer(145, this::schedules145);
        server.answer(448, this::editSchedules448);
        server.answer(186, this::articleCounts186);
        server.answer(385, this::pois385);
        server.answer(476, this::checkin476);
        server.answer(338, this::acceptInvites338);
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * Sends (keeps) a new code for the mobile number; 110100 for a number that is not one.
     */
    private Answer smsCode110(Request req) throws Exception {
        String mobile = req.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Answer.error(110100);
        }
        return Answer.ok(new JSONObject().put("msg", "success").put("smsCode", newCode(req, mobile)));
    }

    /**
     * The verify-code request of the forget-password and change-mobile screens.
     */
    private Answer smsCode113(Request req) throws Exception {
        String mobile = req.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Answer.error(113100);
        }
        newCode(req, mobile);
        return Answer.ok(new JSONObject().put("msg", "success"));
    }

    private String newCode(Request req, String mobile) throws Exception {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        req.data.section("sms").put(mobile, code);
        return code;
    }

    /**
     * @return true when code is the last one sent to the mobile number; a used code is dropped
     */
    static boolean takeCode(Request req, String mobile, String code) {
        JSONObject sms = req.data.section("sms");
        if (code.isEmpty() || !code.equals(sms.optString(mobile))) {
            return false;
        }
        sms.remove(mobile);
        return true;
    }

    // ---------------------------------------------------------------- passwords

    /**
     * Forgotten password: a new password for the account of the mobile number, with the SMS code
     * it was sent (115101 unknown number, 115002 wrong code).
     */
    private Answer resetPassword115(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("mobile")));
        if (account == null) {
            return Answer.error(115101);
        }
        if (!takeCode(req, req.str("mobile"), req.str("smsCode"))) {
            return Answer.error(115002);
        }
        account.put("password", req.str("newPwd"));
        return Answer.ok(new JSONObject());
    }

    /**
     * Changes the password of the signed-in customer when the old one matches (107100 when not).
     */
    private Answer modifyPassword107(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("customerId")));
        if (account == null) {
            return Answer.error(107101);
        }
        if (!StubData.passwordMatches(account, req.str("pwd"))) {
            return Answer.error(107100);
        }
        account.put("password", req.str("newPwd"));
        return Answer.ok(new JSONObject());
    }

    /**
     * The enterprise form of 107: user (mobile), pwd, npwd.
     */
    private Answer modifyPassword173(Request req) throws Exception {
        JSONObject account = req.data.findAccount(req.str("user"));
        if (account == null) {
            return Answer.error(173101);
        }
        if (!StubData.passwordMatches(account, req.str("pwd"))) {
            return Answer.error(173100);
        }
        account.put("password", req.str("npwd"));
        return Answer.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- sign-up and profile

    /**
     * Activation of a mobile number with its SMS code: a new account (or a new password for the
     * known one), signed in at once (122102 wrong code).
     */
    private Answer activate122(Request req) throws Exception {
        String mobile = req.str("userMobile");
        if (!takeCode(req, mobile, req.str("smsCode"))) {
            return Answer.error(122102);
        }
        JSONObject account = req.data.findAccount(mobile);
        if (account == null) {
            account = newAccount(req, mobile, req.str("pwd"));
            account.getJSONObject("customer").put("email", req.str("userEmail")).put("nickName", req.str("nickname"));
        } else if (!req.str("pwd").isEmpty()) {
            account.put("password", req.str("pwd"));
        }
        return Answer.ok(customerAnswer(req, account, true));
    }

    /**
     * The stored profile of a customer whose password matches, with the points balance (the
     * "points" section, which check-ins add to) as its totalPoints.
     */
    private Answer userInfo104(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("customerId")));
        if (account == null) {
            return Answer.error(104101);
        }
        if (!StubData.passwordMatches(account, req.str("pwd"))) {
            return Answer.error(104100);
        }
        JSONObject out = customerAnswer(req, account, false);
        out.getJSONArray("customer").getJSONObject(0)
                .put("totalPoints", String.valueOf(points(req, req.str("customerId")).optInt("pntbalance")));
        if (account.has("baid")) {
            out.put("baid", account.getString("baid"));
        }
        return Answer.ok(out);
    }

    /**
     * The meeting sign-in: the code is the invited guest's mobile number (17701 when unknown).
     */
    private Answer meetingLogin177(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("user")));
        if (account == null || !req.str("code").equals(req.str("user"))) {
            return Answer.error(17701);
        }
        JSONObject c = account.getJSONObject("customer");
        JSONObject out = new JSONObject()
                .put("account", new JSONObject()
                        .put("uid", c.optString("customerId"))
                        .put("phone", c.optString("mobile"))
                        .put("name", c.optString("nickName"))
                        .put("email", c.optString("email"))
                        .put("gender", c.optString("gender", "0"))
                        .put("title", c.optString("title")))
                .put("group", account.optString("city_codes"));
        return Answer.ok(out);
    }

    /**
     * Counter staff (customerId + pwd of the signed-in user) identify a member by card number,
     * mobile, e-mail and name: every field given must match the same customer (120100 when the
     * staff sign-in does not hold, 120101 when no member matches).
     */
    private Answer recognize120(Request req) throws Exception {
        JSONObject staff = req.data.findAccount(req.str("customerId"));
        if (staff == null || !StubData.passwordMatches(staff, req.str("pwd"))) {
            return Answer.error(120100);
        }
        String[][] fields = {{"memberNo", "memberNo"}, {"mobile", "mobile"}, {"email", "email"}, {"nickName", "username"}};
        JSONArray accounts = req.data.list("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject c = accounts.getJSONObject(i).optJSONObject("customer");
            boolean given = false;
            boolean all = c != null;
            for (String[] f : fields) {
                String v = req.str(f[1]);
                if (all && !v.isEmpty()) {
                    given = true;
                    all = v.equals(c.optString(f[0]));
                }
            }
            if (all && given) {
                return Answer.ok(new JSONObject().put("customer", new JSONArray().put(c)));
            }
        }
        return Answer.error(120101);
    }

    /**
     * Stores the edited profile ("customer": [{...}]) over the signed-in customer's; the head
     * picture changes only with an uploaded file (the app sends "headPic" empty otherwise).
     */
    private Answer updateUser412(Request req) throws Exception {
        JSONObject account = req.account();
        JSONArray sent = req.info.optJSONArray("customer");
        if (account == null || account.optJSONObject("customer") == null || sent == null || sent.length() == 0) {
            return Answer.error(412101);
        }
        JSONObject customer = account.getJSONObject("customer");
        JSONObject edit = sent.getJSONObject(0);
        for (java.util.Iterator<String> keys = edit.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!"password".equals(key) && !"customerId".equals(key) && !"headPic".equals(key)) {
                customer.put(key, edit.get(key));
            }
        }
        if (req.file != null) {
            customer.put("headPic", "/img/" + customer.optString("customerId") + ".jpg");
        }
        JSONObject out = withPassword(account);
        return Answer.ok(new JSONObject().put("customer", new JSONArray().put(out.put("headPic", out.optString("headPic")))));
    }

    // ---------------------------------------------------------------- charm value

    /**
     * The daily check-in: once a day (126001 when done today), the run of days goes on when the
     * last one was yesterday, and each check-in earns 5 charm points per day of the run (at most
     * 30).
     */
    private Answer checkin126(Request req) throws Exception {
        JSONObject m = points(req, req.str("customerId"));
        if (m == null) {
            return Answer.error(126002);
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        String last = m.optString("checkinDate");
        if (today.toString().equals(last)) {
            return Answer.error(126001);
        }
        int times = today.minusDays(1).toString().equals(last) ? m.optInt("times") + 1 : 1;
        int earned = Math.min(30, 5 * times);
        m.put("checkinDate", today.toString()).put("times", times).put("pntbalance", m.optInt("pntbalance") + earned);
        return Answer.ok(new JSONObject().put("times", times).put("pntval", String.valueOf(earned)));
    }

    /**
     * The customer's charm points.
     */
    private Answer charm181(Request req) throws Exception {
        JSONObject m = points(req, req.str("customerId"));
        if (m == null) {
            return Answer.error(181001);
        }
        return Answer.ok(new JSONObject().put("pntbalance", m.optInt("pntbalance")));
    }

    /**
     * The novice-task reward: 50 charm points, once (182002 when already given).
     */
    private Answer noviceReward182(Request req) throws Exception {
        JSONObject m = points(req, req.str("customerId"));
        if (m == null) {
            return Answer.error(182001);
        }
        if (m.optBoolean("noviceRewarded")) {
            return Answer.error(182002);
        }
        m.put("noviceRewarded", true).put("pntbalance", m.optInt("pntbalance") + 50);
        return Answer.ok(new JSONObject().put("pntbalance", m.optInt("pntbalance")));
    }

    /**
     * @return the customer's entry in the "points" section ({customerId: {pntbalance, times,
     *         checkinDate, noviceRewarded}}), made for a known customer; null for an unknown one
     */
    private static JSONObject points(Request req, String customerId) throws Exception {
        if (member(req.data.findAccount(customerId)) == null) {
            return null;
        }
        JSONObject all = req.data.section("points");
        JSONObject m = all.optJSONObject(customerId);
        if (m == null) {
            m = new JSONObject().put("pntbalance", 0);
            all.put(customerId, m);
        }
        return m;
    }

    /**
     * Sign-out of a member (isba 0) or staff (isba 1), kept in the "signouts" section ({user:
     * time}).
     */
    private Answer logout140(Request req) throws Exception {
        JSONObject account = req.account();
        if (account == null) {
            return Answer.error(140001);
        }
        req.data.section("signouts").put(account.optString("user"), System.currentTimeMillis());
        return Answer.ok(new JSONObject());
    }

    // ---------------------------------------------------------------- the data file's "membermgr" section

    /**
     * The account manager of the city (poi) the app is set to (159001 for a city without one).
     */
    private Answer cityManager159(Request req) throws Exception {
        JSONObject m = req.data.section("membermgr").optJSONObject("citymanagers");
        JSONObject manager = m == null ? null : m.optJSONObject(req.str("poi"));
        if (manager == null) {
            return Answer.error(159001);
        }
        return Answer.ok(new JSONObject(manager.toString()));
    }

    /**
     * The activity feedback of a dealer, by its business licence (an empty list when none).
     */
    private Answer acvtFeedback361(Request req) throws Exception {
        JSONObject all = req.data.section("membermgr").optJSONObject("acvtfeedback");
        JSONArray list = all == null ? null : all.optJSONArray(req.str("businessLicense"));
        return Answer.ok(new JSONObject().put("type", "361").put("feedbacks", list == null ? new JSONArray() : list));
    }

    /**
     * The areas the app offers: provinces ("p" empty), their cities and counties.
     */
    private Answer cities396(Request req) throws Exception {
        JSONArray cities = req.data.section("membermgr").optJSONArray("cities");
        return Answer.ok(new JSONObject().put("cities", cities == null ? new JSONArray() : cities));
    }

    // ---------------------------------------------------------------- children and cards

    /**
     * Saves the children a member sends ({customerId, password, items: [{itemId, name, birthday,
     * sex}], parentProvinceId, parentCityId}): an item without itemId is added (43801 when a child
     * of that name exists), one with an itemId replaces it. The answer is the member's whole
     * record.
     */
    private Answer children438(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("customerId")));
        if (account == null || !StubData.passwordMatches(account, req.str("password"))) {
            return Answer.error(43803);
        }
        JSONObject customer = account.getJSONObject("customer");
        for (String key : new String[] {"parentProvinceId", "parentCityId"}) {
            if (!req.str(key).isEmpty()) {
                customer.put(key, req.str(key));
            }
        }
        JSONArray children = customer.optJSONArray("customerBabyInfo");
        if (children == null) {
            children = new JSONArray();
            customer.put("customerBabyInfo", children);
        }
        JSONArray items = req.info.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String id = item.optString("itemId");
            int at = -1;
            for (int j = 0; j < children.length(); j++) {
                JSONObject c = children.getJSONObject(j);
                if (!id.isEmpty() && id.equals(c.optString("itemId"))) {
                    at = j;
                } else if (id.isEmpty() && item.optString("name").equals(c.optString("name"))) {
                    return Answer.error(43801);
                }
            }
            if (at < 0) {
                item.put("itemId", req.data.newId("b"));
                children.put(item);
            } else {
                children.put(at, item);
            }
        }
        return Answer.ok(new JSONObject()
                .put("customerId", customer.optString("customerId"))
                .put("password", StubData.passwordHash(account))
                .put("parentMobile", customer.optString("mobile"))
                .put("parentProvinceId", customer.optString("parentProvinceId"))
                .put("parentCityId", customer.optString("parentCityId"))
                .put("items", children));
    }

    /**
     * Activates a member card in a city: the member (customer + pwd) gets a card number, kept on
     * the server's customer.
     */
    private Answer activateCard752(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("customer")));
        if (account == null || !StubData.passwordMatches(account, req.str("pwd"))) {
            return Answer.error(752001);
        }
        if (req.str("cityId").isEmpty()) {
            return Answer.error(752002);
        }
        JSONObject customer = account.getJSONObject("customer");
        if (customer.optString("cardNo").isEmpty()) {
            customer.put("cardNo", "AYS" + customer.optString("customerId"));
        }
        customer.put("cityId", req.str("cityId"));
        return Answer.ok(new JSONObject().put("result", new JSONObject().put("cardNo", customer.getString("cardNo"))));
    }

    // ---------------------------------------------------------------- beauty advisors (BA)

    /**
     * @return the BA's entry of the data file's "membermgr"/"ba" section, or null
     */
    private static JSONObject ba(Request req, String baid) {
        JSONObject all = req.data.section("membermgr").optJSONObject("ba");
        return all == null ? null : all.optJSONObject(baid);
    }

    /**
     * The BA's profile, counters and scores (134001 for an unknown BA).
     */
    private Answer baInfo134(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("baid"));
        if (ba == null) {
            return Answer.error(134001);
        }
        return Answer.ok(profile(ba));
    }

    /**
     * @return the BA's profile: its entry without the lists the server keeps for it
     */
    private static JSONObject profile(JSONObject ba) throws Exception {
        JSONObject out = new JSONObject(ba.toString());
        for (String key : new String[] {"customers", "reservations", "estimates", "schedules"}) {
            out.remove(key);
        }
        return out;
    }

    /**
     * The BA's customers (srMobile holds the baid).
     */
    private Answer baCustomers135(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("srMobile"));
        if (ba == null) {
            return Answer.error(135001);
        }
        JSONArray customers = ba.getJSONArray("customers");
        return Answer.ok(new JSONObject().put("count", customers.length()).put("customers", customers));
    }

    /**
     * The BAs who serve a customer (srMobile holds the customer id).
     */
    private Answer customerBas136(Request req) throws Exception {
        String customerId = req.str("srMobile");
        JSONArray out = new JSONArray();
        JSONObject all = req.data.section("membermgr").optJSONObject("ba");
        for (java.util.Iterator<String> ids = all == null ? null : all.keys(); ids != null && ids.hasNext();) {
            JSONObject ba = all.getJSONObject(ids.next());
            if (customer(ba, customerId) != null) {
                out.put(profile(ba));
            }
        }
        return Answer.ok(new JSONObject().put("balist", out));
    }

    /**
     * Stores a customer's tags and remark on the BA's customer list (137001 for one the signed-in
     * BA does not serve).
     */
    private Answer customerTags137(Request req) throws Exception {
        JSONObject account = req.account();
        JSONObject ba = account == null ? null : ba(req, account.optString("baid"));
        JSONObject c = ba == null ? null : customer(ba, req.str("customer_id"));
        if (c == null) {
            return Answer.error(137001);
        }
        c.put("remark", req.str("remark"));
        if (req.info.optJSONArray("tags") != null) {
            c.put("tags", req.info.getJSONArray("tags"));
        }
        return Answer.ok(new JSONObject());
    }

    private static JSONObject customer(JSONObject ba, String customerId) {
        JSONArray customers = ba.optJSONArray("customers");
        for (int i = 0; customers != null && i < customers.length(); i++) {
            if (customerId.equals(customers.optJSONObject(i).optString("customer_id"))) {
                return customers.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The BA's reservations (userid holds the baid), paged by 20, each with the BA's id and the
     * customer's name and telephone; a reservation made in the app has appointSource "1".
     */
    private Answer reservations380(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("userid"));
        JSONArray all = ba == null ? new JSONArray() : ba.optJSONArray("reservations");
        if (all.length() == 0) {
            return Answer.error(38001);
        }
        int page = Math.max(1, parseInt(req.str("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(all.length(), page * 20); i++) {
            JSONObject r = new JSONObject(all.getJSONObject(i).toString());
            JSONObject c = customer(ba, r.optString("customerId"));
            items.put(r.put("baId", ba.optString("baid"))
                    .put("name", c == null ? "" : c.optString("name")).put("telephone", c == null ? "" : c.optString("mobile"))
                    .put("appointSource", r.optString("appointSource", "1")).put("code", r.optString("code"))
                    .put("time", r.optString("time")));
        }
        return Answer.ok(new JSONObject().put("type", "380").put("totalRecord", String.valueOf(all.length())).put("items", items));
    }

    /**
     * The BA confirms a reservation with the code the customer shows (143001 wrong code); the
     * reservation is then served (status "1").
     */
    private Answer confirmReservation143(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("baid"));
        JSONArray all = ba == null ? new JSONArray() : ba.optJSONArray("reservations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (req.str("reservation_id").equals(r.optString("itemId"))) {
                if (!req.str("code").equals(r.optString("code"))) {
                    return Answer.error(143001);
                }
                r.put("status", "1");
                return Answer.ok(new JSONObject());
            }
        }
        return Answer.error(143002);
    }

    /**
     * The assessments of a BA (srMobile holds the baid, preUserMobile the page, latitude the page
     * size), newest first.
     */
    private Answer baEstimates138(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("srMobile"));
        if (ba == null) {
            return Answer.error(138001);
        }
        JSONArray all = ba.optJSONArray("estimates") == null ? new JSONArray() : ba.getJSONArray("estimates");
        return Answer.ok(new JSONObject().put("count", String.valueOf(all.length()))
                .put("balist", page(all, parseInt(req.str("preUserMobile"), 1), parseInt(req.str("latitude"), 20))));
    }

    /**
     * A customer assesses (operation "0") or complains about ("1") a BA: kept, newest first, in
     * the BA's "estimates" or "complaints" with the customer's nickname.
     */
    private Answer estimateBa142(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("baid"));
        JSONObject account = member(req.data.findAccount(req.str("customer_id")));
        if (ba == null || account == null) {
            return Answer.error(142001);
        }
        String list = "1".equals(req.str("operation")) ? "complaints" : "estimates";
        JSONArray old = ba.optJSONArray(list) == null ? new JSONArray() : ba.getJSONArray(list);
        JSONArray all = new JSONArray().put(new JSONObject()
                .put("name", account.getJSONObject("customer").optString("nickName"))
                .put("level", "").put("star", req.str("star")).put("content", req.str("content"))
                .put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        for (int i = 0; i < old.length(); i++) {
            all.put(old.get(i));
        }
        ba.put(list, all);
        return Answer.ok(new JSONObject());
    }

    /**
     * @return the entry of the customer in whichever BA's list holds it, or null
     */
    private static JSONObject anyBaCustomer(Request req, String customerId) throws Exception {
        JSONObject all = req.data.section("membermgr").optJSONObject("ba");
        for (java.util.Iterator<String> ids = all == null ? null : all.keys(); ids != null && ids.hasNext();) {
            JSONObject c = customer(all.getJSONObject(ids.next()), customerId);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * A customer's purchases (this form of 139 carries the customer id as "longitude" and the page
     * as "latitude"), 20 a page.
     */
    private Answer purchases139(Request req) throws Exception {
        JSONObject c = anyBaCustomer(req, req.str("longitude"));
        if (c == null) {
            return Answer.error(139001);
        }
        JSONArray all = c.optJSONArray("purchases") == null ? new JSONArray() : c.getJSONArray("purchases");
        return Answer.ok(new JSONObject().put("count", all.length())
                .put("records", page(all, parseInt(req.str("latitude"), 1), 20)));
    }

    /**
     * The BA sets the date and remark of the next return visit to a customer it serves.
     */
    private Answer returnVisit141(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("baid"));
        JSONObject c = ba == null ? null : customer(ba, req.str("customer_id"));
        if (c == null) {
            return Answer.error(141001);
        }
        c.put("return_visit", new JSONObject().put("time", req.str("time")).put("remark", req.str("remark")));
        return Answer.ok(new JSONObject());
    }

    /**
     * The BA's working schedule ({scheduleID, counterID, date, time "HH-HH", reserveID}), each
     * with its counter's name; a day already past can no longer be deleted (delflag "1").
     */
    private Answer schedules145(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("baid"));
        if (ba == null) {
            return Answer.error(145001);
        }
        String today = java.time.LocalDate.now().toString();
        JSONArray out = new JSONArray();
        JSONArray all = schedules(ba);
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = new JSONObject(all.getJSONObject(i).toString());
            s.put("counterName", counterName(ba, s.optString("counterID")))
                    .put("delflag", s.optString("date").compareTo(today) < 0 ? "1" : "0");
            out.put(s);
        }
        return Answer.ok(new JSONObject().put("ba_array",
                new JSONArray().put(new JSONObject().put("baid", ba.optString("baid")).put("schedules", out))));
    }

    private static JSONArray schedules(JSONObject ba) throws Exception {
        if (ba.optJSONArray("schedules") == null) {
            ba.put("schedules", new JSONArray());
        }
        return ba.getJSONArray("schedules");
    }

    private static String counterName(JSONObject ba, String counterId) {
        JSONArray counters = ba.optJSONArray("counters");
        for (int i = 0; counters != null && i < counters.length(); i++) {
            if (counterId.equals(counters.optJSONObject(i).optString("counterID"))) {
                return counters.optJSONObject(i).optString("counterName");
            }
        }
        return "";
    }

    /**
     * Edits the BA's schedule. operation 0 adds the hours (startTime-endTime) at a counter on each
     * day from startDate to endDate (44805 more than 14 days, 44802 hours not in order, 44803 a day
     * already scheduled at that counter); 1 changes a schedule's counter and hours; 2 deletes one
     * (44807 when booked); 3 deletes the listed ones that have no booking and answers the others
     * as "NoscheduleId". Added or changed schedules come back as records {start, end}.
     */
    private Answer editSchedules448(Request req) throws Exception {
        JSONObject ba = ba(req, req.str("baid"));
        if (ba == null) {
            return Answer.error(44801);
        }
        JSONArray all = schedules(ba);
        String op = req.str("operation");
        if ("3".equals(op)) {
            JSONArray ids = req.info.optJSONArray("scheduleIDs");
            JSONArray kept = new JSONArray();
            JSONArray notDeleted = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                boolean listed = false;
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    listed |= s.optString("scheduleID").equals(ids.optString(j));
                }
                if (!listed) {
                    kept.put(s);
                } else if (!s.optString("reserveID").isEmpty()) {
                    kept.put(s);
                    notDeleted.put(s.optString("scheduleID"));
                }
            }
            ba.put("schedules", kept);
            return Answer.ok(new JSONObject().put("NoscheduleId", notDeleted));
        }
        int at = -1;
        for (int i = 0; i < all.length(); i++) {
            if (req.str("scheduleID").equals(all.getJSONObject(i).optString("scheduleID"))) {
                at = i;
            }
        }
        if (!"0".equals(op) && at < 0) {
            return Answer.error(44804);
        }
        if ("2".equals(op)) {
            if (!all.getJSONObject(at).optString("reserveID").isEmpty()) {
                return Answer.error(44807);
            }
            all.remove(at);
            return Answer.ok(new JSONObject());
        }
        String hours = req.str("startTime") + "-" + req.str("endTime");
        if (parseInt(req.str("startTime"), 0) >= parseInt(req.str("endTime"), 0)) {
            return Answer.error(44802);
        }
        JSONArray records = new JSONArray();
        if ("1".equals(op)) {
            JSONObject s = all.getJSONObject(at).put("counterID", req.str("counterID")).put("time", hours);
            records.put(record(s));
            return Answer.ok(new JSONObject().put("records", records));
        }
        java.time.LocalDate day = java.time.LocalDate.parse(req.str("startDate"));
        java.time.LocalDate end = java.time.LocalDate.parse(req.str("endDate"));
        if (day.plusDays(14).isBefore(end)) {
            return Answer.error(44805);
        }
        for (; !day.isAfter(end); day = day.plusDays(1)) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (day.toString().equals(s.optString("date")) && req.str("counterID").equals(s.optString("counterID"))) {
                    return Answer.error(44803);
                }
            }
            records.put(new JSONObject().put("scheduleID", req.data.newId("sch")).put("counterID", req.str("counterID"))
                    .put("date", day.toString()).put("time", hours).put("reserveID", ""));
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            all.put(records.get(i));
            out.put(record(records.getJSONObject(i)));
        }
        return Answer.ok(new JSONObject().put("records", out));
    }

    /**
     * @return a stored schedule as 448 answers it: start and end as "yyyy-MM-dd HH:00"
     */
    private static JSONObject record(JSONObject s) throws Exception {
        String[] hours = s.optString("time").split("-");
        return new JSONObject().put("scheduleID", s.optString("scheduleID")).put("counterID", s.optString("counterID"))
                .put("reserveID", s.optString("reserveID")).put("delflag", "0")
                .put("start", s.optString("date") + " " + hours[0] + ":00")
                .put("end", s.optString("date") + " " + hours[1] + ":00");
    }

    /**
     * The number of articles of each type (the "web" section's articles by articleType), of one
     * main category when the request names it.
     */
    private Answer articleCounts186(Request req) throws Exception {
        JSONArray articles = req.data.section("web").optJSONArray("articles");
        JSONObject counts = new JSONObject();
        for (int i = 0; articles != null && i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            String type = a.optString("articleType");
            if (!type.isEmpty() && (req.str("mainCategory").isEmpty() || req.str("mainCategory").equals(a.optString("mainCategory")))) {
                counts.put(type, String.valueOf(parseInt(counts.optString(type), 0) + 1));
            }
        }
        return Answer.ok(new JSONObject().put("jmap", counts));
    }

    /**
     * The places ("membermgr"/"pois") of a type within range metres of the location, nearest
     * first, 20 a page.
     */
    private Answer pois385(Request req) throws Exception {
        JSONArray pois = req.data.section("membermgr").optJSONArray("pois");
        double lat = Double.parseDouble(req.str("latitude").isEmpty() ? "0" : req.str("latitude"));
        double lon = Double.parseDouble(req.str("longitude").isEmpty() ? "0" : req.str("longitude"));
        double range = Double.parseDouble(req.str("range").isEmpty() ? "200" : req.str("range"));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject p = pois.getJSONObject(i);
            double d = metres(lat, lon, p.optDouble("latitude"), p.optDouble("longitude"));
            if (req.str("poiType").equals(p.optString("poiType")) && d <= range) {
                hits.add(new JSONObject(p.toString()).put("distance", d));
            }
        }
        hits.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        JSONArray sorted = new JSONArray();
        for (JSONObject p : hits) {
            p.remove("distance");
            sorted.put(p);
        }
        return Answer.ok(new JSONObject().put("type", "385").put("totalRecrd", sorted.length())
                .put("records", page(sorted, parseInt(req.str("page"), 1), 20)));
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * An event guest (custid) checks in at a station: code "1" signed now, "2" signed before, "0"
     * no such guest, "-1" a station not on the guest's list ("signatures" of the account).
     */
    private Answer checkin476(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("custid")));
        if (account == null) {
            return Answer.ok(new JSONObject().put("code", "0"));
        }
        JSONArray stations = account.optJSONArray("signatures");
        for (int i = 0; stations != null && i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            if (req.str("stationId").equals(s.optString("stationId"))) {
                if (!s.optString("signatureTime").isEmpty()) {
                    return Answer.ok(new JSONObject().put("code", "2"));
                }
                s.put("signatureTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                return Answer.ok(new JSONObject().put("code", "1"));
            }
        }
        return Answer.ok(new JSONObject().put("code", "-1"));
    }

    /**
     * A member (user, tel) accepts the invitations sent to its mobile number (the data file's
     * "membermgr"/"invites": [{tel: the inviter's number, invitetel: [the numbers invited]}]),
     * kept in each invitation's "accepted" {tel: user}; the answer lists the inviters' numbers
     * (338001 without a number).
     */
    private Answer acceptInvites338(Request req) throws Exception {
        String tel = req.str("tel");
        if (tel.isEmpty()) {
            return Answer.error(338001);
        }
        JSONArray invites = req.data.section("membermgr").optJSONArray("invites");
        JSONArray friends = new JSONArray();
        for (int i = 0; invites != null && i < invites.length(); i++) {
            JSONObject invite = invites.getJSONObject(i);
            JSONArray invited = invite.optJSONArray("invitetel");
            for (int j = 0; invited != null && j < invited.length(); j++) {
                if (tel.equals(invited.optString(j))) {
                    if (invite.optJSONObject("accepted") == null) {
                        invite.put("accepted", new JSONObject());
                    }
                    invite.getJSONObject("accepted").put(tel, req.str("user"));
                    friends.put(new JSONObject().put("invite_tel", invite.optString("tel")));
                }
            }
        }
        return Answer.ok(new JSONObject().put("friends", friends));
    }

    /**
     * @return the items of the page (from 1) of the given size
     */
    private static JSONArray page(JSONArray all, int page, int size) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.length(), page * size); i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * @return the account when it has a customer (a member), else null
     */
    static JSONObject member(JSONObject account) {
        return account != null && account.optJSONObject("customer") != null ? account : null;
    }

    static JSONObject newAccount(Request req, String mobile, String pwd) throws Exception {
        JSONObject account = new JSONObject()
                .put("user", mobile)
                .put("password", pwd)
                .put("customer", new JSONObject()
                        .put("customerId", req.data.newId("c"))
                        .put("mobile", mobile));
        req.data.list("accounts").put(account);
        return account;
    }

    /**
     * @return the account's customer, with the password as the app keeps it (its MD5 hex)
     */
    static JSONObject withPassword(JSONObject account) throws Exception {
        JSONObject c = new JSONObject(account.getJSONObject("customer").toString());
        c.put("password", StubData.passwordHash(account));
        return c;
    }

    /**
     * The answer the app stores as its user info; signIn adds a token as a sign-in does.
     */
    static JSONObject customerAnswer(Request req, JSONObject account, boolean signIn) throws Exception {
        JSONObject out = new JSONObject().put("customer", new JSONArray().put(withPassword(account)));
        if (signIn) {
            out.put("token", req.data.issueToken(account))
                    .put("timestamp", String.valueOf(System.currentTimeMillis()))
                    .put("timeout", UserPart.TIMEOUT);
        }
        return out;
    }
}
