package net.zenvotro.winbase.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.parser.NaviHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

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
        JSONArray crashes = server("base").getJSONArray("crashes");
        JSONObject kept = crashes.getJSONObject(crashes.length() - 1);
        assertEquals("day.log", kept.getString("uploadFile"));
        assertEquals(log.length(), kept.getLong("size"));
    }

    /** Two uploads added back to back: each is posted once and announced with its own id. */
    @Test
    public void twoTasksAddedBackToBack_areBothPostedAndAnnounced() throws Exception {
        launch(null);
        signIn(USER, PWD);
        final List<Intent> uploaded = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uploaded.add(intent);
            }
        }, new IntentFilter(UploadService.ACTION_UPLOADED));
        Intent intent = new Intent(app, UploadService.class);
        UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
        IUploadInterface upload = IUploadInterface.Stub.asInterface(service.onBind(intent));

        Set<Long> ids = new HashSet<Long>();
        for (String name : new String[] {"a.log", "b.log"}) {
            File log = new File(app.getFilesDir(), name);
            Files.write(log.toPath(), name.getBytes());
            ids.add(upload.addTask(444, NaviHelper.getInstance(app).getUploadUrl(),
                    "{\"uploadFile\":\"" + name + "\",\"userid\":\"c1001\"}", log.getPath(), true, true, false));
        }
        waitFor(() -> uploaded.size() == 2);

        for (Intent i : uploaded) {
            assertEquals(0, i.getIntExtra(UploadService.EXTRA_CODE, -1));
            long id = i.getIntExtra(UploadService.EXTRA_ID, -1);
            assertTrue(ids.remove(id));
            assertEquals("{}", upload.getTaskResult(id));
        }
        String kept = server("base").getJSONArray("crashes").toString();
        assertTrue(kept, kept.contains("\"a.log\"") && kept.contains("\"b.log\""));
    }

    /** A client that only binds (no start command) can call the service, and its end is clean. */
    @Test
    public void boundOnly_triggersAndQueries_andIsDestroyed() throws Exception {
        Intent intent = new Intent(app, UploadService.class);
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class, intent).create();
        IUploadInterface upload = IUploadInterface.Stub.asInterface(controller.get().onBind(intent));

        upload.triggerTask(0);
        assertNull(upload.getTaskResult(1));
        controller.destroy();
    }
}
