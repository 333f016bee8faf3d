/*
 * Carries the region list as the public field salesAreaList of RegionItemInfo, annotated with
 * JsonColumn(opt = true), and prints it in toString.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * @ClassName: M211Response
 * @Description: 区域列表
 */
public class M211Response {

    @JsonColumn(opt = true)
    public List<RegionItemInfo> salesAreaList;

    @Override
    public String toString() {
        return
                "M211Response{" +
                        "salesAreaList=" + salesAreaList +
                        "}";
    }
}
