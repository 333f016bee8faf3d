package net.zenvotro.winbase.crashcapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.uploader.WinStatEventUploader;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Crash capture: the steps handleCrash runs before it ends the process (the app's log folder,
 * set by WinCRMApp) write the crash, zip it and keep a crash event; the 444 uploader posts the zip
 * and deletes it and its event.
 */
public class CrashCaptureTest extends AppTestBase {

    @Test
    public void crash_isLoggedZipped_andUploadedWith444() throws Exception {
        launch(null);
        signIn(USER, PWD);
        File logs = new File(DirConstants.DEFAULT_JMDNSLOG_DIR);
        CrashCapture capture = CrashCapture.getInstance(app);
        // Same order as handleCrash: name first, then write, then zip. The crash event counted
        // below is only there once the zip step has run.
        capture.createFileName();
        capture.saveCrashToFile(logs, new IllegalStateException("no screen for {FC_9999}"));
        capture.zipCrashLog(true);

        Cursor events = WinStatDBOperator.getInstance(app).getAllCrashEvents();
        assertEquals(1, events.getCount());
        events.close();
        File[] zips = logs.listFiles((d, name) -> name.startsWith("zip"));
        assertEquals(1, zips.length);
        // The {FC_...} token inside the exception message is what gets stored under crashclass.
        assertEquals("{FC_9999}", WinBaseShared.getShared(app, "crashclass"));

        // This is the same strategy text that WinStatUploadTest passes as ALL_NOW.
        WinStatEventUploader.doUpLoader(app, 444, "{\"dice\":100,\"amount\":-1,\"netenv\":0}");
        // Wait for the server record and for the local zip to be gone; the zip is deleted only
        // after its post.
        waitFor(() -> server("base").optJSONArray("crashes") != null && !zips[0].exists());
        JSONObject crash = server("base").getJSONArray("crashes").getJSONObject(0);
        assertEquals(zips[0].getName(), crash.getString("uploadFile"));
        assertTrue(crash.getJSONArray("entries").getString(0).startsWith("crash"));
        events = WinStatDBOperator.getInstance(app).getAllCrashEvents();
        // The sent crash event is removed along with its zip.
        assertFalse(events.getCount() > 0);
        events.close();
    }
}
