package net.zenvotro.winbase.upload;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.nio.file.Files;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.parser.NaviHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Uploads: a task added to UploadService is kept in upload.db, posted with its file, marked done
 * with the server's answer and announced with ACTION_UPLOADED.
 */
public class UploadServiceTest extends AppTestBase {

    @Test
    public void addedTask_isPostedWithItsFile_andAnnounced() throws Exception {
        launch(null);
        signIn(USER, PWD);
        File log = new File(app.getFilesDir(), "day.log");
        Files.write(log.toPath(), "opened 3 pages".getBytes());
        final Intent[] uploaded = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uploaded[0] = intent;
            }
        }, new IntentFilter(UploadService.ACTION_UPLOADED));

        Intent intent = new Intent(app, UploadService.class);
        UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
        IUploadInterface upload = IUploadInterface.Stub.asInterface(service.onBind(intent));
        long id = upload.addTask(444, NaviHelper.getInstance(app).getUploadUrl(),
                "{\"uploadFile\":\"day.log\",\"userid\":\"c1001\"}", log.getPath(), true, true, false);
        waitFor(() -> uploaded[0] != null);

        assertEquals(id, uploaded[0].getIntExtra(UploadService.EXTRA_ID, -1));
        assertEquals(0, uploaded[0].getIntExtra(UploadService.EXTRA_CODE, -1));
        assertEquals("{}", upload.getTaskResult(id));
        JSONObject kept = server("base").getJSONArray("crashes").getJSONObject(0);
        assertEquals("day.log", kept.getString("uploadFile"));
        assertEquals(log.length(), kept.getLong("size"));
    }
}
