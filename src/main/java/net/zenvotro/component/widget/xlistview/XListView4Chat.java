package net.zenvotro.component.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import net.zenvotro.wingui.winlistview.IPullRefreshListViewListener;
import net.zenvotro.wingui.winlistview.WinPullRefreshListView;

/**
 * Pull-to-refresh / load-more list of the component screens; the list itself is wingui's
 * WinPullRefreshListView, so positions likewise start at 1 after the refresh header.
 */
public class XListView4Chat extends WinPullRefreshListView<Object> {

    /**
     * Called on pull-down refresh and on pull-up (or footer tap) load more.
     */
    public interface IXListViewListener extends IPullRefreshListViewListener {
    }

    public XListView4Chat(Context context) {
        super(context);
    }

    public XListView4Chat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView4Chat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setXListViewListener(IXListViewListener listener) {
        // The listener goes to WinPullRefreshListView unchanged. IXListViewListener adds no
        // methods of its own.
        setPullRefreshListViewListener(listener);
    }
}
