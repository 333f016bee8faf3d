package net.zenvotro.wincrm.frame.downloadui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import java.util.Base64;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The download centre: refreshing asks the server for its downloads and lists them; a download's
 * detail screen shows it and its state.
 */
public class DownloadsTest extends AppTestBase {


    /** Puts a file on the server's download list, in a category its strategy tells the app to fetch. */
    private String serverDownload(String name, String file) throws Exception {
        String url = StubServer.start() + "/content/files/" + file;
        JSONObject content = server("content");
        if (content.optJSONObject("files") == null) {
            content.put("files", new JSONObject());
        }
        content.getJSONObject("files").put(file, Base64.getEncoder().encodeToString(new byte[4096]));
        if (content.optJSONArray("downloads") == null) {
            content.put("downloads", new JSONArray());
        }
        content.getJSONArray("downloads").put(new JSONObject().put("category", "content").put("version", 1)
                .put("url", url).put("replace", name).put("name", name).put("type", "2"));
        server("base").getJSONObject("strategy").getJSONArray("get").put(new JSONObject().put("actionid", "0").put("type", 398)
                .put("delay", 3600).put("period", 86400).put("extras", new JSONObject().put("category", "content")).put("tag", "all"));
        return url;
    }

    /** Takes the download that serverDownload put on the server last off it again. */
    private void dropServerDownload() throws Exception {
        JSONArray downloads = server("content").getJSONArray("downloads");
        downloads.remove(downloads.length() - 1);
        JSONArray get = server("base").getJSONObject("strategy").getJSONArray("get");
        get.remove(get.length() - 1);
    }

    /** @return the row the list shows for the download, or null */
    private static View row(ListView list, String info) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (info.equals(text(list.getChildAt(i), R.id.download_info))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void refresh_listsTheServersDownloads() throws Exception {
        launch(null);
        signIn(USER, PWD);
        runStartedServices();
        serverDownload("Spring catalogue", "catalogue.pdf");
        DownloadActivityV2 centre = open(DownloadActivityV2.class);
        clickTitleRight(centre, R.id.title_bar);
        ListView list = centre.getListView();
        waitFor(() -> {
            runStartedServices();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if ("Spring catalogue.pdf".equals(text(list.getAdapter().getView(i, null, list), R.id.download_info))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void detail_showsTheQueuedDownload() throws Exception {
        launch(null);
        signIn(USER, PWD);
        runStartedServices();
        String url = serverDownload("Price list", "prices.pdf");
        DownloadActivityV2 centre = open(DownloadActivityV2.class);
        clickTitleRight(centre, R.id.title_bar);
        waitFor(() -> {
            runStartedServices();
            return DownloadManager.getDownLoadManager(app).getDownloadRequestByUrl(url) != null;
        });

        DownloadDetailActivity detail = open(DownloadDetailActivity.class,
                new Intent(app, DownloadDetailActivity.class).putExtra("url", url));
        assertEquals("prices.pdf", text(detail, R.id.dld_item_name));
        assertEquals(app.getString(R.string.download_wait_label), text(detail, R.id.dld_item_act_btn));
    }

    @Test
    public void closedCentre_listsNoLaterDownloads() throws Exception {
        launch(null);
        signIn(USER, PWD);
        runStartedServices();
        serverDownload("Summer catalogue", "summer.pdf");
        try {
            ActivityController<DownloadActivityV2> closed = Robolectric.buildActivity(DownloadActivityV2.class).setup();
            closed.pause().stop().destroy();
            DownloadActivityV2 centre = open(DownloadActivityV2.class);
            clickTitleRight(centre, R.id.title_bar);
            waitFor(() -> {
                runStartedServices();
                return row(centre.getListView(), "Summer catalogue.pdf") != null;
            }, 100);
            assertEquals(0, closed.get().getListView().getAdapter().getCount());
        } finally {
            dropServerDownload();
        }
    }

    @Test
    public void closedCentresRow_showsNoLaterState() throws Exception {
        launch(null);
        signIn(USER, PWD);
        runStartedServices();
        serverDownload("Leaflet", "leaflet.pdf");
        try {
            ActivityController<DownloadActivityV2> closed = Robolectric.buildActivity(DownloadActivityV2.class).setup();
            clickTitleRight(closed.get(), R.id.title_bar);
            waitFor(() -> {
                runStartedServices();
                return row(closed.get().getListView(), "Leaflet.pdf") != null;
            }, 100);
            View closedRow = row(closed.get().getListView(), "Leaflet.pdf");
            closed.pause().stop().destroy();

            ListView list = open(DownloadActivityV2.class).getListView();
            waitFor(() -> row(list, "Leaflet.pdf") != null, 100);
            row(list, "Leaflet.pdf").findViewById(R.id.download_button).performClick();
            String start = app.getString(R.string.download_start_label);
            waitFor(() -> row(list, "Leaflet.pdf") != null && !start.equals(text(row(list, "Leaflet.pdf"), R.id.download_button)), 100);
            assertEquals(start, text(closedRow, R.id.download_button));
        } finally {
            dropServerDownload();
        }
    }

    @Test
    public void refreshWhoseDownloadListFails_closesItsDialog() throws Exception {
        launch(null);
        signIn(USER, PWD);
        runStartedServices();
        serverDownload("Price list", "prices.pdf");
        // a row the server cannot read: it answers 398 with an error
        JSONArray downloads = server("content").getJSONArray("downloads").put("unreadable");
        try {
            DownloadActivityV2 centre = open(DownloadActivityV2.class);
            clickTitleRight(centre, R.id.title_bar);
            Dialog refreshing = ShadowDialog.getLatestDialog();
            waitFor(() -> !refreshing.isShowing());
        } finally {
            downloads.remove(downloads.length() - 1);
            dropServerDownload();
        }
    }

    @Test
    public void refreshWithoutNetwork_closesItsDialog() throws Exception {
        launch(null);
        signIn(USER, PWD);
        DownloadActivityV2 centre = open(DownloadActivityV2.class);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        clickTitleRight(centre, R.id.title_bar);
        Dialog refreshing = ShadowDialog.getLatestDialog();
        waitFor(() -> !refreshing.isShowing());
    }
}
