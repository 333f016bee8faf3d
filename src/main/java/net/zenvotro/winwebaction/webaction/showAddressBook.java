/*
 * Opens the mall address picker for a Cordova caller and later answers it with the chosen address
 * as JSON. showAddress starts MallAddressCheckActivity with request code 3 and registers the
 * callback. onActivityResult then claims that code, reads the "shopping_addressbook" parcelable
 * and reports success or error(0). The JS bridge entry returns false.
 */
package net.zenvotro.winwebaction.webaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.wincrm.frame.mall.activity.MallAddressCheckActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class showAddressBook extends BaseWebAction {

	private static final String TAG = showAddressBook.class.getSimpleName();
    /**
     * Links the picker launch to onActivityResult, which claims any result carrying this code.
     */
    private static final int CHOICE_ADDRESS_REQUEST_CODE = 3;

	public showAddressBook() {
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        showAddress(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        return false;
    }


    private void showAddress(JSONArray args, CordovaCallback callbackContext) {
    	Intent intent = new Intent(
                mActivity,
                MallAddressCheckActivity.class);

    	NaviEngine.doJumpForwardWithResult(mActivity, intent, CHOICE_ADDRESS_REQUEST_CODE);

    	// Called instead of success or error, so the page gets its answer only from
    	// onActivityResult.
    	callbackContext.registCallback();

    }

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean ret = false;

		// The do/while(false) block lets each check leave with break and reach the single return.
		do {

			if (requestCode != CHOICE_ADDRESS_REQUEST_CODE) {
                break;
            }

			// The result counts as handled as soon as the code matches, even when no callback is
			// left to answer.
			ret = true;

			if (mCordovaCallback == null) {
                break;
            }

			AddressBook adr = null;
			// A cancelled pick, a missing Intent or an extra that is not an AddressBook all leave
			// adr null and end in error(0).
			if (resultCode == Activity.RESULT_OK && data != null) {
				Parcelable p = data.getParcelableExtra("shopping_addressbook");
				if (p instanceof AddressBook) {
					adr = (AddressBook) p;
				}
			}

			if (adr == null) {
				mCordovaCallback.error(0);

			} else {

				JSONObject json = adr.toJson();

				mCordovaCallback.success(json.toString());
			}

		} while (false);

		return ret;
	}
}
