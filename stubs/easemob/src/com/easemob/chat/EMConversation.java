// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: one
// conversation, kept in memory by the stand-in chat service.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user (or group), oldest first, and how many received ones are
 * still unread.
 */
public class EMConversation {

    private final String mUserName;
    private final boolean mIsGroup;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private int mUnreadMsgCount;

    public EMConversation(String userName, boolean isGroup) {
        mUserName = userName;
        mIsGroup = isGroup;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isGroup() {
        return mIsGroup;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(mMessages);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return mUnreadMsgCount;
    }

    /** Marks every message of the conversation as read. */
    public synchronized void resetUnreadMsgCount() {
        mUnreadMsgCount = 0;
    }

    /** Appends a message once; a received one counts as unread. */
    synchronized void addMessage(EMMessage message) {
        if (!mMessages.contains(message)) {
            mMessages.add(message);
            if (message.getDirect() == EMMessage.Direct.RECEIVE) {
                mUnreadMsgCount++;
            }
        }
    }

    synchronized void clear() {
        mMessages.clear();
        mUnreadMsgCount = 0;
    }
}
