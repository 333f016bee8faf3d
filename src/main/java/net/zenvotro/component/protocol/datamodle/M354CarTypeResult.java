/*
 * Reply to protocol 354 listing car series. modelList starts as an empty list, and success, which
 * has no @JsonColumn mark, defaults to false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 354协议 车系查询返回数据
 */
public class M354CarTypeResult implements Serializable{
	private static final long serialVersionUID = -2702776677412473733L;
	
	@JsonColumn
	public List<M354CarTypeItem> modelList = new ArrayList<M354CarTypeItem>(0);
	@JsonColumn
	public String type;
	public boolean success = false;
     	
}
