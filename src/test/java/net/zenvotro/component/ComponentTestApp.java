package net.zenvotro.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.resmgr.updater.ResourceUpdater;
import net.zenvotro.component.resmgr.updater.UpdateService;
import net.zenvotro.component.resmgr.updater.UpdateTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Left only for ShopTestBase (mall, still being written) until it imports the menu tree with
 * AppTestBase.launch; delete it then. WinCRMApp and AppTestBase now do what start() did.
 */
public final class ComponentTestApp {

    public static Application start() {
        return RuntimeEnvironment.getApplication();
    }

    /** Queues the init job and runs UpdateService the way the system would. */
    public static void importBundledTree(Application app) throws Exception {
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        ResourceUpdater.getInstance(app).addInitJob(new UpdateTask.updaterListener() {
            @Override
            public void onUpdateComplete(boolean success) {
                ok[0] = success;
                done.countDown();
            }

            @Override
            public void onUpdateProgress(int progress) {
            }
        });
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(ok[0]);
    }
}
