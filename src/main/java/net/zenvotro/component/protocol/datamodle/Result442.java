/*
 * Holds a type, an id read from the qId key and a created value, all marked optional; success
 * starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class Result442 {

    public boolean success = false;
	
    @JsonColumn(opt=true)
    public String type;
    
    @JsonColumn(opt=true, value = "qId")
    public String id;
    
    @JsonColumn(opt=true)
    public String created;
    
}
