/*
 * Shows a picker dialog built from a web page's jsbridge payload. selectPickerDialog reads a
 * title, an option array and a type string from getInterfaceInfo, copies the options into a list,
 * and hands everything to JslectPickerDialog. The listener only closes the dialog. No choice is
 * sent back to the page, and the Cordova path is not handled.
 */
package net.zenvotro.winwebaction.webaction;

import java.util.ArrayList;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.widget.JslectPickerDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滑轮
 * 
 * 
 */
public class chooser extends BaseWebAction {
    private static final String TAG = chooser.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        // Returns true as soon as the dialog is shown.
        selectPickerDialog(data);
        return true;
    }

    private void selectPickerDialog(String data) throws JSONException {
    	JSONObject joMain = new JSONObject(data);
        ArrayList<String> aList = new ArrayList<String>();
        JSONArray args = joMain.getJSONArray("getInterfaceInfo");
        // Index 1 is the title, index 2 the option array, and index 3 a type string passed to the
        // dialog unchanged; index 0 is not read.
        String title = args.getString(1);
        JSONArray jsonArray = args.getJSONArray(2);
        String type = args.getString(3);

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each entry goes through toString, so a number such as 5 is listed as "5".
            aList.add(jsonArray.get(i).toString());
        }
        final JslectPickerDialog dialog = new JslectPickerDialog(mActivity, title, aList, type, "");
        dialog.setOnChannelSelectListener(new JslectPickerDialog.OnChannelPickerDialog() {
            // OK and cancel both just dismiss the dialog, and back does nothing here;
            // jsbridgecallback is never called.
            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onBack() {

            }
        });
        dialog.show();
    }

}
