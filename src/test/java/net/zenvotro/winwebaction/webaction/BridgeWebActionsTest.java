package net.zenvotro.winwebaction.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.activity.WinMovieRecorderActivity;
import net.zenvotro.component.Const;
import net.zenvotro.component.common.MallLocalizeUtil;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.winjsbridge.BridgewebViewActivity;
import net.zenvotro.wincrm.winjsbridge.ShowImageViewActivity;
import net.zenvotro.wincrm.winjsbridge.WebViewPdfActivity;
import net.zenvotro.wincrm.winjsbridge.library.BridgePage;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web actions a JS-bridge page calls (WebViewJavascriptBridge.callHandler with
 * {"getInterfaceInfo": [...]}), each once, in a BridgewebViewActivity whose page registered them.
 */
public class BridgeWebActionsTest extends AppTestBase {

    private static final String[] ACTIONS = {"alert", "appInstallDetected", "badge", "callingAction", "chooser",
            "doSql", "download", "getDeviceInfo", "getResourceRootPath", "preview", "queryLocation", "routeCall",
            "sendSMSAction", "setValueForKey", "showImage", "upload", "closeIbeacon", "openIbeacon", "detailAction",
            "getBAScoreSuccess", "getBAid", "lorealLogin", "openPdf", "openQRScanner", "playVideo",
            "setClassroomState", "share", "startLocation", "syncUserAccount", "takePhoto", "takeVideo",
            "toDownloadSite", "getStorageInfo"};

    private BridgewebViewActivity mScreen;
    private BridgePage mPage;

    @Before
    public void openPage() throws Exception {
        launch(null);
        Intent web = new Intent().setClassName(app, BridgewebViewActivity.class.getName())
                .putExtra("contentdir", "https://h5.example.com/store/index.html");
        mScreen = open(BridgewebViewActivity.class, web);
        mPage = new BridgePage((BridgeWebView) mScreen.findViewById(R.id.webView)).load();
        mPage.reply(new JSONObject().put("interfaceinfo", new JSONArray(ACTIONS)).toString());
    }

    private Intent next() {
        return shadowOf(mScreen).getNextStartedActivity();
    }

    @Test
    public void alert_answersOneWhenOkIsPressed() throws Exception {
        String id = mPage.call("alert", "{\"getInterfaceInfo\":[\"Delete the note?\",\"Notes\",[\"Delete\"],\"Keep\"]}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("Delete the note?"));
        ShadowDialog.getLatestDialog().findViewById(net.zenvotro.component.R.id.win_dialog_right_btn).performClick();
        assertEquals("1", new JSONObject(mPage.answerTo(id)).getString("getIterfaceInfo"));
    }

    @Test
    public void appInstallDetected_opensTheStoreWhenTheAppIsMissing() throws Exception {
        mPage.action("appInstallDetected", "com.tencent.mm");
        assertEquals("market://details?id=com.tencent.mm", next().getDataString());
    }

    @Test
    public void badge_answersTheShoppingCartCount() throws Exception {
        MallLocalizeUtil.setShopCartCount(3);
        assertEquals("3", mPage.action("badge", "1"));
    }

    @Test
    public void callingAction_dialsTheNumber() throws Exception {
        mPage.action("callingAction", "4008001234");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void chooser_showsTheChoices() throws Exception {
        mPage.action("chooser", "", "Pick a store", new JSONArray().put("North").put("South"), "0");
        waitFor(() -> dialogText().contains("North|"));
        assertTrue(dialogText().contains("South|"));
    }

    @Test
    public void doSql_refusesADatabaseOutsideItsFolder() throws Exception {
        assertEquals("[]", mPage.action("doSql", "../../../etc/x", "", "0"));
    }

    @Test
    public void download_queuesTheFileWithTheSystemDownloader() throws Exception {
        mPage.action("download", "https://files.example.com/guide.pdf", "Guide");
        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void getDeviceInfo_answersTheDevice() throws Exception {
        JSONObject info = new JSONObject(mPage.action("getDeviceInfo"));
        assertEquals(android.os.Build.VERSION.RELEASE, info.getString("version"));
        assertEquals(android.os.Build.MODEL, info.getString("mobileinfo"));
    }

    @Test
    public void getResourceRootPath_listsTheFilesOfTheWwwFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File www = new File(Environment.getExternalStorageDirectory(), "www");
        www.mkdirs();
        new File(www, "index.html").createNewFile();
        assertEquals("index.html", mPage.action("getResourceRootPath"));
    }

    @Test
    public void preview_opensARemotePdfInThePdfScreen() throws Exception {
        mPage.action("preview", "http://files.example.com/guide.pdf", "pdf");
        Intent pdf = next();
        assertEquals(WebViewPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://files.example.com/guide.pdf", pdf.getStringExtra("filePath"));
        assertNull(next());
    }

    @Test
    public void preview_opensAnHttpsPdfInThePdfScreen() throws Exception {
        mPage.action("preview", "https://files.example.com/guide.pdf", "pdf");
        assertEquals(WebViewPdfActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void queryLocation_opensNothingWithoutTheMapSdk() throws Exception {
        mPage.action("queryLocation", "31.2", "121.4", "500", "coffee");
        assertNull(next());
    }

    @Test
    public void routeCall_routesThroughTheInstalledMapApp() throws Exception {
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(map);
        assertEquals("导航获取成功", mPage.action("routeCall", 121.47, 31.23, "Store 1"));
        assertEquals("com.baidu.BaiduMap", next().getPackage());
    }

    @Test
    public void sendSMSAction_opensTheMessageWithItsText() throws Exception {
        mPage.action("sendSMSAction", "13800000002", "See you at 3");
        Intent sms = next();
        assertEquals("smsto:13800000002", sms.getDataString());
        assertEquals("See you at 3", sms.getStringExtra("sms_body"));
    }

    @Test
    public void setValueForKey_storesTheValue() throws Exception {
        assertEquals("blue", mPage.action("setValueForKey", "theme", "blue"));
        assertEquals("blue", WinBaseShared.getShared(app, "theme"));
    }

    @Test
    public void showImage_opensThePicturesInThePager() throws Exception {
        mPage.action("showImage", new JSONArray().put("http://img.example.com/1.png").put("http://img.example.com/2.png"), "Photos", 0);
        Intent show = next();
        assertEquals(ShowImageViewActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(2, show.getStringArrayExtra("content_image_url").length);
    }

    @Test
    public void closeAndOpenIbeacon_doNothingWithoutTheBeaconSdk() throws Exception {
        runStartedServices();
        mPage.action("openIbeacon");
        mPage.action("closeIbeacon");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void detailAction_jumpsToTheTreecodesScreen() throws Exception {
        server("menu").getJSONArray("items").put(new JSONObject("{\"treecode\":\"t_offer\",\"ptreecode\":\"wincrm_more\","
                + "\"fc\":\"FC_7100\",\"fv\":\"\",\"isleaf\":\"T\",\"resname\":\"Offer\",\"action\":{\"type\":\"normal\"},"
                + "\"title\":{\"name\":\"Offer\"}}"));
        signIn(USER, PWD);
        mPage.action("detailAction", "t_offer", "1");
        Intent open = waitForScreen(mScreen);
        assertEquals("t_offer", open.getBundleExtra("bundledata").getString("treecode"));
    }

    @Test
    public void getBAScoreSuccess_broadcastsTheScore() throws Exception {
        mPage.action("getBAScoreSuccess", new JSONObject("{\"useScore\":\"20\",\"allScore\":\"120\",\"ration\":\"5%\","
                + "\"rank\":\"3\",\"level\":\"2\",\"star\":\"4\"}"));
        Intent score = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("brilarex.net.zenvotro.action.BA_UPDATE_SCORE".equals(i.getAction())) {
                score = i;
            }
        }
        assertEquals("120", score.getStringExtra("allScore"));
    }

    @Test
    public void lorealLogin_opensTheLoginScreen() throws Exception {
        mPage.action("lorealLogin");
        assertTrue(next().getComponent().getClassName().contains("Login"));
    }

    @Test
    public void openQRScanner_opensNothingWithoutTheScanner() throws Exception {
        mPage.action("openQRScanner", "Scan the code");
        assertNull(next());
    }

    @Test
    public void openPdf_opensNothingWithoutThePdfModule() throws Exception {
        mPage.action("openPdf", "guide.pdf");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(next());
    }

    @Test
    public void playVideo_opensTheVideo() throws Exception {
        mPage.action("playVideo", "http://video.example.com/a.mp4");
        Intent play = next();
        assertEquals("video/mp4", play.getType());
        assertEquals("http://video.example.com/a.mp4", play.getDataString());
    }

    @Test
    public void startLocation_opensNothingWithoutTheMapSdk() throws Exception {
        mPage.action("startLocation");
        assertNull(next());
    }

    @Test
    public void takeVideo_answersTheRecordedFile() throws Exception {
        String id = mPage.call("takeVideo", "{\"getInterfaceInfo\":[\"1\"]}");
        Intent record = next();
        assertEquals(WinMovieRecorderActivity.class.getName(), record.getComponent().getClassName());
        shadowOf(mScreen).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("file", "/sdcard/v1.mp4"));
        assertEquals("/sdcard/v1.mp4", mPage.answerTo(id));
    }

    @Test
    public void takePhoto_picksFromTheAlbum() throws Exception {
        mPage.action("takePhoto", "1");
        Intent pick = next();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void takePhoto_answersAnAlbumPictureWithoutAFilePath() throws Exception {
        String id = mPage.call("takePhoto", "{\"getInterfaceInfo\":[\"1\"]}");
        shadowOf(mScreen).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/x/1")));
        assertEquals(id, mPage.lastMessage().getString("responseId"));
    }

    @Test
    public void toDownloadSite_opensTheSiteInTheBrowser() throws Exception {
        mPage.action("toDownloadSite", "https://apps.example.com/app.apk");
        assertEquals("https://apps.example.com/app.apk", next().getDataString());
    }

    @Test
    public void upload_sendsThePicturesOfTheStore() throws Exception {
        signIn(USER, PWD);
        File pics = new File(Const.STORE_PIC_DIR);
        pics.mkdirs();
        Files.write(new File(pics, "shelf.jpg").toPath(), new byte[]{1, 2, 3, 4});
        new File(DirConstants.DEFAULT_FILES_DIR).mkdirs();
        mPage.action("upload");
        waitFor(() -> mScreen.isFinishing());
        JSONObject sent = server("web").getJSONArray("uploads").getJSONObject(0);
        assertEquals(account(USER).getJSONObject("customer").getString("customerId"), sent.getString("userid"));
        assertTrue(sent.getInt("size") > 0);
    }

    @Test
    public void setClassroomState_showsTheLessonMessage() throws Exception {
        mPage.action("setClassroomState", new JSONArray().put(new JSONObject().put("message", "Lesson 2 done").put("isStar", "1")),
                new JSONArray());
        waitFor(() -> dialogText().contains("Lesson 2 done"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(mScreen.isFinishing());
    }

    @Test
    public void share_answersWhatItShared() throws Exception {
        assertEquals("[\"New spring set\",\"http:\\/\\/img.example.com\\/1.png\"]",
                mPage.action("share", "New spring set", "http://img.example.com/1.png"));
    }

    @Test
    public void syncUserAccount_answersTheStoredScore() throws Exception {
        signIn(USER, PWD);
        WinUserManagerHelper.getUserManager(app).storeScoreDirect(app, "860");
        assertEquals("860", mPage.action("syncUserAccount"));
    }

    @Test
    public void syncUserAccount_answersWithNoUserSignedIn() throws Exception {
        String id = mPage.call("syncUserAccount", "{}");
        assertEquals(id, mPage.lastMessage().getString("responseId"));
    }

    @Test
    public void getBAid_answersTheBaOfTheAccount() throws Exception {
        AccountHelper.getInstance(app).saveAccount("ba01", "pwd", "tk", "3600", 0, false, "BA007", null, null, null);
        assertEquals("BA007", mPage.action("getBAid"));
    }

    @Test
    public void getStorageInfo_opensTheStoresScreenWithTheDealer() throws Exception {
        signIn(USER, PWD);
        server("menu").getJSONArray("items").put(new JSONObject("{\"treecode\":\"t_store\",\"ptreecode\":\"wincrm_more\","
                + "\"fc\":\"FC_7100\",\"fv\":\"\",\"isleaf\":\"T\",\"resname\":\"Store\",\"action\":{\"type\":\"normal\"},"
                + "\"title\":{\"name\":\"Store\"}}"));
        mPage.action("getStorageInfo", "t_store", "D01", "North store");
        Intent open = waitForScreen(mScreen);
        assertEquals("t_store", open.getBundleExtra("bundledata").getString("treecode"));
        assertEquals("North store", open.getBundleExtra("bundledata").getString("key_dealer_name"));
    }
}
