/*
 * Plain holder for one element of Data399Entity.list. All fields are public Strings marked
 * JsonColumn with opt set, and even sort, the codes and the times are text, so callers parse
 * numbers or dates themselves. The class has no logic of its own.
 */
package net.zenvotro.winbase.datasrc.entity;

import net.zenvotro.winbase.json.JsonColumn;

public class Data399Item {

	/**
	 * ID
	 */
	@JsonColumn(opt = true)
	public String treecode;

	/**
	 * 标题
	 */
	@JsonColumn(opt = true)
	public String title;

	/**
	 * 链接
	 */
	@JsonColumn(opt = true)
	public String url;

	/**
	 * 排序
	 */
	@JsonColumn(opt = true)
	public String sort;

	/**
	 * 类型
	 */
	@JsonColumn(opt = true)
	public String type;

	/**
	 * 品牌ID
	 */
	@JsonColumn(opt = true)
	public String brandCode;

	/**
	 * 通用ID
	 */
	@JsonColumn(opt = true)
	public String commonTreeCode;

	/**
	 * 位置ID
	 */
	@JsonColumn(opt = true)
	public String positionCode;

	/**
	 * 扩展参数1
	 */
	@JsonColumn(opt = true)
	public String param1;

	/**
	 * 扩展参数2
	 */
	@JsonColumn(opt = true)
	public String param2;

	/**
	 * 扩展参数3
	 */
	@JsonColumn(opt = true)
	public String param3;

	/**
	 * 活动时间
	 */
	@JsonColumn(opt = true)
	public String activityTime;

	/**
	 * 现在时间
	 */
	@JsonColumn(opt = true)
	public String nowTime;
	
	/**
	 * 备注信息
	 */
	@JsonColumn(opt = true)
	public String remark;
	
}
