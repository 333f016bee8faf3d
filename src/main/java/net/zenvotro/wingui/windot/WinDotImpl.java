/*
 * TextView that takes the IWinDot role; its shorter constructors chain to the three-argument one,
 * filling in null attributes and a zero default style attribute where none is given.
 */
package net.zenvotro.wingui.windot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WinDotImpl extends TextView implements IWinDot {

    public WinDotImpl(Context context) {
        this(context, null, 0);
    }

    public WinDotImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinDotImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWinCount(int count) {
    }
}
