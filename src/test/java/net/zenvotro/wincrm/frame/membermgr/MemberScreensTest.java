package net.zenvotro.wincrm.frame.membermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import net.zenvotro.component.protocol.datamodle.M361ResponseItem;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2000_MemberCenterActivity;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.activity.FC_Scan_CheckinActivity;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_LoginType_Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens of membermgr itself: the activity feedback list (a view of the member centre
 * FC_2000) and its result page, the account manager's card, and the event guest's station
 * check-in (mmbrinfomgr).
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
    public void scanCheckin_stampsTheStationTheGuestScans() throws Exception {
        JSONObject guest = newMember("13500000476", "pwd0476");
        guest.getJSONObject("customer").put("name", "Guest").put("isValid", "1").put("validTime", "2026-12-01")
                .put("lastUpdateTime", "2026-12-01");
        JSONObject stage = new JSONObject().put("signId", "sg1").put("custid", "c13500000476").put("signTypeId", "1")
                .put("signTypeName", "Stage").put("stationId", "S1").put("signatureTime", "");
        guest.put("signatures", new JSONArray().put(stage));
        // the event guest signs in by phone (105), which stores the stations to visit
        FC_2132_LoginType_Activity login = openFc(FC_2132_LoginType_Activity.class, "FC_2132_LoginType", null);
        type(login, R.id.activate_edv_phonenum, "13500000476");
        click(login, R.id.user_login);
        waitFor(() -> dialogText().contains(app.getString(R.string.mmbr_audi_welcometip)));
        ShadowDialog.getLatestDialog().dismiss();
        waitForScreen(login);

        FC_Scan_CheckinActivity a = openFc(FC_Scan_CheckinActivity.class, "FC_Scan_Checkin", null);
        click(a, R.id.search_button);
        assertNull(shadowOf(a).getNextStartedActivity()); // the scanner library is absent
        // what the scanner hands back for the station's code
        shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("content", "S1"));
        ImageView stamp = (ImageView) a.findViewById(R.id.img_sign);
        waitFor(() -> shadowOf(((BitmapDrawable) stamp.getDrawable()).getBitmap()).getCreatedFromResId()
                == R.drawable.wincrm_img_mmbr_signatures1);
        assertFalse(stage.getString("signatureTime").isEmpty());
    }

    @Test
    public void editAddress_needsTheAddressThenStoresItWithTheCard() throws Exception {
        JSONObject c = newMember("13500002210", "pwd2210").getJSONObject("customer");
        signIn("13500002210", "pwd2210");
        EditAddressActivity a = open(EditAddressActivity.class, new Intent(app, EditAddressActivity.class)
                .putExtra("name", "Qin").putExtra("mobile", "13500002210").putExtra("address", "")
                .putExtra("code", "").putExtra("poi", ""));
        assertEquals("Qin", text(a, R.id.nameET));
        clickTitleRight(a, R.id.title_bar);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.contract_improve_address_notnull)));

        ShadowDialog.getLatestDialog().dismiss();
        type(a, R.id.addressET, "Century Ave 8");
        type(a, R.id.codeET, "C2210");
        clickTitleRight(a, R.id.title_bar);
        waitFor(a::isFinishing);
        assertEquals("C2210", c.getString("cardNo"));
        assertEquals("Qin", c.getString("lastName"));
        assertEquals("Century Ave 8", c.getJSONArray("addresses").getJSONObject(0).getString("address1"));
    }

    @Test
    public void editAddress_storesTheEditedMobile() throws Exception {
        JSONObject c = newMember("13500002212", "pwd2212").getJSONObject("customer");
        signIn("13500002212", "pwd2212");
        EditAddressActivity a = open(EditAddressActivity.class, new Intent(app, EditAddressActivity.class)
                .putExtra("name", "Qin").putExtra("mobile", "13500002212").putExtra("address", "Century Ave 8")
                .putExtra("code", "C2212").putExtra("poi", ""));
        type(a, R.id.mobileET, "13500002213");
        clickTitleRight(a, R.id.title_bar);
        waitFor(a::isFinishing);
        assertEquals("13500002213", c.getString("mobile"));
    }

    @Test
    public void editAddress_showsTheCodeAndThePoiInTheirOwnFields() throws Exception {
        EditAddressActivity a = open(EditAddressActivity.class, new Intent(app, EditAddressActivity.class)
                .putExtra("name", "Qin").putExtra("mobile", "13500002211").putExtra("address", "Century Ave 8")
                .putExtra("code", "C2211").putExtra("poi", "P2211"));
        assertEquals("C2211", text(a, R.id.codeET));
        assertEquals("P2211", text(a, R.id.poiET));
    }
}
