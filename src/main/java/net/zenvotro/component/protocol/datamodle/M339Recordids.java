/*
 * Request with a list of record ids and a type string, both JsonColumn fields with no defaults, so
 * both start null.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M339Recordids extends JsonModel{
	private static final long serialVersionUID = 1L;
	
	@JsonColumn
	public List<String> recordids;
	
	@JsonColumn
	public String type;
}
