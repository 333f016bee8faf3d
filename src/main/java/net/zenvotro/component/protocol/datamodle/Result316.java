/*
 * Turns a JSON string with a contracts array into a list of MFriendContracts items, reading
 * contract_id, contract_name and current_is from each element when present. The constructor does
 * all the parsing, and getFriendContracts returns the result. A JSONException is logged and stops
 * parsing, keeping the items added before the error.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 一二级好友返回Json解析
 *
 */
public class Result316 {
	private static final String TAG = Result316.class.getSimpleName();

    // ***************************
    // 接口标签
    //****************************    
    private static final String CONTRACTS      = "contracts";
	private static final String CONTRACT_ID = "contract_id";
    private static final String CONTRACT_NAME = "contract_name";
    private static final String CURRENT_IS = "current_is";

	public List<MFriendContracts> fdContracts;

	public List<MFriendContracts> getFriendContracts(){
		return fdContracts;
	}

	/**
	 * 通过接收json 解析出好友数组 转成好友组数组 存入到容器中
	 *
	 */
	public Result316(String jsonString){
		// The field is always null at this point in a new instance, so the list is always created
		// and getFriendContracts returns an empty list rather than null when contracts is missing
		// or empty.
		if(fdContracts == null){
			fdContracts = new ArrayList<MFriendContracts>();
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			if(json.has(CONTRACTS)){
			    JSONArray jary = json.getJSONArray(CONTRACTS);
				if(jary != null && jary.length() > 0){
					int length = jary.length();
				    for(int i = 0; i<length; i++){
				       MFriendContracts item =new MFriendContracts();
				       // getJSONObject throws if an element is not an object, which ends the loop
				       // for that element and all later ones.
				       JSONObject jsonCt=jary.getJSONObject(i);
				       // A missing key leaves the matching item field null, yet the item is still
				       // added.
				       if(jsonCt.has(CONTRACT_ID)){
                           item.setContract_id(jsonCt.getString(CONTRACT_ID));
                       }
				       if(jsonCt.has(CONTRACT_NAME)){
						   item.setContract_name(jsonCt.getString(CONTRACT_NAME));
					   }
				       if(jsonCt.has(CURRENT_IS)){
						   item.setCurrent_is((jsonCt.getString(CURRENT_IS)));
					   }
				       fdContracts.add(item);
				    }
				 }
			}
		}catch(JSONException e){
			WinLog.e(e);
		}
	}
	/**
	 * 搜索好友组信息item
	 */
	public static class MFriendContracts{
		public String Contract_id;
		public String contract_name;
		public String Current_is;

		public String getContract_id() {
			return Contract_id;
		}

		public void setContract_id(String contract_id) {
			Contract_id = contract_id;
		}

		public String getContract_name() {
			return contract_name;
		}

		public void setContract_name(String contract_name) {
			this.contract_name = contract_name;
		}

		public String getCurrent_is() {
			return Current_is;
		}

		public void setCurrent_is(String current_is) {
			Current_is = current_is;
		}		
	}
}
