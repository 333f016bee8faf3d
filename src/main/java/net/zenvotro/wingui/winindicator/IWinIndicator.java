package net.zenvotro.wingui.winindicator;

import android.support.annotation.ColorRes;
import android.util.AttributeSet;

public interface IWinIndicator {

    /**
     * 当前itme的Index，进行滑动索引切换停止后的切换
     *
     * @param index
     */
    void setCurIndex(int index);

    /**
     * 滑动过程中onPageScroll的偏移
     *
     * @param index
     * @param offSet
     */
    void setPageScroll(int index, float offSet);

    /**
     * 设置点的背景
     *
     * @param mDotbg
     */
    void setDotbg(@ColorRes int mDotbg);

    /**
     * 设置线的背景
     *
     * @param mStripebg
     */
    void setStripebg(@ColorRes int mStripebg);

    /**
     * 设置线的长度
     *
     * @param mStripeWidth
     */
    void setStripeWidth(float mStripeWidth);

    /**
     * 设置点的半径
     *
     * @param mDotRadius
     */
    void setDotRadius(int mDotRadius);

    /**
     * 设置点之间的间距
     *
     * @param mDotMargin
     */
    void setDotMargin(int mDotMargin);

    /**
     * 控制点的个数
     *
     * @param mPageSize
     */
    void setPageSize(int mPageSize);

    /**
     * 设置Indicator的属性们
     *
     * @param attrs
     */
    void setAttrs(AttributeSet attrs);

    /**
     * 注册点击事件监听器
     *
     * @param onDotListener
     */
    void setOnDotClickListener(WinNormalIndicator.OnDotClickListener onDotListener);

    /**
     * 取消注册
     */
    void unRegisterOnDocClickListener();
}
