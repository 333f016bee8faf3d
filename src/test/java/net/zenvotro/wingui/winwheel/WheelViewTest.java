package net.zenvotro.wingui.winwheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.winwheel.adapters.ArrayWheelAdapter;

import org.junit.Test;

/**
 * A wheel of values turned by a finger, the way the city selector's wheels are used.
 */
public class WheelViewTest extends AppTestBase {

    @Test
    public void dragUpTwoRows_picksTheValueTwoBelowAndReportsEachStep() {
        Activity screen = open(Activity.class);
        WheelView wheel = new WheelView(screen);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(screen, new String[]{"A", "B", "C", "D", "E"}));
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        show(screen, wheel, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
        int row = wheel.getHeight() / 5;
        int middle = wheel.getHeight() / 2;

        drag(wheel, 150, middle, 150, middle - 2 * row);

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>1, 1>2]", changes.toString());

        drag(wheel, 150, middle, 150, middle + 10 * row);
        assertEquals("the first value is as far as it turns", 0, wheel.getCurrentItem());
    }

    @Test
    public void aShorterAdapter_movesTheCurrentItemOntoItsLastValue() {
        Activity screen = open(Activity.class);
        WheelView wheel = new WheelView(screen);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(screen, new String[]{"A", "B", "C", "D"}));
        wheel.setCurrentItem(3);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(screen, new String[]{"X", "Y"}));
        assertEquals(1, wheel.getCurrentItem());
    }
}
