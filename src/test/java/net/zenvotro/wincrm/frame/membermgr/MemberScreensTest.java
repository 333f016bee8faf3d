package net.zenvotro.wincrm.frame.membermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.M361ResponseItem;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2000_MemberCenterActivity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The screens of membermgr itself: the activity feedback list (a view of the member centre
 * FC_2000) and its result page, the account manager's card and the address form.
 */
public class MemberScreensTest extends MemberTestBase {

    @Test
    public void acvtFeedback_listsTheDealersActivitiesAndOpensOne() throws Exception {
        newMember("13500000361", "pwd0361").getJSONObject("customer").put("businessLicense", "BL-0001");
        signIn("13500000361", "pwd0361");
        FC_2000_MemberCenterActivity a = openFc(FC_2000_MemberCenterActivity.class, "FC_2000", "FC_AcvtFeedbackView");
        ListView list = (ListView) a.findViewById(R.id.listLV);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FC_AcvtFeedbackResultActivity.class.getName(), next.getComponent().getClassName());

        FC_AcvtFeedbackResultActivity r = open(FC_AcvtFeedbackResultActivity.class, next);
        M361ResponseItem item = (M361ResponseItem) next.getSerializableExtra("item");
        assertEquals("Summer gifts", item.activename);
        assertEquals(String.format(app.getString(R.string.acvt_exchange_num), "EX-2501"), text(r, R.id.exchangeNumTV));
    }

    @Test
    public void memberInfo_showsTheCitysAccountManager() throws Exception {
        UtilsSharedPreference.setCityCode("310000");
        FC_MemberInfoActivity a = openFc(FC_MemberInfoActivity.class, "FC_MemberInfo", null);
        waitFor(() -> "Chen Jie".equals(text(a, R.id.sales_man)));
        assertEquals("02100000001", text(a, R.id.man_phone));
    }

    @Test
    public void editAddress_storesTheAddressOnTheServer() throws Exception {
        JSONObject account = newMember("13500000101", "pwd0101");
        signIn("13500000101", "pwd0101");
        EditAddressActivity a = open(EditAddressActivity.class, new Intent(app, EditAddressActivity.class)
                .putExtra("name", "Liu").putExtra("mobile", "13500000101").putExtra("address", "")
                .putExtra("code", "").putExtra("poi", ""));
        type(a, R.id.addressET, "Shanghai Pudong");
        type(a, R.id.codeET, "C0101");
        a.findViewById(R.id.title_bar).findViewById(R.id.rightbtn).performClick();
        waitFor(() -> "C0101".equals(account.getJSONObject("customer").optString("cardNo")));
        assertEquals("Liu", account.getJSONObject("customer").getString("lastName"));
        assertTrue(account.getJSONObject("customer").getJSONArray("addresses").toString().contains("Shanghai Pudong"));
    }
}
