/*
 * One entry of a points response. Among the mapped columns, only itemid lacks opt = true. score
 * has no annotation, so the JSON mapping does not fill it.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

public class M429ResponseItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonColumn(opt = true)
	public String status;
	
	@JsonColumn(opt = true)
	public String actid;
	
	public String score;
	
	@JsonColumn(opt = true)
	public String totalPoint;
	
	@JsonColumn(opt = true)
	public String addPoint;
	
	@JsonColumn(opt = true)
	public String userid;

	@JsonColumn
	public String itemid;
	
	@JsonColumn(opt = true)
	public String deadlinetime;
}
