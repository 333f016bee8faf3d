/*
 * Shows a progress notification for a running download and a completion notification when it ends.
 * onStart, onProgress and onDone each post their work to the UI handler, so callers may be on any
 * thread while the RemoteViews and Notification fields are touched only there. The progress
 * notification's id is kept in shared preferences under update_progress_id, which lets start clear
 * the previous one and lets onProgress update the same one; onProgress builds the notification
 * itself if onStart has not run. onDone uses the app's alert setting, the stored upgrade path and
 * the stored alert path to decide whether a completion notification appears.
 */
package net.zenvotro.winbase.download.upgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.download.DownloadSharedHelper;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.notification.WinNotificationManager;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsThread;

/**
 * 升级程序处理类
 */
public class AppUpNtfHandler {

    /**
     * SP中的updateProgressId key
     */
    private static final String KEY_PROGRESS_NTF_ID = "update_progress_id";

    /**
     * Single shared instance; the context and bitmap given to the first getInstance call are the
     * ones kept, and arguments to later calls are ignored.
     */
    private static AppUpNtfHandler sAppUpgradeHandler = null;

    /**
     * 应用的context
     */
    private final Context mContext = WinBase.getApplication();

    /**
     * Notification对象
     */
    private Notification mUpdateNotification;

    /**
     * Notification中显示progress的view
     */
    private RemoteViews mRemoteViews;

    /**
     * Large icon for the completion notification built in onDone; it is null after removeIcon.
     */
    private Bitmap icon;

    /**
     * 获得升级实例
     *
     * @param context
     * @return AppUpNtfHandler
     */
    public static synchronized AppUpNtfHandler getInstance(Context context, Bitmap bitmap) {
        if (null == sAppUpgradeHandler) {
            sAppUpgradeHandler = new AppUpNtfHandler(context, bitmap);
        }
        return sAppUpgradeHandler;
    }

    /**
     * AppUpNtfHandler
     */
    private AppUpNtfHandler(Context context, Bitmap bitmap) {
        icon = bitmap;
    }

    /**
     * 显示progress的Notification
     */
    private void start() {
        // 创建Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(mContext.getApplicationInfo().icon);
        builder.setTicker(mContext.getString(WinBaseRes.string.download_app_now()));
        builder.setWhen(System.currentTimeMillis() + 200);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // progress view
        mRemoteViews = new RemoteViews(mContext.getPackageName(), //
                WinBaseRes.layout.download_progress());

        // app图标
        mRemoteViews.setImageViewResource( //
                WinBaseRes.id.icon(), //
                mContext.getApplicationInfo().icon);

        // The bar starts at 0% and indeterminate; the first onProgress switches it to determinate
        // with real values.
        mRemoteViews.setTextViewText( //
                WinBaseRes.id.progress_txt(), //
                "0%");

        // 当前progress
        mRemoteViews.setProgressBar( //
                WinBaseRes.id.progress(), // id
                100, // total
                0, // progress
                true);

        if (null != mRemoteViews) {
            builder.setContent(mRemoteViews);
        }
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras;
        // FLAG_IMMUTABLE keeps the receiver from altering the Intent.
        PendingIntent contentIntent =
                PendingIntent.getActivity(mContext, 0, new Intent(),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // 从SP中获取id
        int updateId = WinBaseShared.getIntShared(mContext, KEY_PROGRESS_NTF_ID);

        // -1 is treated as no earlier id; otherwise the notification left from an earlier run is
        // cleared before the new one is shown.
        if (-1 != updateId) {
            // 清除之前的通知
            WinNotificationManager.getInstance(mContext).clearNotification(updateId);
        }

        mUpdateNotification = builder.build();
        // Assigning here replaces any flags set by the builder, so only auto-cancel remains.
        mUpdateNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // 创建并设置新的通知
        updateId = WinNotificationManager.getInstance(mContext).showNotification(
                mUpdateNotification);

        // 保存id到SP中
        WinBaseShared.setShared(mContext, KEY_PROGRESS_NTF_ID, updateId);
    }

    /**
     * start touches views and the notification manager, so it runs on the UI handler's thread
     * rather than the caller's.
     */
    public void onStart() {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    /**
     * Notifications built by onDone after this call get a null large icon.
     */
    public void removeIcon() {
        this.icon = null;
    }

    /**
     * 更新notification中的进度
     *
     * @param max
     * @param progress
     */
    public void onProgress(final long max, final long progress) {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {

                // Builds the notification on first use, so progress updates work even if onStart
                // was never called.
                if (null == mUpdateNotification || null == mRemoteViews) {
                    start();
                }

                // Reuses the stored id so the update replaces the notification shown by start. The
                // percentage uses integer division: max 2048 and progress 512 give 25%. max and
                // progress are then cast to int for the bar, and once progress equals max the
                // notification is cleared.
                int updateId = WinBaseShared.getIntShared(mContext, KEY_PROGRESS_NTF_ID);
                // 设置Notification的属性
                mUpdateNotification.defaults = Notification.DEFAULT_LIGHTS;
                // 设置progress的百分比
                mRemoteViews.setTextViewText( //
                        WinBaseRes.id.progress_txt(), //
                        progress * 100 / max + "%");

                // 设置progress的值
                mRemoteViews.setProgressBar( //
                        WinBaseRes.id.progress(), // id
                        (int) max, // total
                        (int) progress, // progress
                        false);

                // 更新Notification
                WinNotificationManager.getInstance(mContext).showNotification(updateId,
                        mUpdateNotification);

                // 完成了则清除Notification
                if (max == progress) {

                    // 通知清除之前的Notification
                    WinNotificationManager.getInstance(mContext).clearNotification(updateId);
                }
            }
        });
    }

    /**
     * 显示提示通知
     *
     * @param filePath
     * @param pkg
     */
    public void onDone(final String filePath, final String pkg) {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {

                // 是否提示下载完成
                boolean appAlert = true;
                // Only the value "0" turns the download-complete alert off; any other value keeps
                // it on.
                String alert = UtilsConfigProperties.getAppDownloadedAlert();
                if ("0".equals(alert)) {
                    appAlert = false;
                }

                // 是否显示notification
                boolean showNotification = false;
                boolean isSelf = false;

                // 更新程序，要根据完成路径是否一样来显示
                if (mContext.getPackageName().equals(pkg)) {
                    isSelf = true;

                    // 更新程序
                    String path = DownloadSharedHelper.getUpgradePath(mContext);
                    if (null == path) {
                        showNotification = true;
                    } else if (!filePath.equals(path)) {
                        showNotification = true;
                    }

                    if (showNotification) {
                        // Saving the path is what keeps a repeated onDone for the same upgrade
                        // file silent.
                        DownloadSharedHelper.setUpgradePath(mContext, filePath);
                    }
                } else if (appAlert) {
                    // 非更新程序，只要有下载完成，就进行提示，不考虑是否是同一个路径的问题
                    showNotification = true;
                }

                // 通过onDone调用notification
                if (showNotification) {

                    WinNotificationManager mNoficationManager = WinNotificationManager
                            .getInstance(mContext);

                    // The notification opens the downloaded file through the intent FileHelper
                    // builds for it.
                    Intent intent = FileHelper.getOpenIntent(mContext, filePath);
                    boolean needShow = true;
                    // With alerts off, this branch is reached only for the app's own package, and
                    // the stored alert path blocks a second notification for the same file.
                    if (!appAlert) {
                        // 提示过一次，就不再提示
                        String alertPath = DownloadSharedHelper.getAlertPath(mContext);
                        if (filePath.equals(alertPath)) {
                            needShow = false;
                        }
                    }

                    if (needShow) {
                        // Clears the previous upgrade-complete notification, whose id was saved
                        // under update_ntf_id, so only one remains.
                        if (isSelf) {
                            int id = WinBaseShared.getIntShared(mContext, "update_ntf_id");
                            if (-1 != id) {
                                mNoficationManager.clearNotification(id);
                            }
                        }
                        Notification ntf = mNoficationManager.createNotification(
                                icon,
                                WinBaseRes.drawable.ic_laucher(),
                                mContext.getString(WinBaseRes.string.download_app_ticker()),
                                100,
                                WinBase.getAppnameString(),
                                mContext.getString(WinBaseRes.string.download_app_ticker()),
                                intent,
                                Notification.FLAG_AUTO_CANCEL);

                        int ntfId = mNoficationManager.showNotification(ntf);
                        // Keeps the new id so the next upgrade completion can clear this
                        // notification.
                        if (isSelf) {
                            // 更新程序
                            WinBaseShared.setShared(mContext, "update_ntf_id", ntfId);
                        }
                        if (!appAlert) {
                            // 记录已提示的路径
                            DownloadSharedHelper.setAlertPath(mContext, filePath);
                        }
                    }
                }
            }
        });
    }
}
