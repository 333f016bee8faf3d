package net.zenvotro.component.common.tabspec;

import android.os.Bundle;

import net.zenvotro.winbase.winif.IFVView;

/**
 * A view that can sit in a tab. Open and close are reported separately from the IFVView lifecycle.
 */
public interface TabSpecInterface extends IFVView {
    /** 
     * 当选项卡显示出来后调用 
     */
    public void tabOpened();

    /**
     * 当选项卡隐藏后调用
     */
    public void tabClosed();

    /**
     * 选项卡在显示状态
     */
    public boolean isTabOpened();
    
    /**
     * 设置界面的Tag ID
     * @param tagId Tag ID
     */
    public void setTagId(String tagId);

    /**
     * 获取界面Tag ID
     * @return Tag ID
     */
    public String getTagId();
    
    /**
     * Tab打开时带的argument参数
     */
    public Bundle getBundleArgs();
    
    /**
     * 点击返回键的调用
     */
    public boolean onBackPressed();
}
