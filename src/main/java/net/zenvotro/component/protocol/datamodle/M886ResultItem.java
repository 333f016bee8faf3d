/*
 * Plain holder of an op code and a list of AcvtDetails, with no JSON annotations.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

/**
 * VR活动返回结果
 * 
 */
public class M886ResultItem {

	public String opCode;
	public List<AcvtDetails> activitiesList = new ArrayList<AcvtDetails>();

	public String getOpCode() {
		return opCode;
	}

	public List<AcvtDetails> getActivitiesList() {
		return activitiesList;
	}

	/**
	 * Replaces the list reference itself, so a null argument makes the getter return null.
	 */
	public void setActivitiesList(List<AcvtDetails> activitiesList) {
		this.activitiesList = activitiesList;
	}

}
