/*
 * One M202Result entry made of seven string fields, each marked JsonColumn with opt = true; values
 * such as discount and scoreStr are kept as strings.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M202ResultItem extends JsonModel{

    private static final long serialVersionUID = 1L;

    @JsonColumn(opt=true)
    public String bonusTypeStr;

    @JsonColumn(opt=true)
    public String couponType;

    @JsonColumn(opt=true)
    public String discount;

    @JsonColumn(opt=true)
    public String title;

    @JsonColumn(opt=true)
    public String scoreStr;

    @JsonColumn(opt=true)
    public String giftDesc;

    @JsonColumn(opt=true)
    public String memo;


}
