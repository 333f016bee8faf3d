package net.zenvotro.wincrm.frame.contentshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import java.io.File;

import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.contentmgr.activity.Comments_Activity;
import net.zenvotro.wincrm.frame.contentmgr.activity.FC_4210_ContentMgrActivity;
import net.zenvotro.wincrm.frame.contentshare.courseware.CourseWareFileManager;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Sharing content (the share text of protocol 392, the share counted with 436) and courseware
 * packages unpacked and opened from a content list.
 */
public class ContentShareTest extends ContentTestBase {

    @Test
    public void share_sendsTheServersTextToTheChosenAppAndCountsIt() throws Exception {
        signIn();
        ComponentName messenger = messenger();
        // The extras pick the share text by sharetype and contenttype, fill its $name$ with
        // sharecontent, and name the content whose share count goes up.
        Intent intent = new Intent(app, ShareListActivity.class).putExtra("sharetype", "content")
                .putExtra("contenttype", "article").putExtra("sharecontent", "Spring lookbook").putExtra("contentid", "c88");
        ShareListActivity a = open(ShareListActivity.class, intent);
        GridView grid = (GridView) a.findViewById(R.id.share_list_gridview);
        // The test expects the grid to offer only the app that messenger() registers for sending
        // plain text.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent sent = waitForScreen(a);
        assertEquals(messenger, sent.getComponent());
        // "Read $name$ in the app" with "Spring lookbook" gives this text: the placeholder is
        // replaced by the share content, wrapped in quotes.
        assertEquals("Read \"Spring lookbook\" in the app", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share count reaches the server after the send, so this waits for a vote record for
        // c88. optJSONObject keeps the poll from throwing before any votes exist.
        waitFor(() -> server("content").optJSONObject("contentVotes") != null
                && server("content").getJSONObject("contentVotes").has("c88"));
        // One share counted, stored as the string "1".
        assertEquals("1", server("content").getJSONObject("contentVotes").getJSONObject("c88").getJSONObject("share").getString("num"));
    }

    @Test
    public void shareFromTheComments_isCountedForThatContent() throws Exception {
        launch(null);
        signIn();
        // Called only to set up the share text and the messenger; the test checks only the count.
        messenger();
        // the comments screen as the web page's comment action opens it
        Comments_Activity comments = open(Comments_Activity.class, new Intent(app, Comments_Activity.class)
                .putExtra("mContentId", "c89").putExtra("sharecontent", "Spring lookbook"));
        // The title's right button starts the share list, which the next line opens from the
        // captured intent.
        clickTitleRight(comments, R.id.title_bar);
        ShareListActivity a = open(waitForScreen(comments));
        ((GridView) a.findViewById(R.id.share_list_gridview)).performItemClick(null, 0, 0);
        waitFor(() -> server("content").optJSONObject("contentVotes") != null
                && server("content").getJSONObject("contentVotes").has("c89"));
        assertEquals("1", server("content").getJSONObject("contentVotes").getJSONObject("c89").getJSONObject("share").getString("num"));
    }

    /** The server's share text for articles, and a messaging app on the phone that takes text. */
    private ComponentName messenger() throws Exception {
        // The share list matches this entry by sharetype and contenttype; $name$ marks where the
        // shared name goes.
        serverList("content", "shares").put(new JSONObject().put("sharetype", "content").put("contenttype", "article")
                .put("content", "Read $name$ in the app"));
        ComponentName messenger = new ComponentName("com.example.chat", "com.example.chat.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter());
        return messenger;
    }

    private static IntentFilter filter() throws Exception {
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("text/plain");
        // Implicit intents for other apps resolve only to activities whose filter has
        // CATEGORY_DEFAULT. Without it the messenger would not be offered.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }

    @Test
    public void courseware_isUnpackedAndOpenedFromAContentList() throws Exception {
        signIn();
        // Two pages, the second with a questionnaire. The page count checked at the end comes from
        // this index.
        String pages = new JSONObject().put("type", "zip").put("pages", new JSONArray()
                .put(new JSONObject().put("name", "p1.jpg").put("title", "Cleanse"))
                .put(new JSONObject().put("name", "p2.jpg").put("title", "Tone")
                        .put("questionnaire", new JSONObject().put("question", "Which step first?")))).toString();
        // The package holds only the page index; the page images it names are not in the zip.
        publish("cw1", "Skin basics", "basics.zpt", zip("pageindex.txt", pages),
                "lessons", "content");
        FC_4210_ContentMgrActivity a = openNode(FC_4210_ContentMgrActivity.class,
                node("t_lessons", "FC_4210", "", new JSONObject().put("filter", "[\"lessons\"]")));
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        download(list.getAdapter().getView(1, null, list).findViewById(R.id.download_btn));
        // coming back to the screen lists the files again
        waitFor(() -> {
            // Rebuilt on every poll so the list shows the state after the download ends.
            a.updateCurrentView();
            // The wait ends only when row 1 reports view type 0, which this test takes as the
            // downloaded courseware.
            return list.getAdapter().getCount() == 2 && list.getAdapter().getItemViewType(1) == 0;
        });
        list.performItemClick(null, 1, 1);
        Intent web = waitForScreen(a);
        assertEquals("net.zenvotro.wincrm.wincordova.WebContentActivity", web.getComponent().getClassName());
        // The unpacked directory must hold the page index under the name
        // CourseWareFileManager.PAGEINDEX.
        assertTrue(new File(web.getStringExtra("contentdir"), CourseWareFileManager.PAGEINDEX).exists());
        // cachekey finds the parsed courseware; its 2 pages are the two entries of the index.
        assertEquals(2, CourseWareFileManager.getInstance(app).getCourseWare(web.getStringExtra("cachekey")).getPages().size());
    }
}
