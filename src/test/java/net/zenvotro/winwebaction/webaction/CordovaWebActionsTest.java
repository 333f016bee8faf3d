package net.zenvotro.winwebaction.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;

import java.lang.reflect.Field;
import java.util.Map;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.winbase.TempData;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.activity.Comments_Activity;
import net.zenvotro.wincrm.frame.mall.activity.MallAddressCheckActivity;
import net.zenvotro.wincrm.frame.mall.activity.MallProdDetailActivity;
import net.zenvotro.wincrm.wincordova.ActionPlugin;
import net.zenvotro.wincrm.wincordova.WebContentActivity;

import org.apache.cordova.CordovaPage;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web actions a Cordova page calls (cordova.exec(ok, fail, "ActionPlugin", action, args)),
 * each once, in the web content screen (WinCordovaHelper.startWebContentActivity).
 */
public class CordovaWebActionsTest extends AppTestBase {

    private static final String PAGE = "https://h5.example.com/task/index.html";

    private WebContentActivity mScreen;
    private CordovaPage mPage;

    @Before
    public void openPage() throws Exception {
        launch(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WinCordovaHelper.startWebContentActivity(host, PAGE, "Tasks");
        mScreen = open(WebContentActivity.class, shadowOf(host).getNextStartedActivity());
        mPage = new CordovaPage((CordovaWebView) mScreen.findViewById(R.id.web_view), PAGE);
    }

    /**
     * ActionPlugin drops an action that comes again within a second, by a static map: each test's
     * page calls its actions afresh, not as repeats of the test before.
     */
    @After
    public void forgetRepeatedActions() throws Exception {
        Field actions = ActionPlugin.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        ((Map<?, ?>) actions.get(null)).clear();
    }

    /** cordova.exec through ActionPlugin; the answer, waiting for it when it comes later. */
    private JSONObject exec(String action, String args) throws Exception {
        return answer(mPage.exec("ActionPlugin", action, args));
    }

    private JSONObject answer(String messages) throws Exception {
        String[] out = {messages};
        waitFor(() -> out[0].contains("{") || (out[0] = mPage.poll()).contains("{"));
        return CordovaPage.json(out[0]);
    }

    private String customerId() throws Exception {
        return account(USER).getJSONObject("customer").getString("customerId");
    }

    private void savePlace() {
        BaiduMapHelper.setLongitude(121.47);
        BaiduMapHelper.setLatitude(31.23);
        BaiduMapHelper.setCity("Shanghai");
        BaiduMapHelper.saveLocation(app);
    }

    @Test
    public void taskStart_startsTheTaskWhereTheUserIs() throws Exception {
        signIn(USER, PWD);
        savePlace();
        assertEquals("1", exec("taskStart", "[\"t2\"]").getString("taskstatus"));
        assertEquals("1", server("web").getJSONObject("tasks").getString(customerId() + "/t2"));
    }

    @Test
    public void taskDoing_setsTheStatusThePageSends() throws Exception {
        signIn(USER, PWD);
        assertEquals("3", exec("taskDoing", "[\"t3\",\"3\"]").getString("taskstatus"));
        assertEquals("3", server("web").getJSONObject("tasks").getString(customerId() + "/t3"));
    }

    @Test
    public void getTaskStatus_answersTheServersStatus() throws Exception {
        signIn(USER, PWD);
        server("web").put("tasks", new JSONObject().put(customerId() + "/t4", "2"));
        assertEquals("2", exec("getTaskStatus", "[\"t4\"]").getString("taskstatus"));
    }

    @Test
    public void remoteOperation_setsTheTaskStatus() throws Exception {
        signIn(USER, PWD);
        assertEquals("5", exec("RemoteOperation", "[\"\",\"u9\",\"site\",\"jump\",\"t5\",\"5\"]").getString("taskstatus"));
    }

    @Test
    public void getPosition_answersTheSavedPlace() throws Exception {
        savePlace();
        JSONObject at = exec("getPosition", "[]");
        assertEquals(31.23, at.getDouble("latitude"), 1e-9);
        assertEquals("Shanghai", at.getString("city"));
    }

    @Test
    public void fetchScanInfo_answersTheProductOfTheCode() throws Exception {
        assertEquals("Moisture cream 50ml", exec("fetchScanInfo", "[\"6901234567890\"]").getString("name"));
    }

    @Test
    public void getCouponStatus_answersTheCouponsCounts() throws Exception {
        JSONObject coupon = exec("getCouponStatus", "[\"cp01\",\"1\"]");
        assertEquals("42", coupon.getString("leftCount"));
        assertEquals("100", coupon.getString("count"));
    }

    @Test
    public void testUserLogin_answersThroughTheContentPlugin() throws Exception {
        signIn(USER, PWD);
        String out = mPage.exec("ContentPlugin", "testUserLogin", "[]");
        assertEquals("true", CordovaPage.json(out).getString("islogin"));
    }

    @Test
    public void getInitInfo_answersTheLocalVotes() throws Exception {
        JSONObject init = exec("getInitInfo", "[]");
        assertEquals("0", init.getString("totalRecord"));
        assertEquals("false", init.getString("appointmentFlag"));
    }

    @Test
    public void getScoreUserInfo_answersTheMembersDetails() throws Exception {
        signIn(USER, PWD);
        assertEquals("0", exec("getScoreUserInfo", "[]").getString("errorType"));
    }

    @Test
    public void getScoreUserInfo_handsThePageNoPassword() throws Exception {
        signIn(USER, PWD);
        assertEquals("", exec("getScoreUserInfo", "[]").getString("pwd"));
    }

    @Test
    public void commentAction_opensTheComments() throws Exception {
        signIn(USER, PWD);
        mPage.exec("ActionPlugin", "commentAction", "[]");
        assertEquals(Comments_Activity.class.getName(), shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dealerBrands_opensTheDealersBrands() throws Exception {
        signIn(USER, PWD);
        server("menu").getJSONArray("items").put(new JSONObject("{\"treecode\":\"jxszizhushangjiapinpai\",\"ptreecode\":\"wincrm_more\","
                + "\"fc\":\"FC_7100\",\"fv\":\"\",\"isleaf\":\"T\",\"resname\":\"Brands\",\"action\":{\"type\":\"normal\"},"
                + "\"title\":{\"name\":\"Brands\"}}"));
        mPage.exec("ActionPlugin", "dealerBrands", "[\"D01\",\"\",\"North dealer\"]");
        Intent open = waitForScreen(mScreen);
        assertEquals("North dealer", open.getBundleExtra("bundledata").getSerializable("key_dealer_name"));
    }

    @Test
    public void shareContent_answersWhenTheShareSucceeded() throws Exception {
        mPage.exec("ActionPlugin", "ShareContent", "[\"Spring offer\",\"cp01\"]");
        LocalBroadcastManager.getInstance(mScreen).sendBroadcast(new Intent("SHARE_SUCCESS"));
        assertEquals("true", answer("").getString("isshared"));
    }

    /** A cancelled share ends the action's listening: a later success broadcast is not answered. */
    @Test
    public void shareContent_stopsListeningWhenTheShareIsCancelled() throws Exception {
        mPage.exec("ActionPlugin", "ShareContent", "[\"Spring offer\",\"cp02\"]");
        assertEquals("cp02", TempData.get("mmbr.file.md5"));
        LocalBroadcastManager.getInstance(mScreen).sendBroadcast(new Intent("FINISH_SHARE_ACTIVITY_BY_CANCEL"));
        ShadowLooper.idleMainLooper();
        LocalBroadcastManager.getInstance(mScreen).sendBroadcast(new Intent("SHARE_SUCCESS"));
        ShadowLooper.idleMainLooper();
        assertFalse(mPage.poll().contains("isshared"));
    }

    @Test
    public void showAddressBook_answersTheChosenAddress() throws Exception {
        mPage.exec("ActionPlugin", "showAddressBook", "[]");
        Intent pick = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(MallAddressCheckActivity.class.getName(), pick.getComponent().getClassName());
        AddressBook address = new AddressBook();
        shadowOf(mScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("shopping_addressbook", address));
        assertEquals(address.toJson().toString(), answer("").toString());
    }

    @Test
    public void showProdDetail_opensTheProduct() throws Exception {
        mPage.exec("ActionPlugin", "showProdDetail", "[\"P100\"]");
        Intent prod = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(MallProdDetailActivity.class.getName(), prod.getComponent().getClassName());
        assertEquals("P100", prod.getStringExtra("extra_prod_code"));
    }

    @Test
    public void scanCode_opensNothingWithoutTheScanner() throws Exception {
        signIn(USER, PWD);
        assertEquals("", mPage.exec("ActionPlugin", "scanCode", "[\"t6\"]"));
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void studentunionLogin_doesNothing() throws Exception {
        assertEquals("", mPage.exec("ActionPlugin", "studentunionLogin", "[]"));
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }

    @Test
    public void seckill_saysTheItemIsNotOnSale() throws Exception {
        signIn(USER, PWD);
        mPage.exec("ActionPlugin", "seckill", "[]");
        assertEquals(app.getString(R.string.seckill_not_on_sale), toast());
    }

    @Test
    public void voteAction_castsTheVoteForTheContent() throws Exception {
        signIn(USER, PWD);
        TempData.put("contentid", "art7");
        JSONObject vote = exec("voteAction", "[\"like\",\"Spring set\",\"5\"]");
        assertEquals(0, vote.getInt("errorCode"));
        assertEquals("1", server("content").getJSONObject("contentVotes").getJSONObject("art7").getJSONObject("like").getString("num"));
    }

    @Test
    public void vaccinePlugin_addsTheBabysVaccineToTheCalendar() throws Exception {
        signIn(USER, PWD);
        WinUserManagerHelper.getUserManager(app).storeParentInfoWithChildDirect(app,
                "{\"items\":[{\"name\":\"Mia\",\"birthday\":\"2026-11-01\"}]}");
        mPage.exec("VaccinePlugin", "addVacc2Calendar", "[\"vc1\"]");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.add_cost_vacc_ok) != null);
        Dialog dates = ShadowDialog.getLatestDialog();
        ((CheckBox) dates.findViewById(R.id.cost_vacc_def_to_cal_cb)).setChecked(true);
        dates.findViewById(R.id.add_cost_vacc_ok).performClick();
        String[] out = {""};
        waitFor(() -> (out[0] = mPage.poll()).contains("{"));
        assertEquals("true", CordovaPage.json(out[0]).getString("appointmentFlag"));
    }

    /** An unpaid order of the signed-in member in the server's shop. */
    private void storeOrder(String orderNo) throws Exception {
        server("shop").getJSONArray("orders").put(new JSONObject().put("orderNo", orderNo).put("user", customerId())
                .put("cost", "30.00").put("status", "unpaid"));
    }

    @Test
    public void toPay_paysTheStoredOrder_whichTheBillingLeavesUnpaid() throws Exception {
        signIn(USER, PWD);
        storeOrder("MO8");
        mPage.exec("ActionPlugin", "toPay", "[\"41\",\"Spring set\",\"http://127.0.0.1/pay/notify\",\"MO8\",\"30.00\"]");
        waitFor(() -> app.getString(R.string.mall_pay_error).equals(toast()));
        assertEquals("", mPage.poll());
    }

    @Test
    public void getOrderInfo_looksTheOrderUp_andOpensNoOrderScreenOutsideTheRetailApps() throws Exception {
        signIn(USER, PWD);
        storeOrder("MO9");
        mPage.exec("ActionPlugin", "getOrderInfo", "[\"MO9\"]");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
        assertNull(shadowOf(mScreen).getNextStartedActivity());
    }
}
