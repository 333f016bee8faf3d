/*
 * Tracks whether the phone's Wi-Fi is attached to a box and reacts to it, as one process-wide
 * instance built by getInstance. A single receiver takes Wi-Fi, connectivity, timeout-alarm,
 * download-finished and the two TRY/CAN broadcasts. On a Wi-Fi connect it sends a status request;
 * a good reply sends the nearby-Wi-Fi request and the send11302 heartbeat. The heartbeat arms a
 * timeout alarm from the box time, re-probes internet access and, through trigger11398, broadcasts
 * the box status. When the alarm fires or downloads finish, delayed runnables raise a dialog or
 * notification offering to drop the box Wi-Fi or switch to another nearby box. sHasInternetAccess
 * (guarded by mLockObject), sCanDisBox and mIsTimeout are shared between these paths.
 */
package net.zenvotro.winbase.box;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.box.WinboxFastSwitcher.WinboxFastSwitchListener;
import net.zenvotro.winbase.box.protocol.Box11301Protocol;
import net.zenvotro.winbase.box.protocol.Box11302Protocol;
import net.zenvotro.winbase.box.protocol.Box11305Protocol;
import net.zenvotro.winbase.box.protocol.Box11305Protocol.Wifi;
import net.zenvotro.winbase.box.protocol.Box11398Protocol;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase.IResultListener;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadBoxService;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.notification.WinNotificationManager;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.sync.SyncConstants;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

/***
 * 盒子管理
 */
public class BoxManager {

    private static final String TAG = BoxManager.class.getSimpleName();

    /**
     * Name of the SharedPreferences file that maps a Wi-Fi BSSID to the epoch-millisecond time
     * before which the "connected for N minutes" toast is not repeated.
     */
    private static final String SHARED_TIME_ALERT = "box_time_alert";

    /**
     * Delay in milliseconds (5 s) before the DealType and AlertTimeout runnables run on the queue
     * handler; both re-check the download state when they run.
     */
    private static final long WAITING_TIME = 5000;

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static BoxManager sManager;

    /**
     * Always the application context, because getInstance passes getApplicationContext().
     */
    private Context mContext;

    private Box11305Protocol mBoxNearWifiProtocol;

    /**
     * Backs the box type, id, Wi-Fi MAC, number and time getters; networkStateChange clears it and
     * sends it again on each Wi-Fi connect.
     */
    private Box11301Protocol mBoxStatusProtocol;

    private Box11302Protocol mBox302Protocol;

    private Box11398Protocol mBox11398Protocol;

    private ConnectivityManager mConnectivityManager;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Set true when the timeout broadcast arrives and reset by startNwTimeoutAlarm; DealType reads
     * it to choose between the timeout alert and the sync-done alert.
     */
    private boolean mIsTimeout = false;

    /**
     * Static, and only read or written inside mLockObject, through isConnectable and
     * setNetworkAccess.
     */
    private static boolean sHasInternetAccess = false;

    /**
     * Set true by sendTryDisBoxAction and overwritten by the "can" extra of ACTION_CAN_DIS_BOX;
     * disBoxConnection and tryConnectOtherWifi check it before touching the Wi-Fi.
     */
    private static boolean sCanDisBox = false;

    /**
     * Large icon for the notification built in handleAlerts, decoded once in init.
     */
    private Bitmap icon;

    private BroadcastReceiver mBoxReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered with the context and also with LocalBroadcastManager for
            // the timeout action, so a timeout sent either way arrives here.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                networkStateChange(context, intent);
            } else if (BoxConstants.getActionBoxNwTimeout().equals(action)) {
                // Timeout: marks the timeout and clears internet access. When no download remains
                // it also allows disconnecting. AlertTimeout runs 5 s later and checks the
                // downloads again before it alerts.
                mIsTimeout = true;
                setNetworkAccess(false);
                boolean has = DownloadManager.getDownLoadManager(mContext).hasDownloadRemaining();
                if (!has) {
                    sendTryDisBoxAction();
                }
                AlertTimeout at = new AlertTimeout(BoxManager.this, mContext);
                UtilsThread.getQueueHandler().postDelayed(at, WAITING_TIME);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // A connected network starts the internet probe on the queue handler rather than
                // in onReceive. A null or disconnected network, or any exception, clears the flag
                // at once.
                try {
                    NetworkInfo nwInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (nwInfo != null) {
                        if (nwInfo.isConnected()) {
                            UtilsThread.getQueueHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    setNetworkAccess(BoxUtils.isInternetAccess(WinBase.getApplication()));
                                }
                            });
                        } else {
                            setNetworkAccess(false);
                        }
                    } else {
                        setNetworkAccess(false);
                    }
                } catch (Exception e) {
                    setNetworkAccess(false);
                    WinLog.e(e);
                }
            } else if ("net.zenvotro.wincrm.ACTION_TRY_DIS_BOX".equals(action)) {
                // Another receiver asks to disconnect the box. With downloads still remaining the
                // reply is can=false. With none, nothing is sent, so sCanDisBox keeps the true
                // that sendTryDisBoxAction set.
                if (DownloadManager.getDownLoadManager(mContext).hasDownloadRemaining()) {
                    Intent ci = new Intent();
                    ci.setAction("net.zenvotro.wincrm.ACTION_CAN_DIS_BOX");
                    ci.putExtra("can", false);
                    mContext.sendBroadcast(ci);
                }
            } else if ("net.zenvotro.wincrm.ACTION_CAN_DIS_BOX".equals(action)) {
                // A missing extra counts as true.
                boolean can = intent.getBooleanExtra("can", true);
                sCanDisBox = can;
            } else if (DownloadConstants.getDownloadFinishedAction().equals(action)) {
                handleDownloaded();
            }
        }

    };

    /**
     * Network id of the Wi-Fi at the last good status reply; -1 until then. After a successful
     * switch, tryConnectOtherWifi removes this network.
     */
    private int mBoxNwId = -1;

    /**
     * Guards sHasInternetAccess, which the receiver, queue-handler probes and callers all touch.
     */
    private final Object mLockObject = new Object();

    private BoxManager(Context context) {
        mContext = context;
        init();
    }

    /**
     * Synchronized, so only one instance is ever built. After the first call the context argument
     * is ignored.
     */
    public static synchronized BoxManager getInstance(Context context) {
        if (null == sManager) {
            sManager = new BoxManager(context
                    .getApplicationContext());
        }
        return sManager;
    }

    /**
     * Creates the four protocol objects and registers mBoxReceiver twice (context and local);
     * destory must undo both registrations.
     */
    private void init() {
        mBoxNearWifiProtocol = new Box11305Protocol(mContext);
        mBoxStatusProtocol = new Box11301Protocol(mContext);
        mBox302Protocol = new Box11302Protocol(mContext);
        mBox11398Protocol = new Box11398Protocol(mContext);

        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter sysFilter = new IntentFilter();
        sysFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        sysFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        sysFilter.addAction(BoxConstants.getActionBoxNwTimeout());
        sysFilter.addAction(DownloadConstants.getDownloadFinishedAction());
        sysFilter.addAction("net.zenvotro.wincrm.ACTION_TRY_DIS_BOX");
        sysFilter.addAction("net.zenvotro.wincrm.ACTION_CAN_DIS_BOX");
        mContext.registerReceiver(mBoxReceiver, sysFilter);

        // The local registration carries only the timeout action.
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction(BoxConstants.getActionBoxNwTimeout());
        mLocalBroadcastManager.registerReceiver(mBoxReceiver, localFilter);

        icon = BitmapFactory.decodeResource(mContext.getResources(),
                WinBaseRes.drawable.ic_laucher());
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on the shared queue handler,
     * including DealType, AlertTimeout and tryNotifyBox posts.
     */
    public void destory() {
        mLocalBroadcastManager.unregisterReceiver(mBoxReceiver);
        mContext.unregisterReceiver(mBoxReceiver);
        UtilsThread.getQueueHandler().removeCallbacksAndMessages(null);
    }

    /**
     * When false, connection toasts, alert dialogs, notifications, switch toasts and the switch
     * progress dialog are all skipped.
     */
    private boolean showWarnMsg = true;
    
    public boolean isShowWarnMsg() {
		return showWarnMsg;
	}

	public void setShowWarnMsg(boolean showWarnMsg) {
		this.showWarnMsg = showWarnMsg;
	}

	/**
     * 发送盒子心跳
     */
    public void send11302(final boolean full) {
        // bg is 0 while the app is running and 1 otherwise, and is handed to the heartbeat through
        // setBg.
        int bg = 0;
        bg = true == UtilsApplication.appIsRunning(mContext)
                ? 0 : 1;
        mBox302Protocol.setBg(bg);
        mBox302Protocol.setListener(new IResultListener() {

            @Override
            public void onResult(int type, int error, String result) {
                // Only error 0 acts on the reply; any other error skips to the trigger11398 step
                // at the end.
                switch (error) {
                    case 0: {
                        switch (getBoxType()) {
                            case BoxConstants.BOX_TYPE_HAS_NETWORK: {
                                // A heartbeat time of 0 is skipped here. startNwTimeoutAlarm
                                // treats 0 as time already used up and would broadcast the timeout
                                // at once.
                                if (0 != mBox302Protocol.getTime()) {
                                    long time = mBox302Protocol.getTime();
                                    startNwTimeoutAlarm(time);
                                }

                                if (full) {
                                    // asks for the time on its own protocol: a request clears the
                                    // box type that trigger11398 and DownloadBoxService read
                                    final Box11301Protocol timeProtocol = new Box11301Protocol(mContext);
                                    timeProtocol
                                            .setListener(new IResultListener() {

                                                @Override
                                                public void onResult(int type,
                                                                     int error, String result) {
                                                    switch (error) {
                                                        case 0: {
                                                            long time = timeProtocol
                                                                    .getTime();
                                                            // Only -1 is filtered here, so a 0 from this
                                                            // protocol reaches startNwTimeoutAlarm and sends the
                                                            // timeout broadcast at once.
                                                            if (-1 != time) {
                                                                startNwTimeoutAlarm(time);
                                                            }
                                                            break;
                                                        }
                                                        default:
                                                            break;
                                                    }
                                                }

                                            });
                                    timeProtocol
                                            .sendRequest();
                                }

                                // Both network box types re-run the internet probe on the queue
                                // handler and store the result through setNetworkAccess.
                                UtilsThread.getQueueHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setNetworkAccess(BoxUtils.isInternetAccess(mContext));
                                    }
                                });

                                break;
                            }
                            case BoxConstants.BOX_TYPE_NO_NETWORK: {

                                UtilsThread.getQueueHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setNetworkAccess(BoxUtils.isInternetAccess(mContext));
                                    }
                                });


                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Runs whenever full is true, even after an error, using whatever box type
                // mBoxStatusProtocol holds at that moment.
                if (full) {
                    trigger11398();
                }
            }

        });
        mBox302Protocol.sendRequest();
    }

    /**
     * 发送获取附近盒子的Wifi请求
     */
    private void send11305() {
        // The listener does nothing; getNearWifis reads the stored list later through
        // getWifiLists.
        mBoxNearWifiProtocol.setListener(new IResultListener() {

            @Override
            public void onResult(int type, int error, String result) {
            }

        });
        mBoxNearWifiProtocol.sendRequest();
    }

    /**
     * True for every box type except unknown; isConnectToBox returns the same value.
     */
    private boolean needLog() {
        return BoxConstants.BOX_TYPE_UNKNOWN != getBoxType();
    }

    /**
     * 获取盒子的类型
     */
    public int getBoxType() {
        return mBoxStatusProtocol.getBoxType();
    }

    /**
     * 获取当前连接的盒子的id
     */
    public String getBoxId() {
        return mBoxStatusProtocol.getBoxIdString();
    }

    /**
     * 获取当前盒子的wifi mac
     */
    public String getSelfWifiMac() {
        return mBoxStatusProtocol.getSelfWifiMac();
    }

    /**
     * 获取当前盒子的手机号
     */
    public String getSelfNum() {
        return mBoxStatusProtocol.getSelfNum();
    }

    /**
     * 获取当前盒子的时间
     */
    public long getTime() {
        // Prefers the status protocol's time and falls back to the heartbeat's time when that is
        // 0.
        return 0 != mBoxStatusProtocol.getTime() ? mBoxStatusProtocol
                .getTime() : mBox302Protocol.getTime();
    }

    /**
     * 盒子网络是否已超时
     */
    public boolean isTimeOut() {
        return mIsTimeout;
    }

    /**
     * 本手机是否连接到了盒子
     */
    public boolean isConnectToBox() {
        return needLog();
    }

    /**
     * 是否可以连接网络
     */
    public boolean isConnectable() {
        synchronized (mLockObject) {
            return sHasInternetAccess;
        }
    }

    /**
     * 获取附近可用的wifi
     */
    public List<Box11305Protocol.Wifi> getNearWifis() {
        // Keeps only the box-reported Wi-Fis whose SSID shows up in the phone's latest scan, in
        // the box's order. Example: the box reports A and B, the scan sees B and C, so the result
        // is [B].
        List<Wifi> ret = new ArrayList<Wifi>(), exists = mBoxNearWifiProtocol.getWifiLists();
        if (null != exists) {
            WifiManager mgr = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = mgr.getScanResults();

            // If the box reported nothing, or the scan is null or empty, the result is null rather
            // than an empty list, so callers check for both.
            if (null == scanResults || scanResults.isEmpty()) {
                exists = null;
            } else {
                for (Wifi wifi : exists) {
                    ScanResult resultMatched = null;
                    for (ScanResult result : scanResults) {
                        // The scan SSID goes through BoxUtils.trimSSID before the exact match, and
                        // the first matching scan result is enough.
                        if (BoxUtils.trimSSID(result.SSID).equals(wifi.getSsid())) {
                            resultMatched = result;
                            break;
                        }
                    }

                    if (null != resultMatched) {
                        ret.add(wifi);
                    }
                }
                exists = ret;
            }
        }
        return exists;
    }

    /**
     * 获取上次连接的盒子wifi的网络id
     */
    public int getLastNwId() {
        return mBoxNwId;
    }

    private void setNetworkAccess(boolean status) {
        synchronized (mLockObject) {
            sHasInternetAccess = status;
        }
    }

    /**
     * 弹出盒子连接时间提示
     */
    private void alertBoxConnected(final long time) {
        // Runs on the UI handler. time is in seconds; the Long.MAX_VALUE / 1000 value set by
        // startNwTimeoutAlarm means no limit and always shows box_conn_msg1 with the SSID.
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                if (time == Long.MAX_VALUE / 1000) {
                    String message = String.format(
                            mContext.getString(
                                    WinBaseRes.string.box_conn_msg1()),
                            BoxUtils.getWifiSSID(mContext));
                    toastMsgForBoxInternet(message);
                } else {
                    // Whole minutes left. Under 60 s, min is 0, so neither the toast nor the
                    // HASNETWORK status is produced. Example: time 1800 gives min 30.
                    long min = time / 60;
                    if (0 != min) {
                        boolean show = false;

                        String bssid = BoxUtils.getWifiBSSID(mContext);
                        SharedPreferences shared = mContext.getSharedPreferences(
                                SHARED_TIME_ALERT, Context.MODE_PRIVATE);

                        // Throttles the toast per BSSID: it shows when no expiry is stored or the
                        // stored expiry has passed. Without a BSSID there is no key to check, so
                        // it always shows.
                        if (!TextUtils.isEmpty(bssid)) {
                            long exTime = shared.getLong(bssid, 0);

                            if (0 == exTime) {
                                show = true;
                            } else if (exTime <= System.currentTimeMillis()) {
                                show = true;
                            }
                        } else {
                            show = true;
                        }

                        if (show) {
                            String message = String.format(
                                    mContext.getString(
                                            WinBaseRes.string.box_conn_msg()),
                                    BoxUtils.getWifiSSID(mContext), min);
                            toastMsgForBoxInternet(message);
                            // Stores now + time * 1000 as the new expiry. With time 1800 the same
                            // BSSID stays quiet for 30 minutes. commit writes synchronously on the
                            // UI thread.
                            shared.edit()
                                    .putLong(bssid,
                                            System.currentTimeMillis() + time * 1000)
                                    .commit();
                        }

                        // Sent whenever min is nonzero, whether or not the toast showed; through
                        // castBoxStatus it also starts triggerSync2Server.
                        castBoxStatus(BoxConstants.BOX_STATUS_HASNETWORK);
                    }
                }
            }

        });
    }

    /**
     * 显示连接盒子时间提示
     */
    private void toastMsgForBoxInternet(String time) {
        // The argument is the whole formatted message; it is shown only while showWarnMsg is true.
        if (showWarnMsg) {
            WinToast.show(mContext, time);
        }
    }

    /**
     * 发送一个同步广播，触发同步操作
     */
    private void triggerSync2Server() {
        // The sync broadcast is sent only when NaviHelper has no query URL. It carries the value 3
        // under a key equal to the action string itself.
        if (TextUtils.isEmpty(NaviHelper.getInstance(mContext).getQueryUrl())) {
            Intent intent = new Intent(SyncConstants.getSyncAction());
            intent.putExtra(
                    SyncConstants.getSyncAction(),
                    3);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 启动盒子连接超时闹钟
     */
    private void startNwTimeoutAlarm(long time) {
        // time is in seconds. -1 becomes the no-limit value, which arms no alarm but still gives
        // the unlimited toast in alertBoxConnected.
        if (-1 == time) {
            // unlimited, no timeout alarm is set
            time = Long.MAX_VALUE / 1000;
        }
        // A new heartbeat time clears an earlier timeout, so DealType will show the sync-done
        // alert instead of the timeout alert.
        mIsTimeout = false;

        Intent intent = new Intent(BoxConstants.getActionBoxNwTimeout());
        PendingIntent pintent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        // The same action and request code 0 give a matching PendingIntent, so any earlier alarm
        // is cancelled and at most one timeout stays pending.
        alarm.cancel(pintent);
        // Example: time 600 arms an RTC_WAKEUP alarm 600000 ms from now, and the timeout broadcast
        // arrives about 10 minutes later.
        if (0 != time) {
            if (Long.MAX_VALUE / 1000 != time) {
                alarm.set(AlarmManager.RTC_WAKEUP, time * 1000
                                + System.currentTimeMillis(),
                        pintent);
            }
        } else {
            // No time left: the timeout broadcast goes out now and the receiver handles it like a
            // fired alarm.
            mContext.sendBroadcast(intent);
        }
        alertBoxConnected(time);
    }

    /**
     * 广播当前盒子的状态
     */
    private void castBoxStatus(int status) {
        // Any BoxConstants status goes out as the "status" int extra of the box-status action.
        Intent sIntent = new Intent();
        sIntent.setAction(BoxConstants.getActionBoxStatus());
        sIntent.putExtra("status", status);
        mContext.sendBroadcast(sIntent);
        // 已连接状态下触发同步
        if (BoxConstants.BOX_STATUS_HASNETWORK == status) {
            triggerSync2Server();
        }
    }

    /**
     * 根据盒子类型广播状态，并在盒子下启动下载服务
     */
    private void trigger11398() {
        // Unknown and invalid-group boxes are reported as disconnected, and both network types as
        // connected. Any other type does nothing.
        switch (getBoxType()) {
            case BoxConstants.BOX_TYPE_UNKNOWN:
            case BoxConstants.BOX_TYPE_INVALID_GROUP:
                castBoxStatus(BoxConstants.BOX_STATUS_DISCONNECTED);
                break;
            case BoxConstants.BOX_TYPE_NO_NETWORK:
            case BoxConstants.BOX_TYPE_HAS_NETWORK: {
                castBoxStatus(BoxConstants.BOX_STATUS_CONNECTED);

                // DownloadBoxService starts only when the stored "init_done" value equals the
                // current app version string.
                String initDoneVersion = WinBaseShared.getShared(mContext,
                        "init_done");

                // start box download service when init is done for the current app version
                if (UtilsApplication.getApplicationVersion(mContext).equals(initDoneVersion)) {
                    Intent dbintent = new Intent(mContext,
                            DownloadBoxService.class);
                    mContext.startService(dbintent);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * download complete,then try notify box asyn
     */
    private void handleDownloaded() {

        // Only acts while a box type is known and no download remains. A download finishing while
        // others still run does nothing here.
        if (isConnectToBox()) {

            // only go on when no download task remains
            boolean hasDownloads = DownloadManager.getDownLoadManager(mContext)
                    .hasDownloadRemaining();

            if (!hasDownloads) {

                // Allows disconnecting first, then DealType re-checks 5 s later, since another
                // download may start within the delay.
                sendTryDisBoxAction();

                DealType dt = new DealType(BoxManager.this, mContext);
                UtilsThread.getQueueHandler().postDelayed(dt, WAITING_TIME);

                // notify box
                if (WinBaseAppConfig.isBoxConnlimit()) {

                    // With the box connection limit on, a timestamped line is appended to log.txt
                    // in DirConstants.DEFAULT_DIR before the box is told.
                    UtilsFile.writeToSDCardAsc(
                            UtilsDate.getyyyyMMddHHmmss(System
                                    .currentTimeMillis())
                                    + ":Resource download complete,and notify box.\r\n",
                            DirConstants.DEFAULT_DIR, "log.txt", true);

                    tryNotifyBox();
                }
            }
        }
    }

    /**
     * send out 11398 after 10 seconds, retry on failure
     */
    private void tryNotifyBox() {

        // Any nonzero error calls tryNotifyBox again, which sets the listener again and waits
        // another 10 s. Retries have no cap and stop only after a reply with error 0.
        mBox11398Protocol.setListener(new IResultListener() {
            @Override
            public void onResult(int type, int error, String result) {
                if (0 != error) {
                    tryNotifyBox();
                }
            }
        });

        // Both the delay and BoxConstants.sResDownloadState are set again on every attempt,
        // including retries.
        UtilsThread.getQueueHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // notify box file download done
                BoxConstants.sResDownloadState = 2;

                mBox11398Protocol.sendRequest();
            }
        }, 10000L);
    }

    /**
     * Delayed step after downloads finish. Weak references keep the pending post from holding the
     * manager or context alive. If either is gone, or a download remains, it does nothing.
     */
    static class DealType implements Runnable {

        private WeakReference<BoxManager> mRef;

        private WeakReference<Context> mRefc;

        public DealType(BoxManager ref, Context c) {
            mRef = new WeakReference<BoxManager>(ref);
            mRefc = new WeakReference<Context>(c);
        }

        @Override
        public void run() {
            BoxManager bm = mRef.get();
            if (null != bm) {
                Context c = mRefc.get();
                if (null != c) {
                    // A box with network shows the timeout alert once mIsTimeout is set and the
                    // sync-done alert otherwise; invalid-group and no-network boxes go to the
                    // sync-done path.
                    if (!DownloadManager.getDownLoadManager(c)
                            .hasDownloadRemaining()) {
                        int boxType = bm.getBoxType();
                        switch (boxType) {
                            case BoxConstants.BOX_TYPE_HAS_NETWORK: {
                                if (bm.isTimeOut()) {
                                    bm.alertTimeout(true);
                                } else {
                                    bm.alertSyncDone(true);
                                }
                                break;
                            }
                            case BoxConstants.BOX_TYPE_INVALID_GROUP:
                            case BoxConstants.BOX_TYPE_NO_NETWORK: {
                                bm.alertSyncDone(true);

                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }

        }

    }

    /**
     * Delayed step after the timeout broadcast. It holds the same weak references as DealType and
     * alerts only when no download remains at run time.
     */
    static class AlertTimeout implements Runnable {

        private WeakReference<BoxManager> mRef;

        private WeakReference<Context> mRefc;

        public AlertTimeout(BoxManager ref, Context c) {
            mRef = new WeakReference<BoxManager>(ref);
            mRefc = new WeakReference<Context>(c);
        }

        @Override
        public void run() {
            BoxManager sm = mRef.get();
            if (null != sm) {
                Context c = mRefc.get();
                if (null != c) {
                    WinLog.t("received box network time out action");
                    if (!DownloadManager.getDownLoadManager(c)
                            .hasDownloadRemaining()) {
                        sm.alertTimeout(true);
                    }
                }
            }
        }
    }

    /**
     * Posts to the UI handler. It alerts only for a box with network, and the message depends on
     * whether another nearby box Wi-Fi exists.
     */
    private void alertTimeout(final boolean disNw) {
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                if (disNw) {
                    BoxManager bm = BoxManager.getInstance(mContext.getApplicationContext());
                    // getInstance returns this same singleton, so this reads this manager's own
                    // box type.
                    if (bm.getBoxType() == BoxConstants.BOX_TYPE_HAS_NETWORK) {
                        String message = null;
                        List<Wifi> nearwifis = getNearWifis();
                        if (nearwifis != null && !nearwifis.isEmpty()) {
                            message = mContext.getString(
                                    WinBaseRes.string.timeout_msg3());
                        } else {
                            message = String.format(
                                    mContext.getString(
                                            WinBaseRes.string.timeout_msg1()),
                                    BoxUtils.getWifiSSID(mContext.getApplicationContext()));
                        }

                        handleAlerts(mContext.getString(WinBaseRes.string.alert_title()), message);
                    }
                }

            }

        });
    }

    /**
     * Alerts are shown only while showWarnMsg is set and the "alert_box_message" shared flag is
     * true, which is its default.
     */
    private void handleAlerts(String title, String message) {
        if (showWarnMsg) {
            boolean alert = WinBaseShared.getBooleanShared(mContext
                    .getApplicationContext(), "alert_box_message", true);

            if (alert) {
                // While the app runs, a system-alert dialog opens. On OK it drops the box Wi-Fi
                // when no other box is nearby and tries to switch otherwise. Cancel does nothing.
                if (UtilsApplication.appIsRunning(mContext
                        .getApplicationContext())) {
                    showAlert(mContext.getString(WinBaseRes.string.alert_title()),
                            message, new Runnable() {

                                @Override
                                public void run() {
                                    List<Wifi> nearwifis = getNearWifis();
                                    if (nearwifis == null || nearwifis.isEmpty()) {
                                        disBoxConnection();
                                    } else {
                                        tryConnectOtherWifi(nearwifis);
                                    }
                                }

                            }, new Runnable() {

                                @Override
                                public void run() {

                                }

                            });
                } else {
                    // When the app is not running, a notification is shown instead, carrying the
                    // app launch intent.
                    WinNotificationManager nm = WinNotificationManager
                            .getInstance(mContext.getApplicationContext());
                    Intent intent = UtilsApplication.getAppIntent();
                    Notification ntf = nm.createNotification(icon,
                            WinBaseRes.drawable.ic_laucher(), message, 100, mContext.getString(
                            WinBaseRes.string.alert_title()), message, intent,
                            Notification.FLAG_ONLY_ALERT_ONCE
                                    | Notification.FLAG_AUTO_CANCEL);
                    // The first notification stores its id, and later ones reuse it, so one
                    // notification is updated instead of several piling up.
                    if (-1 == mNotificationId) {
                        mNotificationId = nm.showNotification(ntf);
                    } else {
                        nm.showNotification(mNotificationId, ntf);
                    }
                }
            }
        }
    }

    /**
     * -1 until handleAlerts shows its first notification.
     */
    private int mNotificationId = -1;

    /**
     * The dialog currently or last shown by showAlert, with mAlertOldMessage as its text.
     */
    private AlertDialog mAlertDialog = null;

    private String mAlertOldMessage = null;

    /**
     * Progress dialog of the current Wi-Fi switch. While it is showing, dismissAlert blocks new
     * alerts.
     */
    private ProgressDialog mWifiSwitchProgressDialog = null;

    /**
     * A dialog on the application context needs the TYPE_SYSTEM_ALERT window type set before show.
     */
    private void showAlert(String title, String message, final Runnable okRunnable,
                           final Runnable cancelRunnable) {
        if (dismissAlert(message)) {
            AlertDialog.Builder alb = new AlertDialog.Builder(
                    mContext.getApplicationContext());
            alb.setTitle(title);
            alb.setMessage(message);

            // remember the message being shown
            mAlertOldMessage = message;
            if (null != okRunnable) {
                // Each button dismisses the dialog, then posts its runnable to the UI handler, so
                // the runnable runs after the dialog closes.
                alb.setPositiveButton(WinBaseRes.string.confirm(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UtilsThread.getUIHandler().post(okRunnable);
                            }
                        });
            }

            if (null != cancelRunnable) {
                alb.setNegativeButton(WinBaseRes.string.cancel(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UtilsThread.getUIHandler().post(cancelRunnable);
                            }
                        });
            }

            mAlertDialog = alb.create();
            mAlertDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mAlertDialog.show();
        }
    }

    /**
     * if dialog is showing and showing message is same as new;ignore
     */
    private boolean dismissAlert(String message) {
        // Returns true when a new dialog may open. A showing dialog with different text is
        // dismissed and replaced. The same text returns false, so no duplicate opens.
        boolean ret = true;
        if (null != mAlertDialog && mAlertDialog.isShowing()) {
            if (!message.equals(mAlertOldMessage)) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            } else {
                ret = false;
            }
        } else {
            mAlertDialog = null;
            // With no alert showing, a visible switch progress dialog still blocks a new alert.
            if (null != mWifiSwitchProgressDialog && mWifiSwitchProgressDialog.isShowing()) {
                ret = false;
            }
        }
        return ret;
    }

    private void disBoxConnection() {
        // Disconnects only when sCanDisBox is set; otherwise it just logs and the box Wi-Fi stays.
        if (sCanDisBox) {
            BoxUtils.disableBoxWifi(mContext.getApplicationContext());
        } else {
            WinLog.t("can't dis box now, there are active downloading now");
        }
    }

    private void alertSyncDone(final boolean disnw) {
        // Posts to the UI handler. A box with network alerts only when another box Wi-Fi is
        // nearby. A no-network box alerts either way with different text.
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                if (disnw) {
                    BoxManager bm = BoxManager.getInstance(mContext.getApplicationContext());
                    int boxType = bm.getBoxType();
                    String message = null;
                    switch (boxType) {
                        case BoxConstants.BOX_TYPE_HAS_NETWORK:
                            List<Wifi> nearwifis = getNearWifis();
                            if (nearwifis == null || nearwifis.isEmpty()) {
                                return;
                            } else {
                                message = mContext.getString(
                                        WinBaseRes.string.dis_box_msg4());
                            }
                            break;
                        // Without a nearby box, dis_box_msg1 is filled with the app name and
                        // current SSID; with one, dis_box_msg3 is used.
                        case BoxConstants.BOX_TYPE_NO_NETWORK:
                            List<Wifi> nearwifis2 = getNearWifis();
                            if (nearwifis2 == null || nearwifis2.isEmpty()) {
                                message = mContext.getString(
                                        WinBaseRes.string.dis_box_msg1(),
                                        WinBase.getAppnameString(),
                                        BoxUtils.getWifiSSID(mContext.getApplicationContext()));
                            } else {
                                message = mContext.getString(
                                        WinBaseRes.string.dis_box_msg3());
                            }

                            break;
                        // Other box types, including invalid group, end here with no alert.
                        default:
                            return;
                    }
                    handleAlerts(mContext.getString(WinBaseRes.string.alert_title()),
                            message);
                }

            }

        });
    }

    /**
     * send this broadcast enable Wifi change anytime here
     */
    private void sendTryDisBoxAction() {

        // Set to true first; a receiver with downloads remaining, this one included, replies
        // can=false and clears it again. The value stays true only if no receiver objects.
        sCanDisBox = true;

        Intent intent = new Intent();
        intent.setAction("net.zenvotro.wincrm.ACTION_TRY_DIS_BOX");
        mContext.sendBroadcast(intent);
    }

    private void networkStateChange(Context context, Intent intent) {
        // A missing NetworkInfo is treated as a disconnect and also clears internet access. A
        // present but unconnected one only resets the box type.
        NetworkInfo nwInfo = (NetworkInfo) intent
                .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (null != nwInfo) {
            if (nwInfo.isConnected()) {
                // Both protocols are cleared before the status request goes out. The reply then
                // runs nearby-Wi-Fi, heartbeat, network-id and status steps in that order.
                mBoxStatusProtocol.clearData();
                mBoxNearWifiProtocol.clearData();
                mBoxStatusProtocol
                        .setListener(new IResultListener() {

                            @Override
                            public void onResult(int type, int error,
                                                 String result) {
                                switch (error) {
                                    case 0: {
                                        send11305();

                                        // send11302(true) also requests the time and runs
                                        // trigger11398, but only once the status reply gave a
                                        // known box type.
                                        if (needLog()) {
                                            // 心跳
                                            send11302(true);
                                        }

                                        // Recorded on every good status reply, so mBoxNwId names
                                        // the latest network that answered.
                                        int nwid = BoxUtils.getWifiNwId(mContext);
                                        mBoxNwId = nwid;

                                        castBoxStatus(BoxConstants.BOX_STATUS_CONNECTED);
                                        break;
                                    }
                                    default:
                                        castBoxStatus(BoxConstants.BOX_STATUS_DISCONNECTED);
                                        break;
                                }
                            }

                        });
                mBoxStatusProtocol
                        .sendRequest();

                // This block only logs the BSSID and connection info; any exception is logged and
                // does not affect the box state.
                try {

                    String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                    WinLog.t("connected to bssid: " + bssid);

                    WifiManager wm = (WifiManager) context.getSystemService(
                            Context.WIFI_SERVICE);

                    WifiInfo wifiInfo = wm.getConnectionInfo();

                    if (null != wifiInfo) {
                        WinLog.t("connected to:" + wifiInfo.toString());
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            } else {
                // Setting the type to unknown makes isConnectToBox and needLog false until the
                // next good status reply.
                mBoxStatusProtocol.setBoxType(BoxConstants.BOX_TYPE_UNKNOWN);
                castBoxStatus(BoxConstants.BOX_STATUS_DISCONNECTED);
            }
        } else {
            mBoxStatusProtocol.setBoxType(BoxConstants.BOX_TYPE_UNKNOWN);
            castBoxStatus(BoxConstants.BOX_STATUS_DISCONNECTED);
            setNetworkAccess(false);
        }
    }

    protected void tryConnectOtherWifi(final List<Wifi> nearwifis) {
        UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                // The switch is skipped only when disconnecting is not allowed and the app is not
                // running; either condition alone lets it go ahead.
                if (!sCanDisBox && !UtilsApplication.appIsRunning(mContext.getApplicationContext())) {
                    WinLog.t("can't change box now, there are active downloading now");
                } else {
                    // The switcher starts from the dialog's onShow. The dialog appears only while
                    // showWarnMsg is set, so otherwise the switcher never starts.
                    final WinboxFastSwitcher switcher = new WinboxFastSwitcher(mContext
                            .getApplicationContext(), nearwifis);
                    mWifiSwitchProgressDialog = new ProgressDialog(mContext.getApplicationContext());
                    mWifiSwitchProgressDialog.setTitle(mContext.getString(
                            WinBaseRes.string.alert_title()));
                    mWifiSwitchProgressDialog.setMessage(mContext.getString(
                            WinBaseRes.string.box_switch_msg()));
                    mWifiSwitchProgressDialog.setIndeterminate(true);
                    mWifiSwitchProgressDialog.setCancelable(true);
                    // On success the dialog closes, an optional toast names the new SSID, and the
                    // old box network from getLastNwId is removed from the saved networks.
                    switcher
                            .setFastSwitchListener(new WinboxFastSwitchListener() {

                                @Override
                                public void onConnected(Wifi wifi) {
                                    if (mWifiSwitchProgressDialog.isShowing()) {
                                        mWifiSwitchProgressDialog.dismiss();
                                    }
                                    if (showWarnMsg) {
                                        WinToast.show(mContext.getApplicationContext(),
                                                mContext.getString(
                                                        WinBaseRes.string.box_switch_ok_msg(),
                                                        wifi.getSsid()));
                                    }

                                    // -1 means no box network was ever recorded, so nothing is
                                    // removed.
                                    if (getLastNwId() != -1) {
                                        WifiManager wifimanger = (WifiManager) mContext
                                                .getSystemService(Context.WIFI_SERVICE);
                                        if (wifimanger != null) {
                                            wifimanger.removeNetwork(getLastNwId());
                                        }
                                    }
                                }

                                @Override
                                public void onErrorTerminated() {
                                    if (mWifiSwitchProgressDialog.isShowing()) {
                                        mWifiSwitchProgressDialog.dismiss();
                                    }
                                    if (showWarnMsg) {
                                        WinToast.show(mContext.getApplicationContext(),
                                                mContext.getString(
                                                        WinBaseRes.string.box_switch_failed_msg()));
                                    }
                                }

                            });
                    mWifiSwitchProgressDialog
                            .setOnShowListener(new OnShowListener() {

                                @Override
                                public void onShow(DialogInterface dialog) {
                                    switcher.start();
                                }

                            });
                    mWifiSwitchProgressDialog
                            .setOnCancelListener(new OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Dismissing here also fires the dismiss listener, so
                                    // switcher.stop may run twice on cancel.
                                    mWifiSwitchProgressDialog.dismiss();
                                    switcher.stop();
                                }

                            });
                    mWifiSwitchProgressDialog
                            .setOnDismissListener(new OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // A dismiss from success, error or cancel always stops the
                                    // switcher.
                                    switcher.stop();
                                }

                            });
                    // The window type has to be set before show, as in showAlert.
                    if (showWarnMsg) {
                        mWifiSwitchProgressDialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        mWifiSwitchProgressDialog.show();
                    }
                }
            }

        });
    }
}
