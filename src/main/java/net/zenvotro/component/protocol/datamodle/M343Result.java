/*
 * Holds the reply to protocol 343: a success flag defaulting to false, plus the type and status
 * strings marked @JsonColumn.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 协议343 基本返回结构
 * {"success":false,"type":"343","status":"-1001"}
 */
public class M343Result implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean success = false;
	@JsonColumn
	public String type;
	@JsonColumn
	public String status;
}
