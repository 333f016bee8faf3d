/*
 * Hosts one loading child chosen by a type number and forwards the IWinLoading calls to it. Each
 * constructor runs init, which reads the type from the XML attributes when there are any, clears
 * the container, builds the matching child, adds it and hands it the same attributes so it can
 * read its own tip and icon. A type with no matching child leaves the container empty and hides
 * it. The three setters pass straight through to the child, so they depend on init having built
 * one.
 */
package net.zenvotro.wingui.winloading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.zenvotro.wingui.R;

public class WinLoading extends LinearLayout implements IWinLoading {
    public static final String TAG = WinLoading.class.getSimpleName();

    //normal loading type
    public static final int TYPE_NORMAL = 0;

    //the default is normal loading type
    public static final int DEFAULT_TYPE = TYPE_NORMAL;

    //the loading type,the default is TYPE_NORMAL,you can implement more type of loading by customized
    private int mType = DEFAULT_TYPE;

    /**
     * The child built in init; every setter forwards its call here.
     */
    private IWinLoading mLoading;

    /**
     * Used from code: attrs stay null, so the type passed here is kept and the child gets no XML
     * values.
     */
    public WinLoading(Context context, int type) {
        super(context);
        mType = type;
        init(context, null);
    }

    public WinLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WinLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WinLoading);
            // The XML type replaces any earlier value; when the attribute is absent the type
            // becomes TYPE_NORMAL.
            mType = array.getInteger(R.styleable.WinLoading_winLoadingType, DEFAULT_TYPE);
            array.recycle();
        }

        // Clearing first means a repeated init call leaves only the newly built child inside.
        removeAllViews();

        switch (mType) {
            case TYPE_NORMAL:
                mLoading = new WinNormalLoading(context);
                break;
        }

        if (mLoading != null) {
            // The child is added first and then given the same attrs; with null attrs it logs an
            // error and keeps its built-in tip and icon.
            addView((View) mLoading);
            mLoading.setAttrs(attrs);
        } else {
            // A type with no matching case gets no child, so the whole view is hidden.
            setVisibility(GONE);
        }
    }


    @Override
    public void setTipMsg(String msg) {
        mLoading.setTipMsg(msg);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mLoading.setLoadingDrawable(drawable);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        mLoading.setAttrs(attrs);
    }

}
