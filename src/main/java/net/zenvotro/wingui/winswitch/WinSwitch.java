/*
 * Switch whose inner implementation is chosen by a type: 1 inflates the system-style layout, any
 * other value the thumb layout. initView, an override of WinCompoundBotton's, reads the status and
 * type attributes, inflates the chosen layout, finds the child with id win_switch, sets its
 * checked state and returns it. The type constructor hands its type to initView through the
 * thread-local sPendingType.
 */
package net.zenvotro.wingui.winswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;
import net.zenvotro.wingui.wincompoundbutton.WinCompoundBotton;

public class WinSwitch extends WinCompoundBotton implements IWinSwitch {

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SAMPLE = 1;

    private IWinSwitch mWinSwitchImpl;

    private int mType = TYPE_DEFAULT;

    /**
     * withType runs as the argument to super(), so the type is stored before the superclass
     * constructor starts and any initView call during it can read it while mType is still
     * unassigned.
     */
    private static final ThreadLocal<Integer> sPendingType = new ThreadLocal<Integer>();


    /**
     * The type given here is used in initView unless the winswitch_type attribute overrides it.
     */
    public WinSwitch(Context context, int type) {
        super(withType(context, type));
        mType = type;
    }

    private static Context withType(Context context, int type) {
        sPendingType.set(type);
        return context;
    }

    public WinSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinSwitch(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected IWinCompoundButton initView(Context context, AttributeSet attrs) {
        boolean status = false;
        Integer pendingType = sPendingType.get();
        // Cleared at once so a later WinSwitch built on the same thread without a type does not
        // inherit this one.
        sPendingType.remove();
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.winswitch);
        if (ta != null) {
            status = ta.getBoolean(R.styleable.winswitch_winswitch_status,
                    false);
            // The attribute wins, then the pending type, then TYPE_DEFAULT; new WinSwitch(context,
            // 1) with no attribute gives 1 and the system layout.
            mType = ta.getInteger(R.styleable.winswitch_winswitch_type,
                    pendingType != null ? pendingType : TYPE_DEFAULT);
            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (mType) {
            case TYPE_SAMPLE:
                inflater.inflate(R.layout.wingui_winswitch_system,
                        this, true);
                break;
            default:
                inflater.inflate(R.layout.wingui_winswitch_thumb,
                        this, true);
                break;
        }
        mWinSwitchImpl = (IWinSwitch) findViewById(R.id.win_switch);
        mWinSwitchImpl.setWinChecked(status);
        return mWinSwitchImpl;
    }

}
