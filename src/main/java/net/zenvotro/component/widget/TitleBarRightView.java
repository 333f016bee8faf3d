/*
 * Holds the right-hand title-bar buttons in a horizontal row. Construction adds one hidden default
 * button (id rightbtn), and the overridden view setters style that button rather than the
 * container. Adding any further button through the addView overloads hides the default with GONE,
 * so it drops out of layout and out of getBtnCount. Margins and padding come from dimension
 * resources read once in init.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Titlebar RightView Container
 *
 *
 */
public class TitleBarRightView extends LinearLayout{
	
	private TitleBarBtnView mDefaultView;

	/**
	 * Left and right margin given to every added button, read once at construction.
	 */
	private int mMarginLR;
	private int mPadding;
	
	public TitleBarRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		
		mMarginLR = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_marginLR);
		mPadding = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_padding);
		
		initDefaultView();
	}
	
	/**
	 * Only the default button's enabled state changes. The container's own state is left as it
	 * was.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The null check matters because the superclass constructor can call overridden setters,
		// such as the background ones, before init has created the default button.
		if(hasDefaultView())
			mDefaultView.setEnabled(enabled);
	}

	@Override
	public void setVisibility(int visibility) {
		if(hasDefaultView()) {
			// GONE is turned into INVISIBLE so the default button keeps its space. Setting GONE
			// leaves it INVISIBLE, still taking up width.
			int _visibility = visibility == GONE ? INVISIBLE : visibility;
			mDefaultView.setVisibility(_visibility);
		}
	}

	@Override
	public void setBackground(Drawable background) {
		if(hasDefaultView())
			mDefaultView.setBackgroundDrawable(background);
	}

	/**
	 * @param color
	 * 				按钮背景颜色.
	 */
	@Override
	public void setBackgroundColor(int color) {
		if(hasDefaultView())
			mDefaultView.setBackgroundColor(color);
	}
	
	@Deprecated
	@Override
	public void setBackgroundDrawable(Drawable background) {
		if(hasDefaultView())
			mDefaultView.setBackgroundDrawable(background);
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		if(hasDefaultView()) {
			mDefaultView.setBackgroundResource(resid);
		}
	}
	

	/**
	 * @param pressed
	 * 				图标选中状态.
	 * @param normal
	 * 				正常状态下的图标
	 * @param name
	 * 				按钮文字
	 */
	public void setBackground(String name, Drawable normal, Drawable pressed) {
		if(hasDefaultView()) {
			mDefaultView.setText(name);
			// The name goes through setText and the strategy gets an empty label. The merged
			// drawable then passes through TitleBarBtnView's scaling override.
			LabelAndIconIndicatorStrategy lais = new LabelAndIconIndicatorStrategy(getContext(), "", normal, pressed);
			Drawable drawable = lais.initPressDrawable();
			mDefaultView.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * 设置文字颜色.
	 * @param color
	 * 				按钮文字颜色.
	 */
	public void setTextColor(int color) {
		if(hasDefaultView())
			mDefaultView.setTextColor(color);
	}

	/**
	 * 设置文字.
	 * @param text
	 * 				按钮文字.
	 */
	public void setText(String text) {
		if(hasDefaultView())
			mDefaultView.setText(text);
	}

	public void setTextSize(float size) {
		if(hasDefaultView())
			mDefaultView.setTextSize(size);
	}
	
	/**
	 * 设置按钮监听.
	 * @param l
	 * 				监听类.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		if(hasDefaultView())
			mDefaultView.setOnClickListener(l);
	}
	
	@Override
	public void setGravity(int gravity) {
		if(hasDefaultView())
			mDefaultView.setGravity(gravity);
	}

	private boolean hasDefaultView() {
		return mDefaultView != null;
	}
	
	public TitleBarBtnView getDefaultView() {
		return mDefaultView;
	}
	
	private void initDefaultView() {
		if(!hasDefaultView()) {
			String text = "";
			Drawable drawable = getResources().getDrawable(R.drawable.component_selector_btn_titlebar_right);
			int color = getResources().getColor(R.color.title_text_color);
			
			// During this call hasDefaultView is still false, so the new button is not hidden by
			// the check in addView. It is made INVISIBLE right after instead.
			mDefaultView = addView(text, drawable, color, null);
			mDefaultView.setVisibility(View.INVISIBLE);
			mDefaultView.setId(R.id.rightbtn);
		}
	}
	
	/**
	 * 添加控件
	 * @param txt
	 * 				按钮文字.
	 * @param l
	 * 				按钮监听.
	 * @return
	 * 				返回按钮控件.
	 */
	public TitleBarBtnView addView(String txt, View.OnClickListener l) {
		int color = getResources().getColor(R.color.title_text_color);
		return addView(txt, null, color, l);
	}
	
	public TitleBarBtnView addView(Drawable drawable, View.OnClickListener l) {
		int color = getResources().getColor(R.color.title_text_color);
		return addView(null, drawable, color, l);
	}
	/**
	 * 添加控件
	 * @param txt
	 * 				按钮文字.
	 * @param drawable
	 * 				背景色drawable.
	 * @param l
	 * 				按钮监听.
	 * @return
	 * 				返回按钮控件.
	 */
	public TitleBarBtnView addView(String txt, Drawable drawable, View.OnClickListener l) {
		int color = getResources().getColor(R.color.title_text_color);
		return addView(txt, drawable, color, l);
	}
	
	/**
	 * Text color and pixel text size are applied only for a non-empty label. The button is added
	 * last, after any existing children.
	 */
	public TitleBarBtnView addView(String txt, Drawable drawable, int txtColor, View.OnClickListener l) {
		TitleBarBtnView tv = new TitleBarBtnView(getContext());
		
		tv.setGravity(Gravity.CENTER);
		if(!TextUtils.isEmpty(txt)) {
			tv.setText(txt);
			tv.setTextColor(txtColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.default_titlebar_btn_size));
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = mMarginLR;
		lp.rightMargin = mMarginLR;
		
		addView(tv, getChildCount(), lp);
		
		tv.setPadding(mPadding, 0, mPadding, 0);
		// The button's own override scales the drawable. A null drawable leaves no background.
		tv.setBackgroundDrawable(drawable);
		tv.setOnClickListener(l);
		
		// Every added button sets the default to GONE. The default stays a child but no longer
		// takes space.
		if(hasDefaultView())
			mDefaultView.setVisibility(View.GONE);
		
		return tv;
	}
	
	/**
	 * Applies only margins and the listener. The view's own look is left as it is.
	 */
	public void addView(View view, View.OnClickListener l) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = mMarginLR;
		lp.rightMargin = mMarginLR;
		
		addView(view, getChildCount(), lp);
		
		view.setOnClickListener(l);
		if(hasDefaultView())
			mDefaultView.setVisibility(View.GONE);
	}
	
	/**
	 * Counts children that are not GONE. Right after construction the INVISIBLE default counts as
	 * 1. After two addView calls the default is GONE and the result is 2.
	 */
	public int getBtnCount() {
        int count = 0;
        
        for(int idx = 0; idx < getChildCount(); idx ++)
            if(getChildAt(idx).getVisibility() != GONE)
                count ++;
        
        return count;
	}
}
