package net.zenvotro.winbase.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * UtilsThread's message listeners: several per message, called in the order added, removable one
 * message at a time or everywhere at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsThreadListenerTest {

    @Test
    public void listenersPileUpAndLeave() {
        final List<String> got = new ArrayList<String>();
        Handler.Callback a = new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                got.add("a" + msg.what);
                return false;
            }
        };
        Handler.Callback b = new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                got.add("b" + msg.what);
                return false;
            }
        };
        // a listens to 71 and 72, b only to 71, and b is added after a, so on 71 a must run first.
        UtilsThread.addMessageListener(a, 71, 72);
        UtilsThread.addMessageListener(71, b);
        UtilsThread.sendMessage(71);
        UtilsThread.sendMessage(72);
        // sendMessage only queues the messages on the main looper; nothing reaches a listener
        // until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Listeners run in the order added, and messages in the order sent.
        assertEquals(Arrays.asList("a71", "b71", "a72"), got);

        UtilsThread.removeMessageListener(71, b);
        UtilsThread.removeMessageListener(a);
        UtilsThread.sendMessage(71);
        UtilsThread.sendMessage(72);
        shadowOf(Looper.getMainLooper()).idle();
        // With b gone from 71 and a gone from every message, nothing is left to listen, so no
        // entry is added to the three.
        assertEquals(3, got.size());
    }
}
