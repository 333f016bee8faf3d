package net.zenvotro.winbase.box.protocol;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.charset.StandardCharsets;

import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.BoxUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The box protocols (XOR + Base64) against the stand-in server's box cgi, reached through
 * BoxUtils' own setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxCgiTest {

    @Test
    public void heartbeatReachesTheBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WinBase.setApplication(app);
        StubServer server = StubServer.get();
        BoxUtils.setBoxAppCgi(server.boxAppCgi());
        // The server is shared, so beats are read before the request and compared as before + 1.
        int before = server.data().section("box").optInt("beats");

        byte[] rsp = new Box11302Protocol(app).syncSendRequest();

        // syncSendRequest's bytes are parsed directly as UTF-8 JSON, so they come back already
        // decoded.
        JSONObject json = new JSONObject(new String(rsp, StandardCharsets.UTF_8));
        assertEquals(0, json.getInt("error"));
        assertEquals("store-01", json.getString("orgcode"));
        assertEquals(before + 1, server.data().section("box").optInt("beats"));
    }
}
