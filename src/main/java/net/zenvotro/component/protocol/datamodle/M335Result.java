/*
 * Reply with type and status columns. The success flag is not a JsonColumn and stays false unless
 * code sets it.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

public class M335Result implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@JsonColumn
	public String type;
	
	@JsonColumn
	public String status;
	
	public boolean success = false;
}
