/*
 * Handles the broadcasts that drive downloads: network changes, a timed start or stop for one URL,
 * the app's init-done signal and box status changes. A connectivity change restarts thumbnail
 * downloads and starts or stops DownloadManager task groups according to the network type.
 * DownloadBoxService is started from the Wi-Fi and box-status branches only when the version
 * stored under "init_done" in WinBaseShared matches the current app version. The init-done
 * broadcast stores that version and starts both DownloadBoxService and DownloadPrebuildService.
 */
package net.zenvotro.winbase.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;

import net.zenvotro.winbase.box.BoxConstants;
import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadReceiver.class.getSimpleName();

    /**
     * Sets the static refresh flag before asking DownloadBoxService to start.
     */
    private void fireBoxDownloadService(Context context) {
        BoxConstants.sRefresh11398 = true;
        Intent dbintent = new Intent(context, DownloadBoxService.class);
        context.startService(dbintent);
    }

    private void firePreBuildService(Context context) {
        Intent pbIntent = new Intent(context, DownloadPrebuildService.class);
        context.startService(pbIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        WinLog.t("received action:"+action);
        try {
            // Obtained for every action, including those that do not use it.
            DownloadManager dm = DownloadManager.getDownLoadManager(context.getApplicationContext());
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                WinLog.t("received connection action: " + action);

                // The listed requests are only logged.
                List<DownloadRequest> lists = dm.getAllDownloadRequest();

                if(lists.size() > 0) {
                    for(DownloadRequest r : lists) {
                        WinLog.t("current maintained request: "+r.toString());
                    }
                }

                NetworkInfo extraInfo = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null != extraInfo) {
                    WinLog.t(
                            "changed network:" + extraInfo.toString());
                }

                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();

                // With no active network, no task is restarted or stopped.
                if (null == info) {
                    WinLog.t("no active network...");
                } else {
                    WinLog.t(
                            "active network:" + info.toString());
                    // Thumbnail downloads restart on any active network, before the type-specific
                    // handling below.
                    dm.restartAllThumbnailsDownload();

                    int type = info.getType();
                    switch (type) {
                        case ConnectivityManager.TYPE_WIFI:
                            // On Wi-Fi, the groups are started in order: group 1, then group 0.
                            dm.startWifiDownloadTasks(1);
                            dm.startWifiDownloadTasks(0);

                            String initDoneVersion = WinBaseShared.getShared(context, "init_done");
                            // If "init_done" still holds an older version string after the app is
                            // updated, box downloads wait until a new init-done broadcast stores
                            // the current one.
                            if(UtilsApplication.getApplicationVersion(context).equals(initDoneVersion)) {
                                fireBoxDownloadService(context);
                            }

                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            TelephonyManager tm = (TelephonyManager)
                                    context.getSystemService(Context.TELEPHONY_SERVICE);

                            if (UtilsNetwork.is3GNetwork(tm.getNetworkType())) {
                            }

                            // On mobile data, whatever the 3G check finds, group 1 is stopped and
                            // group 0 is started.
                            dm.stopWifiDownloadTasks(1);
                            dm.startWifiDownloadTasks(0);
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            dm.startAllDownloadTasks(false);
                            break;
                        default:
                            break;
                    }
                }
            } else if (WifiManager.ACTION_PICK_WIFI_NETWORK
                    .equals(action)) {
                WinLog.t(
                        "The user has pick a wifi pot to connect.");
            } else if (DownloadConstants.getTimeDownloadAction().equals(action)) {
                // extra_enable defaults to false, so an intent without it stops the request found
                // for the URL; without extra_download_url nothing happens.
                boolean enable = intent.getBooleanExtra("extra_enable", false);
                String url = intent.getStringExtra("extra_download_url");
                if (url != null) {
                    DownloadRequest request = dm.getDownloadRequestByUrl(url);

                    if (true == enable) {
                        dm.startDownloadRequest(request, false);
                    } else {
                        dm.stopDownloadRequest(request);
                    }
                }
            } else if(WinBaseConstant.getInitDoneAction().equals(action)) {
                WinLog.t();
                // Stores the current app version as the marker that the Wi-Fi and box-status
                // branches compare against.
                WinBaseShared.setShared(context, "init_done",
                                        UtilsApplication.getApplicationVersion(context));

                fireBoxDownloadService(context);

                firePreBuildService(context);
                WinLog.t();
            } else if(action.equals(BoxConstants.getActionBoxStatus())) {
                // A missing status counts as disconnected, so nothing is started.
                int status = intent.getIntExtra("status", BoxConstants.BOX_STATUS_DISCONNECTED);

                if(status == BoxConstants.BOX_STATUS_CONNECTED) {
                    String initDoneVersion = WinBaseShared.getShared(context, "init_done");
                    if(UtilsApplication.getApplicationVersion(context).equals(initDoneVersion)) {
                        fireBoxDownloadService(context);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception thrown while handling an action is only logged and does not leave
            // onReceive.
            WinLog.e(e);
        }
    }
}
