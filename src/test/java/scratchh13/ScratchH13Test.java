package scratchh13;

import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import net.zenvotro.winbase.download.*;
import net.zenvotro.winbase.sync.SyncHandler;
import net.zenvotro.wincrm.frame.ContentTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchH13Test extends ContentTestBase {
    @Test
    public void t() throws Exception {
        signIn();
        final boolean[] got = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got[0] = true; System.out.println("H13 GOT " + i); }
        }, new IntentFilter(DownloadConstants.getDownloadServiceAction()));
        server("content").put("files", new JSONObject().put("a.png", "iVBORw0KGgo="));
        serverList("content", "downloads").put(new JSONObject().put("id", "x").put("category", "content")
                .put("type", 2).put("info", "X").put("version", 1).put("tag", "t").put("ft", 1)
                .put("url", "http://127.0.0.1:38080/content/files/a.png"));
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        SyncHandler.getHandler(app).requestDownloadInfo("content");
        try { waitFor(() -> got[0]); } catch (Throwable e) { System.out.println("H13 not got"); }
        Thread.sleep(3000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("H13 requests " + DownloadManager.getDownLoadManager(app).getAllDownloadRequest());
    }
}
