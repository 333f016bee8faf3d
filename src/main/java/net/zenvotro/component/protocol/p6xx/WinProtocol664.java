/*
 * Sends a caller-built body for protocol 664 unchanged, so the caller must supply the full request
 * text.
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

public class WinProtocol664 extends WinProtocolBase{

	public WinProtocol664(Context mContext,String info) {
		super(mContext);
		PROTOCOL_ID = 664;
		mInfo = info;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		// info must not be null, since toString is called on it.
		return mInfo.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	private String mInfo;
}
