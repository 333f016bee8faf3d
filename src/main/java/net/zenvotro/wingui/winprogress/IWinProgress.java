package net.zenvotro.wingui.winprogress;

import android.support.annotation.ColorRes;
import android.util.AttributeSet;

/**
 *
 * 实现窗口进度条，实现方式：
 * 1.动态设置
 * 2.属性设置  通过tag渲染
 *
 * attrs
 * <attr name="winProgressTextColor" format="color"/>
 * <attr name="winProgressTextSize" format="dimension"/>
 * <attr name="winProgressBackground" format="color"/>
 * <attr name="winProgressBarColor" format="color"/>
 *
 * 目前提供横向和圆形两种
 */
public interface IWinProgress {

    //set the current progress
    void setCurProgress(int curProgress) throws Throwable;

    //set the textcolor
    void setTextColor(@ColorRes int textColor);

    //set the progress background
    void setProgressBackgroundColor(@ColorRes int backgroundColor);

    //set the progress bar
    void setProgressBarColor(@ColorRes int progressBarColor);

    //set the text size
    void setTextSize(int textSize);

    //set the callback
    void setOnFinishListener(WinBaseProgress.OnFinishListener listener);

    //set the attributes
    void setAttrs(AttributeSet attrs);

    //unregist the call back
    void unRegistOnFinishListener();
}
