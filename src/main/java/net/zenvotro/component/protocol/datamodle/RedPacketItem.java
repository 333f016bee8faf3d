/*
 * Holds one red packet's details as 20 public string fields, each marked JsonColumn(opt = true)
 * for the winbase JSON mapping. Amounts, counts, dates and status all stay as text, so callers
 * must parse amount, couponSumAmount or scanNumber themselves before doing arithmetic with them.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class RedPacketItem {
	@JsonColumn(opt = true)
	public String id;
	/**
	 * 来源
	 */
	@JsonColumn(opt = true)
	public String source;
	/**
	 * 领取时间
	 */
	@JsonColumn(opt = true)
	public String giveDate;
	/**
	 * 创建时间
	 */
	@JsonColumn(opt = true)
	public String creatDate;
	/**
	 * 红包类型
	 */
	@JsonColumn(opt = true)
	public String type;
	/**
	 * 红包id
	 */
	@JsonColumn(opt = true)
	public String couponConfigId;
	/**
	 * 金额
	 */
	@JsonColumn(opt = true)
	public String amount;
	/**
	 * 扫描次数
	 */
	@JsonColumn(opt = true)
	public String scanNumber;
	/**
	 * 状态
	 */
	@JsonColumn(opt = true)
	public String status;
	/**
	 * 该红包有效
	 */
	@JsonColumn(opt = true)
	public String couponSumAmount;
	/**
	 * 手机号
	 */
	@JsonColumn(opt = true)
	public String mobile;
	/**
	 * 券号
	 */
	@JsonColumn(opt = true)
	public String couponNumber;
	@JsonColumn(opt = true)
	public String qrCode;
	/**
	 * 发起方code 
	 */
	@JsonColumn(opt = true)
	public String sponsorCode;
	/**
	 * 发起方图片 
	 */
	@JsonColumn(opt = true)
	public String sponsorImg;
	/**
	 * 发起方名称 
	 */
	@JsonColumn(opt = true)
	public String sponsorName;
	@JsonColumn(opt = true)
	public String acCode;
	@JsonColumn(opt = true)
	public String openId;
	@JsonColumn(opt = true)
	public String couponConfigName;
	/**
	 * 红包名称
	 */
	@JsonColumn(opt = true)
	public String redPacketName;
}
