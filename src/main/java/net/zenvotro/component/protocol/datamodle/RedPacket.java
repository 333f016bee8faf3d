/*
 * Holds a red-packet summary, tiems, allAmount and a list of RedPacketItem, each field marked
 * JsonColumn(opt = true) for the winbase JSON mapping.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

public class RedPacket {
	
	/**
	 * 总数量
	 */
	@JsonColumn(opt = true)
	public String tiems;
	/**
	 * 总金额
	 */
	@JsonColumn(opt = true)
	public String allAmount;
	/**
	 * 红包列表
	 */
	@JsonColumn(opt = true)
	public List<RedPacketItem> redPacketList;
}
