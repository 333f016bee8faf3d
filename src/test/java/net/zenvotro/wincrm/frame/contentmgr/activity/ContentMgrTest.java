package net.zenvotro.wincrm.frame.contentmgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The content screens: files the server publishes (protocol 398) are listed by the tags of the
 * menu node, downloaded through the app's download queue from the stand-in server and opened;
 * comments and votes on them (387/436), what they earn (339).
 */
public class ContentMgrTest extends ContentTestBase {

    private static JSONObject filter(String... tags) throws Exception {
        return new JSONObject().put("filter", new JSONArray(java.util.Arrays.asList(tags)).toString());
    }

    /** A leaf group of an FC_4280 node, listing the files of the tags in base (if any). */
    private static JSONObject group(JSONObject base, String treecode, String name) throws Exception {
        return base.put("treecode", treecode).put("resname", name).put("isleaf", "T")
                .put("fc", "").put("title", new JSONObject().put("name", name));
    }

    /** Opens an FC_4280 node of one group as a picture of a cited banner does, passing the picture's index. */
    private FC_4280_ContentMgrActivity openGrouped(String treecode, JSONObject group) throws Exception {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        net.zenvotro.component.naviengine.NaviEngine navi = new net.zenvotro.component.naviengine.NaviEngine(null,
                node(treecode, "FC_4280", "", new JSONObject().put("items", new JSONArray().put(group))), host);
        navi.setExtraParams("0");
        navi.doAction();
        return open(FC_4280_ContentMgrActivity.class, waitForScreen(host));
    }

    @Test
    public void fc4210_downloadsAListedFileOpensItAndDeletesIt() throws Exception {
        signIn();
        publish("d4210", "Spring lookbook", "spring.png", PNG, "looks", "content");
        FC_4210_ContentMgrActivity a = openNode(FC_4210_ContentMgrActivity.class,
                node("t4210", "FC_4210", "", filter("looks")));
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> rowTexts(list).contains("Spring lookbook"));
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());

        download(list.getAdapter().getView(1, null, list).findViewById(R.id.download_btn));
        // the finished download is listed as a file to open
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItemViewType(1) == 0);
        list.performItemClick(null, 1, 1);
        Intent viewer = waitForScreen(a);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        File file = new File(viewer.getStringExtra("uri"));
        assertTrue(file.length() > 0);
        ImageViewActivity v = open(ImageViewActivity.class, viewer);
        assertEquals("Spring lookbook", ((TitleBarView) v.findViewById(R.id.title_bar)).getCenterTitle());

        // a long press offers to delete the file
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void otherContentLists_showTheFilesAndPlayAVideo() throws Exception {
        signIn();
        publish("d1", "Morning routine", "routine.mp4", PNG, "daily", "content");
        publish("d2", "Night care", "night.png", PNG, "daily", "content");
        for (Class<?> cls : new Class<?>[] {FC_4220_ContentMgrActivity.class, FC_4240_ContentMgrActivity.class,
                FC_4260_ContentMgrActivity.class}) {
            String fc = "FC_" + cls.getSimpleName().substring(3, 7);
            ContentMgrCore a = (ContentMgrCore) openNode(cls.asSubclass(android.app.Activity.class), node("t" + fc, fc, "", filter("daily")));
            AdapterView<?> list = (AdapterView<?>) a.findViewById(cls == FC_4240_ContentMgrActivity.class ? R.id.gv_images : R.id.list);
            waitFor(() -> a.mFileList.size() == 2 && list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        }
        FC_4230_ContentMgrActivity a = openNode(FC_4230_ContentMgrActivity.class, node("t4230", "FC_4230", "", filter("daily")));
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        download(list.getAdapter().getView(position(list, "Morning routine"), null, list).findViewById(R.id.download_button));
        // coming back to the screen lists the files again
        waitFor(() -> {
            a.updateCurrentView();
            return ((IconTextBrand) list.getItemAtPosition(position(list, "Morning routine"))).isDownloaded();
        });
        list.performItemClick(null, position(list, "Morning routine"), 0);
        Intent player = waitForScreen(a);
        assertEquals(VideoPlayerManagerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Morning routine", player.getStringExtra("contentName"));
        open(VideoPlayerManagerActivity.class, player);

        // the grouped list: one group per child node, with the files of its tags
        JSONObject group = group(filter("daily"), "g_daily", "Daily care");
        FC_4280_ContentMgrActivity grouped = openGrouped("t4280", group);
        waitFor(() -> grouped.mExpandableAdapter.getGroupCount() == 1 && grouped.mExpandableAdapter.getChildrenCount(0) > 0);
    }

    @Test
    public void fc4280_groupWithoutTags_listsTheFiles() throws Exception {
        signIn();
        publish("d8", "Hand cream", "hand.png", PNG, "hands", "content");
        JSONObject group = group(new JSONObject(), "g_all", "All files");
        FC_4280_ContentMgrActivity grouped = openGrouped("t4280_all", group);
        waitFor(() -> grouped.mExpandableAdapter.getGroupCount() == 1 && grouped.mExpandableAdapter.getChildrenCount(0) == 1);
    }

    @Test
    public void fc4280_openedFromItsMenuNode_listsTheGroups() throws Exception {
        signIn();
        JSONObject group = group(filter("hands"), "g_hands", "Hands");
        FC_4280_ContentMgrActivity grouped = openNode(FC_4280_ContentMgrActivity.class,
                node("t4280_menu", "FC_4280", "", new JSONObject().put("items", new JSONArray().put(group))));
        waitFor(() -> grouped.mExpandableAdapter.getGroupCount() == 1);
    }

    @Test
    public void fc4280_tappedCourseware_opensIt() throws Exception {
        signIn();
        publish("d9", "Cleansing lesson", "lesson.zpt",
                zip("pageindex.txt", "{\"type\":\"0\",\"pages\":[{\"name\":\"1.png\",\"title\":\"Cleansing\"}]}"), "lessons", "content");
        FC_4210_ContentMgrActivity a = openNode(FC_4210_ContentMgrActivity.class, node("t4210_l", "FC_4210", "", filter("lessons")));
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> rowTexts(list).contains("Cleansing lesson"));
        download(list.getAdapter().getView(1, null, list).findViewById(R.id.download_btn));
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItemViewType(1) == 0);

        JSONObject group = group(filter("lessons"), "g_lessons", "Lessons");
        FC_4280_ContentMgrActivity grouped = openGrouped("t4280_l", group);
        waitFor(() -> grouped.mExpandableAdapter.getGroupCount() == 1 && grouped.mExpandableAdapter.getChildrenCount(0) == 1);
        grouped.mExpandableListView.performItemClick(null, 1, 0);
        Intent web = waitForScreen(grouped);
        assertEquals("net.zenvotro.wincrm.wincordova.WebContentActivity", web.getComponent().getClassName());
        assertTrue(new File(web.getStringExtra("contentdir"), "pageindex.txt").exists());
        assertEquals("Cleansing lesson", web.getStringExtra("contenttitle"));
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof IconTextBrand && name.equals(((IconTextBrand) o).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void drawerMenu_switchesToTheFilesOfTheChosenEntry() throws Exception {
        signIn();
        publish("d3", "Lip colours", "lips.png", PNG, "lips", "content");
        publish("d4", "Eye shadows", "eyes.png", PNG, "eyes", "content");
        JSONArray menu = new JSONArray()
                .put(new JSONObject().put("treecode", "m_lips").put("ptreecode", "t_drawer").put("resname", "Lips")
                        .put("filter", "[\"lips\"]").put("isleaf", "T").put("fc", "").put("title", new JSONObject().put("name", "Lips")))
                .put(new JSONObject().put("treecode", "m_eyes").put("ptreecode", "t_drawer").put("resname", "Eyes")
                        .put("filter", "[\"eyes\"]").put("isleaf", "T").put("fc", "").put("title", new JSONObject().put("name", "Eyes")));
        JSONObject data = filter("lips").put("title", new JSONObject().put("name", "Make-up")
                .put("left", new JSONObject().put("type", 2).put("items", menu)));
        FC_4220_ContentMgrActivity a = openNode(FC_4220_ContentMgrActivity.class, node("t_drawer", "FC_4220", "", data));
        waitFor(() -> a.mMenuItems != null && a.mFileList.size() == 1);
        assertEquals("Lip colours", a.mFileList.get(0).getName());
        // the menu lists the entries under its header; the user picks "Eyes"
        assertTrue(rowTexts(a.mMenuList).contains("Eyes"));
        a.mMenuList.performItemClick(null, 2, 2);
        waitFor(() -> a.mFileList.size() == 1 && "Eye shadows".equals(a.mFileList.get(0).getName()));
        assertEquals("Eyes", ((TitleBarView) a.findViewById(R.id.title_bar)).getCenterTitle());
    }

    @Test
    public void fc42A0_showsWhatEachFileEarns() throws Exception {
        signIn();
        publish("d5", "Hydration quiz", "quiz.png", PNG, "earn", "content");
        String md5 = net.zenvotro.winbase.download.DownloadDBOperator.getDownloadDBOperator(app)
                .recoverAllRequest("res_id=?", new String[] {"d5"}).get(0).getModel().mMd5;
        server("content").put("records", new JSONObject().put(md5,
                new JSONObject().put("number", "37").put("score", "5").put("isshare", "1").put("share_score", "2")));
        FC_42A0_ContentMgrActivity a = openNode(FC_42A0_ContentMgrActivity.class, node("t42A0", "FC_42A0", "", filter("earn")));
        waitFor(() -> a.mFillItems != null && a.mFillItems.size() == 1 && "37".equals(a.mFillItems.get(0).getNumber()));
        assertEquals("5", a.mFillItems.get(0).getScore());
    }

    @Test
    public void fcContShow_downloadsWebContentAndOpensIt() throws Exception {
        signIn();
        String zip = zip("index.html", "<html><body>Guide</body></html>");
        server("content").put("files", new JSONObject().put("guide.zip", zip));
        serverList("content", "downloads").put(new JSONObject().put("id", "d6").put("category", "multimedia")
                .put("type", 2).put("info", "Care guide").put("version", version()).put("ft", 1)
                .put("url", "http://127.0.0.1:38080/content/files/guide.zip"));
        roomForDownloads();
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        String md5 = String.format("%032x", new java.math.BigInteger(1, md.digest(UtilsBase64.decodeToBytes(zip.getBytes()))));
        FC_ContShowActivity a = openNode(FC_ContShowActivity.class,
                node("t_show", "FC_ContShow", "", new JSONObject().put("sapcode", md5)));
        Intent web = waitForScreen(a);
        assertEquals("net.zenvotro.wincrm.wincordova.WebContentActivity", web.getComponent().getClassName());
        assertTrue(new File(web.getStringExtra("contentdir"), "index.html").exists());
        assertEquals("Care guide", web.getStringExtra("contenttitle"));
    }

    @Test
    public void fcContShow_downloadsCoursewareAndOpensIt() throws Exception {
        signIn();
        publish("d10", "Toning lesson", "toning.zpt",
                zip("pageindex.txt", "{\"type\":\"0\",\"pages\":[{\"name\":\"1.png\",\"title\":\"Toning\"}]}"), "toning", "content");
        String md5 = net.zenvotro.winbase.download.DownloadDBOperator.getDownloadDBOperator(app)
                .recoverAllRequest("res_id=?", new String[] {"d10"}).get(0).getModel().mMd5;
        FC_ContShowActivity a = openNode(FC_ContShowActivity.class,
                node("t_show_l", "FC_ContShow", "", new JSONObject().put("sapcode", md5)));
        Intent web = waitForScreen(a);
        assertEquals("net.zenvotro.wincrm.wincordova.WebContentActivity", web.getComponent().getClassName());
        assertTrue(new File(web.getStringExtra("contentdir"), "pageindex.txt").exists());
    }

    @Test
    public void comments_areReadAndANewOneIsAdded() throws Exception {
        signIn();
        serverList("content", "contentComments").put(new JSONObject().put("contentId", "c77")
                .put("customerName", "Mia").put("content", "Clear steps").put("created", "2026-03-01 10:00:00").put("avatar", ""));
        Intent intent = new Intent(app, Comments_Activity.class).putExtra("mContentId", "c77").putExtra("sharecontent", "Spring lookbook");
        Comments_Activity a = open(Comments_Activity.class, intent);
        waitFor(() -> rowTexts(a.findViewById(R.id.list)).contains("Clear steps"));
        assertEquals("Spring lookbook", text(a, R.id.tit));

        type(a, R.id.editText1, "Tried it today");
        JSONArray all = serverList("content", "contentComments");
        int before = all.length();
        click(a, R.id.massage_comment_fabu);
        waitFor(() -> all.length() > before);
        assertEquals("Lin", all.getJSONObject(before).getString("customerName"));
        // the screen reloads at once, not after the answer: the next visit shows the comment
        Comments_Activity again = open(Comments_Activity.class, intent);
        waitFor(() -> rowTexts(again.findViewById(R.id.list)).contains("Tried it today"));
    }

    @Test
    public void comments_scrolledToTheEnd_showTheNextPage() throws Exception {
        signIn();
        for (char c = 'a'; c <= 'l'; c++) {
            serverList("content", "contentComments").put(new JSONObject().put("contentId", "c88")
                    .put("customerName", "Mia").put("content", "Tip " + c).put("created", "2026-03-01 10:00:00").put("avatar", ""));
        }
        Comments_Activity a = open(Comments_Activity.class, new Intent(app, Comments_Activity.class).putExtra("mContentId", "c88"));
        ListView list = (ListView) a.findViewById(R.id.list);
        // the server sends the newest ten first
        waitFor(() -> rowTexts(list).contains("Tip c"));
        // the user scrolls down to the footer, below the ten rows
        a.onScroll(list, 1, 10, 11);
        a.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rowTexts(list).contains("Tip a"));
    }
}
