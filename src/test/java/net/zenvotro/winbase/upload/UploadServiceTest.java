package net.zenvotro.winbase.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteCursor;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.parser.NaviHelper;

import com.google.common.util.concurrent.Uninterruptibles;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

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

    /**
     * Two uploads added back to back while the upload thread has just run its query: the second
     * add is made while that thread holds its cursor unread (ShadowHeldCursor), as a binder thread
     * may do at any moment.
     */
    @Test
    @Config(shadows = ShadowHeldCursor.class)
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

        for (String name : new String[] {"a.log", "b.log"}) {
            File log = new File(app.getFilesDir(), name);
            Files.write(log.toPath(), name.getBytes());
            upload.addTask(444, NaviHelper.getInstance(app).getUploadUrl(),
                    "{\"uploadFile\":\"" + name + "\",\"userid\":\"c1001\"}", log.getPath(), true, true, false);
            // the first add has the upload thread query; it is held with its cursor unread
            waitFor(() -> ShadowHeldCursor.queried.getCount() == 0);
        }
        ShadowHeldCursor.added.countDown();
        waitFor(() -> uploaded.size() == 2);

        for (Intent i : uploaded) {
            assertEquals(0, i.getIntExtra(UploadService.EXTRA_CODE, -1));
            assertEquals("{}", i.getStringExtra(UploadService.EXTRA_RESPONSE));
        }
        JSONArray kept = server("base").getJSONArray("crashes");
        assertTrue(kept.toString(), kept.toString().contains("\"a.log\"") && kept.toString().contains("\"b.log\""));
    }

    /**
     * Holds the upload thread's first cursor before its first read (which runs the query) until
     * the test lets it go.
     */
    @Implements(SQLiteCursor.class)
    public static class ShadowHeldCursor {
        static final CountDownLatch queried = new CountDownLatch(1);
        static final CountDownLatch added = new CountDownLatch(1);

        @RealObject
        private SQLiteCursor cursor;

        @Implementation
        protected int getCount() {
            if (UploadService.class.getSimpleName().equals(Thread.currentThread().getName()) && queried.getCount() > 0) {
                queried.countDown();
                Uninterruptibles.awaitUninterruptibly(added);
            }
            return reflector(CursorReflector.class, cursor).getCount();
        }
    }

    @ForType(SQLiteCursor.class)
    public interface CursorReflector {
        @Direct
        int getCount();
    }
}
