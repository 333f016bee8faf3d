/*
 * Reply to protocol 356 holding count, leftCount, type and status as strings, plus a success flag
 * without @JsonColumn that starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 356协议返回对象
 */
public class M356Result implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	@JsonColumn 
	public String count;
	@JsonColumn 
	public String leftCount;
	
	@JsonColumn 
	public String type;
	@JsonColumn 
	public String status;
	
	public boolean success = false;
}
