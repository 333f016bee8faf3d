package net.zenvotro.winbase.download;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvotro.AppTestBase;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.sync.SyncHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The download queue: a download list (398) reaches DownloadService, which downloads an
 * immediate item from the stand-in server on loopback into the store and keeps it in download.db.
 */
public class DownloadServiceTest extends AppTestBase {

    @Test
    public void downloadList_fileLandsOnDiskAndInDownloadDb() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // start() returns the server's base URL; the file is served under /base/files.
        String url = StubServer.start() + "/base/files/notice.txt";
        // One item is listed for the content server, in the 'notice' category that is requested
        // below.
        server("content").put("downloads", new JSONArray().put(new JSONObject().put("id", "n1")
                .put("category", "notice").put("type", 0).put("version", 1).put("url", url)
                .put("replace", "notice").put("desc", "Store notice")));

        SyncHandler.getHandler(app).requestDownloadInfo("notice");
        DownloadManager dm = DownloadManager.getDownLoadManager(app);
        // The file is read only after the request reaches state 8.
        waitFor(() -> dm.getDownloadRequestByUrl(url) != null && dm.getDownloadRequestByUrl(url).getState() == 8);

        // The stored name is the last segment of the URL path.
        File file = new File(dm.getDownloadRequestByUrl(url).getStoredFilePath());
        assertEquals("notice.txt", file.getName());
        assertEquals("Store notice: the summer sale starts on Monday.\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Cursor row = DownloadDBOperator.getDownloadDBOperator(app).getDownloadItem(url);
        row.moveToFirst();
        // The row found by URL records the same path and the byte size on disk.
        assertEquals(file.getPath(), row.getString(row.getColumnIndex(DownloadDBColumns.RES_DST)));
        assertEquals(file.length(), row.getLong(row.getColumnIndex(DownloadDBColumns.RES_SIZE)));
        row.close();
    }
}
