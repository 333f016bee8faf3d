package net.zenvotro.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * WinToast.show, as the screens call it, puts a toast with the message on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinToastTest {

    @Test
    public void showPutsTheMessageOnScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // This test runs on a plain Application without the app's start, so WinBase is given the
        // application by hand before WinToast is used.
        WinBase.setApplication(app);

        WinToast.show(app, "saved");
        // The toast is shown through the main looper, so idling it puts the toast on screen before
        // the check.
        ShadowLooper.idleMainLooper();

        // showedCustomToast matches the text in the custom view's toast_msg_v, so the message must
        // land in that view.
        assertTrue(ShadowToast.showedCustomToast("saved", WinBaseRes.id.toast_msg_v()));
    }
}
