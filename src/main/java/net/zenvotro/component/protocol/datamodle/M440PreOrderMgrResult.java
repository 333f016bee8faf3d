/*
 * Result of a pre-order management call. code, itemId and description use opt = true while type
 * does not, and success is set outside the mapping.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

public class M440PreOrderMgrResult implements Serializable {

    private static final long serialVersionUID = -2936330620263375080L;

    public boolean success = false;

    @JsonColumn(opt = true, value = "code")
    public String code;

    @JsonColumn(opt = true, value = "itemId")
    public String itemId;

    @JsonColumn(opt = true, value = "description")
    public String description;

    @JsonColumn
    public String type;
}
