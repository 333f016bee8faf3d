package net.zenvotro.wincrm.frame.contentmgr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadService;
import net.zenvotro.winbase.sync.SyncHandler;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The content screens: files the server publishes (protocol 398) are listed by tag, downloaded
 * through the app's download queue from the stand-in server and opened.
 */
public class ContentMgrTest extends ContentTestBase {

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAEUlEQVR4nGM4YWODFTEMpAQAr9U8AVonTcEAAAAASUVORK5CYII=";

    /** Publishes a file on the server and lets the app's download service learn of it. */
    private void publish(String id, String name, String file, String tag) throws Exception {
        signIn();
        server("content").put("files", server("content").optJSONObject("files") == null
                ? new JSONObject() : server("content").getJSONObject("files"));
        server("content").getJSONObject("files").put(file, PNG);
        serverList("content", "downloads").put(new JSONObject().put("id", id).put("category", "content")
                .put("type", 2).put("info", name).put("version", 1).put("tag", tag).put("ft", 1)
                .put("url", "http://127.0.0.1:38080/content/files/" + file));
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        SyncHandler.getHandler(app).requestDownloadInfo("content");
        waitFor(() -> {
            Cursor c = DownloadDBOperator.getDownloadDBOperator(app).getDownloadByTag(tag, true, null, null, null);
            boolean found = c.getCount() > 0;
            c.close();
            return found;
        });
    }

    @Test
    public void fc4210_downloadsAListedFileAndOpensIt() throws Exception {
        publish("d4210", "Spring lookbook", "spring.png", "looks");
        FC_4210_ContentMgrActivity a = openNode(FC_4210_ContentMgrActivity.class,
                node("t4210", "FC_4210", "", new JSONObject().put("filter", "[\"looks\"]")));
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> rows(list).contains("Spring lookbook"));
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());

        View row = list.getAdapter().getView(1, null, list);
        waitFor(() -> row.findViewById(R.id.download_btn).hasOnClickListeners());
        click(row.findViewById(R.id.download_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            click(confirm.findViewById(R.id.win_dialog_right_btn));
        }
        // the finished download is listed as a file to open
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItemViewType(1) == 0);
        list.performItemClick(null, 1, 1);
        Intent viewer = nextScreen(a);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Spring lookbook", viewer.getStringExtra("contentName"));
        assertTrue(new File(viewer.getStringExtra("uri")).length() > 0);
        ImageViewActivity v = open(ImageViewActivity.class, viewer);
        assertEquals("Spring lookbook", shown(v.findViewById(R.id.title_bar)).split("\\|")[0]);
    }
}
