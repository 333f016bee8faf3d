package net.zenvotro.wincrm.frame.membermgr.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.stubserver.StubData;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.junit.Test;

/**
 * Sign-up: the registration screens with the SMS code of protocol 110 that the server keeps (a
 * user reads it from the SMS; the test from the server's data) and the account it stores, or with
 * an e-mail address alone (FC_2137).
 */
public class RegistrationTest extends MemberTestBase {

    /**
     * Registration ends signed in on several screens, so this is used as a wait condition instead
     * of waiting for a screen.
     */
    private boolean loggedIn() {
        return WinUserManagerHelper.getUserManager(app).isLogin();
    }

    /**
     * optString gives "" while the server holds no code for the number, so isEmpty() means no code
     * has been sent yet.
     */
    private static String sms(String mobile) {
        return server("sms").optString(mobile);
    }

    @Test
    public void fc2112_sendsTheNumberAndOpensActivation() throws Exception {
        // a phone without a SIM card sends the number to the server (with one it sends an SMS)
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                .setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        FC_2112_Registration a = open(FC_2112_Registration.class);
        type(a, R.id.activate_edv_phonenum, "13900002112");
        click(a, R.id.mBtnRegister);
        Intent next = waitForScreen(a);
        assertEquals(FC_2121_ActivateUser.class.getName(), next.getComponent().getClassName());
        assertEquals("13900002112", next.getStringExtra("phonenumber"));
        // The server must now hold a six-character code for the number, which shows the number
        // reached it rather than going out by SMS.
        assertEquals(6, sms("13900002112").length());
    }

    @Test
    public void fc2121_activatesWithTheSmsCode() throws Exception {
        // The extras match the ones the registration screen passes on, so the screen starts in
        // activation mode for this number.
        FC_2121_ActivateUser a = open(FC_2121_ActivateUser.class, new Intent(app, FC_2121_ActivateUser.class)
                .putExtra("flag", FC_2112_Registration.REQUEST_CODE_ACITIVE).putExtra("phonenumber", "13900002121"));
        type(a, R.id.activate_tv_reg_phone, "13900002121");
        click(a, R.id.activate_btn_get_vcode);
        // Wait for the success toast before reading the code, so the server has stored it.
        waitFor(() -> app.getString(R.string.active_get_smscode_success).equals(toast()));
        type(a, R.id.activate_edv_vcode, sms("13900002121"));
        type(a, R.id.activate_edv_pwd, "pass2121");
        type(a, R.id.activate_edv_pwd_again, "pass2121");
        click(a, R.id.activate_btn_active);
        waitFor(() -> dialogText().contains(app.getString(R.string.active_success)));
        // The password is checked against the stored account, not the screen, so a mistyped second
        // field would show up here.
        assertTrue(StubData.passwordMatches(account("13900002121"), "pass2121"));
    }

    @Test
    public void fc2113_registersThenSignsIn() throws Exception {
        FC_2113_Registration a = open(FC_2113_Registration.class);
        type(a, R.id.activate_edv_phonenum, "13900002113");
        type(a, R.id.activate_edv_pwd, "pass2113");
        type(a, R.id.activate_edv_pwd_again, "pass2113");
        click(a, R.id.activate_btv_active);
        // This screen signs in after registering, so login is the end state to wait for.
        waitFor(this::loggedIn);
        assertTrue(StubData.passwordMatches(account("13900002113"), "pass2113"));
    }

    @Test
    public void fc2116_registersWithNameAndSmsCode() throws Exception {
        FC_2116_Registration a = open(FC_2116_Registration.class);
        type(a, R.id.acvt_mmbr_fc2116_username, "Wang");
        type(a, R.id.acvt_mmbr_fc2116_phone, "13900002116");
        click(a, R.id.acvt_mmbr_fc2116_regis);
        // Pressing register with no code entered only shows the code hint, checked at once without
        // waiting.
        assertEquals(app.getString(R.string.activate_tv_input_vcode_hint), toast());

        click(a, R.id.acvt_mmbr_fc2116_getVcode);
        waitFor(() -> app.getString(R.string.active_get_smscode_success).equals(toast()));
        // Always types a code that differs from the real one: if the server's code is "000000"
        // this types "111111", otherwise "000000".
        type(a, R.id.acvt_mmbr_fc2116_vcode, "000000".equals(sms("13900002116")) ? "111111" : "000000");
        click(a, R.id.acvt_mmbr_fc2116_regis);
        // The rejection is compared as literal text, not as a string resource.
        waitFor(() -> "Wrong verification code".equals(toast()));

        type(a, R.id.acvt_mmbr_fc2116_vcode, sms("13900002116"));
        click(a, R.id.acvt_mmbr_fc2116_regis);
        // Success closes the screen; login and the nickname under "customer" are checked only
        // after that.
        waitFor(a::isFinishing);
        assertTrue(loggedIn());
        assertEquals("Wang", account("13900002116").getJSONObject("customer").getString("nickName"));
    }

    @Test
    public void fc2135_registrationOpensTheWelcome() throws Exception {
        FC_2135_Registration a = open(FC_2135_Registration.class);
        type(a, R.id.phone_et, "13900002135");
        click(a, R.id.count_btn);
        // Wait until the server has stored a code before typing it.
        waitFor(() -> !sms("13900002135").isEmpty());
        type(a, R.id.code_et, sms("13900002135"));
        type(a, R.id.pwd_et, "pass2135");
        click(a, R.id.set_passwd);
        // The password is set in the same step as the code, and then the welcome screen opens.
        assertEquals(FC_2135_WelcomeActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
        assertNotNull(account("13900002135"));
    }

    @Test
    public void fc2135_welcomeCloses() throws Exception {
        FC_2135_WelcomeActivity a = open(FC_2135_WelcomeActivity.class);
        click(a, R.id.finish_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fc2132_registerFragmentSignsUp() throws Exception {
        FC_2132_Login_FragmentActivity a = open(FC_2132_Login_FragmentActivity.class);
        ((android.widget.RadioGroup) a.findViewById(R.id.radiogroup)).check(R.id.register_btn);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((android.widget.CheckBox) a.findViewById(R.id.user_regiseter_agree)).setChecked(true);
        type(a, R.id.activate_edv_phonenum, "13900002132");
        type(a, R.id.activate_edv_pwd, "pass2132");
        // "pass2133" against "pass2132" must stop registration with the not-consistent toast.
        type(a, R.id.activate_edv_pwd_again, "pass2133");
        click(a, R.id.activate_btv_active);
        assertEquals(app.getString(R.string.register_pwd_not_cosistent), toast());

        type(a, R.id.activate_edv_pwd_again, "pass2132");
        click(a, R.id.activate_btv_active);
        // The authorisation dialog appears on success, and the user is already signed in by then.
        waitFor(() -> dialogText().contains(app.getString(R.string.register_auth_msg)));
        assertTrue(loggedIn());
        assertTrue(StubData.passwordMatches(account("13900002132"), "pass2132"));
    }

    @Test
    public void fc2115_activatesTheNumberThenAsksForTheProfile() throws Exception {
        FC_2115_Registration a = open(FC_2115_Registration.class);
        type(a, R.id.input_mobile_number, "13900002115");
        click(a, R.id.get_activate_code);
        waitFor(() -> !sms("13900002115").isEmpty());
        type(a, R.id.input_activate_code, sms("13900002115"));
        click(a, R.id.do_register);
        assertEquals(net.zenvotro.wincrm.frame.membermgr.activity.FC_2201_MemberInfo.class.getName(),
                waitForScreen(a).getComponent().getClassName());
        assertTrue(loggedIn());
    }

    @Test
    public void fc2139_registerWithSmsCode() throws Exception {
        // This screen is opened through openFc under the name "FC_2139_Login_Fragment".
        FC_2139_Login_FragmentActivity a = openFc(FC_2139_Login_FragmentActivity.class, "FC_2139_Login_Fragment", null);
        ((android.widget.RadioGroup) a.findViewById(R.id.radiogroup)).check(R.id.register_btn);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        type(a, R.id.phonenum, "13900002139");
        click(a, R.id.getvalidcode);
        waitFor(() -> !sms("13900002139").isEmpty());
        type(a, R.id.pwd, "pass2139");
        type(a, R.id.confirm_pwd, "pass2139");
        // Wrong code first, picked so it never equals the server's: "000000" becomes "111111",
        // anything else "000000".
        type(a, R.id.validcode, "000000".equals(sms("13900002139")) ? "111111" : "000000");
        click(a, R.id.registerbtn);
        waitFor(() -> "Wrong verification code".equals(toast()));

        type(a, R.id.validcode, sms("13900002139"));
        click(a, R.id.registerbtn);
        waitFor(this::loggedIn);
        assertTrue(StubData.passwordMatches(account("13900002139"), "pass2139"));
    }

    @Test
    public void fc2137_signsUpWithTheEmailAlone() throws Exception {
        // The e-mail screen is opened through openFc under the name "FC_2137".
        FC_2137_UserPhoneEmail_LoginActivity a = openFc(FC_2137_UserPhoneEmail_LoginActivity.class, "FC_2137", null);
        type(a, R.id.company_edit, "Votro Labs");
        type(a, R.id.user_edit, "Qian");
        type(a, R.id.email_edit, "qian@example.com");
        click(a, R.id.register);
        assertEquals(net.zenvotro.component.common.MainTabActivity.class.getName(),
                waitForScreen(a).getComponent().getClassName());
        // The account is stored under the e-mail address, with the company under "customer".
        assertEquals("Votro Labs", account("qian@example.com").getJSONObject("customer").getString("company"));
        // the next start skips this screen
        assertTrue(net.zenvotro.winbase.utils.UtilsSharedPreference.getBooleanValue(app,
                FC_2137_UserPhoneEmail_LoginActivity.CRM_IF_ACITIVATE, false));
    }
}
