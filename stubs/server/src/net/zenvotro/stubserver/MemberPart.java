/*
 * Stand-in for the CRM back end (stubs/server): the member protocols of the membermgr screens
 * (SMS codes, passwords, activation, profile, recognition), over the "accounts" section and the
 * "sms" section this part keeps.
 */
package net.zenvotro.stubserver;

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
     * The stored profile of a customer whose password matches.
     */
    private Answer userInfo104(Request req) throws Exception {
        JSONObject account = member(req.data.findAccount(req.str("customerId")));
        if (account == null) {
            return Answer.error(104101);
        }
        if (!StubData.passwordMatches(account, req.str("pwd"))) {
            return Answer.error(104100);
        }
        return Answer.ok(customerAnswer(req, account, false));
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
     * Stores the edited profile ("customer": [{...}]) over the signed-in customer's.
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
            if (!"password".equals(key) && !"customerId".equals(key)) {
                customer.put(key, edit.get(key));
            }
        }
        if (req.file != null) {
            customer.put("headImg", "/img/" + customer.optString("customerId") + ".jpg");
        }
        return Answer.ok(new JSONObject().put("customer", new JSONArray().put(withPassword(account))));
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
                    .put("timeout", "86400");
        }
        return out;
    }
}
