/*
 * Plain holder for one info message: a state code, the resource object and parameter element it
 * relates to, its tree code and filter, plus a time, guide text and a count. The first five fields
 * are public and also have getters and setters, so either route changes the same values, and state
 * starts at 0.
 */
package net.zenvotro.component.common;

import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;

public class InfoMessageModel {

    public int state=0;
	public ResourceObject resObj;
	public ResourceObjParameter.ParaElement paraElement;
	public String treeCode;
	public String filter;
	/**
	 * Until their setters run, time and sum read as 0 and guide as null.
	 */
	private long time;
	private String guide;
	private int sum;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public ResourceObject getResObj() {
		return resObj;
	}

	public void setResObj(ResourceObject resObj) {
		this.resObj = resObj;
	}

	public ResourceObjParameter.ParaElement getParaElement() {
		return paraElement;
	}

	public void setParaElement(ResourceObjParameter.ParaElement paraElement) {
		this.paraElement = paraElement;
	}

	public String getTreeCode() {
		return treeCode;
	}

	public void setTreeCode(String treeCode) {
		this.treeCode = treeCode;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

}
