/*
 * Holds contract_id, involve_count, rest_count and type as JsonColumn strings; success carries no
 * annotation.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class Result313
{
    @JsonColumn
    public String contract_id;

    @JsonColumn
    public String involve_count;

    @JsonColumn
    public String rest_count;

    @JsonColumn
    public String type;

    public boolean success;
}
