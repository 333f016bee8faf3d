package net.zenvotro.wincrm.frame.membermgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.zenvotro.winbase.datasrc.DataSrcManager;
import net.zenvotro.wingui.winwheel.WheelView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The member centre's screens, opened from a menu node's FC code (the first child's form from the
 * sign-up that opens it): points, charm value, daily check-in, novice task, the profile card and
 * forms, the children and the QR code, each showing (or changing) the signed-in member's data on
 * the server.
 */
public class MemberCenterTest extends MemberTestBase {

    private JSONObject member(String mobile) throws Exception {
        JSONObject a = newMember(mobile, "pwd" + mobile.substring(7));
        signIn(mobile, "pwd" + mobile.substring(7));
        return a.getJSONObject("customer");
    }

    @Test
    public void myPoints_showsTheBalanceACheckinAddsTo() throws Exception {
        launch(null);
        member("13600002300");
        server("points").put("c13600002300", new JSONObject().put("pntbalance", 320));
        openFc(FC_CheckinPerDayActivity.class, "FC_CheckinPerDay", null);
        waitFor(() -> dialogText().contains(app.getString(R.string.mmbr_checkin_success)));
        FC_2300_QueryScore a = openMenu("wincrm_member_score");
        waitFor(() -> text(a, R.id.total_score).endsWith("325"));
        assertEquals("13600002300", text(a, R.id.member_no));
    }

    @Test
    public void fc2301_showsTheCharmBalance() throws Exception {
        member("13600002301");
        server("points").put("c13600002301", new JSONObject().put("pntbalance", 75));
        FC_2301_CharmValueQuery a = openFc(FC_2301_CharmValueQuery.class, "FC_2301", null);
        waitFor(() -> text(a, R.id.total_score).endsWith("75"));
    }

    @Test
    public void checkin_oncePerDayEarnsCharm() throws Exception {
        member("13600002302");
        FC_CheckinPerDayActivity a = openFc(FC_CheckinPerDayActivity.class, "FC_CheckinPerDay", null);
        waitFor(() -> dialogText().contains(app.getString(R.string.mmbr_checkin_success)));
        assertEquals(5, server("points").getJSONObject("c13600002302").getInt("pntbalance"));
        assertTrue(text(a, R.id.ovalue).contains("5"));
    }

    @Test
    public void checkin_doneTodayOnAnotherPhoneShowsTheReason() throws Exception {
        member("13600002304");
        server("points").put("c13600002304", new JSONObject().put("checkinDate", java.time.LocalDate.now().toString()));
        // the app fills its error-code table in the background when it first needs it (the sign-in)
        waitFor(() -> DataSrcManager.getInstance().getErrorCodeDesc(126001) != null);
        openFc(FC_CheckinPerDayActivity.class, "FC_CheckinPerDay", null);
        waitFor(() -> dialogText().contains("You have already checked in today"));
    }

    @Test
    public void noviceTask_rewardIsGivenOnce() throws Exception {
        JSONObject c = member("13600002303");
        c.put("isProfileComplete", true).put("headPic", "/img/c13600002303.jpg");
        signIn("13600002303", "pwd2303");
        net.zenvotro.winbase.utils.UtilsSharedPreference prefs =
                new net.zenvotro.winbase.utils.UtilsSharedPreference(app, "ArticleRecodes");
        prefs.writeBooleanValue("browseflag", true);
        prefs.writeBooleanValue("collectflag", true);
        FC_NoviceTaskActivity a = openFc(FC_NoviceTaskActivity.class, "FC_NoviceTask", null);
        assertEquals(app.getString(R.string.mmbr_novice_task_get_charm_value), text(a, R.id.get_charm_value));
        click(a, R.id.get_charm_value);
        waitFor(() -> app.getString(R.string.mmbr_novice_task_already_get_charm_value).equals(text(a, R.id.get_charm_value)));
        assertEquals(50, server("points").getJSONObject("c13600002303").getInt("pntbalance"));
    }

    @Test
    public void fc2206_showsTheProfile() throws Exception {
        JSONObject c = member("13600002206");
        c.put("lastName", "Zhao").put("gender", "2");
        signIn("13600002206", "pwd2206");
        FC_2206_MemberInfo_Show a = openFc(FC_2206_MemberInfo_Show.class, "FC_2206", null);
        assertEquals("13600002206", text(a, R.id.meminfo_profile_name));
        assertEquals("Zhao", text(a, R.id.user_name));
        assertEquals(app.getString(R.string.user_gender_female), text(a, R.id.user_gender));
    }

    @Test
    public void fc2200_fromAFreshStart_editsTheProfileAndItsAddress() throws Exception {
        launch(null);
        JSONObject c = member("13600002200");
        c.put("lastName", "Zhao").put("gender", "Mrs").put("birthday", "19900512").put("addresses", new JSONArray().put(
                new JSONObject().put("provinceId", "310000").put("cityId", "310100").put("address1", "Century Ave 1")
                        .put("zip", "200120").put("isDefault", true)));
        signIn("13600002200", "pwd2200");
        FC_2200_MemberInfo a = openMenu("wincrm_member_info");
        assertEquals("Zhao", text(a, R.id.name_input));
        assertEquals("上海市", text(a, R.id.province_input));
        type(a, R.id.name_input, "Zhao Min");
        click(a, R.id.province_input);
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf((ListView) picker.findViewById(R.id.provincelist)).performItemClick(3);
        shadowOf((ListView) picker.findViewById(R.id.citylist)).performItemClick(1);
        type(a, R.id.address_input, "Century Ave 2");
        click(a, R.id.update_userinfo);
        waitFor(() -> dialogText().contains(app.getString(R.string.member_info_update_ok)));
        assertEquals("Zhao Min", c.getString("lastName"));
        JSONObject address = c.getJSONArray("addresses").getJSONObject(0);
        assertEquals("Century Ave 2", address.getString("address1"));
        assertEquals("440000", address.getString("provinceId"));
        assertEquals("440300", address.getString("cityId"));
    }

    @Test
    public void fc2200_keepsTheBirthdayInItsStoredFormat() throws Exception {
        launch(null);
        JSONObject c = member("13600002210");
        c.put("lastName", "Zhao").put("gender", "Mrs").put("birthday", "19900512").put("addresses", new JSONArray().put(
                new JSONObject().put("provinceId", "310000").put("cityId", "310100").put("address1", "Century Ave 1")
                        .put("zip", "200120").put("isDefault", true)));
        signIn("13600002210", "pwd2210");
        FC_2200_MemberInfo a = openMenu("wincrm_member_info");
        type(a, R.id.name_input, "Zhao Min");
        click(a, R.id.update_userinfo);
        waitFor(() -> dialogText().contains(app.getString(R.string.member_info_update_ok)));
        assertEquals("Zhao Min", c.getString("lastName"));
        assertEquals("19900512", c.getString("birthday"));
    }

    @Test
    public void fc2201_addsTheFirstChildAfterSignUp() throws Exception {
        JSONObject c = member("13600002201");
        FC_2201_MemberInfo a = open(FC_2201_MemberInfo.class, new Intent(app, FC_2201_MemberInfo.class)
                .putExtra("pfc", "FC_2115").putExtra("from", FC_2201_MemberInfo.FROM_LOGIN));
        type(a, R.id.name_input, "Tao Tao");
        click(a, R.id.update_userinfo);
        assertTrue(dialogText().contains(app.getString(R.string.member_complete_babyinfo_hint)));

        click(a, R.id.address_input);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView provinces = (ListView) picker.findViewById(R.id.provincelist);
        shadowOf(provinces).performItemClick(3);
        shadowOf((ListView) picker.findViewById(R.id.citylist)).performItemClick(1);
        assertEquals("广东省 深圳市", text(a, R.id.address_input));
        ((RadioButton) a.findViewById(R.id.radioMale)).setChecked(true);
        click(a, R.id.update_userinfo);
        dialogConfirm();
        waitFor(a::isFinishing);
        JSONObject child = c.getJSONArray("customerBabyInfo").getJSONObject(0);
        assertEquals("Tao Tao", child.getString("name"));
        assertEquals("1", child.getString("sex"));
        assertEquals("440300", c.getString("parentCityId"));
    }

    @Test
    public void fc2203_keepsItsFrameWithoutTheQrLibrary() throws Exception {
        server("menu").getJSONArray("items").put(new JSONObject().put("treecode", "test_FC_2203").put("ptreecode", "root_wincrm")
                .put("fc", "FC_2203").put("fv", "").put("isleaf", "T").put("resname", "My QR code")
                .put("title", new JSONObject().put("name", "My QR code")).put("action", new JSONObject().put("type", "normal")));
        FC_2203_MyQRCode out = openFc(FC_2203_MyQRCode.class, "FC_2203", null);
        waitFor(out::isFinishing);
        assertEquals(app.getString(R.string.err_get_my_info_not_login), toast());

        member("13600002203");
        FC_2203_MyQRCode a = openFc(FC_2203_MyQRCode.class, "FC_2203", null);
        waitFor(() -> a.getLoadingState() == 2);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(a.isFinishing());
        ImageView qr = (ImageView) a.findViewById(R.id.act_mmbr_fc_2202_qr);
        assertEquals(R.drawable.wincrm_bg_mmbr_qrcodebg, shadowOf(qr.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fc2206_perfectInfo_storesTheSchoolDetails() throws Exception {
        JSONObject c = member("13600002207");
        FC_2206_MemberInfo_PerfectInfo a = openFc(FC_2206_MemberInfo_PerfectInfo.class, "FC_2206_PerfectInfo", null);
        type(a, R.id.user_name, "Sun");
        click(a, R.id.user_infos_save);
        assertTrue(dialogText().contains(app.getString(R.string.member_hint_university)));

        type(a, R.id.user_university, "Fudan");
        type(a, R.id.user_college, "Medicine");
        type(a, R.id.user_major, "Pharmacy");
        click(a, R.id.user_infos_save);
        waitFor(() -> dialogText().contains(app.getString(R.string.member_info_update_ok)));
        assertEquals("Sun", c.getString("lastName"));
        assertEquals("Fudan", c.getString("custUniversity"));
        assertEquals("Pharmacy", c.getString("custMajors"));
    }

    @Test
    public void fc2206_perfectInfo_cityWheelFollowsAProvinceWithOneCity() throws Exception {
        member("13600002208");
        FC_2206_MemberInfo_PerfectInfo a = openFc(FC_2206_MemberInfo_PerfectInfo.class, "FC_2206_PerfectInfo", null);
        click(a, R.id.user_loc_layout);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wheel_city)).setCurrentItem(1);
        // 上海市 has a single city
        ((WheelView) pop.findViewById(R.id.wheel_province)).setCurrentItem(1);
        pop.findViewById(R.id.city_select_ok).performClick();
        assertEquals("上海市 上海市", text(a, R.id.user_loc));
    }

    @Test
    public void fc2000_showsTheMemberAndOpensTheMenusEntries() throws Exception {
        launch(null);
        newMember("13600002000", "pwd2000").getJSONObject("customer").put("lastName", "Qian").put("cardNo", "VIP2000");
        signIn("13600002000", "pwd2000");
        FC_2000_MemberCenterActivity a = openMenu("wincrm_member");
        assertEquals("Qian", text(a, R.id.name_value));
        assertEquals("VIP2000", text(a, R.id.member_number_value));
        click(a, R.id.profile);
        assertEquals(FC_2200_MemberInfo.class.getName(), nextScreen(a));

        // the profile entry (FC_2200) is the member's card, not a row
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("My points"));
        clickRow(list, 0);
        assertEquals(FC_2300_QueryScore.class.getName(), nextScreen(a));
    }
}
