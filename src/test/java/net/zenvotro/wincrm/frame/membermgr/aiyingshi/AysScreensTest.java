package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Locale;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2160_ModifyPassword;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mother-and-baby brand's member screens: the phone check before login, login and card
 * activation, the profile, the children and the due date, the city list and sign-up with an SMS
 * code.
 */
public class AysScreensTest extends MemberTestBase {

    private JSONObject member(String mobile) throws Exception {
        JSONObject a = newMember(mobile, "pwd" + mobile.substring(7));
        signIn(mobile, "pwd" + mobile.substring(7));
        return a.getJSONObject("customer");
    }

    @Test
    public void beforeLogin_sendsKnownNumbersToLoginAndNewOnesToSignUp() throws Exception {
        FC_AYS_Before_LoginActivity a = openFc(FC_AYS_Before_LoginActivity.class, "FC_AYS_Before_Login", null);
        type(a, R.id.ays_before_login_phone_v, USER);
        click(a, R.id.ays_before_login_next_v);
        Intent login = waitForScreen(a);
        assertEquals(FC_AYS_LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(USER, login.getStringExtra("mobilePhone"));

        type(a, R.id.ays_before_login_phone_v, "13900009999");
        click(a, R.id.ays_before_login_next_v);
        assertEquals(FC_AYS_SetBabyInfoActivity.class.getName(), waitForScreen(a).getComponent().getClassName());
    }

    @Test
    public void login_thenActivationOfTheCard() throws Exception {
        JSONObject c = newMember("13400000001", "pwd0001").getJSONObject("customer");
        FC_AYS_LoginActivity a = open(FC_AYS_LoginActivity.class,
                new Intent(app, FC_AYS_LoginActivity.class).putExtra("mobilePhone", "13400000001"));
        type(a, R.id.ays_login_phone_v, "13400000001");
        type(a, R.id.ays_login_pwd_v, "pwd0001");
        click(a, R.id.ays_login_v);
        Intent next = waitForScreen(a);
        assertEquals(FC_AYS_Activite_Activity.class.getName(), next.getComponent().getClassName());

        FC_AYS_Activite_Activity act = open(FC_AYS_Activite_Activity.class, next);
        click(act, R.id.ays_active_city_v);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("expandablecitiesactivity.selected.city", new AreaCity("440100", "Guangzhou", "guangzhou")));
        click(act, R.id.ays_active_btn);
        waitFor(act::isFinishing);
        assertEquals("AYSc13400000001", c.getString("cardNo"));
        assertEquals("440100", c.getString("cityId"));
        assertEquals("AYSc13400000001", WinUserManagerHelper.getUserManager(app).getUserInfo().getString("cardNo"));
    }

    @Test
    public void editInfo_storesTheNickname() throws Exception {
        JSONObject c = member("13400000002");
        FC_AYS_EditInfoActivity a = openFc(FC_AYS_EditInfoActivity.class, "FC_AYS_EditInfo", null);
        type(a, R.id.ays_editinfo_nickname_v, "");
        click(a, R.id.ays_editinfo_ok_v);
        assertEquals(app.getString(R.string.member_hint_nickname), toast());
        type(a, R.id.ays_editinfo_nickname_v, "Mama Li");
        click(a, R.id.ays_editinfo_ok_v);
        waitFor(() -> "Mama Li".equals(c.optString("nickName")));
    }

    @Test
    public void addChild_savesTheBabyOnce() throws Exception {
        JSONObject c = member("13400000003");
        FC_AYS_AddChildActivity a = openFc(FC_AYS_AddChildActivity.class, "FC_AYS_AddChild", null);
        type(a, R.id.acvt_ays_addchild_name_v, "Dou Dou");
        ((android.widget.RadioButton) a.findViewById(R.id.acvt_ays_addchild_gender_f_v)).setChecked(true);
        click(a, R.id.acvt_ays_addchild_ok_v);
        assertEquals(app.getString(R.string.member_complete_babyinfo_hint), toast());

        click(a, R.id.acvt_ays_addchild_brith_v);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2023, 4, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, R.id.acvt_ays_addchild_ok_v);
        waitFor(a::isFinishing);
        JSONObject baby = c.getJSONArray("customerBabyInfo").getJSONObject(0);
        assertEquals("Dou Dou", baby.getString("name"));
        assertEquals("0", baby.getString("sex"));
        assertEquals("Dou Dou", WinUserManagerHelper.getUserManager(app).getUserChild().getChilds().get(0).getName());
    }

    @Test
    public void changeCity_listsTheServersCitiesAndReturnsOne() throws Exception {
        FC_AYS_ChangeCityActivity a = openFc(FC_AYS_ChangeCityActivity.class, "FC_AYS_ChangeCity", null);
        ListView list = (ListView) a.findViewById(R.id.acvt_ays_changecity_listview);
        waitFor(() -> {
            shadowOf(list).populateItems();
            return list.getAdapter().getCount() == 3;
        });
        shadowOf(list).performItemClick(1);
        AreaCity city = (AreaCity) shadowOf(a).getResultIntent().getSerializableExtra("expandablecitiesactivity.selected.city");
        assertEquals("Guangzhou", city.getName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void closedSignUp_takesNoLaterCityList() throws Exception {
        newMember("13400000008", "pwd0008").getJSONObject("customer").put("cityId", "440100");
        signIn("13400000008", "pwd0008");
        // the city list not loaded yet, as when the app has just started
        P396Manager.getInstance().destory();
        ActivityController<FC_AYS_RegisterActivity> closed = Robolectric.buildActivity(FC_AYS_RegisterActivity.class).setup();
        String shown = text(closed.get(), R.id.ays_reg_city_v);
        closed.pause().stop().destroy();

        FC_AYS_ChangeCityActivity a = openFc(FC_AYS_ChangeCityActivity.class, "FC_AYS_ChangeCity", null);
        ListView list = (ListView) a.findViewById(R.id.acvt_ays_changecity_listview);
        waitFor(() -> {
            shadowOf(list).populateItems();
            return list.getAdapter().getCount() == 3;
        });
        assertEquals(shown, text(closed.get(), R.id.ays_reg_city_v));
    }

    @Test
    public void memberInfo_showsTheMemberAndOpensPasswordChange() throws Exception {
        JSONObject c = member("13400000005");
        c.put("email", "li@example.com");
        signIn("13400000005", "pwd0005");
        FC_AYS_MemberInfoActivity a = openFc(FC_AYS_MemberInfoActivity.class, "FC_AYS_MemberInfo", null);
        assertEquals("13400000005", text(a, R.id.ays_memberinfo_phone_view));
        assertEquals("li@example.com", text(a, R.id.ays_memberinfo_email_view));
        click(a, R.id.ays_memberinfo_changpwd_view);
        assertEquals(FC_2160_ModifyPassword.class.getName(), nextScreen(a));
    }

    @Test
    public void signUp_fromThePhoneCheck_withTheBaby_showsItOnTheMemberInfo() throws Exception {
        FC_AYS_Before_LoginActivity before = openFc(FC_AYS_Before_LoginActivity.class, "FC_AYS_Before_Login", null);
        type(before, R.id.ays_before_login_phone_v, "13400000006");
        click(before, R.id.ays_before_login_next_v);
        FC_AYS_SetBabyInfoActivity baby = open(waitForScreen(before));
        type(baby, R.id.ays_set_baby_name_v, "Tang Tang");
        click(baby, R.id.ays_set_baby_birth_v);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogConfirm();
        click(baby, R.id.ays_set_babay_info_next_v);
        click(baby, R.id.ays_set_baby_gender_f_v);
        click(baby, R.id.ays_set_babay_info_next_v);
        dialogConfirm();

        FC_AYS_RegisterActivity a = open(shadowOf(baby).getNextStartedActivity());
        click(a, R.id.ays_reg_get_vcode_v);
        waitFor(() -> !server("sms").optString("13400000006").isEmpty());
        type(a, R.id.ays_reg_pwd_v, "pass0006");
        type(a, R.id.ays_reg_chk_pwd_v, "pass0006");
        type(a, R.id.ays_reg_vcode_v, server("sms").optString("13400000006"));
        click(a, R.id.ays_reg_city_v);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("expandablecitiesactivity.selected.city", new AreaCity("440300", "Shenzhen", "shenzhen")));
        click(a, R.id.ays_reg_btn);
        waitFor(() -> WinUserManagerHelper.getUserManager(app).isLogin());

        FC_AYS_MemberInfoActivity info = openFc(FC_AYS_MemberInfoActivity.class, "FC_AYS_MemberInfo", null);
        View child = ((ViewGroup) info.findViewById(R.id.ays_memberinfo_childs_layout)).getChildAt(0);
        assertEquals("Tang Tang", text(child, R.id.item_ays_child_name_v));
        assertEquals(app.getString(R.string.calender_baby_birthday) + "2024-03-05", text(child, R.id.item_ays_child_brith_v));
        assertEquals(app.getString(R.string.calender_baby_gender_female), text(child, R.id.item_ays_child_gender_v));
    }

    @Test
    public void setBabyInfo_movesTheDueDateFromTheProfile() throws Exception {
        JSONObject c = member("13400000007");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 2);
        c.put("preBirth", String.format(Locale.US, "%tF", due));
        signIn("13400000007", "pwd0007");
        FC_AYS_MemberInfoActivity info = openFc(FC_AYS_MemberInfoActivity.class, "FC_AYS_MemberInfo", null);
        click(info, R.id.ays_memberinfo_prebirth_view);
        FC_AYS_SetBabyInfoActivity a = open(shadowOf(info).getNextStartedActivity());
        click(a, R.id.ays_set_baby_birth_v);
        due.add(Calendar.MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogConfirm();
        click(a, R.id.ays_set_babay_info_next_v);
        waitFor(a::isFinishing);
        String day = String.format(Locale.US, "%tF", due);
        assertEquals(day, c.getJSONArray("customerBabyInfo").getJSONObject(0).getString("birthday"));
        assertEquals(day, WinUserManagerHelper.getUserManager(app).getUserInfo().getString("preBirth"));
    }
}
