/*
 * Result of joining a promotion: an opCode and a list of AcvtDetails that starts empty.
 * setActivitiesList replaces the list reference, so passing null makes getActivitiesList return
 * null.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加市场促销
 * 对应返回的项
 *
 */
public class M369ResultItem {

   public String opCode;
   public List<AcvtDetails> activitiesList = new ArrayList<AcvtDetails>();
	   
   public String getOpCode() {
       return opCode;
   }
   
   public void setOpCode(String opCode) {
       this.opCode = opCode;
   }
   
   public List<AcvtDetails> getActivitiesList() {
       return activitiesList;
   }
   
   public void setActivitiesList(List<AcvtDetails> activitiesList) {
       this.activitiesList = activitiesList;
   }

}
