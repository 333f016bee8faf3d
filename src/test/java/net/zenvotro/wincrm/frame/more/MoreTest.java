package net.zenvotro.wincrm.frame.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The "more" screens: FC_7000 lists the entries of its menu node; FC_7610 lists a third-party
 * news feed.
 */
public class MoreTest extends AppTestBase {


    /** @return every text of the list's rows, each followed by '|' */
    private static String rowTexts(ListView list) {
        // getView with a null convertView builds every row fresh, so each row's own texts are
        // read.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /**
     * A bare activity stands in for the menu. The intent NaviEngine starts from it for the node is
     * then opened as the screen.
     */
    private <T extends Activity> T tap(Class<T> screen, ResourceObject node) throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, node, menu, null, null);
        return open(screen, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void more_listsTheEntriesOfItsMenu() throws Exception {
        launch(null);
        signIn(USER, PWD);
        FC_7000_MoreActivity more = tap(FC_7000_MoreActivity.class, ResourceObject.get("wincrm_more"));
        ListView list = (ListView) more.findViewById(R.id.list);
        // Waits until the last entry, "Log out", has been listed. The message on failure shows the
        // whole row text.
        waitFor(() -> rowTexts(list).contains("Log out"));
        // The first three entries must come in this order.
        assertTrue(rowTexts(list), rowTexts(list).startsWith("About|Check for updates|Clear cache|"));
        // the screen is its title bar over its list, nothing more
        assertEquals(2, ((ViewGroup) list.getParent()).getChildCount());
    }

    @Test
    public void thirdNews_listsTheFeedsNews() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // Two news items for the stub server's feed. Each facetitle should show as a row text.
        server("frame").put("news", new JSONArray()
                .put(new JSONObject().put("newsid", "n1").put("facetitle", "Rain tomorrow").put("title", "Take an umbrella"))
                .put(new JSONObject().put("newsid", "n2").put("facetitle", "Market opens").put("title", "Fresh fruit")));
        // The node's action URL points the screen at the stub server's feed.
        JSONObject node = new JSONObject().put("treecode", "t_news").put("ptreecode", "root_wincrm").put("fc", "FC_7610")
                .put("fv", "").put("isleaf", "T").put("resname", "News").put("cache", "1").put("title", new JSONObject().put("name", "News"))
                .put("action", new JSONObject().put("type", "normal").put("url", StubServer.start() + "/frame/news"));
        // The node is added to the menu as well, so the menu holds the entry that is tapped.
        server("menu").getJSONArray("items").put(node);
        FC_7610_ThirdNews news = tap(FC_7610_ThirdNews.class, new ResourceObject(node, app));
        ListView list = (ListView) news.findViewById(R.id.acvt_cont_fc7610_listview);
        waitFor(() -> rowTexts(list).contains("Market opens"));
        // The trailing '|' makes this match a whole row text, not part of one.
        assertTrue(rowTexts(list).contains("Rain tomorrow|"));
    }
}
