/*
 * One car series entry from the protocol 354 reply, with its name, id and code strings marked
 * @JsonColumn.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 车系实体
 */
public class M354CarTypeItem implements Serializable {

	private static final long serialVersionUID = 2408043943596964242L;
	@JsonColumn
	public String modelName;
	@JsonColumn
	public String modelId;
	@JsonColumn
	public String modelCode;
}
