/*
 * A GridView that, after setHaveScrollbar(false), measures tall enough to show every row instead
 * of scrolling, which suits placing it inside another scrolling container.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FullExpansionGridView extends GridView
{
    private boolean haveScrollbar = true;
    
    public FullExpansionGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FullExpansionGridView(Context context)
    {
        super(context);
    }

    public void setHaveScrollbar(boolean haveScrollbar)
    {
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits. AT_MOST with that size lets the grid take the full height of its
        // rows. The flag is read only here, so a change takes effect at the next measure pass.
        if (haveScrollbar == false)
        {
            // 不滚动时按最大高度测量，展开全部内容
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
