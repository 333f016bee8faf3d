package net.zenvotro.wincrm.frame.membermgr.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.stubserver.StubData;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.junit.Test;

/**
 * Forgotten and changed passwords: a reset needs the SMS code the server sent, a change needs the
 * old password; the server's account keeps the result. Logout ends the session.
 */
public class PasswordTest extends MemberTestBase {

    private static String sms(String mobile) {
        // optString returns an empty string until a code has been sent for this number, which
        // fc2135 polls on.
        return server("sms").optString(mobile);
    }

    @Test
    public void fc2142_resetsWithTheSmsCode() throws Exception {
        newMember("13700002142", "old2142");
        FC_2142_ForgetPassword a = open(FC_2142_ForgetPassword.class);
        type(a, R.id.forget_pwd_edv_phone, "13700002142");
        click(a, R.id.forget_pwd_btn_get_vcode);
        waitFor(() -> app.getString(R.string.forget_pwd_got_verifycode).equals(toast()));
        type(a, R.id.forget_pwd_edv_vcode, sms("13700002142"));
        type(a, R.id.forget_pwd_edv_pwd, "New2142x");
        // The two new passwords differ, so the mismatch toast is asserted right after the click.
        type(a, R.id.forget_pwd_edv_pwd_again, "New2142y");
        click(a, R.id.forget_pwd_btn_confirm);
        assertEquals(app.getString(R.string.active_password_not_consistent), toast());

        type(a, R.id.forget_pwd_edv_pwd_again, "New2142x");
        click(a, R.id.forget_pwd_btn_confirm);
        waitFor(a::isFinishing);
        assertTrue(StubData.passwordMatches(account("13700002142"), "New2142x"));
    }

    @Test
    public void fc2143_wrongCodeIsRefused() throws Exception {
        newMember("13700002143", "old2143");
        FC_2143_ForgetPassword a = open(FC_2143_ForgetPassword.class);
        type(a, R.id.forget_pwd_edv_phone, "13700002143");
        click(a, R.id.forget_pwd_btn_get_vcode);
        waitFor(() -> app.getString(R.string.forget_pwd_got_verifycode).equals(toast()));
        String code = sms("13700002143");
        // The typed code always differs from the one that was sent, whatever that is.
        type(a, R.id.forget_pwd_edv_vcode, code.equals("123456") ? "654321" : "123456");
        type(a, R.id.forget_pwd_edv_pwd, "new2143");
        type(a, R.id.confirm_pwd_edv_pwd, "new2143");
        click(a, R.id.forget_pwd_btn_confirm);
        waitFor(() -> app.getString(R.string.forget_pwd_reset_failed).equals(toast()));
        // A refused reset leaves the old password in place.
        assertTrue(StubData.passwordMatches(account("13700002143"), "old2143"));

        // Only the code is corrected. The new password fields keep what was typed.
        type(a, R.id.forget_pwd_edv_vcode, code);
        click(a, R.id.forget_pwd_btn_confirm);
        waitFor(() -> app.getString(R.string.forget_pwd_reset_success).equals(toast()));
        assertTrue(StubData.passwordMatches(account("13700002143"), "new2143"));
    }

    @Test
    public void fc2135_resetPassword() throws Exception {
        newMember("13700002135", "old2135");
        FC_2135_ResetPassword a = open(FC_2135_ResetPassword.class);
        type(a, R.id.phone_et, "13700002135");
        click(a, R.id.count_btn);
        // This screen shows no toast for the sent code, so the test waits until the stub holds
        // one.
        waitFor(() -> !sms("13700002135").isEmpty());
        type(a, R.id.code_et, sms("13700002135"));
        type(a, R.id.pwd_et, "new2135");
        click(a, R.id.set_passwd);
        // The reset only goes on after the confirmation dialog is accepted.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertTrue(StubData.passwordMatches(account("13700002135"), "new2135"));
    }

    @Test
    public void fc2160_changeChecksTheOldPassword() throws Exception {
        newMember("13700002160", "old2160");
        signIn("13700002160", "old2160");
        FC_2160_ModifyPassword a = open(FC_2160_ModifyPassword.class);
        type(a, R.id.modify_pwd_edv_old_pwd, "wrong21");
        type(a, R.id.modify_pwd_edv_pwd1, "new2160");
        type(a, R.id.modify_pwd_edv_pwd2, "new2160");
        click(a, R.id.modify_pwd_btv_modify);
        // The message is matched as a literal rather than as a string resource.
        waitFor(() -> dialogText().contains("Wrong old password"));
        assertTrue(StubData.passwordMatches(account("13700002160"), "old2160"));

        // The error dialog is closed before the retry.
        dialogOk();
        type(a, R.id.modify_pwd_edv_old_pwd, "old2160");
        type(a, R.id.modify_pwd_edv_pwd1, "new2160");
        type(a, R.id.modify_pwd_edv_pwd2, "new2160");
        click(a, R.id.modify_pwd_btv_modify);
        waitFor(() -> dialogText().contains(app.getString(R.string.modify_pwd_modify_success)));
        assertTrue(StubData.passwordMatches(account("13700002160"), "new2160"));
    }

    @Test
    public void fc2161_enterpriseChangeThenLogin() throws Exception {
        newMember("13700002161", "old2161");
        signIn("13700002161", "old2161");
        FC_2161_ModifyPasswordEnt a = open(FC_2161_ModifyPasswordEnt.class);
        type(a, R.id.modify_pwd_edv_old_pwd, "old2161");
        type(a, R.id.modify_pwd_edv_pwd1, "new2161");
        type(a, R.id.modify_pwd_edv_pwd2, "new2161");
        click(a, R.id.modify_pwd_btv_modify);
        waitFor(() -> dialogText().contains(app.getString(R.string.modify_pwd_modify_success)));
        assertTrue(StubData.passwordMatches(account("13700002161"), "new2161"));
    }

    @Test
    public void fc2240_logoutOpensTheLogin() throws Exception {
        signIn(USER, PWD);
        FC_2240_LogoutActivity a = open(FC_2240_LogoutActivity.class);
        // Logout first asks for confirmation. Accepting it opens LoginActivity and ends the
        // session.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
        assertFalse(WinUserManagerHelper.getUserManager(app).isLogin());
    }
}
