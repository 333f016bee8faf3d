package net.zenvotro.wingui.winswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.R;
import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;
import net.zenvotro.wingui.wincompoundbutton.WinCompoundBotton;

import org.junit.Test;

/**
 * The default (thumb) WinSwitch tapped and dragged by a finger; the type constructor's choice.
 */
public class WinSwitchTest extends AppTestBase {

    @Test
    public void tapAndDrag_toggleTheSwitchAndReportEachChange() {
        Activity screen = open(Activity.class);
        WinSwitch winSwitch = new WinSwitch(screen, 0);
        final List<Boolean> reported = new ArrayList<Boolean>();
        winSwitch.setWinOnCheckedChangeListener(new WinCompoundBotton.OnWinCheckedChangeListener() {
            @Override
            public void onStatusChange(IWinCompoundButton button, boolean postStatus) {
                reported.add(postStatus);
            }
        });
        show(screen, winSwitch, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View thumb = winSwitch.findViewById(R.id.win_switch);
        assertTrue(thumb.getWidth() > thumb.getHeight());

        float y = thumb.getHeight() / 2f;
        drag(thumb, 10, y, 10, y);
        assertTrue("a tap turns it on", winSwitch.isWinChecked());

        drag(thumb, thumb.getWidth() - 2, y, 2, y);
        assertFalse("dragging the thumb to the left turns it off", winSwitch.isWinChecked());
        assertEquals("[true, false]", reported.toString());
    }

    @Test
    public void typeConstructor_showsTheSystemSwitchForTypeOne() {
        WinSwitch winSwitch = new WinSwitch(open(Activity.class), 1);
        assertTrue(winSwitch.findViewById(R.id.win_switch) instanceof SystemSwitchImpl);
    }
}
