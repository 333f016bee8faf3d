/*
 * Opens a chat with a contact other than kefu, built on ChatCustomerActivity. setUpView reads the
 * recipient extras that ChatAllHistoryFragment puts in the intent and sets the title.
 * setMessageAttribute attaches the current user's details as JSON under "em_apns_ext" on each
 * message passed to it.
 */
package net.zenvotro.hxsdk.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.hxsdk.R;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HxChatActivity extends ChatCustomerActivity {
	
	private String mToChatUserNick;
	private String mToChatCompanyName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// These fields are set after super.setUpView() returns, so the parent's setup runs
			// before they are read from the extras.
			mToChatUsername = bundle.getString("toChatUsername");
			mToChatUserNick = bundle.getString("toChatUserNick");
			mToChatUserId = bundle.getString("toChatUserId");
			mToChatCompanyName = bundle.getString("toChatCompanyName");
		}
		
		// For a non-kefu chat the title is the nickname plus "-company" when a company is present:
		// "Nick" with "Store" gives "Nick-Store", and without a store it gives "Nick".
		if (!getString(R.string.to_chat_kefu_username).equalsIgnoreCase(getToChatUsername())) {
			mTitleName.setText(new StringBuilder().append(mToChatUserNick)
					.append(TextUtils.isEmpty(mToChatCompanyName) ? "" : "-" + mToChatCompanyName).toString());
		}
	}
	
	@Override
	public void setMessageAttribute(EMMessage msg) {
		//客服聊天的时候，把用户信息放到扩展里面带过去
		IWinUserInfo usr = WinUserManagerHelper.getUserManager(this).getUserInfo();
		// A new JSON object is built on every call, so it always reflects the current user info.
		msg.setAttribute("em_apns_ext", setWeChatUserInfo(usr));
	}
	
	private JSONObject setWeChatUserInfo(final IWinUserInfo usr){
		JSONObject visitorJson = new JSONObject();
		// A null user yields an empty object; a JSONException is logged, and the fields put before
		// it stay in the object.
		if (usr != null) { 
			try {
				visitorJson.put("userId", usr.getId());
				visitorJson.put("phone", usr.getString("mobile"));
				visitorJson.put("userNickname", usr.getString("nickName"));
				visitorJson.put("userName", usr.getString("storeName"));
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
		return visitorJson;
	}
	
}
