/*
 * Turns a tapped chat notification into navigation. onReceive splits system messages from the
 * "admin" sender, whose extJsonMsg attribute carries a page type and a page value, from ordinary
 * chat messages. dispatchEvent routes system messages by page type, and dispatchMsg opens a chat
 * screen. Both first call isAppRunning, which answers the question and can also bring an existing
 * task of this package to the front. A running app gets the target activity started directly with
 * FLAG_ACTIVITY_NEW_TASK. Otherwise the package's launch intent is started with extras such as
 * key_page_type, so the launch screen can route on its own.
 */
package net.zenvotro.hxsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.qCloud.WinQCloudHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Handles taps on chat notifications, whose intent is built in
 * ZenvotroHXSDKHelper.getLaunchIntent with the action checked here and the EMMessage under the
 * "message" extra.
 */
public class DispatchLanchIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action reach this receiver but are ignored.
		if("net.zenvotro.hx.notificationaction".equals(intent.getAction())) {
			EMMessage strMsg = intent.getParcelableExtra("message");
			EMLog.v("hx onReceive", "strMsg = " + strMsg.toString());
			// The sender check ignores case, so "Admin" is also handled as a system message.
			if(strMsg.getFrom().equalsIgnoreCase("admin")){
				// The value -1 matches no case in dispatchEvent, so a missing or unreadable
				// extJsonMsg falls to its default branch, which only opens the app when it is not
				// running.
				int pageType = -1;
				String page = "";
				try {
					JSONObject extJsonMsg = strMsg.getJSONObjectAttribute("extJsonMsg");
					if(extJsonMsg != null) {
						if(extJsonMsg.has("pagetype")) {
							// optInt still gives -1 when pagetype is present but is not a number.
							pageType = extJsonMsg.optInt("pagetype", -1);
						}
						if(extJsonMsg.has("page")) {
							page = extJsonMsg.optString("page");
						}
					}
				} catch (EaseMobException e) {
					// A failure to read the attribute is only logged, and dispatch goes on with
					// the defaults.
					WinLog.e(e);
				}
				dispatchEvent(context, pageType, page);
			}else{
				dispatchMsg(context, strMsg);
			}
		}
	}

	/**
	 * Opens a chat with the sender. The customer-service account (to_chat_kefu_username, compared
	 * without case) gets ChatCustomerActivity, and every other sender gets HxChatActivity.
	 */
	private void dispatchMsg(Context context, EMMessage message){
		final String packageName = context.getApplicationInfo().packageName;
		Intent mLanchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);

		// This must run before the branch, because it may also bring the app's task forward or
		// start the launch intent itself.
		boolean isAppRunning = isAppRunning(context);

		Bundle extras = new Bundle();

		String fromUser = message.getFrom();

		// A running app gets a fresh explicit intent instead of the launch intent. NEW_TASK is
		// required because a receiver's context has no activity task.
		if(isAppRunning) {
			mLanchIntent = new Intent();
			if(context.getString(R.string.to_chat_kefu_username)
					.equalsIgnoreCase(fromUser)){
				mLanchIntent.setClassName(context, "net.zenvotro.hxsdk.customer.activity.ChatCustomerActivity");
			}else{
				mLanchIntent.setClassName(context, "net.zenvotro.hxsdk.customer.activity.HxChatActivity");
			}
			mLanchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// When the app is not running, the chat class name and page type 100 ride on the
			// launch intent, so the launch screen can forward to the chat.
			if(context.getString(R.string.to_chat_kefu_username)
					.equalsIgnoreCase(fromUser)){
				extras.putString("key_chat_classname", "net.zenvotro.hxsdk.customer.activity.ChatCustomerActivity");
			}else{
				extras.putString("key_chat_classname", "net.zenvotro.hxsdk.customer.activity.HxChatActivity");
			}
			extras.putInt("key_page_type", 100);
		}
		JSONObject jsonObject;
		try {
			// em_apns_ext supplies the peer's company name, id and nickname, and optString yields
			// "" for missing keys. A failure to read it skips only these three extras.
			jsonObject = message.getJSONObjectAttribute("em_apns_ext");
			String userName = jsonObject.optString("userName");
			String userId = jsonObject.optString("userId");
			String userNickname = jsonObject.optString("userNickname");
			extras.putString("toChatCompanyName", userName);
			extras.putString("toChatUserId", userId);
			extras.putString("toChatUserNick", userNickname);
		} catch (EaseMobException e) {
			WinLog.e(e);
		}

		// toChatUsername is set on both paths, after the extension fields.
		extras.putString("toChatUsername", fromUser);
		mLanchIntent.putExtras(extras);
		context.startActivity(mLanchIntent);
	}

    /**
     * 消息分发负责跳转
     * @param context
     * @param pageType
     * @param page
     */
	private void dispatchEvent(Context context, int pageType, String page) {
		final String packageName = context.getApplicationInfo().packageName;
		Intent mLanchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		boolean isAppRunning = isAppRunning(context);
		Bundle extras = new Bundle();
		// Page types are handled as follows: 0 opens a web page with contentdir, 1 does tree-code
		// navigation, 3 and 8 open order detail, 4 broadcasts a download, 5 does nothing, 6 plays
		// a video and 7 shows dealer detail. Any other value, including -1, only starts the app
		// when it is not running.
		switch (pageType) {
			case 0:
                if(isAppRunning) {
					mLanchIntent = new Intent();
					mLanchIntent.setClassName(context, "net.zenvotro.wincrm.winjsbridge.BridgewebViewActivity");
					mLanchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else{
					extras.putInt("key_page_type", pageType);
				}
				// Unlike in most cases, the page goes into the extras on both paths, so the launch
				// screen also receives contentdir.
				extras.putString("contentdir", page);
				mLanchIntent.putExtras(extras);
                context.startActivity(mLanchIntent);
				break;
			case 1:
				if(isAppRunning) {
					// Navigation needs the main tab activity. When WinBase returns null, nothing
					// is opened.
					Activity actiActivity = WinBase.getMainTabActivity();
					if(actiActivity!= null) {
						NaviTreecodeJump.doJump(actiActivity, null, page);
					}
				}else{
					extras.putInt("key_page_type", pageType);
					extras.putString("key_treecode", page);
					mLanchIntent.putExtras(extras);
					context.startActivity(mLanchIntent);
				}
				break;
			case 4:
				// The broadcast carries an empty path and uses the page as the URL. It is sent
				// whether or not the app runs, although isAppRunning has already been called
				// above.
				String path = "";
				Intent di = new Intent();
				di.setAction("brilarex.net.zenvotro.action.ACTION_NEW_DOWNLOAD");
				di.putExtra("path", path);
				di.putExtra("url", page);
				context.sendBroadcast(di);
				break;
			case 5:
				// Nothing opens for this type, though isAppRunning above may already have moved
				// the app forward.
				break;
			case 3:
			case 8:
                if(isAppRunning) {
                    mLanchIntent= new Intent();
                    // The order screen class depends on which project build Project reports.
                    if(Project.isWinretaildealer()){
                    	String orderType = WinUserManagerHelper.getUserManager(context).getUserInfo().getString("isFirst");
                    	// In the dealer build, a non-empty isFirst equal to
                    	// WinBase.getGroupString() leaves the switch before any activity is
                    	// started.
                    	if(!TextUtils.isEmpty(orderType) && WinBase.getGroupString().equals(orderType)){
                    		break;
                    	}
						mLanchIntent.setClassName(context, context.getPackageName() + ".frame.activity.RetailDealerOrderInfoActivity");
					}else if(Project.isWinretailsaler()){
						mLanchIntent.setClassName(context, context.getPackageName() + ".frame.winretailsaler.activity.RetailDealerOrderInfoActivity");
					}else if(Project.isWinretailsr())  {
						mLanchIntent.setClassName(context, context.getPackageName() + ".frame.activity.RetailLsrOrderInfoActivity");
					}

                    mLanchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else{
					extras.putInt("key_page_type", pageType);
				}
                // The order number goes on either intent. Only the not-running path also carries
                // key_page_type.
                extras.putString("key_orderno", page);
                mLanchIntent.putExtras(extras);

				context.startActivity(mLanchIntent);
				break;
			case 6:
				if(isAppRunning) {
					// A running app goes straight to the player through WinQCloudHelper, with the
					// page used as the video id.
					WinQCloudHelper.toPlayerActivity(page, context, true);
				}else{
					extras.putInt("key_page_type", pageType);
					extras.putString("key_Video_id", page);
					mLanchIntent.putExtras(extras);
					context.startActivity(mLanchIntent);
				}
				break;
			case 7:
				//当前跳转集团下经销商详情
				if(Project.isWinretaildealer()){
					if(isAppRunning) {
						mLanchIntent = new Intent();
						mLanchIntent.setClassName(context, context.getPackageName() + ".frame.activity.DealerListRetailActivity");
						mLanchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					// key_page_type is added on both paths here, whereas most cases add it only
					// when the app is not running.
					extras.putInt("key_page_type", pageType);
					// A page that is not an integer leaves the switch without opening any screen.
					final int  dealerId;
					try {
						dealerId = Integer.parseInt(page);
					} catch (NumberFormatException e) {
						WinLog.e(e);
						break;
					}
					extras.putInt("DealerID", dealerId);
					mLanchIntent.putExtras(extras);
					context.startActivity(mLanchIntent);
				}
				break;
			default:
				// When the app is running, isAppRunning has already dealt with bringing it
				// forward, so nothing more is started.
				if(!isAppRunning) {
					context.startActivity(mLanchIntent);
				}
				break;
		}
	}

	/**
	 * 检测程序是否在运行
	 * @param context 上下文
	 * @return true:运行中  false:已停止
	 */
	private boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		// Scans up to 100 tasks for one whose top or base activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		String myPkgName = context.getApplicationInfo().packageName ;

		for(ActivityManager.RunningTaskInfo info: list) {
			if(info.topActivity.getPackageName().equals(myPkgName) || info.baseActivity.getPackageName().equals(myPkgName) ) {
				isAppRunning = true;
				break;
			}
		}
		/*在多程序切换后,将该程序切到前台显示*/
		if (isAppRunning){
			if (!isTopActivity(context)){

				// Finds this package's task by its base activity among up to 30 tasks. On API 11
				// and later it moves that task forward and returns at once. If no such task is
				// found, the loop returns without starting anything.
				List<ActivityManager.RunningTaskInfo> li = am.getRunningTasks(30);
				Iterator localIterator = li.iterator();
				while (true)
				{
					if (!localIterator.hasNext())
						return isAppRunning;
					ActivityManager.RunningTaskInfo in = (ActivityManager.RunningTaskInfo)localIterator.next();
					if (in.baseActivity.getPackageName().equals(context.getPackageName()))
					{
						if (Build.VERSION.SDK_INT >= 11) {
							am.moveTaskToFront(in.id, 0);
							return isAppRunning;
						}
						// Below API 11 the loop breaks, and the launch intent below is started
						// instead.
						break;
					}
				}
				String packageName = context.getApplicationInfo().packageName;
				Intent it = context.getPackageManager().getLaunchIntentForPackage(packageName);
				context.startActivity(it);
			}
		}
		return isAppRunning;
	}

	/**
	 * 当前程序是否是栈顶程序
	 * @param context 上下文
	 * @return true:是栈顶程序
	 */
	private boolean isTopActivity(Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
		String myPkgName = context.getApplicationInfo().packageName ;
		// Only the single foremost task is checked, and an empty task list counts as not on top.
		return (tasksInfo.size() > 0) && myPkgName.equals(tasksInfo.get(0).topActivity.getPackageName());
	}
}
