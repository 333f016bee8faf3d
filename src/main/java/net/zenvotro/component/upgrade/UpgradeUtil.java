/*
 * Checks whether a newer build of this app is offered and guides the user through downloading or
 * installing it with dialogs. checkUpgradeInBg sends a 301 protocol request behind a progress
 * dialog and handles the reply in onProtocolResult. checkUpgrade instead reads the last cached 301
 * record from the info table. Both paths reach doChecked, which compares the running version name
 * with the offered one. It then reports the app as up to date, offers an already-downloaded newer
 * apk, or offers to start an UpgradeThread download, and it keeps the "commonNeedUpdate"
 * preference in step. isForced reads the same cached record to tell whether a pending upgrade is
 * mandatory.
 */
package net.zenvotro.component.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.File;

import net.zenvotro.component.Project;
import net.zenvotro.component.R;
import net.zenvotro.component.activity.FCForceUpgradeActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviEngineBase;
import net.zenvotro.component.protocol.p3xx.WinProtocol301;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.BaseDBColumns;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.download.DownloadSharedHelper;
import net.zenvotro.winbase.download.upgrade.UpgradeThread;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.G301UpdateModel;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

public class UpgradeUtil extends WinUnProguard implements WinProtocolBase.onResultCallback {

    private static final String TAG = UpgradeUtil.class.getSimpleName();
    private Activity mActivity;
    private WinProtocol301 mProto301;
    /**
     * Set true by checkUpgradeInBg and false by checkUpgrade, recording which kind of check ran
     * last.
     */
    private boolean mFc9002Click = false;
    /**
     * Built lazily by showProgressDialog and nulled when hidden, so each later check builds a
     * fresh dialog.
     */
    private WinCrmProgressDialog mProgressDialog;

    public UpgradeUtil(Activity activity) {
        super();
        mActivity = activity;
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            Activity myActivity = mActivity;
            // Climbs to the outermost activity, which then owns the dialog.
            while (myActivity.getParent() != null) {
                myActivity = myActivity.getParent();
            }
            mProgressDialog = new WinCrmProgressDialog(myActivity, 0,
                    R.string.download_check_app_upd);
        }
        if (!mProgressDialog.isShowing()) {
            // An exception from show is logged and the request is still sent.
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * The dialog lives on the parent window, so it is dismissed even while this activity is
     * finishing.
     */
    private void hideProgressDialog() {
        if (mActivity != null &&
                mProgressDialog != null &&
                mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The result comes back through onProtocolResult because this object is registered as the
     * callback before the request is sent.
     */
    public void checkUpgradeInBg() {
        showProgressDialog();
        mProto301 = new WinProtocol301(mActivity);
        mProto301.setCallback(this);
        mProto301.sendRequest(true);
        mFc9002Click = true;
    }

    @Override
    public void onProtocolResult(int type, final Response response, final String message) {
        // All UI work for the result runs inside ForeTask.onFore; the progress dialog is hidden
        // first in every branch.
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
                // mError 0 means a usable reply, -1 gets its text from ErrorInfoConstants, and any
                // other code shows the generic check-failed message.
                if (response.mError == 0) {
                    if (mProto301.isNeedUpdate()) {
                        G301UpdateModel.ApkInFo apkinfo =
                                mProto301.getNewApkInfo();
                        if (apkinfo != null) {
                            // showdialog is true here, so an explicit check also tells the user
                            // when no upgrade is needed.
                            doChecked(apkinfo, getVersionName(),
                                        mProto301.getG301Model(), true);
                        }
                    } else {
                        // The server reports no update, so the pending-update flag is cleared.
                        UtilsSharedPreference.setBooleanValue(mActivity,
                                "commonNeedUpdate", false);
                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                        wdp.titleTxt = mActivity.getString(R.string.download_app_title);
                        wdp.cancelable = true;
                        wdp.msgTxt = mActivity.getString(R.string.download_app_isnew);
                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                    }
                } else if (response.mError == - 1) {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.titleTxt = mActivity.getString(R.string.download_app_title);
                    wdp.cancelable = true;
                    wdp.msgTxt = ErrorInfoConstants.getErrMsg(-1);
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                } else {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.titleTxt = mActivity.getString(R.string.download_app_title);
                    wdp.cancelable = true;
                    wdp.msgTxt = mActivity.getString(R.string.download_check_app_fail);
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                }

            }
        }.start();
    }

    public void checkUpgrade() {
        mFc9002Click = false;
        // Only the first row of type 301 is parsed from its "content" column; with no row the
        // model stays as constructed and the loop below finds nothing.
        String selection = "type=?";
        String[] selectionArgs = new String[]{
            String.valueOf(301)
        };
        G301UpdateModel model = new G301UpdateModel();
        Cursor cursor = BaseDBOperator.getInstance(mActivity).getInfoRecord(
                BaseDBColumns.INFO_TABLE_ALL_COLUMNS,
                selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                String data = cursor.getString(
                        cursor.getColumnIndex("content"));
                if (data != null) {
                    model.instance(data);
                }
            }
            cursor.close();
        }

        G301UpdateModel.ApkInFo needUpdateInfo = null;

        // The first entry whose package name matches this app is used; other entries are ignored.
        for (G301UpdateModel.ApkInFo apkInFo : model.mApkInFos) {
            if (apkInFo.mPackageName.equals(mActivity.getPackageName())) {
                needUpdateInfo = apkInFo;
                break;
            }
        }
        if (needUpdateInfo != null) {
            // showdialog is false, so this cached check stays silent when the app is already
            // current.
            doChecked(needUpdateInfo, getVersionName(), model, false);
        }
    }

    /**
     * Returns true only when the cached entry for this package is newer than the running version
     * and mForce equals "1". For example, running 2.0 with cached 2.1 and mForce "1" gives true,
     * while cached 2.0 gives false whatever mForce holds.
     */
    public static boolean isForced() {
        boolean need = false;
        String selection = "type=?";
        String[] selectionArgs = new String[]{
            String.valueOf(301)
        };
        G301UpdateModel model = new G301UpdateModel();
        Cursor cursor = BaseDBOperator.getInstance(WinBase.getApplication()).getInfoRecord(
                BaseDBColumns.INFO_TABLE_ALL_COLUMNS,
                selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                String data = cursor.getString(
                        cursor.getColumnIndex("content"));
                if (data != null) {
                    model.instance(data);
                }
            }
            cursor.close();
        }

        for (G301UpdateModel.ApkInFo apkInFo : model.mApkInFos) {
            if (apkInFo.mPackageName.equals(WinBase.getApplication().getPackageName())) {
                if (UpgradeThread.needUpdate(getVersionName(), apkInFo.mVersion.trim())) {
                    need = TextUtils.equals("1", apkInFo.mForce);
                }
                // The search stops at the first matching entry even when it is not newer.
                break;
            }
        }

        return need;
    }

    private static String getVersionName() {
        return UtilsApplication.getApplicationVersion(
                WinBase.getApplication());
    }

    private void doChecked(G301UpdateModel.ApkInFo apkInfo, String verName, final G301UpdateModel model, boolean showdialog) {
        // When the offered version is not newer, the flag is cleared and a message is shown only
        // if showdialog was requested.
        if (!UpgradeThread.needUpdate(verName, apkInfo.mVersion.trim())) {
            UtilsSharedPreference.setBooleanValue(mActivity,
                    "commonNeedUpdate", false);
            if (showdialog) {
                final WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                wdp.cancelable = false;
                wdp.titleTxt = mActivity.getString(R.string.download_app_title);
                wdp.msgTxt = mActivity.getString(R.string.download_app_isnew);
                WinDialogHelper.showMessageDialog(mActivity, wdp);
            }
        } else {
            // Location of a previously downloaded upgrade apk, possibly empty.
            final String path = DownloadSharedHelper.getUpgradePath(mActivity);
            String msg = apkInfo.mTips;
            if (!TextUtils.isEmpty(msg)) {
                // The tips text carries literal backslash-r and backslash-n pairs, which are
                // turned into real line breaks here.
                msg = msg.replace("\\r", "\r").replace("\\n", "\n");
            }
            String savedVersionName = null;
            if (!TextUtils.isEmpty(path)) {
                File apkFile = new File(path);
                if (apkFile.exists()) {
                    savedVersionName = UtilsApplication.getApkVersion(
                            mActivity.getApplicationContext(), path);
                    // A saved file with no readable version name is deleted so it is never offered
                    // for install.
                    if (TextUtils.isEmpty(savedVersionName)) {
                        UtilsFile.delFile(apkFile);
                    }
                }
            }
            // A saved apk newer than the running version is offered for direct install instead of
            // downloading again.
            if (!TextUtils.isEmpty(savedVersionName) &&
                    UpgradeThread.needUpdate(verName, savedVersionName)) {
                // The tips describe the server's version, so when the saved apk is a different
                // version they are dropped in favour of the generic ticker text.
                if (!TextUtils.equals(savedVersionName, apkInfo.mVersion)) {
                    msg = null;
                }
                final WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                if (msg == null) {
                    msg = mActivity.getString(R.string.download_app_ticker);
                }
                wdp.msgTxt = msg;
                wdp.cancelable = false;
                wdp.okBtnTxt = mActivity.getString(R.string.upgrade_now);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(path)) {
                            // OK opens the saved apk through FileHelper's intent; no download is
                            // started on this path.
                            Intent prompt = FileHelper.getOpenIntent(mActivity, path);
                            NaviEngineBase.doJumpForward(mActivity, prompt);
                        }
                    }
                };
                // Retail builds use the custom upgrade layout and drop the title.
                if (Project.isRetail()) {
                    wdp.layoutResid = UtilsResource.getLayoutResIdByName("dlg_upgrade_layout");
                    wdp.titleTxt = null;
                }
                wdp.type = WinDialogHelper.WinConfirmDialogType.CANCEL_BTN_PLACED_ON_RIGHTTOP;
                WinDialogHelper.showConfirmDialog(mActivity, wdp);
                // True marks that an upgrade is pending; the up-to-date paths set it back to
                // false.
                UtilsSharedPreference.setBooleanValue(mActivity,
                        "commonNeedUpdate", true);
            } else {
                // With no usable saved apk, the dialog offers to download the offered version.
                String titleTxt = mActivity.getString(R.string.download_app_title);
                if (TextUtils.isEmpty(msg)) {
                    msg = mActivity.getString(R.string.download_confirm_ticker);
                }
                int titleimageresid = UtilsResource.getDrawableResIdByName("upgradetitleicon");
                final WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.titleTxt = titleTxt;
                wdp.msgTxt = msg;
                wdp.type = WinDialogHelper.WinConfirmDialogType.CANCEL_BTN_PLACED_ON_RIGHTTOP;
                wdp.titleLeftIcon = titleimageresid;

                if (Project.isRetail()) {
                    wdp.layoutResid = UtilsResource.getLayoutResIdByName("dlg_upgrade_layout");
                    wdp.titleTxt = null;
                }
                wdp.onOK = new Runnable() {

                    @Override
                    public void run() {
                        WinToast.show(mActivity, R.string.download_app_now);
                        // The download runs on an UpgradeThread built from the whole model, not
                        // only the matching entry.
                        UpgradeThread ut = new UpgradeThread(model, true);
                        ut.start();
                    }
                };
                wdp.onCancel = new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling on a retail build opens FCForceUpgradeActivity when isForced,
                        // which rereads the cached record, reports the upgrade as mandatory; it
                        // does not use the model passed here.
                        if (UpgradeUtil.isForced() &&
                                Project.isRetail()) {
                            Intent intent = new Intent(
                                mActivity, FCForceUpgradeActivity.class);
                            NaviEngine.doJumpForward(mActivity, intent);
                        }
                    }
                };

                WinDialogHelper.showConfirmDialog(mActivity, wdp);
                UtilsSharedPreference.setBooleanValue(mActivity,
                        "commonNeedUpdate", true);
            }
        }
    }
}
