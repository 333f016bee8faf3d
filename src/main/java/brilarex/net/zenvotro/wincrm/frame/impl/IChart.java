/*
 * Contract for a chart's data source: X-axis labels, both axis maxima and the entry count.
 */
package brilarex.net.zenvotro.wincrm.frame.impl;

public interface IChart {
    /**
     * X轴格式化
     */
    String[] getAxisFormatStringToX();

    float getLeftMax();

    float getRightMax();

    int getDataSize();
}
