package net.zenvotro.component.libadapter.hxhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Reaches the chat library (net.zenvotro.hxsdk.ZenvotroHXSDKHelper and the chat SDK behind it)
 * by reflection, so the app runs without it: every call then does nothing and reports "not
 * logged in" and no unread messages.
 */
public class ZenvotroHXReflectHelper extends WinUnProguard {

    private static final String HELPER_CLASS = "net.zenvotro.hxsdk.ZenvotroHXSDKHelper";

    private static final String CHAT_ACTIVITY = "net.zenvotro.hxsdk.customer.activity.HxChatActivity";

    /** Stays null when the chat library is absent. */
    private static Class<?> sHelperClass = null;

    /** The helper that init created and started. */
    private static Object sHelper = null;

    static {
        try {
            // Loading the class here runs once per process. When the chat library is absent, the
            // exception is only logged and sHelperClass stays null, which every method below
            // checks first.
            sHelperClass = Class.forName(HELPER_CLASS);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    /**
     * Creates the chat helper and starts the chat SDK with the application context.
     */
    public static void init(Context context) {
        if (sHelperClass != null) {
            try {
                // sHelper is assigned only after onInit returns, so a helper that failed to start
                // is never used by call().
                Object helper = sHelperClass.newInstance();
                sHelperClass.getMethod("onInit", Context.class).invoke(helper, context);
                sHelper = helper;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    /** Signs in to the chat service. */
    public static void login(String hxId, String hxPwd) {
        call("login", new Class<?>[] {String.class, String.class}, hxId, hxPwd);
    }

    /** Signs out of the chat service. */
    public static void logout(boolean unbindDeviceToken) {
        call("logout", new Class<?>[] {boolean.class}, unbindDeviceToken);
    }

    public static boolean isLogined() {
        // A null result (no started helper, or a failed call) counts as not logged in.
        return Boolean.TRUE.equals(call("isLogined", new Class<?>[0]));
    }

    /**
     * Opens the chat with a user: chat id, nickname, customer id and store name, as the chat
     * screen (HxChatActivity) reads them.
     */
    public static void jumpChatActivity(String hxId, String userNick, String userCustomId, String userName,
            Activity activity) {
        // This checks only that the chat library is present, not that init succeeded.
        if (sHelperClass == null) {
            return;
        }
        Intent intent = new Intent();
        // The chat screen is looked up in this app's own package, so it must be declared in this
        // app's manifest.
        intent.setClassName(activity, CHAT_ACTIVITY);
        Bundle bundle = new Bundle();
        bundle.putString("toChatUsername", hxId);
        bundle.putString("toChatUserNick", userNick);
        bundle.putString("toChatUserId", userCustomId);
        bundle.putString("toChatCompanyName", userName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** Unread messages in the conversation with a user. */
    public static int getHXSdkUnreadMsgCount(String toChatUsername) {
        if (sHelperClass == null) {
            return 0;
        }
        try {
            // The count comes straight from the chat SDK's manager, not through the helper, so it
            // does not depend on init. Any failure, including a missing conversation, yields 0.
            Class<?> chatManager = Class.forName("com.easemob.chat.EMChatManager");
            Object manager = chatManager.getMethod("getInstance").invoke(null);
            Object conversation = chatManager.getMethod("getConversation", String.class).invoke(manager, toChatUsername);
            return (Integer) conversation.getClass().getMethod("getUnreadMsgCount").invoke(conversation);
        } catch (Exception e) {
            WinLog.e(e);
            return 0;
        }
    }

    /** Calls a method of the started helper; null when there is none or the call fails. */
    private static Object call(String name, Class<?>[] types, Object... args) {
        if (sHelper == null) {
            return null;
        }
        try {
            // The lookup matches the exact parameter types, so logout needs the primitive
            // boolean.class, not Boolean.class.
            Method method = sHelperClass.getMethod(name, types);
            return method.invoke(sHelper, args);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
