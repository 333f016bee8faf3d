package net.zenvotro.component.resmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.ComponentTestApp;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.utils.UtilsSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The menu tree: the bundled tree (assets/bizres) imported by UpdateService after
 * ResourceUpdater.addInitJob, and a node refreshed from the stand-in server by protocol 393.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTreeTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ComponentTestApp.start();
    }

    @Test
    public void initJob_importsTheBundledTreeThroughUpdateService() throws Exception {
        ComponentTestApp.importBundledTree(mApp);

        ResourceObject root = ResourceObject.get("root_wincrm");
        assertEquals(Arrays.asList("wincrm_home", "wincrm_member", "wincrm_mall", "wincrm_more"), root.getAllChilds());
        ResourceObject more = ResourceObject.get("wincrm_more");
        assertEquals("FC_7000", more.getFCCode());
        assertEquals("More", more.getAction().getName());
        assertEquals(4, more.getChildCount());
        assertEquals(1, UtilsSharedPreference.getIntValue(mApp, "json_cached"));
    }

    @Test
    public void protocol393_storesTheServersNewerNode() throws Exception {
        ComponentTestApp.importBundledTree(mApp);
        signInAnonymously();
        // The server's tree has gained an entry under the home tab.
        JSONObject home = find(StubServer.get().data().section("menu"), "wincrm_home");
        JSONArray items = home.optJSONArray("items");
        if (items == null) {
            items = new JSONArray();
            home.put("items", items);
        }
        home.put("isleaf", "F");
        items.put(new JSONObject("{\"treecode\":\"wincrm_home_new\",\"ptreecode\":\"wincrm_home\","
                + "\"fc\":\"FC_4500\",\"fv\":\"FV_1000\",\"isleaf\":\"T\",\"resname\":\"What's new\","
                + "\"action\":{\"type\":\"normal\",\"name\":\"What's new\"},\"title\":{\"name\":\"What's new\"}}"));
        try {
            // The loader answers first from the database, then again with the server's node.
            final CountDownLatch done = new CountDownLatch(1);
            ResourceLoader loader = new ResourceLoader(mApp, "wincrm_home");
            loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
                @Override
                public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                    if (errcode == 0 && result.getAllChilds().contains("wincrm_home_new")) {
                        done.countDown();
                    }
                }
            });
            loader.loadResourceObjectWithoutCache();
            assertTrue(done.await(20, TimeUnit.SECONDS));

            assertTrue(ResourceObject.get("wincrm_home").getAllChilds().contains("wincrm_home_new"));
            assertEquals("What's new", ResourceObject.get("wincrm_home_new").getResData().getName());
        } finally {
            items.remove(items.length() - 1);
        }
    }

    /** The app's anonymous sign-in: the navi, then an account token (393 needs one). */
    private void signInAnonymously() throws Exception {
        StubServer.start();
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Anonymous(mApp, new Anonymous.IAnonymousListener() {
            @Override
            public void onFailed(int error, String msg) {
                done.countDown();
            }

            @Override
            public void onSuccess() {
                ok[0] = true;
                done.countDown();
            }
        }).anonymousLogin();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(ok[0]);
    }

    private static JSONObject find(JSONObject node, String treecode) {
        if (treecode.equals(node.optString("treecode"))) {
            return node;
        }
        JSONArray items = node.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject found = find(items.optJSONObject(i), treecode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
