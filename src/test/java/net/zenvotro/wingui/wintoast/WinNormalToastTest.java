package net.zenvotro.wingui.wintoast;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A cancelable toast that the user backs out of tells its dismiss listener once, as a toast that
 * goes away by itself after its screen went to the background does; a toast shown at the bottom or
 * the middle stands there on the screen.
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

    @Test
    public void aToastGoingAwayAfterItsScreenSavedItsState_notifiesItsListener() throws Throwable {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        final List<String> heard = new ArrayList<String>();
        WinNormalToast toast = new WinNormalToast();
        toast.setOnDismissListener(new WinBaseToast.ToastDismissListener() {
            @Override
            public void onToastDismiss() {
                heard.add("dismissed");
            }
        });
        toast.show(screen.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        screen.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> !heard.isEmpty());
        assertEquals("[dismissed]", heard.toString());
    }

    @Test
    public void bottomAndCenterToasts_sitAtTheBottomAndTheMiddleOfTheScreen() {
        FragmentActivity screen = open(FragmentActivity.class);
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, placed(screen, WinToast.WinToastGravity.BOTTOM).bottom);
        assertEquals(height / 2, placed(screen, WinToast.WinToastGravity.CENTER).centerY());
    }

    /** Where the window manager puts the shown toast's window on the screen (its gravity rule). */
    private static Rect placed(FragmentActivity screen, WinToast.WinToastGravity gravity) {
        WinNormalToast toast = new WinNormalToast();
        toast.setShowMode(WinToast.LENGTH_STAY);
        toast.setGravity(gravity);
        toast.show(screen.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        Window window = toast.getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        Gravity.apply(lp.gravity, lp.width, window.getDecorView().getHeight(),
                new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, frame);
        toast.dismiss();
        ShadowLooper.idleMainLooper();
        return frame;
    }
}
