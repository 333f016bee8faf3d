package net.zenvotro.wincrm.frame.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.common.tabmanager.TabWidget;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.article.fragments.FC_Colloction_Manager_FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The article and member-post screens: the lists of each kind (protocol 187), comments (191/426),
 * posting a photo (424) and the collections (193/194).
 */
public class ArticleScreensTest extends ContentTestBase {

    /**
     * Adds the article to the stub server's list and returns it so a test can change it further;
     * every value is a string, as the server sends them.
     */
    private static JSONObject article(String id, String type, String title) throws Exception {
        JSONObject a = new JSONObject().put("id", id).put("articleType", type).put("title", title)
                .put("summury", title).put("content", title).put("time", "2026-03-01 10:00:00")
                .put("vote_count", "2").put("browse_count", "9").put("voter_header_list", new JSONArray());
        serverList("web", "articles").put(a);
        return a;
    }

    @Test
    public void articleLists_showTheArticlesOfTheirType() throws Exception {
        article("a201", "2", "Weekend masks");
        // This article has another type, so it must stay out of a list opened for type 2.
        article("a301", "3", "Not this kind");
        // Each of the four list styles is opened in turn and must filter by type the same way.
        for (String style : new String[] {"1", "2", "3", "4"}) {
            Intent intent = new Intent(app, ArticleListActivity.class).putExtra("articletitle", "Classes")
                    .putExtra("articletype", "2").putExtra("articlestyle", style);
            ArticleListActivity a = open(ArticleListActivity.class, intent);
            waitFor(() -> rowTexts(list(a.findViewById(R.id.article_list_container))).contains("Weekend masks"));
            // This check comes after the wait for the wanted row, so the list has loaded and the
            // missing row means it was filtered out.
            assertFalse(rowTexts(list(a.findViewById(R.id.article_list_container))).contains("Not this kind"));
        }
        // the beauty-class entry of the master ring menu
        MasterRingArticlesActivity m = open(MasterRingArticlesActivity.class,
                new Intent(app, MasterRingArticlesActivity.class).putExtra("articletype", "2"));
        waitFor(() -> rowTexts(m.findViewById(R.id.master_details_lv)).contains("Weekend masks"));
        // the campaigns list, for a visitor who has not signed in
        net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper.getUserManager(app).logout(app);
        article("a101", "1", "Spring festival");
        ExcitingCampaignArticlesActivity e = open(ExcitingCampaignArticlesActivity.class);
        waitFor(() -> rowTexts(e.findViewById(R.id.excitcamp_lv)).contains("Spring festival"));
        // the members' photo posts
        serverList("content", "ugc").put(new JSONObject().put("id", "u1").put("username", "Ivy")
                .put("summury", "Sunny day look").put("time", "2026-03-02 09:00:00"));
        SunLieUgcListActivity u = open(SunLieUgcListActivity.class);
        waitFor(() -> rowTexts(u.findViewById(R.id.sunlie_lv)).contains("Sunny day look"));
    }

    @Test
    public void masterRingTab_countsTheArticles_aTapOpensTheirList() throws Exception {
        article("a401", "4", "Summer colours");
        // The first launch brings the app up so the member can sign in; the second launch then
        // gives the main screen of the signed-in member.
        launch(null);
        signIn();
        MainTabActivity main = open(launch(null));
        TabWidget tabs = main.findViewById(R.id.tabwidget);
        // Clicking a tab before all five are built could hit the wrong index; index 3 is the
        // fourth tab.
        waitFor(() -> tabs.getChildTabBar().size() == 5);
        tabs.getChildTabBar().get(3).getView().performClick();

        // the tab's screen, the page opened last, shows the ring menu in its own window
        ViewGroup pages = main.findViewById(R.id.realtabcontent);
        // The tab's screen is the second page, and it holds a single child, the ring menu.
        waitFor(() -> pages.getChildCount() == 2 && ((ViewGroup) pages.getChildAt(1)).getChildCount() == 1);
        View ring = ((ViewGroup) pages.getChildAt(1)).getChildAt(0);
        // Only one article of type 4 exists (a401), hence "(1)".
        waitFor(() -> "(1)".equals(text(ring, R.id.fashion_article_num)));
        View fashion = ring.findViewById(R.id.godess_master_fashion);
        // host fix: Robolectric's getParent() answers only what a test set, not the main screen
        // that LocalActivityManager attached the tab's screen to
        Field parent = Activity.class.getDeclaredField("mParent");
        parent.setAccessible(true);
        shadowOf((Activity) fashion.getContext()).setParent((Activity) parent.get(fashion.getContext()));
        fashion.performClick();
        // The list is started through the parent set above, so it shows up as the main screen's
        // next started activity.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MasterRingArticlesActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("4", list.getStringExtra("articletype"));
    }

    @Test
    public void comments_areListedAndANewOneIsPosted() throws Exception {
        signIn();
        JSONArray comments = serverList("content", "comments");
        comments.put(new JSONObject().put("targetid", "a1001").put("targettype", "0").put("votetype", "0")
                .put("name", "Ann").put("time", "2026-03-01 10:00:00").put("content", "Lovely tips"));
        // as the article toolbar's comment button opens it
        Intent intent = new Intent(app, ShowInfosListActivity.class)
                .putExtra("id", "a1001").putExtra("targettype", "0").putExtra("votetype", "0");
        ShowInfosListActivity a = open(ShowInfosListActivity.class, intent);
        waitFor(() -> rowTexts(a.findViewById(R.id.lv)).contains("Lovely tips"));

        type(a, R.id.edt, "Works for me");
        click(a, R.id.report);
        waitFor(() -> rowTexts(a.findViewById(R.id.lv)).contains("Works for me"));
        // A posted comment is appended to the end of the server's list.
        JSONObject posted = comments.getJSONObject(comments.length() - 1);
        assertEquals("Works for me", posted.getString("content"));
        // c1001 is the id of the member signed in by signIn().
        assertEquals("c1001", posted.getString("userId"));
        // After posting, the input field is cleared.
        assertTrue(text(a, R.id.edt).isEmpty());
    }

    @Test
    public void takePhoto_postsThePictureAndTheMembersListShowsIt() throws Exception {
        signIn();
        // Builds the MediaScanner provider under the authority "media" before the photo screen
        // opens.
        org.robolectric.Robolectric.buildContentProvider(MediaScanner.class).create("media");
        TakePhotoActivity a = open(TakePhotoActivity.class);
        // the camera app is asked for a picture into a file, and takes one
        Intent camera = waitForScreen(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The folder of the camera's output file may not exist yet, so it is made before writing.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes the picture the camera would have taken into the file the screen named.
            out.write(UtilsBase64.decodeToBytes(PNG.getBytes()));
        }
        // Answering with RESULT_OK and the same intent tells the screen that the photo is in the
        // file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        type(a, R.id.edt, "My new look");
        JSONArray ugc = serverList("content", "ugc");
        // The list's length before posting is where the new post will be found.
        int before = ugc.length();
        click(a, R.id.release);
        waitFor(() -> ugc.length() == before + 1);
        JSONObject post = ugc.getJSONObject(before);
        // The typed "My new look" reaches the server as "Mynewlook", with its spaces dropped.
        assertEquals("Mynewlook", post.getString("content"));
        assertEquals("c1001", post.getString("userid"));

        // the member's own posts, a menu entry of the collections screen
        FC_Colloction_Manager_FragmentActivity mine = openNode(FC_Colloction_Manager_FragmentActivity.class,
                node("t_my_ugc", "FC_MY_UGC_LIST", "", null));
        waitFor(() -> rowTexts(mine.findViewById(R.id.collection_lv)).contains("Mynewlook"));
    }

    @Test
    public void collections_listTheCollectedArticlesAndDropOne() throws Exception {
        signIn();
        article("a501", "5", "Saved for later");
        // A collection key joins the member's id and the article's id with a slash: "c1001/a501".
        server("web").put("collections", new JSONObject().put("c1001/a501", "0"));
        FC_Colloction_Manager_FragmentActivity a = openNode(FC_Colloction_Manager_FragmentActivity.class,
                node("t_collect", "FC_ARTICLE_COLLOCTION_LIST", "", null));
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.collection_lv);
        waitFor(() -> rowTexts(list).contains("Saved for later"));
        // Row 0's delete button is taken from a view the adapter builds for that row.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.collet_del));
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Deleting also removes the collection from the server, not only from the list.
        assertFalse(server("web").getJSONObject("collections").has("c1001/a501"));
    }
}
