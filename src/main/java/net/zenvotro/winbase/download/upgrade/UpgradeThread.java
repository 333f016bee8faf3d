/*
 * Decides on a background thread whether the installed app is older than the version the server
 * lists for its package name, and if so reuses an already downloaded APK or queues a download. run
 * prefers a patch download when smart update is on, the needDownloadAPK flag is false and both
 * patch name and MD5 are present; otherwise it falls back to the full APK URL. A file already in
 * the default app dir whose package matches goes to handleDownloaded, which posts a notification
 * and records the path and force values in shared storage. Stale download records are deleted
 * before startDownload creates or resumes a task. A static lock serializes run across instances,
 * and the needDownloadAPK preference links runs: set after a bad patch file, cleared when
 * handleDownloaded shows its notification.
 */
package net.zenvotro.winbase.download.upgrade;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.download.DownloadSharedHelper;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.mobileinfo.AppInfo;
import net.zenvotro.winbase.notification.WinNotificationManager;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.parser.model.G301UpdateModel;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

// 升级计算
public class UpgradeThread extends Thread {
	/**
	 * Preference key; when true the patch path is skipped and the full APK is used.
	 */
	public static final String SP_NEED_DOWNLOAD_APK = "needDownloadAPK";
	private static final String TAG = UpgradeThread.class.getSimpleName();
	/**
	 * Passed as the third argument to FileHelper.getAppInfo when reading a file from disk.
	 */
	private static final String DEFAULT_PACKAGE = "net.zenvotro.wincrm";
	/**
	 * Shared key for the id of the last update notification so the next one can clear it; -1 is
	 * treated as none.
	 */
	public static final String KEY_UPDATE_NTF_ID = "update_ntf_id";
	private G301UpdateModel mModel;
	private boolean mForce;
	/**
	 * Static, so every new instance's constructor replaces it for all instances.
	 */
	private static DownloadManager mDownloadManager;
	private Bitmap icon;// 下载notification的大小图标
	/**
	 * Shared by all instances, so only one upgrade check runs at a time.
	 */
	private static final Object mLock = new Object();

	public UpgradeThread(G301UpdateModel model, boolean force) {
		mModel = model;
		mForce = force;
		mDownloadManager = DownloadManager
				.getDownLoadManager(WinBase.getApplication()
						.getApplicationContext());
		icon = BitmapFactory.decodeResource(WinBase.getApplication()
				.getResources(), WinBaseRes.drawable.ic_laucher());
	}

	/**
	 * Returns UtilsApplication.versionCompare(cur, latest) unchanged; which order counts as newer
	 * is defined there.
	 */
	public static boolean needUpdate(String cur, String latest) {
		if (UtilsApplication.versionCompare(cur, latest)) {
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		WinLog.t();
		synchronized (mLock) {
			String packagename = WinBase.getApplication().getPackageName();

			// Kept when the package lookup throws.
			String curversion = "1.0.0";
			PackageManager pkm = WinBase.getApplication().getPackageManager();
			PackageInfo pkinfo = null;
			try {
				pkinfo = pkm.getPackageInfo(packagename, 0);
				curversion = pkinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				WinLog.e(e);
			}
			WinLog.t(curversion);
			// 如果本地版本小于服务器版本，需要升级
			G301UpdateModel.ApkInFo aInfo = null;
			// The first entry whose package name equals this app's wins; no match means nothing to
			// do.
			for (G301UpdateModel.ApkInFo apk : mModel.mApkInFos) {
				if (apk.mPackageName.equals(packagename)) {
					aInfo = apk;
					WinLog.t(apk.mVersion.trim());
					break;
				}
			}

			if (null == aInfo) {
				WinLog.t();
				return;
			}

			boolean update = needUpdate(curversion, aInfo.mVersion.trim());
			if (!update) {
				WinLog.t();
				return;
			}
			WinLog.t();
			String force = aInfo.mForce;
			String forcever = aInfo.mForcever;
			String apkname = FileHelper.getNameFromUri(aInfo.mUrl);
			String patchname = FileHelper.getApkNameFromUri(aInfo.mUrlPatch);
			String md5 = aInfo.mMD5;

			WinLog.t(aInfo.mMD5 + ":" + md5);
			// 如果apkname和patchname都为空，就直接返回
			if (TextUtils.isEmpty(apkname)
					&& TextUtils.isEmpty(patchname)) {
				WinLog.t();
				return;
			}
			WinLog.t();
			// 是否要补丁升级
			boolean usepatch = UtilsConfigProperties.isSmartUpdate();
			// 是否需要_下载APK
			boolean needdownloadapk = UtilsSharedPreference.getBooleanValue(
					WinBase.getApplication(), SP_NEED_DOWNLOAD_APK, false);
			// With APK smart update off, the saved flag is ignored so patching stays possible.
			if(!UtilsConfigProperties.isSmartUpdateAPK()){
				needdownloadapk=false;
				WinLog.t();
			}

			WinLog.t();
			if (usepatch) {
				WinLog.t();
			}
			if (TextUtils.isEmpty(patchname)) {
				WinLog.t();
			}
			if (TextUtils.isEmpty(md5)) {
				WinLog.t("md5 is empty");
			}
			// 需要补丁下载
			if (usepatch && !needdownloadapk && !TextUtils.isEmpty(patchname)
					&& !TextUtils.isEmpty(md5)) {
				WinLog.t();
				DownloadRequest requestpatch = mDownloadManager
						.getDownloadRequestByUrl(aInfo.mUrlPatch);
				// 生成补丁包下载后的APK名称
				String newptch = FileHelper.excludeExtension(patchname);
				newptch = newptch + ".apk";
				WinLog.t(newptch);
				File newpatchfile = new File(DirConstants.DEFAULT_APP_DIR,
						newptch);
				if (!newpatchfile.exists()) {
					if (requestpatch != null) {
						WinLog.t(requestpatch.getState() + "");

						// 按下载状态决定是否清除旧记录
						switch (requestpatch.getState()) {
						case 8:
							requestpatch = null;
							mDownloadManager
									.deleteDownloadItem(aInfo.mUrlPatch);
							WinLog.t();
							break;
						case 9:
							// 判断文件是不是在了
							File file = new File(DirConstants.DEFAULT_APP_DIR,
									newptch + ".tmp");
							if (!file.exists()) {
								requestpatch = null;
								mDownloadManager.deleteDownloadItem(aInfo.mUrlPatch);
								WinLog.t();
							}
							break;
						}
					}

					WinLog.t();
					// 直接去立即下载补丁包
					startDownload(aInfo, requestpatch, packagename,
							15, aInfo.mUrlPatch,
							md5);
					return;
				} else {
					// 如果补丁包文件在了，包名相同则处理下载完成
					try {
						// The existing file counts only if its package name matches this app.
						AppInfo ai = FileHelper.getAppInfo(
								WinBase.getApplication(), newpatchfile,
								DEFAULT_PACKAGE);
						if (ai != null
								&& ai.getPackageName().equals(packagename)) {
							handleDownloaded(newpatchfile, aInfo.mForce,
									aInfo.mForcever);
							WinLog.t();
							// 返回
							return;
						} else {
							WinLog.t();
						}
					} catch (Exception e) {
						WinLog.e(e);
					}
					// 文件不一致，删除该文件，从APK下载
					if (!newpatchfile.delete()) {
						WinLog.e("delete file failed");
					}
					mDownloadManager.deleteDownloadItem(aInfo.mUrlPatch);
					// 更新必须要重新下载完整包
					UtilsSharedPreference.setBooleanValue(WinBase
							.getApplication(), SP_NEED_DOWNLOAD_APK, true);
				}
			}

			WinLog.t();
			// APK下载，或者明确需要重新下载
			DownloadRequest request = mDownloadManager
					.getDownloadRequestByUrl(aInfo.mUrl);

			if (!TextUtils.isEmpty(apkname)) {
				File f = new File(DirConstants.DEFAULT_APP_DIR, apkname);
				if (f.exists()) {
					try {
						AppInfo ai = FileHelper.getAppInfo(
								WinBase.getApplication(), f, DEFAULT_PACKAGE);
						if (ai != null
								&& TextUtils.equals(ai.getPackageName(),
										packagename)) {
							WinLog.t();
							handleDownloaded(f, force, forcever);
							return;
						}
					} catch (Exception e) {
						WinLog.e(e);
					}
					// A file with the wrong package or unreadable info is removed along with its
					// record, then downloaded again below.
					f.delete();
					mDownloadManager.deleteDownloadItem(aInfo.mUrl);
					WinLog.t();
				} else {
					if (request != null) {
						WinLog.t(request.getState() + "");

						switch (request.getState()) {
						case 8:
							request = null;
							mDownloadManager.deleteDownloadItem(aInfo.mUrl);
							WinLog.t();
							break;
						case 9:
							File file = new File(DirConstants.DEFAULT_APP_DIR,
									apkname + ".tmp");
							if (!file.exists()) {
								request = null;
								mDownloadManager.deleteDownloadItem(aInfo.mUrl);
								WinLog.t();
							}
							break;
						}
					}
					WinLog.t();
				}

				// 全包下载
				startDownload(aInfo, request, packagename,
						10, aInfo.mUrl, null);
			}
			WinLog.t();
		}
	}

	private void startDownload(G301UpdateModel.ApkInFo info, DownloadRequest request,
			String desc, int type, String url, String md5) {
		WinLog.t();
		String dldType = info.mDownloadType;
		// No record yet: a new item is built with network flag 1 and the package name as its
		// description.
		if (request == null) {
			WinLog.t();
			DownloadItemModel model = new DownloadItemModel();
			model.mUrl = url;
			model.mFileType = type;
			model.mMd5 = md5;
			// 立即下载标志或者强制下载
			if (mForce || "1".equals(dldType)) {
				model.mDownloadType = 0;
			} else
			{
				model.mDownloadType = 1;
			}
			model.mNw = 1;
			model.mDesc = desc;
			DownloadRequest request1 = new DownloadRequest(model, null,
					model.mDownloadType, model.mFileType);
			mDownloadManager.createTask(request1);
		} else {
			WinLog.t();

			// A server type of "1" also turns force on for this instance from here on.
			mForce |= "1".equals(dldType);
			WinLog.t(request.getState() + "");
			// Requests in states 2, 3 or 5 are left as they are; any other state is restarted with
			// the force flag.
			if (request.getState() != 2
					&& request.getState() != 3
					&& request.getState() != 5) {
				mDownloadManager.startDownloadRequest(request, mForce);
			}
		}
	}

	private synchronized void handleDownloaded(File f, String force,
			String forcever) {
		// 是否提示下载完成
		boolean appAlert = true;
		// Only the exact string "0" turns the alert off; a missing or other value keeps it on.
		String alert = WinProperty.getInstance().getParameter("APP_DOWNLOADED_ALERT");
		if ("0".equals(alert)) {
			appAlert = false;
		}

		// When the alert is off and the file is the stored alert path, the whole body is skipped:
		// no notification and nothing recorded.
		if(appAlert
				|| !f.getAbsolutePath().equals(
				DownloadSharedHelper.getAlertPath(WinBase.getApplication()))) {
		// 发notify在状态条上
		WinNotificationManager winNm = WinNotificationManager
				.getInstance(WinBase.getApplication());
		// Tapping the notification opens the APK through this intent; FLAG_AUTO_CANCEL removes it
		// afterwards.
		Intent intent = FileHelper.getOpenIntent(WinBase.getApplication(),
				f.getAbsolutePath());

		Notification ntf = winNm
				.createNotification(
						icon,
						WinBaseRes.drawable.ic_laucher(),
						WinBase.getApplication().getString(
								WinBaseRes.string.download_app_ticker()), 100,
						WinBase.getAppnameString(), WinBase
								.getApplication().getString(
										WinBaseRes.string.download_app_ticker()),
						intent, Notification.FLAG_AUTO_CANCEL);

			// Clearing the previous id first leaves at most one update notification from this
			// path.
			int id = WinBaseShared.getIntShared(WinBase.getApplication(),
					KEY_UPDATE_NTF_ID);
			// 清除之前可能存在的notification
			if (-1 != id) {
				winNm.clearNotification(id);
			}
			id = winNm.showNotification(ntf);
			// 下载完成，不需要补丁下载

		UtilsSharedPreference.setBooleanValue(WinBase.getApplication(),
					SP_NEED_DOWNLOAD_APK, false);
		// Saving the new id lets the next call clear this notification.
		WinBaseShared.setShared(WinBase.getApplication(), KEY_UPDATE_NTF_ID,
				id);

		// Path and force values are kept through DownloadSharedHelper for readers outside this
		// class.
		DownloadSharedHelper.setUpgradePath(WinBase.getApplication(),
				f.getAbsolutePath());
		DownloadSharedHelper.setUpgradeForce(WinBase.getApplication(), force);
		DownloadSharedHelper.setUpgradeForcever(WinBase.getApplication(),
				forcever);

		WinLog.t();
		}
	}
}
