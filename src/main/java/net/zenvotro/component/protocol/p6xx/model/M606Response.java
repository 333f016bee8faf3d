/*
 * Holds a type string and a nested M606ResponseItem, both as JsonColumn-annotated public fields.
 */
package net.zenvotro.component.protocol.p6xx.model;

import net.zenvotro.winbase.json.JsonColumn;

public class M606Response {
	@JsonColumn(opt=true)
	public String type;

	@JsonColumn(opt=true)
	public M606ResponseItem order;
}
