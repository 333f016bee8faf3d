/*
 * Carries the reply to protocol 344, with success false by default and type and status marked
 * @JsonColumn.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 协议344 基本返回结构
 *
 */
public class M344Result implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean success = false;
	@JsonColumn
	public String type;
	@JsonColumn
	public String status;

}
