package net.zenvotro.hxsdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the chat tests share: the stand-in server on loopback; the app (WinCRMApp, which starts
 * the chat helper) built as a retail group, whose users chat, with the navi loaded as
 * StartFragmentActivity loads it; a member signed in through the user manager (protocol 102),
 * which also signs the member in to chat (WinConfig.handleUserManager); and messages from other
 * chat users.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatTestBase {

    /** The chat-enabled member of stubs/server/data.json and its chat id. */
    protected static final String USER = "13800000009";
    protected static final String HX_ID = "hx_c1009";

    protected Application app;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        WinBase.setResourcesStrings(WinBase.getAppnameString(), WinBase.getPlatformString(), WinBase.getSrcString(),
                Project.WINRETAILSALER);
        final Response[] navi = new Response[1];
        int req = ParserManager.getReqCode();
        ParserManager.getInstance(app).addListener(req, new IParserListener() {
            @Override
            public void onResult(int type, int reqCode, Response rsp, String msg) {
                navi[0] = rsp;
            }
        });
        ParserManager.getInstance(app).getInfo(req, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
        waitFor(() -> navi[0] != null);
        NaviHelper.getInstance(app).saveNaviModel(navi[0].mContent);

        final Response[] login = new Response[1];
        WinUserManagerHelper.getUserManager(app).login102(USER, "123456",
                (response, msg, result) -> login[0] = response);
        waitFor(() -> login[0] != null);
    }

    /** The chat service keeps its accounts between tests: start each test with no conversations. */
    @After
    public void clearChats() {
        EMChatManager chat = EMChatManager.getInstance();
        for (String user : new ArrayList<String>(chat.getAllConversations().keySet())) {
            chat.deleteConversation(user, false, true);
        }
        chat.logout(true);
    }

    /**
     * A message from another chat user arrives, with an attribute when attrKey is given (the
     * sender's "em_apns_ext" details, an admin message's "extJsonMsg").
     */
    protected static void receive(String from, String text, String attrKey, JSONObject attr) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setFrom(from);
        msg.addBody(new TextMessageBody(text));
        if (attrKey != null) {
            msg.setAttribute(attrKey, attr);
        }
        EMChatManager.getInstance().receiveMessage(msg);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
