/*
 * Builds a tab indicator view from a label and a pair of normal/selected icons, optionally with a
 * normal/selected text colour pair. createIndicatorView inflates one of two layouts, chosen by the
 * flag from setIsUseDrawerTab, which must be set before the view is created. It then fills the
 * label and icon. The icon and colour follow the view's selected state through the
 * StateListDrawable and ColorStateList built by the init methods.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenvotro.winbase.winif.IndicatorStrategy;

/**
 * 带文字标签的indicator。
 */
public class LabelAndIconIndicatorStrategy implements IndicatorStrategy
{

    /** 上下文 */
    private Context mContext;

    /** 文字标签 */
    private final CharSequence mLabel;

    private final Drawable pressedIcon;

    private final Drawable norIcon;
    
    /**
     * Only read when the six-argument constructor set mTxtColorSet, so these -1 defaults never
     * reach a view.
     */
    private int norColor = -1;

    private int pressedColor = -1;

    private boolean mTxtColorSet = false;

    private boolean mIsUseDrawerTab;

    /**
     * 构造函数。
     * 
     * @param context 上下文
     * @param label 文字标签
     * @param norIcon 非选中图标
     * @param pressedIcon 选中图标
     */
    public LabelAndIconIndicatorStrategy(Context context, CharSequence label, Drawable norIcon, Drawable pressedIcon)
    {        
        mContext = context;
        mLabel = label;
        this.norIcon = norIcon;
        this.pressedIcon = pressedIcon;
    }

    public LabelAndIconIndicatorStrategy(Context context, CharSequence label, Drawable norIcon, Drawable pressedIcon, int norColor, int pressedColor)
    {    	
        mContext = context;
        mLabel = label;
        this.norIcon = norIcon;
        this.pressedIcon = pressedIcon;
        this.norColor = norColor;
        this.pressedColor = pressedColor;
        mTxtColorSet = true;
    }
    
    
    /**
     * 用于抽屉的布局
     * 
     * @param isUseDrawerTab 是否使用抽屉布局
     */
    public void setIsUseDrawerTab(boolean isUseDrawerTab)
    {
        mIsUseDrawerTab = isUseDrawerTab;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View createIndicatorView()
    {
        // Each call inflates a fresh view with no parent, so the caller owns and attaches it.
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View txtw = null;
        if (mIsUseDrawerTab)
        {
            txtw = inflater.inflate(R.layout.component_item_cmmn_drawer_tabwidget_layout, null);
        }
        else
        {
            txtw = inflater.inflate(R.layout.component_item_cmmn_tabwidget_layout, null);
        }

        // 文字
        TextView tv = (TextView)txtw.findViewById(R.id.tab_name);

        // 选择icon
        ImageView iconView = (ImageView)txtw.findViewById(R.id.tab_icon);

        // 图标默认隐藏且有文字时，只显示文字
        boolean exclusive = (iconView.getVisibility() == View.GONE);
        // The icon is skipped only when the layout already hides the icon and there is text. With
        // an empty or null label the icon is still bound, so the tab is never left blank by this
        // rule.
        boolean bindIcon = true;
        if (exclusive && !TextUtils.isEmpty(mLabel))
        {
            bindIcon = false;
        }
       
        // A null label is treated as empty text rather than passed to setText as null.
        String newLabel = "";
        if (mLabel != null)
        {
            newLabel = mLabel.toString();
        }
        tv.setText(newLabel);

        // An empty label hides the text view entirely. Colour is applied only when text is shown
        // and colours were given.
        if (TextUtils.isEmpty(newLabel))
        {
        	tv.setVisibility(View.GONE);        	
        }
        else if(mTxtColorSet){
        	tv.setTextColor(initSelectColor());
        }
         
        // The normal icon decides whether any icon is shown. A selected icon alone, with no normal
        // one, leaves the icon view as the layout set it.
        if (bindIcon && norIcon != null)
        {
        	iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(initSelectDrawable());
        }

        return txtw;
    }


    /**
     * Maps the selected state to pressedColor and every other state to norColor.
     */
    public ColorStateList initSelectColor()
    {
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_selected };
        states[1] = new int[] { -android.R.attr.state_selected };

        // The order of colours matches the order of states above. Swapping one array without the
        // other would invert the colours.
        int[] colors = new int[] { pressedColor, norColor };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        return colorStateList;
    }
    
    /**
     * StateListDrawable uses the first matching entry, so the selected entry is added before the
     * catch-all unselected entry. A null icon simply leaves out its state.
     */
    public Drawable initSelectDrawable()
    {
        StateListDrawable statelistDrawable = new StateListDrawable();

        if (null != pressedIcon)
        {
            statelistDrawable.addState(new int[] { android.R.attr.state_selected }, pressedIcon);
        }
        if (null != norIcon)
        {
        statelistDrawable.addState(new int[] { -android.R.attr.state_selected }, norIcon);
        }

        return statelistDrawable;
    }

    /**
     * Same structure as initSelectDrawable, but keyed on the pressed state instead of selected.
     */
    public Drawable initPressDrawable()
    {
        StateListDrawable statelistDrawable = new StateListDrawable();

        if (null != pressedIcon)
        {
            statelistDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedIcon);
        }
        if (null != norIcon)
        {
        statelistDrawable.addState(new int[] { -android.R.attr.state_pressed }, norIcon);
        }
        return statelistDrawable;
    }
}
