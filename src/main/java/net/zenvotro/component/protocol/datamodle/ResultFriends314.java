/*
 * Builds a list of MFriend records from the friendlist array of a server JSON reply, in the
 * constructor; getFriends returns that list. An element is kept only if its friend_id is non-null.
 * Every other field is copied as a string only when its key exists. A JSON error part-way through
 * ends the loop, keeping the friends already added.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [返回码：314 通信录 返回值]
 */
public class ResultFriends314 {
	private static final String TAG = ResultFriends314.class.getSimpleName();
	
	private static final String CONTENT = "content";
	
	private static final String FRIENDLIST = "friendlist";
	
	private static final String FRIEND_ID = "friend_id";
	
	private static final String FRIEND_FROM = "friend_from";
	
	private static final String FRIEND_GROUP = "friend_group";
	
	private static final String LAST_UPDATE_TIME = "last_update_time";
	
	private static final String ADD_DATE = "add_date";
	
	private static final String FOCUST_COUNT = "focust_count";
	
	private static final String FRIEND_RECENT_CONTRACT = "friend_recent_contract";
	
	/**
	 * 好友信息列表
	 */
	public List<MFriend> friends = null;
	
	/*
	 * 构造函数
	 * 
	 * @param json－要转换的json
	 */
	public ResultFriends314(String json) {
		// Made before parsing so the list is empty rather than null after any failure or when
		// friendlist is absent.
		if (friends == null)
			friends = new ArrayList<MFriend>();
		
		try{
			JSONObject jobj = new JSONObject(json);
			if (jobj.has(FRIENDLIST))
			{
				JSONArray jary = jobj.getJSONArray(FRIENDLIST);
			
				if (jary != null && jary.length() > 0)
				{
					int length = jary.length();
					for (int i=0; i<length; i++)
					{
						MFriend friend = new MFriend();
						// A non-object element makes getJSONObject throw, which stops parsing of
						// the whole array at that point.
						JSONObject jsonFriend = jary.getJSONObject(i);
						
						// Missing or JSON null friend_id drops the element, so the list can be
						// shorter than the array.
						if (!jsonFriend.isNull(FRIEND_ID))
						{
							if(jsonFriend.has(FRIEND_ID)){
								friend.setFriend_id(jsonFriend.getString(FRIEND_ID));
							}
							if(jsonFriend.has(FRIEND_FROM)){
								friend.setFriend_from(jsonFriend.getString(FRIEND_FROM));
							}
							if(jsonFriend.has(FRIEND_GROUP)){
								friend.setFriend_group(jsonFriend.getString(FRIEND_GROUP));
							}
							if(jsonFriend.has(LAST_UPDATE_TIME)){
								friend.setLast_update_time(jsonFriend.getString(LAST_UPDATE_TIME));
							}
							if(jsonFriend.has(ADD_DATE)){
								friend.setAdd_date(jsonFriend.getString(ADD_DATE));
							}
							// Reads the key spelled focust_count, as the constant holds it, into
							// the friend's focus count.
							if(jsonFriend.has(FOCUST_COUNT)){
								friend.setFocus_count(jsonFriend.getString(FOCUST_COUNT));
							}
							// The generic content key fills the friend's info content field.
							if(jsonFriend.has(CONTENT)){
								friend.setFriend_info_content(jsonFriend.getString(CONTENT));
							}
							
							if(jsonFriend.has(FRIEND_RECENT_CONTRACT)){
								friend.setFriend_recent_contract(jsonFriend.getString(FRIEND_RECENT_CONTRACT));
							}
							
							friends.add(friend);
						}
					}
				}
			}
		}catch(JSONException e)
		{
			WinLog.e(e);
		}
	}
	
	/**
	 * 返回好友信息列表
	 * @return
	 */
	public List<MFriend> getFriends()
	{
		return friends;
	}
}
