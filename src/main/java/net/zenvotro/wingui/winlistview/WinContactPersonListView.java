/*
 * Contact picker list made of a pull-refresh list, a letter side bar and a letter text view, all
 * inflated from one layout. setData sorts the contacts with a pinyin comparator, wraps them in a
 * sort adapter and wires the side bar so that touching a letter scrolls the list to where that
 * letter's entries start. getSelectedPerson reads the picks back from that adapter, so setData
 * must run first. Every IListView method forwards its argument unchanged to the inner
 * WinPullRefreshListView.
 */
package net.zenvotro.wingui.winlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.winlistview.adapter.WinContactPersonSortAdapter;
import net.zenvotro.wingui.winlistview.model.WinContactPersonModel;
import net.zenvotro.wingui.winlistview.utils.WinPinyinComparatorUtils;
import net.zenvotro.wingui.winlistview.widget.SideBar;

/**
 * 通信录联系人组合列表
 */
public class WinContactPersonListView<T> extends RelativeLayout implements IListView<T>{

    /**
     * Inner list found in the inflated layout; it receives all the IListView calls.
     */
    private WinPullRefreshListView mListView;
    private SideBar mSlideBar;
    private TextView mLetterDialog;
    /**
     * Created in setData and null until then, so getSelectedPerson and the side bar lookup depend
     * on setData having run.
     */
    private WinContactPersonSortAdapter mAdapter;
    private List<WinContactPersonModel> mData;
    private Context mContext;

    public WinContactPersonListView(Context context) {
        super(context);
        initView(context);
    }

    public WinContactPersonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WinContactPersonListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called by every constructor; it clears existing children first so the inflated layout is the
     * only child.
     */
    private void initView(Context context) {
        mContext = context;
        removeAllViews();
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below attaches it with default params.
        View v = LayoutInflater.from(context).inflate(R.layout.wingui_listview_select_contact_person_layout, null);
        addView(v);
        // These lookups only work after addView, because the ids live inside the inflated tree.
        mListView = (WinPullRefreshListView) findViewById(R.id.contact_person_listview);
        mLetterDialog = (TextView) findViewById(R.id.dialog);
        mSlideBar = (SideBar) findViewById(R.id.sidebar);
        // Hands the letter text view to the side bar.
        mSlideBar.setTextView(mLetterDialog);
    }

    /**
     * Sorts the passed list in place, so the caller's list order changes too, and a null list
     * makes Collections.sort throw. Calling this again builds a new adapter and replaces the side
     * bar listener.
     */
    public void setData(List<WinContactPersonModel> data) {
        mData = data;
        Collections.sort(mData, new WinPinyinComparatorUtils());
        mAdapter = new WinContactPersonSortAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        //设置右侧SlideBar触摸监听
        mSlideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched string is used, and the adapter maps it
                // to a list position; for example, touching "B" looks up where the B entries
                // start.
                int position = mAdapter.getPositionForSelection(s.charAt(0));
                // -1 means no entry exists for that letter, so the list stays where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

    }

    /**
     * Throws NullPointerException if setData has not been called, since the adapter is created
     * there.
     */
    public List<WinContactPersonModel> getSelectedPerson() {
        return mAdapter.getSelectedPerson();
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    @Override
    public void stopRefresh() {
        mListView.stopRefresh();
    }

    @Override
    public void stopLoadMore() {
        mListView.stopLoadMore();
    }

    @Override
    public void setRefreshTime(String time) {
        mListView.setRefreshTime(time);
    }

    @Override
    public void setLoadMoreViewReadyText(int resId) {
        mListView.setLoadMoreViewReadyText(resId);
    }

    @Override
    public void setLoadMoreViewNormalText(int resId) {
        mListView.setLoadMoreViewNormalText(resId);
    }

    @Override
    public void setHeadViewBackgroundColor(int color) {
        mListView.setHeadViewBackgroundColor(color);
    }

    @Override
    public void setPullRefreshListViewListener(IPullRefreshListViewListener l) {
        mListView.setPullRefreshListViewListener(l);
    }

    @Override
    public void setCustomAdapter(T adapterObject) {
        mListView.setCustomAdapter(adapterObject);
    }

    @Override
    public void setCustomDivider(T dividerObject) {
        mListView.setCustomDivider(dividerObject);
    }

    @Override
    public void setCustomOnItemClickListener(T listenerObject) {
        mListView.setCustomOnItemClickListener(listenerObject);
    }

    @Override
    public void setCustomItemOnLongClickListener(T listenerObject) {
        mListView.setCustomItemOnLongClickListener(listenerObject);
    }

    @Override
    public void addHeaderView(View headerView) {
        mListView.addHeaderView(headerView);
    }

    @Override
    public void addFooterView(View footerView) {
        mListView.addFooterView(footerView);
    }

    @Override
    public void setDividerHeight(int height) {
        mListView.setDividerHeight(height);
    }

}
