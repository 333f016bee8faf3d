package net.zenvotro.wincrm.frame.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.utils.UtilsBase64;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.contentmgr.activity.FC_4240_ContentMgrActivity;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The event screens: the photo match, the phone number for the store's box, voting pictures of
 * a content grid (387), the points ranking (481) and the schedule lists.
 */
public class AmsTest extends ContentTestBase {

    @Test
    public void fcX003_matchesACameraPhotoAndSharesTheResult() throws Exception {
        // "media" is the MediaStore authority, so the system's request for the camera's file comes
        // to MediaScanner.
        org.robolectric.Robolectric.buildContentProvider(MediaScanner.class).create("media");
        FCX003Activity a = openNode(FCX003Activity.class, node("tX003", "FC_X003", "", null));
        click(a, R.id.fromCamera);
        // The camera is only recorded; the test writes the photo to its output path itself.
        Intent camera = waitForScreen(a);
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output's folder may not exist yet.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(UtilsBase64.decodeToBytes(PNG.getBytes()));
        }
        // Answers as the camera would after a taken photo.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        MatchResultActivity m = open(MatchResultActivity.class, waitForScreen(a));
        assertNotNull(((ImageView) m.findViewById(R.id.myPic)).getDrawable());
        assertNotNull(((ImageView) m.findViewById(R.id.carPic)).getDrawable());
        assertTrue(text(m, R.id.reasonText).length() > 0);
        // The title bar's right button takes the click on its first child.
        click(((TitleBarView) m.findViewById(R.id.title_bar)).getRightButton().getChildAt(0));
        Intent share = waitForScreen(m);
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        // The shared picture is a file written before the share screen opens.
        assertTrue(new File(share.getStringExtra("imgPath")).exists());
    }

    @Test
    public void inputPhone_givesTheNumberToTheStoreBox() throws Exception {
        // settings: the store's box is the stand-in server
        BoxUtils.BOX_BASE_CGI = "http://127.0.0.1:38080/cgi-bin/";
        // BOX_TOLOG_URL is private and is set through reflection.
        java.lang.reflect.Field log = BoxUtils.class.getDeclaredField("BOX_TOLOG_URL");
        log.setAccessible(true);
        log.set(null, "http://127.0.0.1:38080/tolog.jsp");
        InputPhoneActivity a = open(InputPhoneActivity.class);
        // Two digits are refused with a toast, and the screen stays.
        type(a, R.id.editPhone, "12");
        click(a, R.id.submitBtn);
        assertEquals(app.getString(R.string.input_valid_phone), toast());
        type(a, R.id.editPhone, "13900001111");
        click(a, R.id.submitBtn);
        // A valid number closes the screen at once; sending it goes on afterwards.
        assertTrue(a.isFinishing());
        JSONArray phones = serverList("content", "boxPhones");
        // Both the server's list and AmsModule.phoneFlag are waited for.
        waitFor(() -> phones.length() > 0 && AmsModule.phoneFlag.get() == 2);
        // The newest entry is the number just sent.
        assertEquals("13900001111", phones.getJSONObject(phones.length() - 1).getString("mobilenum"));
    }

    @Test
    public void imageVote_showsAGridPictureWithItsLikesAndSendsIt() throws Exception {
        signIn();
        // The tag "votes" matches the grid's filter, so the picture is listed.
        publish("dv1", "Red look", "red.png", PNG, "votes", "content");
        FC_4240_ContentMgrActivity grid = openNode(FC_4240_ContentMgrActivity.class,
                node("t_vote", "FC_4240", "", new JSONObject().put("filter", "[\"votes\"]").put("jump", "1")));
        GridView g = (GridView) grid.findViewById(R.id.gv_images);
        waitFor(() -> g.getAdapter().getCount() == 1);
        download(g.getAdapter().getView(0, null, g).findViewById(R.id.download_button));
        waitFor(() -> {
            // Each poll refreshes the grid so its items show the finished download.
            grid.updateCurrentView();
            return ((IconTextBrand) g.getAdapter().getItem(0)).isDownloaded();
        });
        // The votes are set after the download and before the picture opens, so the vote screen
        // fetches them.
        server("content").put("contentVotes", new JSONObject().put("dv1",
                new JSONObject().put("like", new JSONObject().put("name", "like").put("num", "7"))));
        g.performItemClick(null, 0, 0);
        ImageVoteActivity v = open(ImageVoteActivity.class, waitForScreen(grid));
        assertEquals("Red look", ((TitleBarView) v.findViewById(R.id.title_bar)).getCenterTitle());
        // the likes the server counts are kept with the file
        waitFor(() -> {
            Cursor c = DownloadDBOperator.getDownloadDBOperator(app).getDownloadVotes(null, "type=?", new String[] {"like"}, null, null, null);
            // The stored count matches the 7 the server sent.
            boolean kept = c.moveToFirst() && c.getInt(c.getColumnIndex("num")) == 7;
            c.close();
            return kept;
        });
        // a long press on the picture offers to send it
        v.longPress();
        android.app.AlertDialog options = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The second option sends the picture.
        options.getListView().performItemClick(null, 1, 1);
        Intent share = waitForScreen(v);
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("imgPath").endsWith(".png"));
    }

    @Test
    public void fc2271_ranksTheMembersByPoints() throws Exception {
        signIn();
        // c1009 has more points than c1001, so it ranks above.
        server("content").put("points", new JSONObject().put("c1001", 120).put("c1009", 300));
        FV_2271_ListRanking a = openNode(FV_2271_ListRanking.class, node("t2271", "FC_2271", "", null));
        waitFor(() -> rowTexts(a.findViewById(R.id.list)).contains("Chen"));
        assertTrue(text(a, R.id.right_tv).endsWith(":2"));
        // Higher points come first.
        assertTrue(rowTexts(a.findViewById(R.id.list)).indexOf("300") < rowTexts(a.findViewById(R.id.list)).indexOf("120"));
    }

    @Test
    public void scheduleLists_showTheEventsOfTheNode() throws Exception {
        signIn();
        // Both FV codes open on the FC_3100 screen.
        for (String fv : new String[] {"FV_1000_LiveBroadcast", "FV_1000_PrizeProcess"}) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < 2; i++) {
                items.put(new JSONObject().put("treecode", fv + i).put("fc", "FC_3100").put("resname", "Stage " + i)
                        .put("resdesc", "1" + i + ":00").put("reslongdesc", "Stage " + i + " of the show")
                        .put("sapcode", "2026030" + (i + 1) + " 10:00").put("isleaf", "T")
                        .put("title", new JSONObject().put("name", "Stage " + i)).put("action", new JSONObject().put("type", "normal")));
            }
            FC_3100_ProductShow a = openNode(FC_3100_ProductShow.class, node("t_" + fv, "FC_3100", fv,
                    new JSONObject().put("items", items)));
            // The long text of the second stage shows that both rows were built.
            waitFor(() -> rowTexts(a.findViewById(R.id.list)).contains("Stage 1 of the show"));
        }
    }
}
