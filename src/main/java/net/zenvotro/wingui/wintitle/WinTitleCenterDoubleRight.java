/*
 * A RelativeLayout without children of its own; WinTitle creates it through the one-argument
 * constructor for type 5 (TYPE_TITLE_LEFT_WITH_DOUBLE_RIGHT), while the other two constructors
 * only pass their arguments to RelativeLayout.
 */
package net.zenvotro.wingui.wintitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WinTitleCenterDoubleRight extends RelativeLayout implements IWinTitle {

    private int mStyle = 0;

    public WinTitleCenterDoubleRight(Context context) {
        super(context);
    }

    public WinTitleCenterDoubleRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinTitleCenterDoubleRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStyle(int tag) {
        mStyle = 0;
    }
}
