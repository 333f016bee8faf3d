/*
 * Reply with type, result and a records list; records is the only column marked opt=true. The
 * success flag is unannotated and starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;

public class M336Result implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@JsonColumn
	public String type;
	
	@JsonColumn
	public String result;
	
	@JsonColumn(opt=true)
	public ArrayList<String> records;
	
	public boolean success = false;
}
