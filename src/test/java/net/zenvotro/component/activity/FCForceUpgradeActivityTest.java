package net.zenvotro.component.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.ComponentTestApp;
import net.zenvotro.component.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The forced-upgrade screen: its button asks the stand-in server for the newest version
 * (protocol 301) and reports the answer in the upgrade dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FCForceUpgradeActivityTest {

    @Before
    public void setUp() throws Exception {
        ComponentTestApp.loadNavi(ComponentTestApp.start());
    }

    @Test
    public void upgradeButton_asksTheServerAndShowsTheAnswer() throws Exception {
        FCForceUpgradeActivity screen = Robolectric.buildActivity(FCForceUpgradeActivity.class).setup().get();
        screen.findViewById(R.id.component_forceupgrade_btn).performClick();

        long until = System.currentTimeMillis() + 20000;
        Dialog answer = null;
        while (answer == null && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()
                    && texts(latest.getWindow().getDecorView()).contains(screen.getString(R.string.download_app_title))) {
                answer = latest;
            }
        }
        assertNotNull(answer);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
