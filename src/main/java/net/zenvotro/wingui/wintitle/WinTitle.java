/*
 * A container view that picks one title layout from an integer type and adds it as its only child.
 * The type comes from the (Context, int) constructor or from the type attribute of the
 * winTitleStyle styleable, read in init. Values 1 to 7 map to seven RelativeLayout subclasses; any
 * other value leaves the view empty and GONE. Each of the three constructors runs init once.
 */
package net.zenvotro.wingui.wintitle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.zenvotro.wingui.R;

/**
 * define title base class and type
 */

public class WinTitle extends RelativeLayout implements IWinTitle {


    /**
     * non/title/title_left/title_right/title_letf_right/title_doubleright/title_doubleleft/title_left_operation_word
     */
    private static final int TYPE_NONE = 0;
    /**
     * Values 1 to 7 each select one child class in init; 0 and any value outside 1 to 7 leave the
     * view empty and GONE.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_TITLE_LEFT = 2;
    private static final int TYPE_TITLE_RIGHT = 3;
    private static final int TYPE_TITLE_LETF_AND_RIGHT = 4;
    private static final int TYPE_TITLE_LEFT_WITH_DOUBLE_RIGHT = 5;
    private static final int TYPE_TITLE_DOUBLE_LEFT_WITH_RIGHT = 6;
    private static final int TYPE_TITLE_LETF_AND_OPERATION_WORD = 7;

    /**
     * Only the (Context, int) constructor sets this before init; the XML constructors overwrite it
     * from the attribute, which defaults to 0.
     */
    private int mType = TYPE_NONE;
    /**
     * The child added in init, or null when the type matched no case.
     */
    private IWinTitle mWinTitleImpl;

    private int mStyle = 0;

    public WinTitle(Context context, int type) {
        super(context);
        mType = type;
        init(context, null);
    }

    /**
     * Without a type attribute the type defaults to 0, so the view ends up GONE.
     */
    public WinTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WinTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.winTitleStyle);
            mType = a.getInteger(R.styleable.winTitleStyle_type, 0);
            a.recycle();
        }
        // Keeps the chosen layout as the only child.
        removeAllViews();
        switch (mType) {
        case TYPE_TITLE:
            mWinTitleImpl = new WinTitleCenter(context);
            break;
        case TYPE_TITLE_LEFT:
            mWinTitleImpl = new WinTitleCenterLeft(context);
            break;
        case TYPE_TITLE_RIGHT:
            mWinTitleImpl = new WinTitleCenterRight(context);
            break;
        case TYPE_TITLE_LETF_AND_RIGHT:
            mWinTitleImpl = new WinTitleCenterLeftRight(context);
            break;
        case TYPE_TITLE_LEFT_WITH_DOUBLE_RIGHT:
            mWinTitleImpl = new WinTitleCenterDoubleRight(context);
            break;
        case TYPE_TITLE_DOUBLE_LEFT_WITH_RIGHT:
            mWinTitleImpl = new WinTitleCenterDoubleLeftRight(context);
            break;
        case TYPE_TITLE_LETF_AND_OPERATION_WORD:
            mWinTitleImpl = new WinTitleCenterLeftOperationWord(context);
            break;
        default:
            mWinTitleImpl = null;
            break;
        }
        if (mWinTitleImpl != null) {
            // The cast holds because each class built in the switch extends RelativeLayout.
            addView((View)mWinTitleImpl);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setStyle(int tag) {
        mStyle = tag;
    }
}
