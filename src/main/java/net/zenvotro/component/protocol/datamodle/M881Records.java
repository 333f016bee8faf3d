/*
 * One point-of-interest record in a location search response, mapped through JsonModel. Every
 * column carries opt = true and has no initializer, so each field is null until the mapping or a
 * caller assigns it.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M881Records extends JsonModel{

    private static final long serialVersionUID = 2408043943596964240L;
    @JsonColumn(opt = true)
    public String cityCode;    
    @JsonColumn(opt = true)
    public String poiType;  
    @JsonColumn(opt = true)
    public String poiCode;    
    @JsonColumn(opt = true)
    public String poiName;
    @JsonColumn(opt = true)
    public String area;
    @JsonColumn(opt = true)
    public String address;
    @JsonColumn(opt = true)
    public String latitude;    
    @JsonColumn(opt = true)
    public String longitude;  
    @JsonColumn(opt = true)
    public String flag;    
    @JsonColumn(opt = true)
    public String poiId; 
}
