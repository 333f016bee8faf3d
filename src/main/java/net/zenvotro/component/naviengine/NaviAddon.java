/*
 * Starts the download or install of an add-on for a resource action. It splits the action's target
 * into package ids and looks them up in the app list stored in the type-388 info record to find a
 * download URL. When one is found, it reuses a request held by the download manager or stored in
 * the database, or else starts a new one, then opens the finished file or shows a progress dialog.
 * Otherwise it opens the action's own download URL through a view intent.
 */
package net.zenvotro.component.naviengine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.widget.WinDownloadProgress;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.db.BaseDBColumns;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.model.AppMgrItemModel;
import net.zenvotro.winbase.parser.model.G388AppsMgrModel;

/**
 * 
 * 进行下载安装插件的操作
 * 
 */
public class NaviAddon {

	private Activity mOwnerActivity;
	private BaseDBOperator mBaseDBOperator;
	private DownloadDBOperator mDownloadDBOperator;
	private DownloadManager mDownloadManager;
	private ResourceObjAction mAction;
	private BoxManager mBoxManager=null;
	
	/**
	 * The helpers are shared instances taken from the activity; the download manager is given the
	 * application context.
	 */
	public NaviAddon(Activity activity, ResourceObjAction action) {
		mOwnerActivity = activity;
		mAction = action;
		mBaseDBOperator = BaseDBOperator.getInstance(activity);
		mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(activity);
		mDownloadManager = DownloadManager.getDownLoadManager(activity.getApplicationContext());
		mBoxManager=BoxManager.getInstance(activity);
	}

	/**
	 * 下载安装插件
	 */
	public void doDownloadAddon() {
		String packageName = mAction.getTarget();
		String realUrl = null;
		if (packageName != null) {
			packageName = packageName.trim();
			// split takes a regex, so the pipe is escaped; a target of "a|b" gives the ids "a" and
			// "b".
			String[] pkgs = packageName.split("\\|");
			
			String selection = "type=?";
			// Reads only info rows of type 388 and parses the content of the first one.
			String[] selectionArgs = new String[] {String.valueOf(388)};
			Cursor c = mBaseDBOperator.getInfoRecord(
					BaseDBColumns.INFO_TABLE_ALL_COLUMNS, selection, selectionArgs, null, null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					String content = c
							.getString(c.getColumnIndex("content"));
					if (content != null) {
						G388AppsMgrModel model = new G388AppsMgrModel();
						model.instance(content);
						
						// Items are scanned in order, and the first item whose id matches any
						// target id supplies the URL. The inner break ends the id loop and the
						// outer check ends the item scan.
						for (AppMgrItemModel item : model.mItems) {
							for (String pkg : pkgs) {
								if (pkg.equals(item.mId)) {
									realUrl = item.mUrl;
									break;
								}
							}
							if (realUrl != null) {
								break;
							}
						}
					}
				}
				c.close();
			}
		}

		if (realUrl != null) { // 使用增值插件
			// 如果当前下载请求存在，则重新进行下载，否则新建一个下载请求。
			DownloadRequest req = mDownloadManager.getDownloadRequestByUrl(realUrl);
			// A request is found in this order: the manager's active request, then a stored
			// database row mapped back to a request, then a new immediate task saved to the
			// default app directory.
			if (req == null) {				
				// get data request from sql database
				Cursor c = mDownloadDBOperator.getDownloadItem(realUrl);
				if (c != null){
					if (c.getCount() > 0){
						c.moveToFirst();
						req = mDownloadDBOperator.mappingToRequest(c);					
					}
					c.close();
				}	
				if (req == null){
					req = mDownloadManager.startImmediateTask(
							realUrl, 10, DirConstants.DEFAULT_APP_DIR);
				}
			}
			else{
				mDownloadManager.startDownloadRequest(req, true);
			}
			
			// A download counts as finished only when the total size is known and non-zero and
			// equals the bytes done; a total of 0 always shows the progress dialog.
			if (req.getSizeTotal() != 0 && req.getSizeTotal() == req.getByteCompleted()){
				FileHelper.openFile(mOwnerActivity, req.getStoredFilePath());
			}
			else{
				new WinDownloadProgress(mOwnerActivity, req).show();
			}
		}
		else { // 没有使用增值插件，直接Jump到下载页面执行下载。
			String downloadurl=mAction.getDownloadUrl();
			// With "u0|u1", u0 is used while connected to the box and u1 otherwise; a URL without
			// a pipe is used as is.
			String[] urls=downloadurl.split("\\|");
			if(urls!=null&&urls.length>1){	
				if(mBoxManager.isConnectToBox()){
					downloadurl=urls[0];
				}else{
					downloadurl=urls[1];
				}
			}	
			// An empty URL leaves nothing to open, so no jump happens.
			if(!TextUtils.isEmpty(downloadurl)){
				Uri uri = Uri.parse(downloadurl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				NaviEngineBase.doJumpForward(mOwnerActivity, intent);
			}
		}
	}
}
