/*
 * Appointment action with two paths, chosen by the isconnectedtobox preference. When the flag is
 * unset, a confirm dialog leads to appointment, which refuses a new appointment within 24 hours of
 * the last successful one and otherwise sends protocol 307 behind a progress dialog. A failure
 * leads to a dialog offering to call customer service; the number comes from preferences or is
 * fetched with protocol 159 and cached. When the flag is set, a confirm dialog opens an SMS
 * composer instead and writes the flag again. The instance keeps the phone number, progress dialog
 * and 159 request in fields shared by these callbacks.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol159;
import net.zenvotro.component.protocol.p3xx.WinProtocol307;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SpecialTicketItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_APPOINTMENT extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {
    private static final int code_create_daildialog = 1;
    private static final String TAG = FC_APPOINTMENT.class.getSimpleName();

    /**
     * Customer-service number, read from preferences on each fail-dialog OK and replaced by the
     * 159 reply when a lookup succeeds.
     */
    private String mPhonenumber;
    /**
     * Only one progress dialog is tracked at a time. Both show and hide check isShowing before
     * acting on it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the latest customer-service lookup request, and each lookup overwrites it.
     */
    private WinProtocol159 mWinProtocol159;
    public static final String isConectedToBox = "isconnectedtobox";

    @Override
    public boolean execute(final Activity acvt, ResourceObject ro) {
        // Posting to the UI handler lets execute run from any thread. execute returns true before
        // the user has chosen anything.
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The flag is read again on every execute, so a value written by an earlier run
                // decides which dialog appears.
                boolean isconnected = UtilsSharedPreference.getBooleanValue(acvt, isConectedToBox);
                if (!isconnected) {
                    WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                    wdp.msgTxt = acvt.getString(R.string.appointment);
                    wdp.onOK = new Runnable() {
                        @Override
                        public void run() {
                            appointment(acvt);
                        }
                    };
                    WinDialogHelper.showConfirmDialog(acvt, wdp);
                } else {
                    WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                    wdp.msgTxt = acvt.getString(R.string.user_login);
                    wdp.onOK = new Runnable() {
                        @Override
                        public void run() {
                            // The SMS body is the sms_content string followed by dot-separated
                            // fields: a fixed literal, a key derived from the IMEI, the city code,
                            // and a final a.
                            String mCode = WinBase.KeyCodeHelper.toActiveKeyForAndroid(HardwareInfo.getIMEI(acvt));
                            String smsContent = acvt.getString(R.string.sms_content) + "13800000000." + mCode + "." + UtilsSharedPreference.getCityCode() + ".a";
                            String address = NaviHelper.getInstance(acvt).getSmsServer();
                            // An smsto: URI with the configured SMS server address opens a
                            // composer with the body prefilled through the sms_body extra. Nothing
                            // is sent from here.
                            Uri uri = Uri.parse("smsto:"+address);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", smsContent);
                            acvt.startActivity(it);
                            // The flag is written as soon as startActivity returns, whether or not
                            // the user actually sends the message.
                            UtilsSharedPreference.setBooleanValue(acvt, isConectedToBox, true);
                        }
                    };
                    WinDialogHelper.showConfirmDialog(acvt, wdp);
                }
            }
        });

        return true;
    }

    /**
     * 预约
     * @param acvt
     */
    private void appointment(final Activity acvt) {
        // A stored value of 0 is treated as no earlier appointment, so the request goes ahead.
        int time = UtilsSharedPreference.getIntValue(acvt, "appointtime");
        // The epoch milliseconds are cut to an int, so the stored time wraps; both values are cut
        // the same way so their difference, read as unsigned, is compared.
        final int currentTime = (int)(Calendar.getInstance().getTime().getTime());
        // Example: stored 1,000 and current 86,000,999 give 85,999,999 ms, which is under
        // 86,400,000 ms (24 h), so the wait dialog is shown. If current is one less than stored,
        // the difference of -1 becomes 4,294,967,295 after the mask and the request proceeds.
        if (time != 0 && ((currentTime - time) & 0xFFFFFFFFL) < 86400000L) {
            // runOnUiThread runs the dialog at once when already on the main thread and queues it
            // otherwise.
            acvt.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appointFailDialog(acvt, acvt.getResources().getString(R.string.appointmentout24));
                }
            });
        } else {
            String imei = HardwareInfo.getIMEI(acvt);
            WinProtocol307 winprotocal = new WinProtocol307(acvt, imei, SpecialTicketItem.name, UtilsSharedPreference.getCityCode());
            winprotocal.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, final Response response, String message) {
                    // The progress dialog is hidden before either result branch runs, so it closes
                    // on success and on failure alike.
                    hideProgressDialog();
                    if (response.mError == 0) {
                        // Only a successful reply stores currentTime, so failed attempts do not
                        // start the 24-hour wait.
                        UtilsSharedPreference.setIntValue(acvt, "appointtime", currentTime);
                        acvt.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WinToast.show(acvt, R.string.appointmentsuccess);
                            }
                        });
                    } else {
                        acvt.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The user sees both the specific error toast and the generic
                                // appointfail dialog.
                                WinToast.show(acvt, ErrorInfoConstants.getErrMsg(response.mError));
                                appointFailDialog(acvt, acvt.getResources().getString(R.string.appointfail));
                            }
                        });
                    }
                }
            });
            winprotocal.sendRequest(true);
            showProgressDialog(acvt);
        }
    }

    /**
     * Shows a confirm dialog with the given message. On OK it uses the cached customer-service
     * number from preferences, or fetches one with protocol 159 when none is cached.
     */
    private void appointFailDialog(final Activity acvt, String msg) {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.msgTxt = msg;
        wdp.onOK = new Runnable() {
            @Override
            public void run() {
                mPhonenumber = UtilsSharedPreference.getStringValue(acvt, "sun100CustomerServicePhoneNum");
                // A missing or empty cached number starts a network lookup behind a progress
                // dialog. Otherwise the contact dialog opens straight away.
                if (TextUtils.isEmpty(mPhonenumber)) {
                    showProgressDialog(acvt);
                    String imei = HardwareInfo.getIMEI(acvt);
                    mWinProtocol159 = new WinProtocol159(acvt, imei, UtilsSharedPreference.getCityCode());
                    mWinProtocol159.setCallback(new WinProtocolBase.onResultCallback() {
                        @Override
                        public void onProtocolResult(int type, Response response, String message) {
                            hideProgressDialog();
                            if (response.mError == 0) {
                                String content = response.mContent;
                                try {
                                    JSONObject json = new JSONObject(content);
                                    // A reply without a telephone field shows nothing more, and a
                                    // JSON parse error is only logged.
                                    if (json.has("telephone")) {
                                        mPhonenumber = json.getString("telephone");
                                        UtilsSharedPreference.setStringValue(acvt, "sun100CustomerServicePhoneNum", mPhonenumber);
                                        // The number is cached in the field and in preferences
                                        // before the dialog is queued, so later fail dialogs skip
                                        // the lookup.
                                        acvt.runOnUiThread(new createDialDialogRunnable(acvt, FC_APPOINTMENT.this, mPhonenumber));
                                    }
                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            } else {
                                WinToast.show(acvt, acvt.getResources().getString(R.string.appointfail));
                            }
                        }
                    });
                    mWinProtocol159.sendRequest(true);

                } else {
                    createContactServiceDialog(acvt, mPhonenumber);
                }
            }
        };
        WinDialogHelper.showConfirmDialog(acvt, wdp);
    }

    /**
     * Creates a cancelable, indeterminate dialog only when none is showing, so repeated calls do
     * not stack dialogs. The new dialog replaces the field.
     */
    protected void showProgressDialog(Activity acvt) {
        if (mProgressDialog == null || !mProgressDialog.isShowing())
            mProgressDialog = ProgressDialog.show(acvt, null, acvt.getString(R.string.start_activity_waiting), true, true);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Does nothing for an empty number. Otherwise it shows a dialog titled with the number; OK
     * jumps to an ACTION_CALL tel: intent through NaviEngine, and Cancel just closes it.
     */
    private void createContactServiceDialog(final Activity acvt, final String phone) {
        if( !TextUtils.isEmpty(phone) ) {
            String titleString = acvt.getString(R.string.contact_customer_service) + phone;
            AlertDialog.Builder builder = new AlertDialog.Builder(acvt);
            builder.setTitle(titleString);
            builder.setNegativeButton(acvt.getString(R.string.cancel), null);
            builder.setPositiveButton(acvt.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent phoneIntent = new Intent(
                            "android.intent.action.CALL", Uri.parse("tel:"
                            + phone));
                    NaviEngine.doJumpForward(acvt, phoneIntent);
                }
            });

            builder.create().show();
        }
    }

    /**
     * Queued on the UI thread after the 159 reply. It holds the activity and executor through weak
     * references, so the queued task does not keep them alive, and it shows the contact dialog
     * only if both still exist when it runs.
     */
    private static class createDialDialogRunnable implements Runnable {
        private WeakReference<Activity> mrefacvt;
        private WeakReference<FC_APPOINTMENT> mreffc;
        private String msg;
        public createDialDialogRunnable(Activity acvt, FC_APPOINTMENT fc, String msg) {
            this.mrefacvt = new WeakReference<>(acvt);
            this.mreffc = new WeakReference<>(fc);
            this.msg = msg;
        }
        @Override
        public void run() {
            Activity acvt = null;
            FC_APPOINTMENT fcf = null;
            if (mrefacvt != null) {
                acvt = mrefacvt.get();
            }
            if (mreffc != null) {
                fcf = mreffc.get();
            }
            if (acvt != null && fcf != null) {
                fcf.createContactServiceDialog(acvt, msg);
            }
        }
    }

}
