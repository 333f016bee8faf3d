/*
 * Sets up the chat SDK helper for this app. It registers an event listener during initListener and
 * supplies the notification provider and the model. Screens report themselves through pushActivity
 * and popActivity. While that list is empty, the listener passes new and offline messages to the
 * notifier. The provider's launch intent is the broadcast handled by DispatchLanchIntentReceiver.
 * Notification titles and text come from the sender, the em_apns_ext attribute and the text body.
 */
package net.zenvotro.hxsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.hxsdk.applib.controller.HXSDKHelper;
import net.zenvotro.hxsdk.applib.model.HXNotifier;
import net.zenvotro.hxsdk.applib.model.HXSDKModel;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class ZenvotroHXSDKHelper extends HXSDKHelper{

    private static final String TAG = "ZenvotroHXSDKHelper";

    protected EMEventListener mEventListener = null;

    /**
     * Holds the screens registered by pushActivity, newest first. Only its size is read, and it
     * decides whether the listener raises notifications.
     */
    private List<Activity> mActivityList = new ArrayList<Activity>();

    public void pushActivity(Activity activity){
        // Duplicates are ignored, so an activity pushed twice needs only one pop.
        if(!mActivityList.contains(activity)) {
            mActivityList.add(0, activity);
        }
    }
    public void popActivity(Activity activity){
        if(mActivityList.contains(activity)){
            mActivityList.remove(activity);
        }
    }

    @Override
    protected void initHXOptions() {
        super.initHXOptions();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Runs after the base listeners are set up. Each call builds and registers a new listener
        // object.
        initEventListener();
    }

    @Override
    public synchronized boolean onInit(Context context) {
        return super.onInit(context);
    }

    @Override
    public void login(final String userName, final String pwd) {
        super.login(userName,pwd);
    }

    @Override
    public void logout(boolean unbindDeviceToken) {
        super.logout(unbindDeviceToken);
    }

    @Override
    public boolean isLogined(){
        return super.isLogined();
    }

    protected void initEventListener() {
        mEventListener = new EMEventListener() {

            @Override
            public void onEvent(EMNotifierEvent event) {

                EMMessage message = null;
                // Only EMMessage payloads are cast here. Offline events carry a list, so message
                // stays null for them.
                if (event.getData() instanceof EMMessage) {

                    message = (EMMessage) event.getData();
                    WinLog.t(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());

                }

                switch (event.getEvent()) {
                    case EventNewMessage:	//普通消息
                    {

                        // Any registered screen suppresses the notification, and this listener
                        // does nothing else with the message.
                        if(mActivityList.size() <= 0) {
                            HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                        }

                        break;
                    }
                    case EventOfflineMessage:
                    {
                        WinLog.t(TAG, "received offline messages");
                        if(mActivityList.size() <= 0) {
                            List<EMMessage> messages = (List<EMMessage>) event.getData();
                            HXSDKHelper.getInstance().getNotifier().onNewMesg(messages);
                        }

                        break;
                    }
                    case EventNewCMDMessage:	//透传消息
                    {

                        // Pass-through messages are only logged.
                        WinLog.t(TAG, "收到透传消息");

                        break;
                    }
                    case EventDeliveryAck:	//发送回执
                    {
                        // Delivery and read receipts mark the message object carried by the event
                        // itself.
                        message.setDelivered(true);
                        break;
                    }
                    case EventReadAck:	//已读回执
                    {
                        message.setAcked(true);
                        break;
                    }
                    default:
                        break;
                }

            }
        };

        EMChatManager.getInstance().registerEventListener(mEventListener);

    }


    @Override
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return new HXNotifier.HXNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                //客服、系统消息和普通用户分别使用不同的标题
                if(message.getFrom().equalsIgnoreCase(mAppContext
                         .getString(R.string.to_chat_kefu_username))){
                    return mAppContext.getResources().getString(R.string.zenvotro_customer);
                }else if(message.getFrom().equalsIgnoreCase("admin")) {
                     return mAppContext.getResources().getString(R.string.notifi_title);
                }else {
                	// Ordinary senders get "nickname-company" from em_apns_ext; for example,
                	// nickname "n1" and userName "c1" give "n1-c1". An empty company gives just
                	// "n1", and an empty nickname or a read failure falls back to notifi_title.
                	JSONObject jsonObject;
            		try {
            			jsonObject = message.getJSONObjectAttribute("em_apns_ext");
            			
            			String userNickname = jsonObject.optString("userNickname");// 昵称
            			String userName = jsonObject.optString("userName");// 企业名称
            			if(!TextUtils.isEmpty(userNickname)) {
            				return userNickname + (userName == null ? "" : TextUtils.isEmpty(userName) ? "" : "-" + userName);
            			}
            		} catch (EaseMobException e) {
            			WinLog.e(e);
            		}
                    return mAppContext.getResources().getString(R.string.notifi_title);
                }

            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = getStrMsg(message);
                return ticker ;
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                //修改最新一条消息通知
                return getStrMsg(message);
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                //设置点击通知栏跳转事件
                Intent intent = new Intent("net.zenvotro.hx.notificationaction");
                intent.setClass(mAppContext, DispatchLanchIntentReceiver.class);
                intent.putExtra("message", message);
                return intent;
            }
        };
    }
    /**
     * Only TXT messages yield text. Every other type returns null, so the ticker and the latest
     * text are null for those messages.
     */
    private String getStrMsg(EMMessage message){
        String ticker = null;
        switch (message.getType()) {
            case TXT:
                TextMessageBody msgBody = (TextMessageBody)message.getBody();
                ticker = msgBody.getMessage();
                break;
        }
        return ticker;
    }

    @Override
    protected void onConnectionConflict() {

    }

    @Override
    protected void onCurrentAccountRemoved() {
        // When the current account is removed, the helper logs out and unbinds the device token.
        logout(true);
    }

    @Override
    protected void onConnectionDisconnected(int error) {
        super.onConnectionDisconnected(error);
    }

    @Override
    protected HXSDKModel createModel() {
        // getModel's cast depends on this type.
        return new ZenvotroHXSDKModel(mAppContext);
    }

    @Override
    public ZenvotroHXSDKModel getModel() {
        // The cast holds because createModel always builds a ZenvotroHXSDKModel.
        return (ZenvotroHXSDKModel) hxModel;
    }

    // 告知客户端界面切换到前台
    public void activityResumed(){
        // Forwards the foreground signal to the chat SDK's manager.
        EMChatManager.getInstance().activityResumed();
    }
}
