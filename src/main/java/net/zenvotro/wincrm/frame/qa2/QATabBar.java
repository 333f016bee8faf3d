/*
 * Horizontal tab strip built inside a given LinearLayout. Each tab is identified by its
 * ResourceObject tree code, stored as the tab view's tag. addTab inflates an equally weighted tab
 * once per id and only relabels it on later calls. A tap, select(int) or select(String) all lead
 * to select(TabHolder), which marks just that tab selected and tells the QATabBarListener its
 * index and id. setTabIcon gives a tab a selected/unselected icon and picks its left, center or
 * right background.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.utils.UtilsObject;
import net.zenvotro.wincrm.R;

public class QATabBar {
    private Context context;
    private LinearLayout tabBarView;
    /**
     * Tabs in display order. A list index matches the child position in tabBarView because tabs
     * are only appended, and removeAll clears both together.
     */
    private List<TabHolder> children = new ArrayList<TabHolder>();
    /**
     * Null until the first selection and again after removeAll; getSelected reads its tag.
     */
    private TabHolder selected;
    private QATabBarListener listener;

    public QATabBar(Context context, LinearLayout view) {
        this.context = context;
        this.tabBarView = view;
    }

    public void removeAll() {
        selected = null;
        children.clear();
        tabBarView.removeAllViews();
    }

    /**
     * A null resource or empty tree code throws IllegalArgumentException. A repeated tree code
     * reuses the existing tab, updating its title and listener without adding a view. Width 0 with
     * weight 1 makes all tabs share the bar width equally.
     */
    public void addTab(ResourceObject resObj, String title) {
        if (resObj == null || TextUtils.isEmpty(resObj.getTreeCode())) {
            throw new IllegalArgumentException("tab id can not be empty.");
        }

        TabHolder holder = findTab(resObj.getTreeCode());
        if (holder == null) {
            FrameLayout tab = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wincrm_wgt_qa2_tab_layout, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
            tabBarView.addView(tab, tabBarView.getChildCount(), lp);
            holder = new TabHolder();
            holder.mLayout = tab;
            holder.mTitleView = tab.findViewById(R.id.wgt_qa_tab_textview);
            holder.mIconView = tab.findViewById(R.id.wgt_qa_tab_imageview);
            children.add(holder);
        }

        // The tag goes on mLayout, which is also the click target, so clickListener reads the tab
        // id back from the clicked view.
        holder.setTag(resObj.getTreeCode());
        holder.setText(title);
        holder.setOnClickListener(clickListener);
    }

    public String getSelected() {
        return selected != null ? (String) selected.getTag() : null;
    }

    private TabHolder findTab(String id) {
        Iterator<TabHolder> iterator = children.iterator();
        while (iterator.hasNext()) {
            TabHolder v = iterator.next();
            if (UtilsObject.equal(id, v.getTag())) {
                return v;
            }
        }
        return null;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            select((String) v.getTag());
        }

    };

    /**
     * With three tabs, index 0 gets the left background, 2 the right and 1 the center. A lone tab
     * (index 0, total 1) meets neither edge condition and gets center. This is reached only
     * through setIcon, so tabs never passed to setTabIcon keep the inflated layout's background.
     */
    private void updateBackground(int index){
        int totalCount = children.size() ;
        if (index == 0 && index < totalCount -1){
            children.get(index).setBackground(R.drawable.wincrm_selector_bg_qa_tab_left);
        }else if (index == totalCount -1 && index > 0){
            children.get(index).setBackground(R.drawable.wincrm_selector_bg_qa_tab_right);
        }else {
            children.get(index).setBackground(R.drawable.wincrm_selector_bg_qa_tab_center);
        }

    }
    /**
     * An out-of-range index is ignored, and choosing the tab that is already selected does not
     * notify the listener again.
     */
    public void select(int index) {
        if (index < 0 || index >= children.size()) {
            return;
        }

        TabHolder v = children.get(index);
        if (!UtilsObject.equal(v.getTag(), getSelected())) {
            select(v);
        }
    }

    /**
     * An unknown id or the currently selected id is ignored.
     */
    public void select(String id) {
        if (!TextUtils.equals(getSelected(), id)) {
            TabHolder tab = findTab(id);
            if (tab != null) {
                select(tab);
            }
        }
    }

    /**
     * Exactly one tab ends up selected. The listener receives the tab's position in children
     * together with its id.
     */
    private void select(TabHolder v) {
        selected = v;
        for (TabHolder tv : children) {
            tv.setSelected(selected == tv);
        }

        if (listener != null) {
            listener.onSelect(children.indexOf(v), (String) v.getTag());
        }
    }

    public void setTabBarListener(QATabBarListener listener) {
        this.listener = listener;
    }

    /**
     * A StateListDrawable is built only when both drawables are non-null, with the pressed
     * drawable for the selected state and the normal one otherwise. Otherwise the current icon is
     * kept, though the background is still updated. An index outside children is ignored, and a
     * null resource or empty tree code returns early.
     */
    public void setTabIcon(ResourceObject resObj, Drawable norDrawable, Drawable prsDrawable,int index) {
        if (resObj == null || TextUtils.isEmpty(resObj.getTreeCode())) {
            return;
        }

        StateListDrawable statelistDrawable = null;
        if(norDrawable!=null&&prsDrawable!=null){
            statelistDrawable=new StateListDrawable();
            statelistDrawable.addState(new int[]{android.R.attr.state_selected},prsDrawable);
            statelistDrawable.addState(new int[]{-android.R.attr.state_selected},norDrawable);
        }
        if (index < children.size() && index >= 0)
            children.get(index).setIcon(statelistDrawable,index);
    }

    class TabHolder {
        public FrameLayout mLayout;
        public TextView mTitleView;
        public ImageView mIconView;
        public void setTag(String tag) {
            mLayout.setTag(tag);
        }

        public Object getTag() {
            return mLayout.getTag();
        }

        public void setText(String txt) {
            mTitleView.setText(txt);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            mLayout.setOnClickListener(listener);
        }

        public void setBackground(int resid){
            mLayout.setBackgroundResource(resid);
        }
        /**
         * The selected state is set on the layout, title and icon together, so each view's
         * state-dependent drawables and colours follow the selection.
         */
        public void setSelected(boolean selected) {
            mLayout.setSelected(selected);
            mTitleView.setSelected(selected);
            mIconView.setSelected(selected);
        }
        public void setIcon(StateListDrawable statelistDrawable,int index) {
            if (statelistDrawable != null){
                mIconView.setImageDrawable(statelistDrawable);
            }
            updateBackground(index);
        }
    }
}
