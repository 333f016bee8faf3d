/*
 * Serializable points-statistics record whose values are all strings, each mapped by a JsonColumn
 * annotation under its field name. Callers must parse these values before doing arithmetic.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 积分统计List对象
 */
public class M112Result implements Serializable {

    private static final long serialVersionUID = 1L;
    // 剩余积分
    @JsonColumn
    public String point;

    // 上截至日期前的3个月90天后的积分值
    @JsonColumn
    public String lastmonth;

    // 截至日期起开始2个月获取的新积分
    @JsonColumn
    public String curmonthnewpoint;

    // 截至日期起至今所使用过的积分
    @JsonColumn
    public String curmonthusedpoint;

    // 截至日期起开始2个月后的积分
    @JsonColumn
    public String curmonthexpirepoint;

    // 截至日期起开始2个月后的
    @JsonColumn
    public String monthexpirepointafter90;
}
