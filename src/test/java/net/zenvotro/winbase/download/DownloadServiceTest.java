package net.zenvotro.winbase.download;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.sync.SyncHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The download queue: a download list (398) reaches DownloadService, which downloads an
 * immediate item from the stand-in server on loopback into the store and keeps it in download.db,
 * and the item's thumbnails beside it.
 */
public class DownloadServiceTest extends AppTestBase {

    @Test
    public void downloadList_fileLandsOnDiskAndInDownloadDb() throws Exception {
        launch(null);
        signIn(USER, PWD);
        String url = StubServer.start() + "/base/files/notice.txt";
        server("content").put("downloads", new JSONArray().put(new JSONObject().put("id", "n1")
                .put("category", "notice").put("type", 0).put("version", 1).put("url", url)
                .put("replace", "notice").put("desc", "Store notice")));

        SyncHandler.getHandler(app).requestDownloadInfo("notice");
        DownloadManager dm = DownloadManager.getDownLoadManager(app);
        waitFor(() -> dm.getDownloadRequestByUrl(url) != null && dm.getDownloadRequestByUrl(url).getState() == 8);

        File file = new File(dm.getDownloadRequestByUrl(url).getStoredFilePath());
        assertEquals("notice.txt", file.getName());
        assertEquals("Store notice: the summer sale starts on Monday.\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Cursor row = DownloadDBOperator.getDownloadDBOperator(app).getDownloadItem(url);
        row.moveToFirst();
        assertEquals(file.getPath(), row.getString(row.getColumnIndex(DownloadDBColumns.RES_DST)));
        assertEquals(file.length(), row.getLong(row.getColumnIndex(DownloadDBColumns.RES_SIZE)));
        row.close();
    }

    /**
     * An item whose host drops every connection: its thumbnail is asked for once, not over and
     * over. (Images are decoded for real, so the empty file a failed try leaves is no thumbnail.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailFromAHostThatDropsConnections_isNotAskedForOverAndOver() throws Exception {
        launch(null);
        signIn(USER, PWD);
        List<String> asked = new CopyOnWriteArrayList<String>();
        try (ServerSocket host = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread drop = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = host.accept()) {
                            asked.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }, "dropping host");
            drop.setDaemon(true);
            drop.start();
            String url = "http://127.0.0.1:" + host.getLocalPort() + "/files/catalog.pdf";
            server("content").put("downloads", new JSONArray().put(new JSONObject().put("id", "c1")
                    .put("category", "notice").put("type", 0).put("version", 1).put("url", url)
                    .put("replace", "catalog").put("desc", "Catalog").put("size", 4096)
                    .put("thumbnail", new JSONArray().put(new JSONObject().put("url", "catalog.png")))));

            SyncHandler.getHandler(app).requestDownloadInfo("notice");
            DownloadManager dm = DownloadManager.getDownLoadManager(app);
            waitFor(() -> dm.getDownloadRequestByUrl(url) != null && dm.getDownloadRequestByUrl(url).getState() == 6
                    && thumbnailAsks(asked) > 0);
            Thread.sleep(500);
            int asks = thumbnailAsks(asked);
            Thread.sleep(1000);
            assertEquals("thumbnail requests after the download stopped", asks, thumbnailAsks(asked));
        }
    }

    private static int thumbnailAsks(List<String> asked) {
        int n = 0;
        for (String line : asked) {
            n += line != null && line.contains("/files/catalog.png") ? 1 : 0;
        }
        return n;
    }
}
