/*
 * One store entry in a location lookup response, mapped through JsonModel. All seven columns use
 * opt = true and have no initializer. Its serialVersionUID equals that of M881Records.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M882Records extends JsonModel{

    private static final long serialVersionUID = 2408043943596964240L;
    @JsonColumn(opt = true)
    public String type;    
    @JsonColumn(opt = true)
    public String poiCode;  
    @JsonColumn(opt = true)
    public String poiName;    
    @JsonColumn(opt = true)
    public String address;
    @JsonColumn(opt = true)
    public String longitude;    
    @JsonColumn(opt = true)
    public String latitude;  
    @JsonColumn(opt = true)
    public String regionCode;   
        
}
