/*
 * Mutable holder for one tab's indicator view, tag, loader name (stored as fc) and treecode;
 * TabManager.addTab fills it from the tab spec and arguments before handing it to the TabWidget.
 */
package net.zenvotro.component.common.tabmanager;

import android.view.View;

public class InnerTabBarInfo {

    private View mView;
    private  String mFc;
    private   String mTag;
    private String mTreecode;

    public  View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public String getFc() {
        return mFc;
    }

    public void setFc(String fc) {
        this.mFc = fc;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
    
    public void setTreecode(String treecode) {
        this.mTreecode = treecode;
    }
    
    public String getTreecode() {
        return this.mTreecode;
    }
}
