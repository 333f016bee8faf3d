/*
 * Reply carrying ctype, timedesc and an items list marked opt=true, where each entry is an
 * M365ResponseItem.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;

public class M365GlucoseAnalysisResult {

	@JsonColumn
	public String ctype;
	
    @JsonColumn(opt=true)
    public ArrayList<M365ResponseItem> items;
    
    @JsonColumn
    public String timedesc;
}
