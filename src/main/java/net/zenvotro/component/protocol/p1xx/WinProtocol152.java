/*
 * Builds the JSON body for protocol 152, which adds, edits or deletes a delivery address.
 * Everything sent comes from the M152Request handed to the constructor, read field by field when
 * getRequestInfo runs.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.M152Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 功能： 添加／修改 ／删除 用户配送地址 <br>
 * 
 */
public class WinProtocol152 extends WinProtocolBase {
	
	/**
	 * Held by reference, and its getters are called only inside getRequestInfo.
	 */
	private M152Request mRequest;

	/**
	 * 
	 * 方法名:WinProtocol152<br>
	 * 功能描述:构造函数<br>
	 * 
	 */
	public WinProtocol152(Context context, M152Request request) {
		super(context);
		PROTOCOL_ID = 152;
		mRequest = request;
	}
 
	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", mRequest.getUserId());
			obj.put("opType", mRequest.getOpType());
			obj.put("addressId", mRequest.getAddressId());
			obj.put("areaSysNo", mRequest.getAreaSysNo());
			obj.put("name", mRequest.getName());
			obj.put("phone", mRequest.getPhone());
			obj.put("mobile", mRequest.getMobile());
			obj.put("address", mRequest.getAddress());
			obj.put("zipCode", mRequest.getZipCode());
			obj.put("regionCode", mRequest.getRegionCode());
		} catch (Exception e) {
			// A null mRequest throws NullPointerException at the first getter. This catch logs it
			// and leaves the body as "{}".
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
