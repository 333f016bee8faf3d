package net.zenvotro.winbase.smartupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.sync.SyncHandler;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Smart update: its patcher is a native library (JniClientDspatch) that this build does not
 * carry, and the setting that would use it (SmartUpdate, UAT navi only) is off; so a newer
 * version in the upgrade answer (301) queues the whole APK, never the patch.
 */
public class SmartUpdateTest extends AppTestBase {

    @Test
    public void newerVersion_withoutThePatcher_queuesTheWholeApk() throws Exception {
        launch(null);
        signIn(USER, PWD);
        int req = ParserManager.getReqCode();
        // SyncHandler is the listener that turns the 301 answer into download requests.
        ParserManager.getInstance(app).addListener(req, SyncHandler.getHandler(app));
        ParserManager.getInstance(app).getInfo(req, 301, NaviHelper.getInstance(app).getQueryUrl(),
                ParserUtils.getEmptyInfo(), true);

        // The upgrade entry gives both the whole-APK url and a patchDownloadUrl.
        JSONObject apk = server("base").getJSONArray("upgrade").getJSONObject(0);
        DownloadManager dm = DownloadManager.getDownLoadManager(app);
        waitFor(() -> dm.getDownloadRequestByUrl(apk.getString("url")) != null);
        DownloadRequest whole = dm.getDownloadRequestByUrl(apk.getString("url"));
        // The queued request has file type 10 and the package name as its description.
        assertEquals(10, whole.getModel().mFileType);
        assertEquals(app.getPackageName(), whole.getModel().mDesc);
        // Without the patcher, the patch URL is never queued.
        assertNull(dm.getDownloadRequestByUrl(apk.getString("patchDownloadUrl")));
    }
}
