/*
 * One history entry with four string parameters, param1 to param4, all marked opt=true; param4 is
 * described as a day or an hour.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 糖尿病数据历史查询
 */
public class M365ResponseItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonColumn(opt=true)
    public String param1;
    
    @JsonColumn(opt=true)
    public String param2;
    
    @JsonColumn(opt=true)
    public String param3;
    
    @JsonColumn(opt=true)
    public String param4;        // day or hour
}
