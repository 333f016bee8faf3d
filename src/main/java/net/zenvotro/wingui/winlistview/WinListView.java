/*
 * Facade that picks one list implementation and hosts it as its only child. The listviewtype XML
 * attribute, or the constructor argument when the view is built in code, selects the type: 1 gives
 * WinRecyclerView, 2 gives WinContactPersonListView, and any other value gives
 * WinPullRefreshListView. Each IListView call is forwarded to that inner view. setData,
 * getSelectedPerson and moveToPosition act only when the inner view has the matching type.
 * Otherwise they do nothing, and getSelectedPerson returns null.
 */
package net.zenvotro.wingui.winlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import net.zenvotro.wingui.R;

public class WinListView<T> extends RelativeLayout implements IListView<T> {

    /**
     * Raw type, so the generic T arguments pass through unchecked to whichever implementation was
     * chosen.
     */
    private IListView mListViewImpl;
    private int mViewType;

    public WinListView(Context context, int viewType) {
        super(context);
        // Stored before initView because that method reads mViewType when no attributes are given.
        this.mViewType = viewType;
        initView(context, null);
    }

    public WinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WinListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Only XML inflation supplies attributes; when present, the attribute replaces any stored
        // type.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WinListView);
            // A missing attribute yields 0, which falls to the default branch.
            mViewType = typedArray.getInteger(R.styleable.WinListView_listviewtype, 0);
            // The TypedArray must be recycled once its values are read.
            typedArray.recycle();
        }
        switch (mViewType) {
            case 1:
                mListViewImpl = new WinRecyclerView(context);
                break;
            case 2:
                mListViewImpl = new WinContactPersonListView(context);
                break;
            default:
                // 默认使用 WinPullRefreshListView
                mListViewImpl = new WinPullRefreshListView(context);
                break;
        }

        // Clears children so the chosen implementation is the single child; the cast below
        // requires it to be a View, and it is added with default layout params.
        removeAllViews();
        addView((View) mListViewImpl);
    }

    /**
     * Only updates the stored number; initView has already run in the constructor, so the inner
     * view stays the one created there.
     */
    public void setViewType(int type) {
        mViewType = type;
    }

    /**
     * From here on, each IListView method forwards its argument unchanged to mListViewImpl.
     */
    @Override
    public void setPullRefreshEnable(boolean enable) {
        mListViewImpl.setPullRefreshEnable(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListViewImpl.setPullLoadEnable(enable);
    }

    @Override
    public void stopRefresh() {
        mListViewImpl.stopRefresh();
    }

    @Override
    public void stopLoadMore() {
        mListViewImpl.stopLoadMore();
    }

    @Override
    public void setRefreshTime(String time) {
        mListViewImpl.setRefreshTime(time);
    }

    @Override
    public void setLoadMoreViewReadyText(int resId) {
        mListViewImpl.setLoadMoreViewReadyText(resId);
    }

    @Override
    public void setLoadMoreViewNormalText(int resId) {
        mListViewImpl.setLoadMoreViewNormalText(resId);
    }

    @Override
    public void setHeadViewBackgroundColor(int color) {
        mListViewImpl.setHeadViewBackgroundColor(color);
    }

    @Override
    public void setPullRefreshListViewListener(IPullRefreshListViewListener l) {
        mListViewImpl.setPullRefreshListViewListener(l);
    }

    @Override
    public void setCustomAdapter(T adapterObject) {
        mListViewImpl.setCustomAdapter(adapterObject);
    }

    @Override
    public void setCustomDivider(T dividerObject) {
        mListViewImpl.setCustomDivider(dividerObject);
    }

    @Override
    public void setCustomOnItemClickListener(T listenerObject) {
        mListViewImpl.setCustomOnItemClickListener(listenerObject);
    }

    @Override
    public void setCustomItemOnLongClickListener(T listenerObject) {
        mListViewImpl.setCustomItemOnLongClickListener(listenerObject);
    }

    @Override
    public void addHeaderView(View headerView) {
        mListViewImpl.addHeaderView(headerView);
    }

    @Override
    public void addFooterView(View footerView) {
        mListViewImpl.addFooterView(footerView);
    }

    @Override
    public void setDividerHeight(int height) {
        mListViewImpl.setDividerHeight(height);
    }

    /**
     * 专门针对通信录联系人组合列表的无差异处理方法
     * @param data
     */
    public void setData(List<T> data) {
        // Other implementations ignore the data. The list is passed on as a raw List, so its
        // element type is not checked here; the contact view expects WinContactPersonModel items.
        if (mListViewImpl instanceof WinContactPersonListView) {
            ((WinContactPersonListView) mListViewImpl).setData(data);
        }
    }

    public List getSelectedPerson() {
        // Stays null unless the inner view is the contact list.
        List selectedList = null;
        if (mListViewImpl instanceof WinContactPersonListView) {
            selectedList = ((WinContactPersonListView) mListViewImpl).getSelectedPerson();
        }
        return selectedList;
    }

    /**
     * 专门针对WinRecyclerView提供的无差异处理方法
     * @param position
     */
    public void moveToPosition(int position) {
        // No-op for the other two implementations.
        if (mListViewImpl instanceof WinRecyclerView) {
            ((WinRecyclerView) mListViewImpl).moveToPosition(position);
        }
    }

}
