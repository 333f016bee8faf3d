/*
 * One id/name pair inside a point-of-interest detail, read from the itemId and itemName keys.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

public class M386PoiInfoItem implements Serializable {

    private static final long serialVersionUID = -1563805121196878522L;

    @JsonColumn("itemId")
    public String id;

    @JsonColumn("itemName")
    public String name;
}
