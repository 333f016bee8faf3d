package net.zenvotro.component.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel that this package's listeners name: wingui's {@link net.zenvotro.wingui.winwheel.WheelView}.
 */
public class WheelView extends net.zenvotro.wingui.winwheel.WheelView {

    /**
     * Only the layout constructor exists, so the wheel is created by inflation.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
