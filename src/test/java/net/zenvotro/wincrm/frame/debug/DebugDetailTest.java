package net.zenvotro.wincrm.frame.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.wincrm.R;

import org.junit.Test;

/**
 * The debug detail screen: tapping the navi address of the app info screen shows the navi the
 * app got from the server.
 */
public class DebugDetailTest extends AppTestBase {

    @Test
    public void naviAddress_showsTheServersNavi() throws Exception {
        launch(null);
        String navi = NaviHelper.getInstance(app).getNaviString();
        // A navi from the server carries a salt field. The message argument shows the whole navi
        // when this fails.
        assertTrue(navi, navi.contains("salt"));
        DebugAppInfoActivity info = open(DebugAppInfoActivity.class);
        click(info, R.id.debug_navi_address);
        Intent detail = waitForScreen(info);
        assertEquals(DebugDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen must show the navi string unchanged.
        assertEquals(navi, text(open(DebugDetailInfoActivity.class, detail), R.id.tv398json));
    }
}
