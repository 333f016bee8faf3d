package net.zenvotro.wingui.winbutton;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The normal WinButton tapped by a finger, and laid out when added to a shown screen.
 */
public class WinNormalButtonTest extends AppTestBase {

    @Test
    public void aTapClicksTheButton() {
        Activity screen = open(Activity.class);
        WinButton winButton = show(screen, new WinButton(screen, WinButton.TYPE_NORMAL), 300, 100);
        winButton.isCanClickable(true);
        final List<String> clicks = new ArrayList<String>();
        View button = winButton.getChildAt(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("click");
            }
        });
        drag(winButton, 150, 50, 150, 50);
        ShadowLooper.idleMainLooper();
        assertEquals("[click]", clicks.toString());
    }

    @Test
    public void aButtonAddedToAShownScreen_isLaidOutAtItsSize() {
        Activity screen = open(Activity.class);
        FrameLayout shown = show(screen, new FrameLayout(screen), 400, 400);
        WinButton winButton = new WinButton(screen, WinButton.TYPE_NORMAL);
        shown.addView(winButton, new FrameLayout.LayoutParams(300, 100));
        ShadowLooper.idleMainLooper();
        View button = winButton.getChildAt(0);
        assertEquals("300x100", button.getWidth() + "x" + button.getHeight());
    }
}
