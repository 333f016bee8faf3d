/*
 * Shows a status-bar notification for actions 501, 502 and 503, choosing light, sound and
 * vibration by type and the tap target by the action's page type. processAction builds the
 * defaults bit mask and passes it to notification. notification packs the message and page into an
 * Intent and may swap the target for a web activity, a downloaded file's open intent or the start
 * screen. It then wraps the Intent in a PendingIntent through TaskStackBuilder and has the shared
 * WinNotificationManager build and show the notification.
 */
package net.zenvotro.wincrm.frame.action;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.notification.WinNotificationManager;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

/**
 * 501,502,503 在通知栏显示消息
 *
 */
public class Action501502503Process extends ActionProcess {

    /**
     * Intent extra keys for the launched screen: the message, the page text before $, and the text
     * after it.
     */
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_TREECODE = "key_treecode";
    public static final String KEY_EXTEND_CODE = "key_extend_code";

    private static final String TAG = Action501502503Process.class.getSimpleName();
    private static final String EXTEND_SPLIT = "$";

    private WinNotificationManager mNoficationManager = null;

    public Action501502503Process() {
        mNoficationManager = WinNotificationManager.getInstance(WinCRMApp
                .getApplication());
    }

    @Override
    public int getType() {

        // Reports only 501, but processAction also handles 502 and 503 when called with those
        // types.
        return 501;
    }

    /**
     * 501: 仅灯光
     * 502: 灯光 + 声音
     * 503: 灯光 + 声音 + 振动
     */
    @Override
    public boolean processAction(int type, ActionItemModel action, Object parameter) {
        boolean result = true;
        int defaults = Notification.DEFAULT_LIGHTS;
        String note = action.mMsg;
        String treecode = action.mPage;
        // A null message stops here with false; an empty message still produces a notification.
        if (note == null) {

            WinLog.t("action without message, error");
            return false;
        }

        // treecode falls back to the root tree code but is only logged; notification reads
        // action.mPage itself.
        if (TextUtils.isEmpty(treecode)) {

            treecode = ResourceObjBase.getRootTreeCode();
        }

        // Cases fall through, so 503 gives LIGHTS|VIBRATE|SOUND, 502 gives LIGHTS|SOUND and 501
        // gives LIGHTS alone. Any other type shows nothing and still returns true.
        switch (type) {

        case 503:
            defaults |= Notification.DEFAULT_VIBRATE;
        case 502:
            defaults |= Notification.DEFAULT_SOUND;
        case 501:

            WinLog.t("page==" + treecode);

            notification(defaults, note, StartFragmentActivity.class, null, action);
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * 判断用户是否包含孩子
     * @return true 包含 false 不包含
     */
    private boolean hasUserChild() {

        boolean result = true;
        IWinUserManager userMgr = WinUserManagerHelper.getUserManager(WinCRMApp
                .getApplication());
        IWinUserInfo user = userMgr.getUserInfo();

        if(user == null) {

            result = false;
        } else {

            UserInfoWithChilds uwc = userMgr.getUserChild();

            if (uwc == null) {
                result = false;
            } else {
                List<UserInfoWithChilds.Child> childs = uwc.getChilds();
                if (childs == null || childs.isEmpty()) {

                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * 发送通知
     *
     * @param essDefaults
     *            通知的默认效果（声音、振动、灯光）
     * @param note
     *            要显示的消息
     * @param fcClass
     *            要启动的activity class name
     * @param pageRes
     *            页面资源
     * @param action
     *            消息
     */
    private void notification(int essDefaults, String note, Class<?> fcClass, ResourceObject pageRes,
            ActionItemModel action) {

        Intent intent = new Intent();
        // A random MIME type makes each Intent differ under Intent.filterEquals. Each call
        // therefore gets its own PendingIntent, instead of FLAG_UPDATE_CURRENT rewriting the
        // extras of an earlier notification's one.
        intent.setType(UUID.randomUUID().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification;

        intent.putExtra(KEY_MSG, action.mMsg);

        String page = action.mPage;
        if(!TextUtils.isEmpty(page)) {
            String extendCode = null;

            // Example: page abc$xyz gives tree code abc and extend code xyz. Without $, the whole
            // page is the tree code and the extend code is null.
            int in = page.indexOf(EXTEND_SPLIT);
            if(in != -1) {

                extendCode = page.substring(in + 1);

                page = page.substring(0, in);
            }
            intent.putExtra(KEY_EXTEND_CODE, extendCode);
            intent.putExtra(KEY_TREECODE, page);
        }

        // The web activity, when WinCordovaHelper returns one, replaces fcClass. contentdir
        // receives the whole mPage, including any $ part.
        if (action.isPageTypeWeb()) {

            Class<?> cls = WinCordovaHelper.getWebContentActivity();
            if(cls != null) {

                fcClass = cls;
            }
            intent.putExtra("islocal", false);
            intent.putExtra("contenttitle", WinCRMApp.getApplication().getString(R.string.lookup_msg));
            intent.putExtra("contentdir", action.mPage);

        } else if (action.isPageTypeContent()) {

            // Here mPage is treated as a download MD5. When a stored file path is found, the
            // Intent is replaced by FileHelper's open intent, which drops the extras and random
            // type set above. fcClass is then cleared, so neither a class nor a parent stack is
            // set.
            String md5 = action.mPage;
            String path = null;
            DownloadDBOperator downloadDB = DownloadDBOperator
                    .getDownloadDBOperator(WinCRMApp.getApplication());
            Cursor cursor = downloadDB.getDownloadItemByMD5(md5);

            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    DownloadRequest request = downloadDB
                            .mappingToRequest(cursor);
                    path = request.getStoredFilePath();
                }

                cursor.close();
            }

            if(path != null){

                intent = FileHelper.getOpenIntent(WinCRMApp.getApplication(), path);
                fcClass = null;
            }

        } else if(action.isPageTypeNOAction()) {

            fcClass = StartFragmentActivity.class;
        } else if (fcClass == null) {

            // Reached only when no page type matched and no activity class was given, in which
            // case no notification is shown.
            return;
        }

        if (fcClass != null) {
            intent.setClass(WinCRMApp.getApplication(), fcClass);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(WinCRMApp
                .getApplication());
        if (fcClass != null) {
            // addParentStack adds the activity's declared parent activities, so Back from the
            // tapped notification goes through them.
            stackBuilder.addParentStack(fcClass);
        }

        stackBuilder.addNextIntent(intent);
        // Every notification uses request code 0, so telling them apart relies on the random type
        // set earlier.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(WinCRMApp.getApplication()
                .getResources(), R.drawable.ic_launcher);

        final int flags = Notification.FLAG_AUTO_CANCEL;
        // From JELLY_BEAN up, the alert builder receives the PendingIntent and essDefaults. Older
        // devices use createNotification with the raw Intent and no defaults argument, so the
        // light, sound and vibrate choice is not passed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = mNoficationManager.createAlertNotification(
                icon, R.drawable.ic_launcher, note, 100, WinBase.getAppnameString(),
                "", note, WinBase.getAppnameString(), note, pendingIntent,
                flags, essDefaults);
        }
        else {

            notification = mNoficationManager.createNotification(icon,
                R.drawable.ic_launcher, note, 100, WinBase.getAppnameString(), note,
                intent, Notification.FLAG_AUTO_CANCEL);
        }

        if (flags == Notification.FLAG_ONGOING_EVENT) {

            mNoficationManager.updateStaticNotification();
        }

        mNoficationManager.showNotification(notification);
    }

    @Override
    public int getPriority() {
        return 50;
    }
}
