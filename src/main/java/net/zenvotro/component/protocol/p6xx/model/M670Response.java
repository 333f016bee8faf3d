/*
 * Holds five JsonColumn-annotated public string fields: an order number and four discount or total
 * values, all kept as text.
 */
package net.zenvotro.component.protocol.p6xx.model;

import net.zenvotro.winbase.json.JsonColumn;

public class M670Response {
	@JsonColumn(opt = true)
	public String orderNo;
	
	@JsonColumn(opt = true)
	public String payDiscount;
	
	@JsonColumn(opt = true)
	public String payDiscountType;
	
	@JsonColumn(opt = true)
	public String payOccurrenceDiscount;
	
	@JsonColumn(opt = true)
	public String otherTotal;
}
