/*
 * Sends one text to several numbers through the default SmsManager, attaching a per-recipient sent
 * broadcast that carries the number as the "phone" extra and one shared delivery broadcast.
 */
package net.zenvotro.winbase.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * send message utility class
 */
public class UtilsSMS {

    /**
     * send multi message
     * 
     * @param message
     * @param context
     * @param sendPhones
     */
    public static void sendSMS(String message, Context context, String... sendPhones) {
        SmsManager sm = SmsManager.getDefault();

        Intent deliverIntent = new Intent("net.zenvotro.winmdm.receiver.SMSReceiver.RECEIVER_RECEIVER");
        // Request code 0 with flags 0 gives one delivery PendingIntent reused for every part and
        // recipient, so its broadcast does not say which number it is for.
        PendingIntent deliverPI = PendingIntent.getBroadcast(context,
                    0, deliverIntent, 0);

        // Texts over 70 characters are split by divideMessage and each part goes out as its own
        // sendTextMessage call, so the sent and delivery broadcasts may fire once per part rather
        // than once per recipient.
        if (message.length() > 70) {
            ArrayList<String> multipartText = sm.divideMessage(message);
            for (int i = 0; i < sendPhones.length; i++) {
                Intent sendIntent = new Intent("net.zenvotro.winmdm.receiver.SMSReceiver.SEND_RECEIVER");
                sendIntent.putExtra("phone", sendPhones[i]);
                // Each recipient gets its own request code, so each PendingIntent keeps its own
                // "phone" extra.
                PendingIntent sentPI = PendingIntent.getBroadcast(context,
                            i, sendIntent, 0);
                String tmp = null;
                for (Iterator<String> it = multipartText.iterator(); it.hasNext(); ) {
                    tmp = it.next();
                    sm.sendTextMessage(sendPhones[i], null, tmp, sentPI, deliverPI);
                }
            }

        } else {
            for (int i = 0; i < sendPhones.length; i++) {
                Intent sendIntent = new Intent("net.zenvotro.winmdm.receiver.SMSReceiver.SEND_RECEIVER");
                sendIntent.putExtra("phone", sendPhones[i]);
                PendingIntent sentPI = PendingIntent.getBroadcast(context,
                            i, sendIntent, 0);

                sm.sendTextMessage(sendPhones[i], null, message, sentPI, deliverPI);
            }

        }

    }
}
