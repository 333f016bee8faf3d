/*
 * Radio button that inflates its real button from a layout into itself and returns it to
 * WinCompoundBotton as the IWinCompoundButton it works with. initView reads the initial checked
 * state and a type from XML, picks a layout, and applies the checked state before returning the
 * child.
 */
package net.zenvotro.wingui.winradiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;
import net.zenvotro.wingui.wincompoundbutton.WinCompoundBotton;

/**
 * radiobutton
 *
 */

public class WinRadioButton extends WinCompoundBotton{

    private static final int TYPE_DEFAULT = 0;

    //default is system,
    private int mType = TYPE_DEFAULT;

    public WinRadioButton(Context context , int type) {
        super(context);
        mType = type;
    }

    private IWinRadioButton mWinRadioButton;


    public WinRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinRadioButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }



    @Override
    protected IWinCompoundButton initView(Context context ,AttributeSet attrs) {

        boolean status = false;

        //get atts
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.winradiobtn);
        if(ta != null) {
            status = ta.getBoolean(R.styleable.winradiobtn_winradiobtn_status, false);
            // A type found in XML replaces any value stored by the type constructor.
            mType = ta.getInteger(R.styleable.winradiobtn_winradiobtn_type,TYPE_DEFAULT);
            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        int layout;

        switch (mType){

            //system
            case TYPE_DEFAULT:
            // Every type value, including unknown ones, gets the system layout.
            default:
                layout = R.layout.wingui_winradiobutton_system;
                break;

        }

        // With attachToRoot true, the inflated views become children of this button.
        inflater.inflate(layout, this, true);

        // The cast needs the layout's rediobutton view to implement IWinRadioButton, or it throws
        // ClassCastException.
        mWinRadioButton = (IWinRadioButton) findViewById(R.id.rediobutton);

        // Without the XML attribute, the button starts unchecked.
        mWinRadioButton.setWinChecked(status);

        return mWinRadioButton;
    }

}
