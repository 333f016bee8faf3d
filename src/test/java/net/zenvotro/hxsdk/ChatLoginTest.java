package net.zenvotro.hxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.libadapter.hxhelper.ZenvotroHXReflectHelper;
import net.zenvotro.hxsdk.applib.controller.HXSDKHelper;

import org.junit.Test;

/**
 * WinCRMApp starts the app's chat helper, and the member's sign-in (protocol 102) signs the member
 * in to chat with the chat id and password of the customer record (WinConfig.handleUserManager).
 */
public class ChatLoginTest extends AppTestBase {

    @Test
    public void appStartsChat_signInAlsoSignsIntoChat() throws Exception {
        signInToChat();
        assertTrue(HXSDKHelper.getInstance() instanceof ZenvotroHXSDKHelper);
        assertTrue(ZenvotroHXReflectHelper.isLogined());
        // The chat id is taken from the customer record returned at sign-in, so it must match the
        // stub server's data.
        assertEquals("hx_c1009", HXSDKHelper.getInstance().getHXId());
    }
}
