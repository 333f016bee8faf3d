/*
 * Request carrying a tel and a user string as JsonColumn fields, filled from the constructor. A
 * null argument is stored as null, replacing the empty-string default.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;
import net.zenvotro.winbase.winlog.WinLog;

public class M338AcceptInvite extends JsonModel{
	private static final long serialVersionUID = 1L;
	
	@JsonColumn
	public String tel = "";
	
	@JsonColumn
	public String user = "";
	
	public M338AcceptInvite(String uid, String mobileNum){
		try{
			this.tel = mobileNum;
		}catch (Exception e) {
			WinLog.e(e);
			this.tel = "";
		}
		
		try{
			this.user = uid;
		}catch (Exception e) {
			WinLog.e(e);
			this.user = "";
		}
	}
}
