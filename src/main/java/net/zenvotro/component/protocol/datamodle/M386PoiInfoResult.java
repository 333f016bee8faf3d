/*
 * Holds the details of one point of interest mapped from JSON. Several fields are read from keys
 * whose names differ from the field names. id and success carry no JsonColumn annotation, so the
 * mapping does not fill them and calling code must set them.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

public class M386PoiInfoResult implements Serializable {
    
    private static final long serialVersionUID = -7681658566859347185L;

    public String id;

    public boolean success = false;

    @JsonColumn
    public String type;

    @JsonColumn
    public String latitude;

    @JsonColumn
    public String longitude;
    
    @JsonColumn("description")
    public String desc;
    
    @JsonColumn
    public String city;
    
    @JsonColumn
    public String telephone;
    
    @JsonColumn("managerTelephone")
    public String managerPhone;
    
    @JsonColumn
    public String postCode;
    
    @JsonColumn("shoppingmallName")
    public String mallName;
    
    @JsonColumn
    public String name;
    
    @JsonColumn
    public String poiType;
    
    @JsonColumn
    public String poiTypeName;
    
    
    @JsonColumn
    public String address;
    
    /**
     * Starts as an empty list. addItem recreates it if the mapping or a caller has set it to null.
     */
    @JsonColumn
    public List<M386PoiInfoItem> items = new ArrayList<M386PoiInfoItem>();

    /**
     * Package-private helper that appends one item. List order follows call order, and duplicate
     * ids are kept.
     */
    void addItem(String id, String name) {
        if (this.items == null) {
            this.items = new ArrayList<M386PoiInfoItem> (8);
        }
        M386PoiInfoItem item = new M386PoiInfoItem();
        item.id = id;
        item.name = name;
        this.items.add(item);
    }
}
