// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves. It plays the
// chat and sign-in service itself, in memory: accounts, conversations and message delivery.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat service. An account is created at its first sign-in; later sign-ins must give the same
 * password. Each account's conversations are kept in memory. A sent message is stored in the
 * conversation with its receiver and acknowledged as delivered (EventDeliveryAck); a message from
 * another user ({@link #receiveMessage}) is stored in the conversation with its sender and raised
 * as EventNewMessage. Events go to the registered listeners on the calling thread.
 */
public class EMChatManager {

    private static final EMChatManager sInstance = new EMChatManager();

    private final List<EMEventListener> mEventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<String, String> mPasswords = new HashMap<String, String>();
    private final Map<String, Hashtable<String, EMConversation>> mConversations =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private String mCurrentUser;
    private long mLastMsgTime;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public void registerEventListener(EMEventListener listener) {
        if (!mEventListeners.contains(listener)) {
            mEventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        mEventListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    /** Signs in and connects; the callback gets the result. */
    public void login(String userName, String password, EMCallBack callback) {
        // Unlike the Easemob SDK, which signs in on its own thread and calls back later, here the
        // callback and connection listeners run before login returns.
        synchronized (this) {
            if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
                callback.onError(EMError.INVALID_PASSWORD_USERNAME, "user name or password is empty");
                return;
            }
            String known = mPasswords.get(userName);
            if (known != null && !known.equals(password)) {
                callback.onError(EMError.INVALID_PASSWORD_USERNAME, "wrong password");
                return;
            }
            mPasswords.put(userName, password);
            mCurrentUser = userName;
        }
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /**
     * Signs out. The stand-in keeps no device token for push messages, so unbinding one changes
     * nothing.
     */
    public synchronized void logout(boolean unbindDeviceToken) {
        mCurrentUser = null;
    }

    public synchronized boolean isLoggedIn() {
        return mCurrentUser != null;
    }

    /** The signed-in user's name, or null. */
    public synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    /** The signed-in user's conversations by user name (empty when nobody is signed in). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        if (mCurrentUser == null) {
            return new Hashtable<String, EMConversation>();
        }
        Hashtable<String, EMConversation> conversations = mConversations.get(mCurrentUser);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            mConversations.put(mCurrentUser, conversations);
        }
        return conversations;
    }

    /** The conversation with a user, created empty when there is none yet. */
    public synchronized EMConversation getConversation(String userName) {
        Hashtable<String, EMConversation> conversations = getAllConversations();
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, false);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Removes the conversation from the list; deleteMessages also drops its messages. */
    public synchronized boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
        EMConversation conversation = getAllConversations().remove(userName);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    /** Tells the service the app's screens are in front; the stand-in has nothing to do then. */
    public void activityResumed() {
    }

    /**
     * Sends a message from the signed-in user to its receipt; it is stored in that conversation,
     * the callback is told, and the listeners get the delivery acknowledgement.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        // As in login, the callback and the acknowledgement run before sendMessage returns, not
        // later from the SDK's own thread.
        synchronized (this) {
            if (mCurrentUser == null) {
                message.setStatus(EMMessage.Status.FAIL);
                callback.onError(EMError.NOT_LOGGED_IN, "not logged in");
                return;
            }
            message.setFrom(mCurrentUser);
            message.setMsgTime(nextMsgTime());
            message.setStatus(EMMessage.Status.SUCCESS);
            getConversation(message.getTo()).addMessage(message);
        }
        callback.onSuccess();
        raise(new EMNotifierEvent(EMNotifierEvent.Event.EventDeliveryAck, message));
    }

    /**
     * The service's side: a message that another user (its from) sent to the signed-in user
     * arrives. It is stored in the conversation with its sender and raised as EventNewMessage.
     */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            if (mCurrentUser == null) {
                return;
            }
            message.setReceipt(mCurrentUser);
            message.setMsgTime(nextMsgTime());
            getConversation(message.getFrom()).addMessage(message);
        }
        raise(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    /** The service's side: the connection drops with an EMError code. */
    public void disconnect(int error) {
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onDisconnected(error);
        }
    }

    /** Service time of a new message: now, but always after the previous one. */
    private long nextMsgTime() {
        mLastMsgTime = Math.max(System.currentTimeMillis(), mLastMsgTime + 1);
        return mLastMsgTime;
    }

    private void raise(EMNotifierEvent event) {
        for (EMEventListener listener : mEventListeners) {
            listener.onEvent(event);
        }
    }
}
