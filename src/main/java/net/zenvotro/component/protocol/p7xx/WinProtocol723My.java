/*
 * Configures the shared protocol-723 body for customer mode: opType 2, a customer ID and paging.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;

public class WinProtocol723My extends WinProtocol723Base {

	//===============================================================================
    //                    公開メソッド定義
    //===============================================================================
	public WinProtocol723My(Context context, String customer, int currentPageNo,
			int pageSize) {
		super(context);
		mType = TYPE_MY;
		// For customer "c1", page 2 and size 10, the base builds opType "2", custId "c1", star
		// "0", pageNo "2" and pageSize "10", with no sysCode.
		mCustId = customer;
		mPageNo = currentPageNo;
		mPageSize = pageSize;
	}

	//===============================================================================
    //                    オーバライド抽象メソッド定義
    //===============================================================================
	@Override
	public void onResult(int type, Response response, String message) {
	}
}
