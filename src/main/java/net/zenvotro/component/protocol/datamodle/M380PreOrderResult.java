/*
 * Appointment query reply holding a total count, the item list, the type and a success flag.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 预约查询
 */
public class M380PreOrderResult implements Serializable
{
	private static final long serialVersionUID = 6842876947797749255L;

	@JsonColumn
	public String totalRecord;
	
	@JsonColumn
	public List<M380PreOrderItem> items;
	
	@JsonColumn
	public String type;
	
	public boolean success = false;

	/**
	 * Parses totalRecord, so "12" gives 12. Null or non-numeric text throws NumberFormatException.
	 */
	public int getTotal() {
		return Integer.parseInt(totalRecord);
	}
}
