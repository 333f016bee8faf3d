/*
 * Plain holder for a paged reply, with every header value kept as a String, including page and
 * total counts, plus a list of Data399Item rows; each field is marked JsonColumn with opt set.
 */
package net.zenvotro.winbase.datasrc.entity;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;

public class Data399Entity {

	/**
	 * 类型
	 */
	@JsonColumn(opt = true)
	public String type;

	/**
	 * 更新时间
	 */
	@JsonColumn(opt = true)
	public String updated;

	/**
	 * 当前页
	 */
	@JsonColumn(opt = true)
	public String curpage;

	/**
	 * 总数
	 */
	@JsonColumn(opt = true)
	public String total;

	/**
	 * 数据源
	 */
	@JsonColumn(opt = true)
	public String datasrc;

	/**
	 * 数据列表
	 */
	@JsonColumn(opt = true)
	public ArrayList<Data399Item> list;

}
