/*
 * Configures the shared protocol-723 body for the all-list mode: opType 1, a category code sent as
 * sysCode, a star value and paging. The constructor takes currentPageNo before pageSize.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;

public class WinProtocol723All extends WinProtocol723Base {

	//===============================================================================
    //                    公開メソッド定義
    //===============================================================================
	public WinProtocol723All(Context context, String cateCode, int star,
			int currentPageNo, int pageSize) {
		super(context);
		mType = TYPE_ALL;
		// mCustId is left null here, so the base class omits custId from the body.
		mSysCode = cateCode;
		mStar = star;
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
