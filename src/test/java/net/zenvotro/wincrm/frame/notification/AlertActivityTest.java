package net.zenvotro.wincrm.frame.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.zenvotro.AppTestBase;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2300_QueryScore;

import org.junit.Test;

/**
 * The push alert: it shows the message and opens the menu page it names.
 */
public class AlertActivityTest extends AppTestBase {

    @Test
    public void alert_showsTheMessageAndOpensItsPage() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // The page extra is a menu tree code, and the page type "1" has the alert open it as a
        // menu page.
        AlertActivity alert = open(AlertActivity.class, new Intent(app, AlertActivity.class)
                .putExtra(AlertActivity.EXTRA_MSG, "You earned 20 points").putExtra(AlertActivity.EXTRA_PAGE, "wincrm_member_score")
                .putExtra(AlertActivity.EXTRA_PAGE_TYPE, "1"));
        assertEquals("You earned 20 points", text(alert, R.id.alert_message));
        click(alert, R.id.alert_ok);
        // The alert's own next started intent carries the page's tree code in its "bundledata"
        // bundle.
        Intent page = shadowOf(alert).getNextStartedActivity();
        assertEquals(FC_2300_QueryScore.class.getName(), page.getComponent().getClassName());
        assertEquals("wincrm_member_score", page.getBundleExtra("bundledata").getString("treecode"));
    }
}
