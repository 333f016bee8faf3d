/*
 * A RelativeLayout with no children of its own; WinTitle creates it through the one-argument
 * constructor when its type is 7 (TYPE_TITLE_LETF_AND_OPERATION_WORD), and the other two
 * constructors only forward to RelativeLayout.
 */
package net.zenvotro.wingui.wintitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WinTitleCenterLeftOperationWord extends RelativeLayout implements IWinTitle {

    private int mStyle = 0;

    public WinTitleCenterLeftOperationWord(Context context) {
        super(context);
    }

    public WinTitleCenterLeftOperationWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinTitleCenterLeftOperationWord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStyle(int tag) {
        mStyle = 0;
    }
}
