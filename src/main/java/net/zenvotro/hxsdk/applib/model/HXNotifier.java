package net.zenvotro.hxsdk.applib.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one status-bar notification for the chat messages that arrive while no chat screen is in
 * front. Its title, texts, icon and tap intent come from the app's HXNotificationInfoProvider; the
 * tap intent is broadcast.
 */
public class HXNotifier {

    /**
     * Used both as the notification id and as the tap intent's request code, so each new message
     * replaces the one notification instead of adding another.
     */
    private static final int NOTIFY_ID = 0x4858;

    /** What the app shows for a chat message in the notification. */
    public interface HXNotificationInfoProvider {

        /** Ticker text shown when the message arrives. */
        String getDisplayedText(EMMessage message);

        /** Text of the notification, given how many users sent how many messages so far. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        /** Small icon; 0 keeps the app's icon. */
        int getSmallIcon(EMMessage message);

        /** Intent broadcast when the notification is tapped. */
        Intent getLaunchIntent(EMMessage message);
    }

    private final Context mContext;
    private final HXNotificationInfoProvider mProvider;
    /**
     * A set, so each sender counts once: 3 messages from A and 2 from B give 2 users and 5
     * messages.
     */
    private final Set<String> mFromUsers = new HashSet<String>();
    private int mMessageNum;

    public HXNotifier(Context context, HXNotificationInfoProvider provider) {
        mContext = context;
        mProvider = provider;
    }

    /** Notifies one new message. */
    public synchronized void onNewMsg(EMMessage message) {
        // Synchronized with reset, so counting and showing never interleave with clearing.
        if (message != null) {
            count(message);
            notify(message);
        }
    }

    /** Notifies a batch of offline messages; the newest one is shown. */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        // Every message is counted, but only the last one in the list sets title, ticker and tap
        // intent; null or empty does nothing.
        if (messages != null && !messages.isEmpty()) {
            for (EMMessage message : messages) {
                count(message);
            }
            notify(messages.get(messages.size() - 1));
        }
    }

    /** Clears the notification and its counts, once the user looks at the chats. */
    public synchronized void reset() {
        mFromUsers.clear();
        mMessageNum = 0;
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }

    private void count(EMMessage message) {
        mFromUsers.add(message.getFrom());
        mMessageNum++;
    }

    private void notify(EMMessage message) {
        int smallIcon = mProvider.getSmallIcon(message);
        // FLAG_UPDATE_CURRENT puts the newest message's intent extras into the existing pending
        // intent with the same request code.
        PendingIntent tap = PendingIntent.getBroadcast(mContext, NOTIFY_ID, mProvider.getLaunchIntent(message),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(smallIcon != 0 ? smallIcon : mContext.getApplicationInfo().icon)
                .setTicker(mProvider.getDisplayedText(message))
                .setContentTitle(mProvider.getTitle(message))
                .setContentText(mProvider.getLatestText(message, mFromUsers.size(), mMessageNum))
                .setWhen(message.getMsgTime())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
    }
}
