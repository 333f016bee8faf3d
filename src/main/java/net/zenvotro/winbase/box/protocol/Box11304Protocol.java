/*
 * Defines request type 11304 as a plain GET carrying only the shared fields, with no file, no
 * state to clear and no reply handling of its own.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;

public class Box11304Protocol extends BoxProtocolBase {
	public Box11304Protocol(Context context) {
		super(context);
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public int getType() {
		return 11304;
	}

	@Override
	public String getRequestInfo() {
		return null;
	}

	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public byte[] getFile() {
		return null;
	}

	@Override
	public void onResult(int type, int error, String result) {
	}
}
