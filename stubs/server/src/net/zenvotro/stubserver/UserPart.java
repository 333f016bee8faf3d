/*
 * Stand-in for the CRM back end (stubs/server): sign-in and the user protocols of the login
 * screens (101, 102, 103, 105, 133, 149), over the "accounts" data section.
 */
package net.zenvotro.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in checks the password and issues a token; the answer carries what
 * WinConfig.handleUserManager and LoginModel read: token, timestamp, timeout, tag, city_codes and
 * the "customer" array (the user info the app stores, with the password as its MD5 hex).
 * <p/>An account in the data file: {"user", "password" (as typed, or its MD5 hex), "tag",
 * "city_codes", "customer": {customerId, mobile, nickName, ...}}; the anonymous account has no
 * customer.
 */
public class UserPart implements Part {

    /** Seconds a token stays valid, as the app is told. */
    static final String TIMEOUT = "86400";

    @Override
    public void register(StubServer server) {
        server.answer(101, this::login101);
        server.answer(102, this::login102);
        server.answer(103, this::register103);
        server.answer(105, this::login105);
        server.answer(133, this::login133);
        server.answer(149, this::registered149);
    }

    /**
     * Enterprise sign-in. logintype 2 signs the device in by its id (user and pwd both the id);
     * any other type signs in an account, "anonymous" included; a BA's answer and customer record
     * carry its baid.
     */
    private Answer login101(Request req) throws Exception {
        String user = req.str("user");
        String pwd = req.str("pwd");
        if ("2".equals(req.str("logintype"))) {
            if (user.isEmpty() || !user.equals(pwd)) {
                return Answer.error(101100);
            }
            JSONObject device = new JSONObject().put("user", user);
            return Answer.ok(signIn(req, device));
        }
        Answer a = checkAndSignIn(req, user, pwd, 101);
        JSONObject account = req.data.findAccount(user);
        if (a.error == 0 && account.has("baid")) {
            a.content.put("baid", account.getString("baid"))
                    .getJSONArray("customer").getJSONObject(0).put("baid", account.getString("baid"));
        }
        return a;
    }

    private Answer login102(Request req) throws Exception {
        return checkAndSignIn(req, req.str("user"), req.str("pwd"), 102);
    }

    /**
     * Sign-in by brand: mobile and password, or (pre-user form) the prospect's details, which are
     * kept in the "preusers" list.
     */
    private Answer login133(Request req) throws Exception {
        JSONObject pre = req.info.optJSONObject("preUserInfo");
        if (pre != null) {
            req.data.list("preusers").put(pre);
            return Answer.ok(new JSONObject());
        }
        Answer a = checkAndSignIn(req, req.str("mobile"), req.str("password"), 133);
        if (a.error == 0) {
            JSONObject account = req.data.findAccount(req.str("mobile"));
            account.put("brandCode", req.str("brandCode"));
        }
        return a;
    }

    /**
     * Sign-in of a known mobile number without a password (the app's 105 verification). Its one
     * caller (FC_2132_LoginType_Activity, an event guest check-in) reads "customer" as one object
     * with the guest id "custid", plus the account's "activities", "schedule" and "signatures" (the
     * guest's check-in stations) when it has them.
     */
    private Answer login105(Request req) throws Exception {
        JSONObject account = req.data.findAccount(req.str("mobile"));
        if (account == null || account.optJSONObject("customer") == null) {
            return Answer.error(105101);
        }
        JSONObject out = signIn(req, account);
        JSONObject guest = out.getJSONArray("customer").getJSONObject(0);
        out.put("customer", guest.put("custid", guest.optString("customerId")));
        for (String key : new String[] {"activities", "schedule", "signatures"}) {
            if (account.has(key)) {
                out.put(key, account.get(key));
            }
        }
        return Answer.ok(out);
    }

    /**
     * @return success when the mobile number belongs to an account, else 149001
     */
    private Answer registered149(Request req) throws Exception {
        JSONObject account = req.data.findAccount(req.str("userMobile"));
        if (account == null || account.optJSONObject("customer") == null) {
            return Answer.error(149001);
        }
        return Answer.ok(new JSONObject());
    }

    /**
     * Registration: a new account for an unused mobile number, or an e-mail address when no number
     * is given (103231 when it is taken), signed in at once. An SMS code, when one is sent, must be
     * the one the number was sent (103234 when not). A baby given with its birthday (babyName,
     * babyBrithday, babyGender) becomes the customer's first child, "customerBabyInfo".
     */
    private Answer register103(Request req) throws Exception {
        String mobile = req.str("userMobile");
        String user = mobile.isEmpty() ? req.str("userEmail") : mobile;
        if (user.isEmpty() || req.str("pwd").isEmpty()) {
            return Answer.error(103100);
        }
        if (req.data.findAccount(user) != null) {
            return Answer.error(103231);
        }
        if (!req.str("smsCode").isEmpty() && !MemberPart.takeCode(req, mobile, req.str("smsCode"))) {
            return Answer.error(103234);
        }
        JSONObject customer = new JSONObject()
                .put("customerId", req.data.newId("c"))
                .put("mobile", mobile)
                .put("email", req.str("userEmail"))
                .put("nickName", req.str("nickname"))
                .put("company", req.str("company"))
                .put("cityId", req.str("cityId"));
        if (!req.str("babyBrithday").isEmpty()) {
            customer.put("customerBabyInfo", new JSONArray().put(new JSONObject().put("itemId", req.data.newId("b"))
                    .put("name", req.str("babyName")).put("birthday", req.str("babyBrithday"))
                    .put("sex", req.str("babyGender"))));
        }
        JSONObject account = new JSONObject()
                .put("user", user)
                .put("password", req.str("pwd"))
                .put("customer", customer);
        req.data.list("accounts").put(account);
        return Answer.ok(signIn(req, account));
    }

    /**
     * @param code the protocol's code base: code * 1000 + 100 for a wrong password, + 101 for an
     *             unknown user
     */
    private Answer checkAndSignIn(Request req, String user, String pwd, int code) throws Exception {
        JSONObject account = req.data.findAccount(user);
        if (account == null) {
            return Answer.error(code * 1000 + 101);
        }
        if (!StubData.passwordMatches(account, pwd)) {
            return Answer.error(code * 1000 + 100);
        }
        return Answer.ok(signIn(req, account));
    }

    private static JSONObject signIn(Request req, JSONObject account) throws Exception {
        JSONObject out = new JSONObject()
                .put("token", req.data.issueToken(account))
                .put("timestamp", String.valueOf(System.currentTimeMillis()))
                .put("timeout", TIMEOUT)
                .put("tag", account.optString("tag"))
                .put("city_codes", account.optString("city_codes"));
        JSONObject customer = account.optJSONObject("customer");
        if (customer != null) {
            JSONObject c = new JSONObject(customer.toString());
            c.put("password", StubData.passwordHash(account));
            out.put("customer", new JSONArray().put(c));
        }
        return out;
    }
}
