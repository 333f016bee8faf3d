/*
 * Item nested in M606Response, holding two JsonColumn-annotated public string fields.
 */
package net.zenvotro.component.protocol.p6xx.model;

import net.zenvotro.winbase.json.JsonColumn;

public class M606ResponseItem {
	@JsonColumn(opt=true)
	public String no_order;

	@JsonColumn(opt=true)
	public String codeUrl;

}
