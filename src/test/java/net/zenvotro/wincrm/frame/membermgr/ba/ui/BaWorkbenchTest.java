package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.component.protocol.datamodle.M380PreOrderItem;
import net.zenvotro.component.protocol.datamodle.PreOrder;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.MemberTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The beauty advisor's workbench: a reservation confirmed with the customer's code, a customer's
 * tags picked in the tag popup, and the customer's list of advisors.
 */
public class BaWorkbenchTest extends MemberTestBase {

    /** Signs the advisor of the data file (ba001) in; the profile load (104) brings the baid. */
    private void signInBa() throws Exception {
        newMember("13300000001", "ba0001").put("baid", "ba001");
        signIn("13300000001", "ba0001");
        final Response[] out = new Response[1];
        WinUserManagerHelper.getUserManager(app).loadUserInfo(new IRequestListener() {
            @Override
            public void onUserRequestResult(Response response, String msg, Object result) {
                out[0] = response;
            }
        });
        waitFor(() -> out[0] != null);
        assertEquals("ba001", AccountHelper.getInstance(app).getBaid(null));
    }

    private JSONObject baData() throws Exception {
        return server("membermgr").getJSONObject("ba").getJSONObject("ba001");
    }

    @Test
    public void fcBa2101_confirmsTheReservationWithItsCode() throws Exception {
        signInBa();
        PreOrder order = new PreOrder();
        order.order = new M380PreOrderItem();
        order.order.itemId = "r1";
        order.order.baId = "ba001";
        order.order.appointSource = "1";
        Bundle b = new Bundle();
        b.putSerializable(FC_BA_2100Activity.PREORDER, order);
        FC_BA_2101Activity a = open(FC_BA_2101Activity.class, new Intent(app, FC_BA_2101Activity.class).putExtras(b));
        type(a, R.id.yanzhengedittext, "0000");
        click(a, R.id.serviceok);
        waitFor(() -> app.getString(R.string.mmbr_loreal_ba_appointfail).equals(toast()));

        type(a, R.id.yanzhengedittext, "8231");
        click(a, R.id.serviceok);
        waitFor(a::isFinishing);
        assertEquals("2", baData().getJSONArray("reservations").getJSONObject(0).getString("status"));
    }

    @Test
    public void fcBa2500_tagsPickedInThePopupAreStored() throws Exception {
        signInBa();
        Customer customer = new Customer(baData().getJSONArray("customers").getJSONObject(1).toString());
        Bundle b = new Bundle();
        b.putSerializable("customer", customer);
        FC_BA_2500Activity a = open(FC_BA_2500Activity.class, new Intent(app, FC_BA_2500Activity.class).putExtras(b));
        GridView tags = (GridView) a.findViewById(R.id.member_defined_tags);
        shadowOf(tags).populateItems();
        shadowOf(tags).performItemClick(0);

        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View v = pop.getContentView();
        GridView buyHabit = (GridView) v.findViewById(R.id.seltags_buyhabit);
        shadowOf(buyHabit).populateItems();
        shadowOf(buyHabit).performItemClick(1);
        assertTrue(buyHabit.getAdapter().getView(1, null, buyHabit).isSelected());
        v.findViewById(R.id.seltags_confirm).performClick();
        waitFor(() -> baData().getJSONArray("customers").getJSONObject(1).getJSONArray("tags").length() == 1);
        assertEquals(app.getResources().getStringArray(R.array.mmbr_loreal_ba_fc2500_tags_buyhabit)[1],
                baData().getJSONArray("customers").getJSONObject(1).getJSONArray("tags").getString(0));
    }

    @Test
    public void fcBa2F00_listsTheCustomersAdvisors() throws Exception {
        signIn(USER, PWD);
        FC_BA_2F00Activity a = open(FC_BA_2F00Activity.class);
        ListView list = (ListView) a.findViewById(R.id.contact_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertTrue(list.getAdapter().getView(0, null, list).toString() != null);
    }

    @Test
    public void fcBaLogin_signsTheAdvisorInAndOpensTheMainTabs() throws Exception {
        newMember("13300000002", "ba0002").put("baid", "ba001");
        FC_BA_LoginActivity a = open(FC_BA_LoginActivity.class,
                new Intent(app, FC_BA_LoginActivity.class).putExtra(FC_BA_LoginActivity.LOGINTYPE, 0));
        click(a, R.id.login);
        assertTrue(dialogText().contains(app.getString(R.string.login_invalid_userinfo)));
        type(a, R.id.input_name, "13300000002");
        type(a, R.id.input_password, "ba0002");
        click(a, R.id.login);
        assertEquals(net.zenvotro.component.common.MainTabActivity.class.getName(),
                waitForScreen(a).getComponent().getClassName());
        assertTrue(WinUserManagerHelper.getUserManager(app).isLogin());
    }

    @Test
    public void baAppointReceiver_showsTheReservationPushedToTheAdvisor() throws Exception {
        app.sendBroadcast(new Intent("brilarex.net.zenvotro.action.ACTION_MEMBER_PREORDER")
                .setPackage(app.getPackageName())
                .putExtra("key.msg", "{\"extras\":{\"name\":\"Gao\",\"time\":\"2026-12-21 15:00\",\"content\":\"Makeup\"}}"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String shown = dialogText();
        assertTrue(shown, shown.contains("Gao") && shown.contains("2026-12-21 15:00")
                && shown.contains(app.getString(R.string.mmbr_loreal_ba_appoint_title) + "-Makeup"));
    }
}
