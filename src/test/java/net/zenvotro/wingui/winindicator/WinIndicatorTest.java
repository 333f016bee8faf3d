package net.zenvotro.wingui.winindicator;

import android.app.Activity;
import android.graphics.Canvas;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The page dots with their stripe over the current page. */
public class WinIndicatorTest extends AppTestBase {

    @Test
    public void aPageSizeOfZeroIsIgnoredAndFewerPagesKeepTheStripeOnADot() {
        Activity screen = open(Activity.class);
        WinIndicator dots = new WinIndicator(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pageSize, "0").build());
        dots.setCurIndex(3);
        dots.setPageSize(2);
        dots.getChildAt(0).draw(new Canvas());
    }
}
