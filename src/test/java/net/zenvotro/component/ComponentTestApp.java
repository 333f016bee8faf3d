package net.zenvotro.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.resmgr.db.TreeCodeDBHelper;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.resmgr.updater.ResourceUpdater;
import net.zenvotro.component.resmgr.updater.UpdateService;
import net.zenvotro.component.resmgr.updater.UpdateTask;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as WinCRMApp sets it up (WinBase, the properties, the image loader), for each test's fresh Application. Robolectric keeps
 * static fields from one test to the next, so the menu-tree singletons that an earlier test bound
 * to its own Application (its database and preferences) are dropped first.
 */
public final class ComponentTestApp {

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WinBase.setApplication(app);
        WinProperty.getInstance().load(null);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        clear(ResourceUpdater.class, "sUpdater");
        clear(TreeCodeDBHelper.class, "mInstance");
        clear(ResourceObjBase.class, "sMainIntent");
        ResourceObject.cleanAllCache();
        return app;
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

    /** Starts the stand-in server and loads the navi as StartFragmentActivity does. */
    public static void loadNavi(Application app) throws Exception {
        StubServer.start();
        final Response[] navi = new Response[1];
        final CountDownLatch done = new CountDownLatch(1);
        ParserManager parser = ParserManager.getInstance(app);
        int req = ParserManager.getReqCode();
        parser.addListener(req, new IParserListener() {
            @Override
            public void onResult(int type, int requestCode, Response rsp, String message) {
                navi[0] = rsp;
                done.countDown();
            }
        });
        parser.getInfo(req, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        parser.removeListener(req);
        NaviHelper.getInstance(app).saveNaviModel(navi[0].mContent);
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
