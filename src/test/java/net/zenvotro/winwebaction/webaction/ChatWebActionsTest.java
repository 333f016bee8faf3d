package net.zenvotro.winwebaction.webaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.winwebaction.WinWebActionHelper;
import net.zenvotro.hxsdk.R;
import net.zenvotro.hxsdk.customer.activity.HxChatActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The web actions a page calls to chat with a store: chatAction (JS bridge, a business card) and
 * toChatUser (Cordova, positional arguments) open the chat screen titled with the store.
 */
public class ChatWebActionsTest extends AppTestBase {

    @Before
    public void startChat() throws Exception {
        // The chat screen needs a signed-in chat user, so every test signs in first.
        signInToChat();
    }

    @Test
    public void chatActionAndToChatUserOpenTheChat() {
        // A plain activity stands in as the host, since the actions only need an Activity to start
        // screens from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // chatAction takes one business card object in "getInterfaceInfo". imuser is the chat
        // user, and nickName and storename form the title.
        WinWebActionHelper.newInstanceWebAction(page, "chatAction").execute(page, "chatAction",
                "{\"getInterfaceInfo\":[{\"imuser\":\"hx_carol\",\"nickName\":\"Carol\",\"storename\":\"Carol Shop\"}]}", null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(HxChatActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(HxChatActivity.class, open).setup().get();
        // The title is nickName and storename joined by "-", e.g. "Carol-Carol Shop".
        assertEquals("Carol-Carol Shop", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        WinWebActionHelper.newInstanceWebAction(page, "toChatUser").execute(page, "toChatUser",
                new JSONArray().put("hx_dave").put("Dave").put("c3001").put("Dave Shop"), null);
        // The first intent was already popped above, so this is the one toChatUser started.
        open = shadowOf(page).getNextStartedActivity();
        assertEquals("hx_dave", open.getStringExtra("toChatUsername"));
        assertEquals("c3001", open.getStringExtra("toChatUserId"));
        assertEquals("Dave Shop", open.getStringExtra("toChatCompanyName"));
    }
}
