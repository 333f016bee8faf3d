/*
 * Builds an attribute record from a JSON object in its constructor, creating one M717AttrItem for
 * each element of the items array. The item class is an inner, non-static class, so each item
 * belongs to the response that created it, and its unqualified getString and getInt calls resolve
 * to the helpers the enclosing response inherits from M7xxBaseResponse. Every field is first set
 * from JSON except isSelected, which starts false and changes only through setSelected.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 查询商品属性
 *
 */
public class M717Response extends M7xxBaseResponse {
	/**
	 * 商品自编号
	 */
	private String sysNo;
	/**
	 * 状态
	 */
	private int status;
	/**
	 * 优先级
	 */
	private int priority;
	
	/**
	 * 属性名称
	 */
	private String attriName;
	/**
	 * 属性描述
	 */
	private String attriDesc;
	
	/**
	 * 属性项集
	 */
	private List<M717AttrItem> attris;
	
	/**
	 * The JSON keys differ from the field names: attributeName fills attriName and attributeDesc
	 * fills attriDesc.
	 */
	public M717Response(JSONObject json) throws JSONException {
		sysNo = getString(json, "sysNo");
		status = getInt(json, "status", 0);
		priority = getInt(json, "priority", 0);
		attriName = getString(json, "attributeName");
		attriDesc = getString(json, "attributeDesc");
		
		JSONArray array = getJSONArray(json, "items");
		// attris stays null when items is empty or yields null, so callers must check for null
		// rather than for an empty list. An element that is not a JSON object makes getJSONObject
		// throw, and the constructor fails with it.
		if (array != null && array.length() > 0) {
			attris = new ArrayList<>();
			
			for (int i = 0; i < array.length(); i++) {
				attris.add(new M717AttrItem(array.getJSONObject(i)));
			}
		}
	}
	public String getAttriDesc() {
		return attriDesc;
	}

	public void setAttriDesc(String attriDesc) {
		this.attriDesc = attriDesc;
	}

	public String getAttriName() {
		return attriName;
	}

	public void setAttriName(String attriName) {
		this.attriName = attriName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSysNo() {
		return sysNo;
	}

	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}
	
	public List<M717AttrItem> getAttris() {
		return attris;
	}
	public void setAttris(List<M717AttrItem> attris) {
		this.attris = attris;
	}

	/**
	 *
	 * 商品属性项
	 *
	 */
	public class M717AttrItem {
		/**
		 * 属性的描述
		 */
		private String valueDesc;
		/**
		 * 自编号
		 */
        private String sysNo;
		/**
		 * 状态
		 */
        private int status;
		
		/**
		 * 优先级
		 */
		private int priority;
		
		private boolean isSelected;
		
		/**
		 * valueDescription is the key for valueDesc, while status and priority are read through
		 * getInt with 0 passed as the last argument.
		 */
		public M717AttrItem(JSONObject json) throws JSONException {
			valueDesc = getString(json, "valueDescription");
			sysNo = getString(json, "sysNo");
			status = getInt(json, "status", 0);
			priority = getInt(json, "priority", 0);
		}

		public int getPriority() {
			return priority;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getSysNo() {
			return sysNo;
		}

		public void setSysNo(String sysNo) {
			this.sysNo = sysNo;
		}

		public String getValueDesc() {
			return valueDesc;
		}

		public void setValueDesc(String valueDesc) {
			this.valueDesc = valueDesc;
		}

		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}

}
