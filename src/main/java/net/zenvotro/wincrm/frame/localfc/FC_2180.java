/*
 * Check-in action that sends protocol 126 for the current user's id and reports the result in a
 * dialog. execute returns true as soon as the request is sent, and the callback decides what to
 * show. A zero mError shows a confirm dialog whose query button opens FC_2300_QueryScore. Any
 * nonzero mError shows a plain failure message.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;
import android.content.Intent;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol126;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2300_QueryScore;

public class FC_2180 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

	@Override
	public boolean execute(final Activity acvt, ResourceObject ro) {
		// The request carries only the logged-in user's id. The Activity is captured as final so
		// the callback can build dialogs and intents from it.
		WinProtocol126 protocol126 = new WinProtocol126(acvt, WinUserManagerHelper.getUserManager(acvt).getUserInfo().getId());
        protocol126.setCallback(new WinProtocolBase.onResultCallback() {           
            @Override
            public void onProtocolResult(int type, Response response, String message) {
            	if(response.mError==0){
            		String msg = acvt.getString(R.string.checkin_success);
            		String leftBtnTxt = acvt.getString(R.string.query);
            		WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            		wdp.msgTxt = msg;
            		// The cancel button is relabelled as the query action, so pressing it, not OK,
            		// opens the score page. OK only closes the dialog.
            		wdp.cancelBtnTxt = leftBtnTxt;
            		wdp.onCancel = new Runnable() {
						
						@Override
						public void run() {
							Intent i = new Intent(acvt, FC_2300_QueryScore.class);
	    		            NaviEngine.doJumpForward(acvt, i,1);
						}
					};
            		WinDialogHelper.showConfirmDialog(acvt, wdp);
            	} else {
            		WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            		wdp.msgTxt = acvt.getString(R.string.checkin_failed);
            		WinDialogHelper.showMessageDialog(acvt, wdp);
            	}
            }
        });
        // The callback is attached before the request is sent, so it is already in place when the
        // response comes back.
        protocol126.sendRequest(true);
		return true;
	}
}
