package net.zenvotro.winbase.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.zenvotro.component.protocol.p1xx.WinProtocol102;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's wire format against the stand-in server: the navi fetch, a login through
 * WinProtocol102 and the framed upload, all through ParserManager.
 * (WinCRMApp does not start yet, so the test sets up WinBase and WinProperty the way
 * WinCRMApp.initWinBase does.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerRoundTripTest {

    private Application mApp;
    private ParserManager mParser;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mApp = RuntimeEnvironment.getApplication();
        WinBase.setApplication(mApp);
        WinProperty.getInstance().load(null);
        mParser = ParserManager.getInstance(mApp);

        Response navi = call(-1, false, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null);
        assertEquals(0, navi.mError);
        NaviHelper.getInstance(mApp).saveNaviModel(navi.mContent);
    }

    @Test
    public void naviThenLogin_checksThePassword() throws Exception {
        NaviHelper navi = NaviHelper.getInstance(mApp);
        assertEquals(StubServer.start() + "/query", navi.getQueryUrl());
        assertNotNull(navi.getSalt());

        Response ok = login("13800000001", WinProtocolBase.hashString("123456"));
        assertEquals(0, ok.mError);
        JSONObject content = new JSONObject(ok.mContent);
        assertTrue(content.getString("token").length() > 0);
        assertEquals("c1001", content.getJSONArray("customer").getJSONObject(0).getString("customerId"));

        assertEquals(102100, login("13800000001", WinProtocolBase.hashString("654321")).mError);
        assertEquals(102101, login("13900000000", WinProtocolBase.hashString("123456")).mError);
    }

    @Test
    public void upload_isParsedByItsLengthFields() throws Exception {
        Response rsp = call(102, true, NaviHelper.getInstance(mApp).getUploadUrl(),
                "{\"user\":\"13800000001\",\"pwd\":\"123456\"}");
        assertEquals(102, rsp.mType);
        assertEquals(0, rsp.mError);
        assertTrue(new JSONObject(rsp.mContent).has("token"));

        Response unknown = call(999, false, NaviHelper.getInstance(mApp).getQueryUrl(), "{}");
        assertEquals(999900, unknown.mError);
    }

    private Response login(String user, String pwd) throws Exception {
        final Response[] out = new Response[1];
        final CountDownLatch done = new CountDownLatch(1);
        WinProtocol102 p = new WinProtocol102(mApp, pwd, user);
        p.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                out[0] = response;
                done.countDown();
            }
        });
        p.sendRequest(false);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        p.removeCallback();
        return out[0];
    }

    private Response call(int type, boolean post, String url, String info) throws Exception {
        final Response[] out = new Response[1];
        final CountDownLatch done = new CountDownLatch(1);
        int req = ParserManager.getReqCode();
        mParser.addListener(req, new IParserListener() {
            @Override
            public void onResult(int type, int reqCode, Response response, String message) {
                out[0] = response;
                done.countDown();
            }
        });
        if (post) {
            mParser.postInfo(req, type, url, info, null, false);
        } else {
            mParser.getInfo(req, type, url, info, false);
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
        mParser.removeListener(req);
        return out[0];
    }
}
