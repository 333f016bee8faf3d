/*
 * Holds contract_id, status and type as JsonColumn strings; success carries no annotation.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * @function 签到返回结果
 *
 */
public class Result450
{
    public boolean success;
    
    @JsonColumn
    public String contract_id;

    @JsonColumn
    public String status;

    @JsonColumn
    public String type;
}
