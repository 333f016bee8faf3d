package net.zenvotro.hxsdk.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import net.zenvotro.AppTestBase;
import net.zenvotro.hxsdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A conversation opened from the list: titled "nick-store" from the other user's details; a
 * typed text is sent with the member's own details, shows in the conversation as delivered, and
 * becomes the row's last message in the list.
 */
public class HxChatActivityTest extends AppTestBase {

    @Test
    public void sentTextShowsInConversationAndList() throws Exception {
        signInToChat();
        receive("hx_bob", "Hello from Bob", "em_apns_ext", new JSONObject()
                .put("userNickname", "Bob").put("userName", "Bob Shop").put("userId", "c2001"));
        ActivityController<ChatAllHistoryActivity> listScreen = Robolectric.buildActivity(ChatAllHistoryActivity.class).setup();
        ListView list = listScreen.get().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(listScreen.get()).getNextStartedActivity();
        // The list is paused before the chat opens, as it would be on a device; the resume further
        // down is what gives it the chance to refresh.
        listScreen.pause();

        ActivityController<HxChatActivity> chatScreen = Robolectric.buildActivity(HxChatActivity.class, open).setup();
        HxChatActivity chat = chatScreen.get();
        assertEquals("Bob-Bob Shop", text(chat, R.id.title));
        type(chat, R.id.et_sendmessage, "Hi Bob");
        click(chat, R.id.btn_send);

        ListView messages = chat.findViewById(R.id.list);
        // The two items are the received message and then the sent one.
        assertEquals(2, messages.getCount());
        EMMessage sent = (EMMessage) messages.getItemAtPosition(1);
        assertEquals("Hi Bob", ((TextMessageBody) sent.getBody()).getMessage());
        assertEquals("hx_bob", sent.getTo());
        // The sent message carries the member's own details under em_apns_ext, the same attribute
        // incoming messages use.
        assertEquals("Chen", sent.getJSONObjectAttribute("em_apns_ext").getString("userNickname"));
        assertTrue(sent.isDelivered());

        chatScreen.pause();
        listScreen.resume();
        // After the resume, the row must show the sent text as its last message.
        assertEquals("Hi Bob", text(list.getAdapter().getView(0, null, list), R.id.message));
    }
}
