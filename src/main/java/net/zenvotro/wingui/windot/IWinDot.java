/*
 * Contract for views that show a count on a small dot.
 */
package net.zenvotro.wingui.windot;

/**
 * 小圆点
 */

public interface IWinDot {

    void setWinCount(int count);

}
