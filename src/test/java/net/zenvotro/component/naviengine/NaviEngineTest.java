package net.zenvotro.component.naviengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.wincrm.frame.more.FC_7000_MoreActivity;
import net.zenvotro.wincrm.wincordova.WebActionCommonActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * NaviEngine.doAction on menu-tree nodes: a normal action opens the class the FC/FV table names
 * with the node's bundle, a web action the web screen, a node marked dk "1" the login screen while
 * no one is logged in, an FC the table does not know FCNotFoundActivity, and an execute action
 * runs the local FC of that code.
 */
public class NaviEngineTest extends AppTestBase {

    private Activity mHost;

    @Before
    public void setUp() {
        mHost = open(Activity.class);
    }

    private static ResourceObject node(String treecode, String fc, String actionType) throws Exception {
        return new ResourceObject(new JSONObject("{\"treecode\":\"" + treecode + "\",\"ptreecode\":\"t_parent\","
                + "\"fc\":\"" + fc + "\",\"fv\":\"FV_1000\",\"isleaf\":\"T\",\"resname\":\"" + treecode + "\","
                + "\"cache\":\"0\",\"action\":{\"type\":\"" + actionType + "\",\"name\":\"" + treecode + "\"},"
                + "\"title\":{\"name\":\"Title of " + treecode + "\"}}"), RuntimeEnvironment.getApplication());
    }

    @Test
    public void normalAction_opensTheTablesClassWithTheNodesBundle() throws Exception {
        new NaviEngine(node("t_parent", "FC_3100", "normal"), node("t_more", "FC_7000", "normal"), mHost).doAction();

        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertEquals(FC_7000_MoreActivity.class.getName(), next.getComponent().getClassName());
        Bundle data = next.getBundleExtra("bundledata");
        assertEquals("t_more", data.getString("treecode"));
        assertEquals("FC_7000", data.getString("fccode"));
        assertEquals("FV_1000", data.getString("fvcode"));
        assertEquals("Title of t_more", data.getString("title"));
        assertEquals("t_parent", data.getString("ptreecode"));
        assertEquals("FC_3100", data.getString("pfc"));
    }

    @Test
    public void nodeWithoutAction_takesItsParentsAction() throws Exception {
        ResourceObject more = new ResourceObject(new JSONObject("{\"treecode\":\"t_more\",\"fc\":\"FC_7000\","
                + "\"isleaf\":\"T\",\"title\":{\"name\":\"More\"}}"), RuntimeEnvironment.getApplication());
        new NaviEngine(node("t_parent", "FC_3100", "normal"), more, mHost).doAction();

        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertEquals(FC_7000_MoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t_more", next.getBundleExtra("bundledata").getString("treecode"));
    }

    @Test
    public void webAction_opensTheWebScreenWithTheNodesBundle() throws Exception {
        // FC_7600 is a known FC constant without a class of its own, as web nodes use.
        new NaviEngine(null, node("t_help", "FC_7600", "web"), mHost).doAction();

        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertEquals(WebActionCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t_help", next.getBundleExtra("bundledata").getString("treecode"));
    }

    @Test
    public void nodeThatNeedsLogin_opensTheLoginScreenFirst() throws Exception {
        new NaviEngine(null, new ResourceObject(new JSONObject(
                "{\"treecode\":\"t_mine\",\"fc\":\"FC_7000\",\"isleaf\":\"T\",\"dk\":\"1\","
                + "\"action\":{\"type\":\"normal\"},\"title\":{\"name\":\"Mine\"}}"),
                RuntimeEnvironment.getApplication()), mHost).doAction();

        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertEquals(WinLibInitHelper.getLoginIntent(mHost, null).getComponent(), next.getComponent());
    }

    @Test
    public void unknownFc_opensFcNotFound_whichATapCloses() throws Exception {
        new NaviEngine(null, node("t_gone", "FC_NOT_IN_TABLE", "normal"), mHost).doAction();

        Intent next = shadowOf(mHost).getNextStartedActivity();
        assertEquals(FCNotFoundActivity.class.getName(), next.getComponent().getClassName());
        FCNotFoundActivity notFound = open(FCNotFoundActivity.class, next);
        long now = SystemClock.uptimeMillis();
        notFound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        notFound.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(notFound.isFinishing());
    }

    @Test
    public void executeAction_runsTheLocalFcOfItsCode() throws Exception {
        // FC_9007 is the local FC that closes the current screen.
        new NaviEngine(null, node("t_close", "FC_9007", "execute"), mHost).doAction();

        assertTrue(mHost.isFinishing());
    }
}
