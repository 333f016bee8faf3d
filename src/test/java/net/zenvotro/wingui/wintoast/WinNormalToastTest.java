package net.zenvotro.wingui.wintoast;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * A cancelable toast that the user backs out of tells its dismiss listener once.
 */
public class WinNormalToastTest extends AppTestBase {

    @Test
    public void backPress_notifiesTheDismissListenerOnce() throws Throwable {
        FragmentActivity screen = open(FragmentActivity.class);
        final List<String> heard = new ArrayList<String>();
        WinNormalToast toast = new WinNormalToast();
        toast.setShowMode(WinToast.LENGTH_STAY);
        toast.isCancelable(true);
        toast.setOnDismissListener(new WinBaseToast.ToastDismissListener() {
            @Override
            public void onToastDismiss() {
                heard.add("dismissed");
            }
        });
        toast.show(screen.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        toast.getDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("[dismissed]", heard.toString());
    }
}
