package net.zenvotro.wincrm.frame.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app store (FC_AppStore, a menu node with the FV of its header): it ranks the server's apps
 * by downloads (332), and the download button of a row starts downloading that app's package.
 */
public class AppStoreTest extends ShopTestBase {

    @Test
    public void ranksAppsAndDownloadsOne() throws Exception {
        addNode("shop_apps", "FC_AppStore", "FV_5000");
        FC_AppStore store = openNode("shop_apps");
        ListView list = store.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        View top = row(list, 0);
        assertEquals("Beauty Tips", text(top, R.id.app_name));
        assertEquals("(5400)", text(top, R.id.app_download_num));
        assertEquals("Zenvotro...", text(row(list, 1), R.id.app_company));

        top.findViewById(R.id.tv_download).performClick();
        assertNotNull(DownloadManager.getDownLoadManager(store.getApplicationContext())
                .getDownloadRequestByUrl("http://127.0.0.1:38080/shop/apps/beautytips.apk"));
    }

    /** A finished download turns the row's button to install, which opens the package installer. */
    @Test
    public void downloadedAppOffersInstall() throws Exception {
        addNode("shop_apps", "FC_AppStore", "FV_5000");
        FC_AppStore store = downloadFirstApp();
        ListView list = store.findViewById(R.id.list);
        row(list, 0).findViewById(R.id.tv_download).performClick();
        Intent installer = shadowOf(store).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("net.example.beautytips",
                store.getPackageManager().getPackageArchiveInfo(installer.getData().getPath(), 0).packageName);
    }

    /** Opens the store and downloads its first app until that row offers install. */
    private FC_AppStore downloadFirstApp() throws Exception {
        FC_AppStore store = openNode("shop_apps");
        ListView list = store.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        row(list, 0).findViewById(R.id.tv_download).performClick();
        String install = store.getString(R.string.app_install_label);
        waitFor(() -> install.equals(text(row(list, 0), R.id.tv_download)));
        return store;
    }

    /** A row of a closed store no longer follows the download of its app. */
    @Test
    public void closedStoresRow_showsNoLaterState() throws Exception {
        addNode("shop_apps", "FC_AppStore", "FV_5000");
        new NaviEngine(ResourceObject.get("wincrm_mall"), ResourceObject.get("shop_apps"), host).doAction();
        ActivityController<FC_AppStore> closed =
                Robolectric.buildActivity(FC_AppStore.class, shadowOf(host).getNextStartedActivity()).setup();
        ListView closedList = closed.get().findViewById(R.id.list);
        waitFor(() -> closedList.getChildCount() > closedList.getHeaderViewsCount());
        View closedRow = closedList.getChildAt(closedList.getHeaderViewsCount());
        JSONObject app = server("shop").getJSONArray("apps").getJSONObject(1);
        String url = app.getString("app_url");
        // The server serves no package under the row's link, so this first download fails.
        app.put("app_url", url + ".gone");
        closedRow.findViewById(R.id.tv_download).performClick();
        DownloadManager manager = DownloadManager.getDownLoadManager(closed.get().getApplicationContext());
        waitFor(() -> manager.getDownloadRequestByUrl(url) == null);
        app.put("app_url", url);
        closed.pause().stop().destroy();

        FC_AppStore store = downloadFirstApp();
        assertEquals(store.getString(R.string.download_start_label), text(closedRow, R.id.tv_download));
    }
}
