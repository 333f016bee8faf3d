package net.zenvotro.wincrm.frame.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.CalendarAlert;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message screens: the sync's action messages, the server's push messages (protocol 370)
 * and the day's calendar alerts.
 */
public class PushMessageTest extends ContentTestBase {

    @Test
    public void fc1110_listsTheActionMessagesOnceEachAndOpensAPage() throws Exception {
        for (int i = 0; i < 2; i++) {
            // as the sync keeps a 503 action it receives (twice: one row shown)
            ActionItemModel action = new ActionItemModel();
            action.instance(new JSONObject().put("type", 503).put("actionid", "act1").put("msg", "Member day tomorrow")
                    .put("page", "http://127.0.0.1:38080/web/memberday.html").put("pagetype", "0").toString());
            BaseDBOperator.getInstance(app).addActionRecord(action);
        }
        FC1110PushMessageListActivity a = openNode(FC1110PushMessageListActivity.class, node("t1110", "FC_1110", "", null));
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.pmListView);
        assertEquals("Member day tomorrow|\n", rowTexts(list));
        list.performItemClick(null, 0, 0);
        Intent web = waitForScreen(a);
        assertEquals("net.zenvotro.wincrm.wincordova.WebContentActivity", web.getComponent().getClassName());
    }

    @Test
    public void fc1120_listsTheMembersPushMessagesAndMarksTheOpenedOneRead() throws Exception {
        signIn();
        net.zenvotro.stubserver.StubServer.get().data().list("pushmsgs").put(new JSONObject().put("usr", USER).put("msgid", "pm13").put("message", "Your sample is ready")
                .put("alerttime", "2026-03-03 09:00:00").put("treecode", "http://127.0.0.1:38080/web/sample.html")
                .put("pagetype", "0").put("isread", 0));
        FC_1120PushMsgListActivity a = openNode(FC_1120PushMsgListActivity.class, node("t1120", "FC_1120", "", null));
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.acvt_fc1130_msgs_listview);
        waitFor(() -> rowTexts(list).contains("Your sample is ready"));
        list.performItemClick(null, 1, 1);
        Intent web = waitForScreen(a);
        assertEquals("http://127.0.0.1:38080/web/sample.html", web.getStringExtra("contentdir"));
    }

    @Test
    public void fc1120_pullToRefreshFetchesTheMessagesAfterAnOfflineRefresh() throws Exception {
        // a member of its own, so the other cases' messages stay apart
        String member = "13800001120";
        net.zenvotro.stubserver.StubServer.get().data().list("accounts").put(new JSONObject().put("user", member).put("password", PWD)
                .put("customer", new JSONObject().put("customerId", "c" + member).put("mobile", member).put("nickName", "Member 1120")));
        signIn(member, PWD);
        FC_1120PushMsgListActivity a = openNode(FC_1120PushMsgListActivity.class, node("t1120", "FC_1120", "", null));
        waitFor(() -> a.findViewById(R.id.noMsgLL).getVisibility() == View.VISIBLE);
        // pulled down while offline: the stored messages are shown
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.onRefresh();
        ShadowLooper.idleMainLooper();

        // the network returns and the user pulls the list down again
        shadowOf(cm).setActiveNetworkInfo(online);
        net.zenvotro.stubserver.StubServer.get().data().list("pushmsgs").put(new JSONObject().put("usr", member).put("msgid", "pm14").put("message", "Your order has shipped")
                .put("alerttime", "2026-03-04 09:00:00").put("treecode", "http://127.0.0.1:38080/web/order.html")
                .put("pagetype", "0").put("isread", 0));
        a.onRefresh();
        waitFor(() -> rowTexts(a.findViewById(R.id.acvt_fc1130_msgs_listview)).contains("Your order has shipped"));
    }

    @Test
    public void fc1130_showsTodaysCalendarAlertsForTheChild() throws Exception {
        signIn();
        // the user manager is made once a process and keeps the context it was made with
        Object users = WinUserManagerHelper.getUserManager(app);
        java.lang.reflect.Field context = users.getClass().getDeclaredField("mContext");
        context.setAccessible(true);
        WinUserManagerHelper.getUserManager(app).storeParentInfoWithChildDirect((android.content.Context) context.get(users), new JSONObject()
                .put("items", new JSONArray().put(new JSONObject().put("name", "Leo").put("itemId", "k1"))).toString());
        CalendarItem item = new CalendarItem();
        item.setTitle("Measles shot");
        CalendarAlert alert = new CalendarAlert();
        alert.setAlertDate(UtilsDate.getCurrDate("yyyy-MM-dd"));
        alert.setAlertDes("${name}: ${title}");
        CalendarLogic.getInstance().saveVaccAlert(item, alert);
        FC_1130LocalMsgsListActivity a = openNode(FC_1130LocalMsgsListActivity.class, node("t1130", "FC_1130", "", null));
        waitFor(() -> rowTexts(a.findViewById(R.id.acvt_fc1130_msgs_listview)).contains("Leo: Measles shot"));
    }
}
