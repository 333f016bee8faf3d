package net.zenvotro.wincrm.frame.membermgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The member centre's screens, opened from a menu node's FC code: points, charm value, daily
 * check-in, novice task and the profile card, each showing (or changing) the signed-in member's
 * data on the server.
 */
public class MemberCenterTest extends MemberTestBase {

    private JSONObject member(String mobile) throws Exception {
        JSONObject a = newMember(mobile, "pwd" + mobile.substring(7));
        signIn(mobile, "pwd" + mobile.substring(7));
        return a.getJSONObject("customer");
    }

    @Test
    public void fc2300_showsThePointsTheServerHolds() throws Exception {
        JSONObject c = member("13600002300");
        c.put("totalPoints", 320).put("monthPoints", 20);
        FC_2300_QueryScore a = openFc(FC_2300_QueryScore.class, "FC_2300", null);
        waitFor(() -> text(a, R.id.total_score).endsWith("320"));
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
}
