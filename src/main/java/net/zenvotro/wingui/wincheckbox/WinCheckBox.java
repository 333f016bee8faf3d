/*
 * Check box container that, during construction, reads its initial checked state and a type from
 * XML attributes. It inflates an inner layout into itself and returns the inner view as the
 * delegate that its superclass forwards every call to.
 */
package net.zenvotro.wingui.wincheckbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;
import net.zenvotro.wingui.wincompoundbutton.WinCompoundBotton;

public class WinCheckBox extends WinCompoundBotton implements IWinCheckBox {


    private static final int TYPE_DEFAULT = 0;

    private IWinCheckBox mCheckBoxImpl;
    private int mType = TYPE_DEFAULT;

    public WinCheckBox(Context context, int type) {
        super(context);
        this.mType = type;
    }

    public WinCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WinCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the superclass constructor, before this class's field initializers and
     * constructor body run. Every type value reaches the default branch, so the system layout is
     * always inflated. It is attached to this view (true), which lets findViewById find
     * R.id.checkbox, and that view must implement IWinCheckBox or the cast fails.
     */
    @Override
    protected IWinCompoundButton initView(Context context, AttributeSet attrs) {
        boolean status = false;
        // With null attrs the TypedArray yields the defaults here, so status is false and type is
        // 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wincheckbox);
        if (ta != null) {
            status = ta.getBoolean(R.styleable.wincheckbox_wincheckbox_status, false);
            mType = ta.getInteger(R.styleable.wincheckbox_wincheckbox_type, 0);
            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        switch (mType) {
            default:
                inflater.inflate(R.layout.wingui_wincheckbox_system, this, true);
                break;
        }

        mCheckBoxImpl = (IWinCheckBox) findViewById(R.id.checkbox);
        mCheckBoxImpl.setWinChecked(status);
        return mCheckBoxImpl;
    }
}
