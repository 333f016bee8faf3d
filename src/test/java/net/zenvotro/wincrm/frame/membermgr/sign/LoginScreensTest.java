package net.zenvotro.wincrm.frame.membermgr.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.widget.WinDialog.WinAddressPickerDialogCitySelectBtn;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The member login screens, each signing in the member of the server's data (protocol 102 unless
 * named) and checked by what it opens or whether the user is stored as logged in; the in-store
 * screens first pick the flash sale's city (651) or the store nearby (385).
 */
public class LoginScreensTest extends MemberTestBase {

    private boolean loggedIn() {
        return WinUserManagerHelper.getUserManager(app).isLogin();
    }

    @Test
    public void fc2132_login_signsInAndCloses() throws Exception {
        FC_2132_Login a = open(FC_2132_Login.class);
        click(a, R.id.login_btv_login);
        assertTrue(dialogText().contains(app.getString(R.string.login_invalid_userinfo)));

        type(a, R.id.phonenumeditext, USER);
        type(a, R.id.passwordeditext, PWD);
        click(a, R.id.login_btv_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void fc2132_loginFragment_wrongPasswordShowsItsOwnMessage() throws Exception {
        FC_2132_Login_FragmentActivity a = open(FC_2132_Login_FragmentActivity.class);
        type(a, R.id.phonenumeditext, USER);
        type(a, R.id.passwordeditext, "999999");
        click(a, R.id.login_btv_login);
        waitFor(() -> dialogText().contains(app.getString(R.string.login_invalid_userinfo)));

        type(a, R.id.passwordeditext, PWD);
        click(a, R.id.login_btv_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void fc2134_meetingLogin_opensTheMainTabs() throws Exception {
        FC_2134_LoginActivity a = open(FC_2134_LoginActivity.class);
        type(a, R.id.phone_num, USER);
        click(a, R.id.activation);
        assertEquals(MainTabActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
        assertEquals("Lin", WinUserManagerHelper.getUserManager(app).getUserInfo().getString("nickName"));
    }

    @Test
    public void fc2134_welcome_entersTheMainTabs() throws Exception {
        FC_2134_WelcomeActivity a = open(FC_2134_WelcomeActivity.class);
        click(a, R.id.btn_enter);
        assertEquals(MainTabActivity.class.getName(), nextScreen(a));
    }

    @Test
    public void fc2135_login_checksThePhoneThenSignsIn() throws Exception {
        FC_2135_LoginActivity a = open(FC_2135_LoginActivity.class);
        type(a, R.id.fh_phone, "12");
        click(a, R.id.fh_login);
        assertEquals(app.getString(R.string.input_valid_phone), toast());

        type(a, R.id.fh_phone, USER);
        type(a, R.id.fh_passwd, "000000");
        click(a, R.id.fh_login);
        waitFor(() -> app.getString(R.string.login_fail).equals(toast()));

        type(a, R.id.fh_passwd, PWD);
        click(a, R.id.fh_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void fc2136_login_withNameAndPhone() throws Exception {
        newMember("13800000136", "Lin");
        FC_2136_LoginActivity a = open(FC_2136_LoginActivity.class);
        click(a, R.id.acvt_cmmn_fc2136_login);
        assertEquals(app.getString(R.string.member_hint_name), toast());

        type(a, R.id.acvt_cmmn_fc2136_name, "Lin");
        type(a, R.id.acvt_cmmn_fc2136_phone, "13800000136");
        click(a, R.id.acvt_cmmn_fc2136_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void fc2139_loginFragment_keepsOneLoginPageWhenTurned() throws Exception {
        ActivityController<FC_2139_Login_FragmentActivity> screen = Robolectric.buildActivity(FC_2139_Login_FragmentActivity.class).setup();
        // the phone is turned
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((android.view.ViewGroup) screen.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void fc2139_commonLogin_signsInAndCloses() throws Exception {
        FC_2139_CommonLoginActivity a = open(FC_2139_CommonLoginActivity.class);
        type(a, R.id.phonenumeditext, USER);
        type(a, R.id.passwordeditext, PWD);
        click(a, R.id.login_btv_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void fcBaLogin_staffSignIn() throws Exception {
        FC_BA_Login a = open(FC_BA_Login.class);
        type(a, R.id.phonenumeditext, USER);
        type(a, R.id.passwordeditext, PWD);
        click(a, R.id.login_btv_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void recognize_findsTheMemberByCardNumber() throws Exception {
        newMember("13800002001", "pwd2001").getJSONObject("customer").put("memberNo", "M2001");
        signIn(USER, PWD);
        RecognizeActivity a = open(RecognizeActivity.class);
        type(a, R.id.activate_edv_phonenum, "");
        type(a, R.id.activate_edv_input_pwd, "M2002");
        click(a, R.id.activate_btv_recognize);
        waitFor(() -> app.getString(R.string.discriminate_fail).equals(toast()));

        type(a, R.id.activate_edv_input_pwd, "M2001");
        click(a, R.id.activate_btv_recognize);
        waitFor(() -> app.getString(R.string.discriminate_succ).equals(toast()));
    }

    @Test
    public void fc2100_login() throws Exception {
        FC_2100_Login a = openFc(FC_2100_Login.class, "FC_2100", null);
        // the buttons read what they do, not their ids
        assertEquals(app.getString(R.string.login), text(a, R.id.login_btv_login));
        assertEquals(app.getString(R.string.register), text(a, R.id.login_tv_register_note));
        type(a, R.id.phonenumeditext, USER);
        type(a, R.id.passwordeditext, "12");
        click(a, R.id.login_btv_login);
        assertTrue(dialogText().contains(app.getString(R.string.login_invalid_userinfo)));
        type(a, R.id.passwordeditext, PWD);
        click(a, R.id.login_btv_login);
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
    }

    @Test
    public void fc2132_loginType_knownMemberIsWelcomed() throws Exception {
        FC_2132_LoginType_Activity a = openFc(FC_2132_LoginType_Activity.class, "FC_2132_LoginType", null);
        type(a, R.id.activate_edv_phonenum, "13900000000");
        click(a, R.id.user_login);
        waitFor(() -> app.getString(R.string.not_have_this_user).equals(toast()));

        type(a, R.id.activate_edv_phonenum, USER);
        click(a, R.id.user_login);
        waitFor(() -> dialogText().contains(app.getString(R.string.mmbr_audi_welcometip)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        assertEquals(MainTabActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
    }

    @Test
    public void fc2133_choosesTheCityOfTheFlashSale() throws Exception {
        FC_2133_LoginActivity a = openFlashSaleLogin();
        assertFalse(a.findViewById(R.id.activation).isEnabled());
        click(a, R.id.choose_city);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WinAddressPickerDialogCitySelectBtn);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ListView provinces = (ListView) d.findViewById(R.id.provincelist);
        ListView cities = (ListView) d.findViewById(R.id.citylist);
        shadowOf(provinces).populateItems();
        assertEquals(2, provinces.getCount());
        shadowOf(provinces).performItemClick(1);
        shadowOf(cities).populateItems();
        shadowOf(cities).performItemClick(0);
        cities.getChildAt(0).findViewById(R.id.name).performClick();
        d.findViewById(R.id.buttonok).performClick();
        assertEquals("北京", text(a, R.id.choose_city));
        assertEquals("朝阳新城", UtilsSharedPreference.getCityCode());
        assertTrue(a.findViewById(R.id.activation).isEnabled());
    }

    @Test
    public void fc2133_tappingACityNameOfTheFirstProvinceChoosesIt() throws Exception {
        FC_2133_LoginActivity a = openFlashSaleLogin();
        click(a, R.id.choose_city);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WinAddressPickerDialogCitySelectBtn);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ListView cities = (ListView) d.findViewById(R.id.citylist);
        shadowOf(cities).populateItems();
        cities.getChildAt(0).findViewById(R.id.name).performClick();
        d.findViewById(R.id.buttonok).performClick();
        assertEquals("上海", text(a, R.id.choose_city));
        assertEquals("滨江花园", UtilsSharedPreference.getCityCode());
    }

    private FC_2133_LoginActivity openFlashSaleLogin() throws Exception {
        // the phone is on the store's box Wi-Fi, as this screen expects (else it goes on to the main tabs)
        BoxUtils.setBoxAppCgi(StubServer.get().boxAppCgi());
        WinBaseShared.setShared(app, "init_done", UtilsApplication.getApplicationVersion(app));
        runStartedServices();
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        waitFor(() -> {
            runStartedServices();
            return BoxManager.getInstance(app).isConnectToBox();
        });

        return openFc(FC_2133_LoginActivity.class, "FC_2133", null);
    }

    @Test
    public void fileDistributeLogin_picksTheStoreNearbyThenSignsIn() throws Exception {
        app.getSharedPreferences(BaiduMapHelper.LOCATION_SHARED, 0).edit()
                .putString(BaiduMapHelper.LOCATION_LAT, "31.2305").putString(BaiduMapHelper.LOCATION_LON, "121.4738").commit();
        FC_File_Distribute_LoginActivity a = openFc(FC_File_Distribute_LoginActivity.class, "FC_File_Distribute_Login", null);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getItems() != null;
        });
        AlertDialog stores = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(stores).getItems().length);
        shadowOf(stores).clickOnItem(1);
        assertEquals("store-02", WinBaseShared.getShared(app, WinBaseShared.KEY_ORG_CODE));

        type(a, R.id.input_name, USER);
        type(a, R.id.input_password, PWD);
        click(a, R.id.login);
        assertEquals(MainTabActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
    }

    @Test
    public void fileDistributeLogin_keepsNoPasswordUnlessAskedToRemember() throws Exception {
        app.getSharedPreferences(BaiduMapHelper.LOCATION_SHARED, 0).edit()
                .putString(BaiduMapHelper.LOCATION_LAT, "31.2305").putString(BaiduMapHelper.LOCATION_LON, "121.4738").commit();
        FC_File_Distribute_LoginActivity a = openFc(FC_File_Distribute_LoginActivity.class, "FC_File_Distribute_Login", null);
        type(a, R.id.input_name, USER);
        type(a, R.id.input_password, PWD);
        click(a, R.id.login);
        waitForScreen(a);
        assertEquals("", WinBaseShared.getShared(app, FC_File_Distribute_LoginActivity.PWD));
    }
}
