/*
 * Shows dialogs requested by a web page. The Cordova path shows a plain message dialog with the
 * first argument and sends nothing back. The jsbridge path parses a JSON payload in slectDeloag
 * and shows a confirm dialog. It reports the button pressed through the bridge callback: "1" for
 * OK, "0" for cancel.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.widget.WinDialog.WinDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示对话框
 * 
 * 
 */
public class alert extends BaseWebAction {
    private static final String TAG = alert.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        // Only index 0 of args is read; if that entry is missing, a JSONException propagates out
        // of cordova.
        wdp.msgTxt = args.get(0).toString();
        WinDialogHelper.showMessageDialog(mActivity, wdp);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        // Returns true as soon as the dialog is shown; the page's real answer comes later, when a
        // button is pressed.
        slectDeloag(data, jsbridgecallback);
        return true;
    }

    /**
     * 选择对话框
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private String slectDeloag(String data, final CallBackFunction jsbridgecallback) throws JSONException {
        // Expects data such as {"getInterfaceInfo":["message","title",["OK"],"Cancel"]}. Index 0
        // is the message, 1 the title, 2 an array whose first entry labels the OK button, and 3
        // the cancel label.
        JSONObject joMain = new JSONObject(data);
        JSONArray args = joMain.getJSONArray("getInterfaceInfo");
        JSONArray array = args.getJSONArray(2);
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.titleTxt = args.getString(1);
        wdp.msgTxt = args.getString(0);
        wdp.okBtnTxt = array.getString(0);
        wdp.cancelBtnTxt = args.getString(3);
        wdp.okOnClick = new WinDialog.WinDialogOnClick() {

            @Override
            public void OnClick(WinDialog dialog) {
                // Each button dismisses the dialog before replying, so every click closes it and
                // sends one reply.
                dialog.dismiss();
                JSONObject json = new JSONObject();
                try {
                    json.put("getIterfaceInfo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsbridgecallback.onCallBack(json.toString());
            }
        };
        wdp.cancelOnClick = new WinDialog.WinDialogOnClick() {

            @Override
            public void OnClick(WinDialog dialog) {
                dialog.dismiss();
                JSONObject json = new JSONObject();
                try {
                    // Cancel replies "0" under the same key where OK replies "1", so the page
                    // tells the two apart by the value alone.
                    json.put("getIterfaceInfo", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsbridgecallback.onCallBack(json.toString());
            }
        };
        WinDialogHelper.showConfirmDialog(mActivity, wdp);
        // jsbridge ignores this return value.
        return "";
    }

}
