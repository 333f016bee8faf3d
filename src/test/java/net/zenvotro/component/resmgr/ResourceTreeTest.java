package net.zenvotro.component.resmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.resmgr.updater.ResourceUpdater;
import net.zenvotro.component.resmgr.updater.UpdateService;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.utils.UtilsAssets;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.wincordova.R;
import net.zenvotro.wincrm.wincordova.WebActionCommonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The menu tree: the bundled tree (assets/bizres) imported by UpdateService when the app starts,
 * a downloaded tree update imported by it too, a node refreshed from the stand-in server by
 * protocol 393, and the images of its nodes.
 */
public class ResourceTreeTest extends AppTestBase {

    @Test
    public void start_importsTheBundledTreeThroughUpdateService() throws Exception {
        launch(null);

        ResourceObject root = ResourceObject.get("root_wincrm");
        assertEquals(Arrays.asList("wincrm_home", "wincrm_member", "wincrm_mall", "wincrm_masterring", "wincrm_more"),
                root.getAllChilds());
        ResourceObject more = ResourceObject.get("wincrm_more");
        assertEquals("FC_7000", more.getFCCode());
        assertEquals("More", more.getAction().getName());
        assertEquals(4, more.getChildCount());
        assertEquals(2, UtilsSharedPreference.getIntValue(app, "json_cached"));
    }

    @Test
    public void helpOfTheBundledTree_showsTheHelpPage() throws Exception {
        launch(null);

        WebActionCommonActivity help = openMenu("wincrm_home_help");
        WebView page = help.findViewById(R.id.web_view);
        waitFor(() -> "file:///android_asset/bizres/help.html".equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void protocol393_storesTheServersNewerNode() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // The server's tree (the bundled one) has gained an entry under the home tab.
        server("menu").getJSONArray("items").getJSONObject(0).getJSONArray("items").put(new JSONObject(
                "{\"treecode\":\"wincrm_home_new\",\"ptreecode\":\"wincrm_home\","
                + "\"fc\":\"FC_4500\",\"fv\":\"FV_1000\",\"isleaf\":\"T\",\"resname\":\"What's new\","
                + "\"action\":{\"type\":\"normal\",\"name\":\"What's new\"},\"title\":{\"name\":\"What's new\"}}"));

        // The loader answers first from the database, then again with the server's node.
        final boolean[] updated = new boolean[1];
        ResourceLoader loader = new ResourceLoader(app, "wincrm_home");
        loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
            @Override
            public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                updated[0] |= errcode == 0 && result.getAllChilds().contains("wincrm_home_new");
            }
        });
        loader.loadResourceObjectWithoutCache();
        waitFor(() -> updated[0]);

        assertTrue(ResourceObject.get("wincrm_home").getAllChilds().contains("wincrm_home_new"));
        assertEquals("What's new", ResourceObject.get("wincrm_home_new").getResData().getName());
    }

    @Test
    public void protocol393_answersEvenWhenACitysNodeIsMissing() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // The new entry refers to a node of the member's city, which the server does not have.
        server("menu").getJSONArray("items").getJSONObject(0).getJSONArray("items").put(new JSONObject(
                "{\"treecode\":\"wincrm_home_city\",\"ptreecode\":\"wincrm_home\","
                + "\"fc\":\"FC_REFER_CON\",\"fv\":\"FV_1000\",\"isleaf\":\"T\",\"resname\":\"In my city\","
                + "\"action\":{\"type\":\"normal\",\"name\":\"In my city\"},\"title\":{\"name\":\"In my city\"}}"));

        final boolean[] updated = new boolean[1];
        ResourceLoader loader = new ResourceLoader(app, "wincrm_home");
        loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
            @Override
            public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                updated[0] |= errcode == 0 && result.getAllChilds().contains("wincrm_home_city");
            }
        });
        loader.loadResourceObjectWithoutCache();
        waitFor(() -> updated[0], 500);
    }

    @Test
    public void brokenTreeUpdate_isNotImportedOverAndOver() throws Exception {
        launch(null);
        // the download of the update was cut off
        Intent service = importUpdate("{\"treecode\":\"root_wincrm\",\"items\":[", 3);
        assertNull("the failed import is started again at once", service);
        assertEquals(2, UtilsSharedPreference.getIntValue(app, "json_cached"));
    }

    @Test
    public void treeUpdate_withANodeOfEmptyPageCount_storesTheOtherNodes() throws Exception {
        launch(null);
        JSONObject tree = new JSONObject(UtilsAssets.getString(app, "bizres/json.txt", "UTF-8"));
        JSONArray home = tree.getJSONArray("items").getJSONObject(0).getJSONArray("items");
        home.put(new JSONObject("{\"treecode\":\"wincrm_home_new\",\"ptreecode\":\"wincrm_home\","
                + "\"fc\":\"FC_4500\",\"fv\":\"FV_1000\",\"isleaf\":\"T\",\"resname\":\"What's new\","
                + "\"action\":{\"type\":\"normal\",\"name\":\"What's new\"}}"));
        home.put(new JSONObject("{\"treecode\":\"wincrm_home_list\",\"ptreecode\":\"wincrm_home\","
                + "\"fc\":\"FC_4500\",\"fv\":\"FV_1000\",\"isleaf\":\"T\",\"resname\":\"List\",\"totalpage\":\"\","
                + "\"action\":{\"type\":\"normal\",\"name\":\"List\"}}"));

        importUpdate(tree.toString(), 3);
        assertEquals(3, UtilsSharedPreference.getIntValue(app, "json_cached"));
        // a new process reads the stored tree
        ResourceObject.cleanAllCache();
        assertTrue(ResourceObject.get("wincrm_home").getAllChilds().contains("wincrm_home_new"));
        assertFalse(ResourceObject.get("wincrm_home").getAllChilds().contains("wincrm_home_list"));
    }

    @Test
    public void tabImagesOfATreeThatNamesNone_reportNoValidImage() throws Exception {
        launch(null);
        final int[] result = new int[1];
        ResourceImageLoader loader = new ResourceImageLoader(app);
        loader.setImageLoaderCallback(new ResourceImageLoader.ImageLoaderCallback() {
            @Override
            public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            }

            @Override
            public void onLoadJobComplete(int resultcode) {
                result[0] = resultcode;
            }
        });
        // as the main tab screen loads the images of its tabs
        loader.loadAllChildsActionImage(ResourceObject.get("root_wincrm"), null, null);
        waitFor(() -> result[0] != 0);
        assertEquals(ResourceImageLoader.RESULT_LOAD_NO_VALID_IMAGE, result[0]);
    }

    /**
     * Unpacks a downloaded tree update of that version and broadcasts it as DownloadService does,
     * runs the import UpdateService was started for and returns its next start, if any.
     */
    private Intent importUpdate(String json, int version) throws Exception {
        File file = new File(DirConstants.DEFAULT_BUSINESS_RES_DIR + "json1.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(new Intent(DownloadConstants.getResourceDownloadAction())
                .putExtra("path", file.getPath()).putExtra("ver", version));
        Intent[] service = new Intent[1];
        waitFor(() -> (service[0] = nextUpdateService()) != null);
        Robolectric.buildService(UpdateService.class, service[0]).create().startCommand(0, 1);
        service[0] = null;
        ResourceUpdater updater = ResourceUpdater.getInstance(app);
        waitFor(() -> updater.getTask() == null || (service[0] = nextUpdateService()) != null);
        return service[0];
    }

    private Intent nextUpdateService() {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (UpdateService.class.getName().equals(service.getComponent().getClassName())) {
                return service;
            }
        }
        return null;
    }
}
