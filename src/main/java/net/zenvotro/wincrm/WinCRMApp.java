/*
 * Application subclass that publishes itself and its application context through static accessors,
 * then builds up every shared subsystem in a fixed order inside onCreate. Static fields are filled
 * first because later steps read them through getApplication(). The version check then sets a flag
 * that the stale-data cleanup and the image-cache wipe both read, so it must run before them. The
 * image loader is configured, and helpers for accounts, parsing, areas, alarms, optional push chat
 * and maps are initialised. The download service is started, and one receiver handles debug,
 * upgrade and forced-logout broadcasts; onTerminate stops the beacon and download services again.
 */
package net.zenvotro.wincrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameLastModifiedCenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.hxhelper.ZenvotroHXReflectHelper;
import net.zenvotro.component.libadapter.msc.WinMSCHelper;
import net.zenvotro.component.libadapter.winbeacon.WinBeaconHelper;
import net.zenvotro.component.libadapter.winchat.WinChatHelper;
import net.zenvotro.component.libadapter.windebug.WinDebugHelper;
import net.zenvotro.component.libadapter.winretail.WinRetailHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.account.WinAccount;
import net.zenvotro.winbase.areas.AreaManager;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.datasrc.DataSrcManager;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.download.DownloadService;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.db.NaviDBOperator;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsDir;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.LogFileHelper;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.alarm.AlarmUtil;
import net.zenvotro.wincrm.frame.downloadui.DownloadActivityV2;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.FilmService;
import net.zenvotro.wincrm.frame.winalarm.WinAlarmManager;

public class WinCRMApp
    extends MultiDexApplication {

    private static final String TAG = "WinCRMApp";
    private static final boolean DEBUG = true;
    /**
     * Preference key holding the version name seen at the previous launch;
     * checkFirstLaunchAppOnNewVersion compares it with the installed version.
     */
    private static final String VERSION_SHARED = "WinCRMApp_version";

    /**
     * Set from the constructor, so getInstance() works even before onCreate, while the
     * context-based statics below are still null.
     */
    private static WinCRMApp mAppInstance = null;
    /**
     * Private "globalsp" preferences, null until onCreate has called initStaticField.
     */
    public static SharedPreferences SP_FILE;

    /**
     * Null until onCreate runs; getApplication() and the broadcast receiver both depend on it.
     */
    private static Context sApplicationContext;
    /**
     * True only on a launch where the stored version name differed from the installed one; it
     * drives cleanLastVersionData and clearImageCache.
     */
    private boolean mIsAppFirstLaunchedOnNewVersion;

    private static void initApp(WinCRMApp app) {
        mAppInstance = app;
    }

    public static WinCRMApp getInstance() {
        return mAppInstance;
    }

    public WinCRMApp() {
        initApp(this);
    }

    private static void initStaticField(WinCRMApp app) {
        sApplicationContext = app.getApplicationContext();
        SP_FILE = app.getSharedPreferences("globalsp",
            Context.MODE_PRIVATE);
    }

    /**
     * A failure to start the download service is only logged, so onCreate carries on with the
     * remaining setup.
     */
    public static void startServices(Context context) {
        try {
            Intent intent = new Intent(context, net.zenvotro.winbase.download.DownloadService.class);
            context.startService(intent);
        } catch (Exception ex) {
            WinLog.e(ex);
        }
    }

    public static Context getApplication() {
        return sApplicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initWinBase and later steps call getApplication(), which would
        // return null before this runs.
        initStaticField(this);

        try {
            // Forces the AsyncTask class to be loaded and statically initialised here on the main
            // thread, before any background thread touches it first.
            Class.forName("android.os.AsyncTask");
        } catch (Exception ex) {
            WinLog.e(ex);
        }

        // Registers the application and its resource strings with WinBase before the logging,
        // preference and helper setup that follows.
        initWinBase();

        initWinStat();

        // The flag must be set before the cleanup below and before clearImageCache further down,
        // since both only act when it is true.
        checkFirstLaunchAppOnNewVersion();
        cleanLastVersionData();

        try {
            // A directory failure does not stop startup; the user is told to reboot and
            // initialisation continues.
            UtilsDir.createDirs();
        } catch (Exception ex) {
            WinLog.e(ex);
            WinToast.show(sApplicationContext, "create dir failed, please reboot your phone.");
        }

        UtilsSharedPreference.initCityCode(sApplicationContext.getString(R.string.src_name));
        AccountHelper.getInstance(getApplicationContext());
        // The loader has to be initialised before clearImageCache, which skips the disk wipe
        // whenever isInited() is false.
        initImageLoader();
        clearImageCache();
        initAlarmMgr();
        WinUserManagerHelper.getUserManager(getApplicationContext());

        WinLibInitHelper.initLibSDK(sApplicationContext);
        NaviHelper.getInstance(getApplicationContext());
        ParserManager.getInstance(getApplicationContext());
        DataSrcManager.getInstance();
        AreaManager.getInstance(this).setAreaFiles(AreaManager.AREA_FILE_ARRAY);
        AlarmUtil.init(sApplicationContext);


        // Comparing against the literal means a null or any value other than "1" leaves push chat
        // uninitialised.
        if ("1".equals(UtilsConfigProperties.getEnablePush())) {
            WinChatHelper.init(getApplication());
        }

        startServices(getApplicationContext());

        // A config value of "1" turns box warning messages off.
        if ("1".equals(UtilsConfigProperties.getBoxToast())) {
            BoxManager.getInstance(this).setShowWarnMsg(false);
        }

        ZenvotroHXReflectHelper.init(this);
        WinMSCHelper.init(this);

        IntentFilter listenFilter = new IntentFilter();
        listenFilter.addAction("brilarex.net.zenvotro.action.START_DEBUG_ACTIVITY");
        listenFilter.addAction("brilarex.net.zenvotro.action.START_DOWNLOAD_ACTIVITY");
        listenFilter.addAction("brilarex.net.zenvotro.action.ACTION_FORCE_LOGOUT");
        // Only senders holding the ACCESS permission can deliver these actions; the null handler
        // means onReceive runs on the main thread.
        this.registerReceiver(mReceiver, listenFilter, Manifest.permission.ACCESS, null);
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("MSG_NETWORK_CONNECTED");
        // The network-connected action is registered locally, so only broadcasts sent inside this
        // process through LocalBroadcastManager reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, ifr);

        BaiduMapHelper.initBdLocationService();

        WinRetailHelper.initData(this);
    }

    /**
     * Runs only on the first launch after a version change, clearing cached records, navigation
     * data, tree codes, the pending-APK flag and the app and advert directories.
     */
    private void cleanLastVersionData() {
        if (mIsAppFirstLaunchedOnNewVersion) {
            // 清除信息记录与导航数据
            String selection = "type=?";
            String[] selectionArgs = new String[] {String.valueOf(301)};
            BaseDBOperator.getInstance(this).deleteInfoRecord(selection, selectionArgs);
            NaviDBOperator.getInstance(this).delete(null, null);

            new TreeCodeRecord().clearTable();

            // 存在需要删除的文件与目录
            UtilsSharedPreference.setBooleanValue(this, "needDownloadAPK", false);
            UtilsDir.deleteDir(DirConstants.DEFAULT_APP_DIR);
            UtilsDir.deleteDir(DirConstants.DEFAULT_ADVERT_DIR);
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this shutdown path does
     * not run on production devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        WinBeaconHelper.stopServices(getApplicationContext());
        try {
            Intent intent = new Intent(getApplicationContext(), net.zenvotro.winbase.download.DownloadService.class);
            getApplicationContext().stopService(intent);
        } catch (Exception ex) {
            WinLog.e(ex);
        }
    }

    /**
     * UAT builds get both logging and crash capture, Testin builds get logging only, and every
     * other build gets crash capture only; the log file helper is initialised with the same
     * directory in all three cases.
     */
    private void initWinStat() {
        // log文件的位置
        File logDir = new File(DirConstants.DEFAULT_JMDNSLOG_DIR);

        if (UtilsConfigProperties.isUatCondition()) {
            WinBaseAppConfig.logSwither(true);
            WinStatUtils.enableCrashCapture(getApplicationContext(), logDir);
        } else if(UtilsConfigProperties.isTestin()) {
            // Testin 测试时开启日志
            WinBaseAppConfig.logSwither(true);
        } else {
            // 捕捉异常
            WinStatUtils.enableCrashCapture(getApplicationContext(), logDir);
        }
        // 初始化日志文件管理器
        LogFileHelper.getInstance().initLogfileHelper(logDir);
    }

    /**
     * Each action is tested independently with TextUtils.equals, which also tolerates a null
     * action. Activities are started from the application context, so they need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(TextUtils.equals("brilarex.net.zenvotro.action.START_DEBUG_ACTIVITY", action)) {
                // When the debug helper supplies no catalog activity class, the broadcast is
                // ignored.
                Class<?> clazz = WinDebugHelper.getDebugCatalogActivity();
                if (clazz != null) {
                    Intent i = new Intent(sApplicationContext, clazz);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sApplicationContext.startActivity(i);
                }
            }

            // 一键升级的跳转
            if(TextUtils.equals("brilarex.net.zenvotro.action.START_DOWNLOAD_ACTIVITY", action)) {
                Intent i = new Intent(sApplicationContext, DownloadActivityV2.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sApplicationContext.startActivity(i);
            }

            // Forced logout clears brand-dealer data only in the retail-saler project and logs out
            // of HX only while logged in. Tree codes and resource caches are cleared every time.
            if (TextUtils.equals("brilarex.net.zenvotro.action.ACTION_FORCE_LOGOUT", action)) {
                if (Project.isWinretailsaler()) {
                    WinRetailHelper.BrandDealerManager_clear();
                }
                if (ZenvotroHXReflectHelper.isLogined()) {
                    ZenvotroHXReflectHelper.logout(true);
                }
                new TreeCodeRecord().clearTable();
                ResourceObject.cleanAllCache();
            }

            if (TextUtils.equals(intent.getAction(), "MSG_NETWORK_CONNECTED")) {
            }
        }
    };

    private void initAlarmMgr() {
        WinAlarmManager winAlarmManager = WinAlarmManager.getInstance();
        winAlarmManager.init(this);
    }

    /**
     * A "src" value saved in WinBaseShared overrides the src_name resource, which is used only
     * when nothing is stored.
     */
    private void initWinBase() {
        WinBase.setApplication(getApplication());
        WinProperty.getInstance().load(null);

        String platform = getString(R.string.platform_name);

        String src = WinBaseShared.getShared(this, "src");
        if (src == null) {
            src = getString(R.string.src_name);
        }

        String group = getString(R.string.group_name);
        WinBase.setResourcesStrings(getString(R.string.app_name), platform, src, group);

        WinBase.setActiveMsgFormat(getString(R.string.sms_content), getString(R.string.app_name), (String[]) null);

        String accountType = getString(R.string.account_type);
        WinAccount.setAccountType(accountType);

        WinBaseAppConfig.boxCgiIsNeedSuportSsl();
        WinBaseAppConfig.reSetBuffSize();
    }

    /**
     * Example: if the stored value is "2.1.0" and the installed version is "2.2.0", the flag
     * becomes true and "2.2.0" is saved, so the next launch sees a match and the flag stays false.
     * A null stored value also counts as different. If the package lookup fails, "1.0.0" is
     * compared instead.
     */
    private void checkFirstLaunchAppOnNewVersion() {
        String version = UtilsSharedPreference.getStringValue(getApplication(), VERSION_SHARED);

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        String versionName = "1.0.0";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            WinLog.e(ex);
        }

        if (!versionName.equalsIgnoreCase(version)) {
            mIsAppFirstLaunchedOnNewVersion = true;
            UtilsSharedPreference.setStringValue(getApplication(), VERSION_SHARED, versionName);
        }
    }

    /**
     * Disk files are removed only after a version change, and only when initImageLoader has
     * already run.
     */
    private void clearImageCache() {
        if (mIsAppFirstLaunchedOnNewVersion
                && ImageLoader.getInstance().isInited()) {
            // Remove all cached image files from the disk cache
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /**
     * Memory and disk caches are bounded by the screen size, and
     * denyCacheImageMultipleSizesInMemory keeps one decoded size per image. RGB_565 uses 2 bytes
     * per pixel instead of ARGB_8888's 4, so a 1080x1920 bitmap takes about 4.1 MB rather than 8.3
     * MB. The pool is limited to two loading threads.
     */
    private void initImageLoader() {
        DisplayImageOptions options;
        ImageLoaderConfiguration.Builder builder;
        int widthPixels;
        int heightPixels;

        widthPixels = getResources().getDisplayMetrics().widthPixels;
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
            .resetViewBeforeLoading(true).build();
        builder = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .memoryCacheExtraOptions(widthPixels,
                heightPixels).denyCacheImageMultipleSizesInMemory()
            .diskCacheExtraOptions(widthPixels, heightPixels, null).defaultDisplayImageOptions(options)
            .diskCacheFileNameGenerator(new FileNameLastModifiedCenerator())
            .threadPoolSize(2);
        ImageLoader.getInstance().init(builder.build());
    }

    private void startServiceOfHouseQuery(Context context) {
        Intent intent = new Intent(context, FilmService.class);
        context.startService(intent);
    }

    private void stopServiceOfHouseQuery(Context context) {
        Intent intent = new Intent(context, FilmService.class);
        context.stopService(intent);
    }
}
