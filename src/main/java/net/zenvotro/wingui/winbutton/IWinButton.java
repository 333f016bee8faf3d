/*
 * Declares the styling and sizing setters shared by WinButton and its inner buttons, so WinButton
 * can forward each call unchanged to whichever implementation it created.
 */
package net.zenvotro.wingui.winbutton;

import android.util.AttributeSet;

/**
 * 自定义Button属性
 */
public interface IWinButton {
	
	 public void setTextSize(float textSize);

	 public void setText(String strText);

	 public void setTextColor(int colorRes);

	 public void setBackground(int bgRes);

	 public void setTouchBackground(int touchBackground);
	
	 public void setStrokeColor(int strokeColor);
	
	 public void setStrokeWidth(float strokeWidth);
	
	 public void setCorner(float corners);
	
	 public void isCanClickable(boolean isClickable);
	
	 public void setAttrs(AttributeSet attrs);

	 void setHeight(int height);

	 void setWidth(int width);
}
