/*
 * Invitation request with five JsonColumn fields. The two-argument constructor sets only invitetel
 * and taskid, so tel, user and smscont keep their empty-string defaults. With the no-argument
 * constructor, invitetel stays null.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M336UserInvite extends JsonModel{
	private static final long serialVersionUID = 1L;
	
	@JsonColumn
	public String tel = "";
	
	@JsonColumn
	public List<String> invitetel;
	
	@JsonColumn
	public String user = "";
	
	@JsonColumn
	public String taskid = "";
	
	@JsonColumn
	public String smscont = "";
	
	public M336UserInvite(){
		
	}
	
	public M336UserInvite(List<String> mInvitetel, String tid){
		this.invitetel = mInvitetel;
		this.taskid = tid;
	}
}
