package net.zenvotro.hxsdk.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import net.zenvotro.AppTestBase;
import net.zenvotro.hxsdk.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The conversation list: newest conversation first, the admin account left out, the system
 * message row from the push messages (protocol 370), a long-pressed row deleted through its
 * context menu, and the customer-service row opening the customer-service chat.
 */
public class ChatAllHistoryFragmentTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        signInToChat();
    }

    @Test
    public void newestFirstWithSystemRow_longPressDeletes() throws Exception {
        // Three conversations arrive in this order. The admin one is left out of the list, so
        // there are two rows with the last received first.
        receive("alice", "Hi, Alice here", null, null);
        receive("admin", "System notice", null, null);
        receive("bob", "Hi, Bob here", null, null);

        ChatAllHistoryActivity activity = open(ChatAllHistoryActivity.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("bob", ((EMConversation) list.getItemAtPosition(0)).getUserName());
        // Row 1's text is its conversation's last message.
        assertEquals("Hi, Alice here", text(list.getAdapter().getView(1, null, list), R.id.message));

        // The system row is filled from the server's push messages (protocol 370), not from the
        // admin chat message. It shows up asynchronously, hence the wait.
        View systemRow = activity.findViewById(R.id.system_msg);
        waitFor(() -> systemRow.getVisibility() == View.VISIBLE);
        assertEquals("New spring offers", text(systemRow, R.id.message));
        assertEquals("1", text(systemRow, R.id.unread_msg_number));

        // Child 1 is the older remaining conversation, since the newest is at position 0.
        list.showContextMenuForChild(list.getChildAt(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete conversation
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getCount());
        // The delete must remove the conversation from the chat manager as well as from the list.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("alice"));
    }

    @Test
    public void menuOpensTheList_aTappedConversationOpens() throws Exception {
        receive("hx_bob", "Hello from Bob", "em_apns_ext", new JSONObject()
                .put("userNickname", "Bob").put("userName", "Bob Shop").put("userId", "c2001"));
        // The list is reached through the menu node, so that tree entry must route to this
        // activity.
        ChatAllHistoryActivity activity = openMenu("wincrm_member_chat");
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        HxChatActivity chat = open(shadowOf(activity).getNextStartedActivity());
        // The title joins userNickname and userName with a hyphen.
        assertEquals("Bob-Bob Shop", text(chat, R.id.title));
    }

    @Test
    public void customerServiceRowOpensTheCustomerServiceChat() {
        receive("kefu", "How can we help?", null, null);
        ChatAllHistoryActivity activity = open(ChatAllHistoryActivity.class);
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatCustomerActivity.class.getName(), open.getComponent().getClassName());

        ChatCustomerActivity chat = open(ChatCustomerActivity.class, open);
        assertEquals(chat.getString(R.string.zenvotro_customer), text(chat, R.id.title));
        // The customer-service chat shows the one message received from it.
        assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getCount());
    }
}
