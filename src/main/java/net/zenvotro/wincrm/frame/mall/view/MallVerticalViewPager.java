/*
 * Vertical pager that, while on page 0, leaves downward drags to its children and lets the
 * Intercept callback decide on upward drags; every other case goes to the base pager.
 */
package net.zenvotro.wincrm.frame.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.zenvotro.component.widget.WinVerticalViewPager;

public class MallVerticalViewPager extends WinVerticalViewPager {

	public interface Intercept
	{
		boolean isInetercept();
	}
	
    public Intercept intercept;
    
	/**
	 * Stays -1 until setPosition is called, so the page-0 handling is off until then.
	 */
	private int position = -1;
	
	private float startY;
	
	public MallVerticalViewPager(Context context) {
        super(context);
    }

    public MallVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(event.getAction())
        {
        	case MotionEvent.ACTION_DOWN:
        		// Start point for comparing drag direction on later moves.
        		startY = event.getY();
        		break;
        	case MotionEvent.ACTION_MOVE:
        		float endY = event.getY();
        		if (position == 0)
        		{
        			if (endY > startY)
        			{
        				// Dragging down on page 0 is never intercepted, so a child keeps the
        				// gesture.
        				return false;
        			}
        			else if (intercept != null)
        			{
        				// Dragging up on page 0 intercepts only if the callback says so; with no
        				// callback the base pager decides.
        				return intercept.isInetercept();
        			}
        		}
        		break;
        }


        return super.onInterceptTouchEvent(event);
    }

	/**
	 * @return the intercept
	 */
	public Intercept getIntercept() {
		return intercept;
	}

	/**
	 * @param intercept the intercept to set
	 */
	public void setIntercept(Intercept intercept) {
		this.intercept = intercept;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
