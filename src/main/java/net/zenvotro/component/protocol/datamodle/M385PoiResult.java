/*
 * Holds one page of point-of-interest search results mapped from JSON. success is not a mapped
 * column and starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

public class M385PoiResult implements Serializable{

    private static final long serialVersionUID = -2702776677412473731L;

    public boolean success = false;
    @JsonColumn
    public String type;
    /**
     * Read from the key named in the annotation, not from a key called totalRecord.
     */
    @JsonColumn("totalRecrd")
    public int totalRecord;
        @JsonColumn
    public List<M385PoiItem> records=new ArrayList<M385PoiItem>(20);
 

}
