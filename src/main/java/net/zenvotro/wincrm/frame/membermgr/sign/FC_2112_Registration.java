/*
 * Runs a registration screen whose path depends on the SIM state. With a ready SIM, the register
 * button sends a fixed SMS text to a server address taken from NaviHelper and waits under a
 * progress dialog. The two broadcast receivers react to the sent and delivered events: the first
 * saves the message to the sent box, the second forwards to the login page. Without a ready SIM,
 * the user types a phone number, which the text watcher must accept before the button is enabled,
 * and WinProtocol110 sends it; a "success" msg in the JSON reply opens the activation page. The
 * static context, dialog and last sent address and text are shared with the static receiver and
 * static helper, so they hold whatever the latest onCreate and send stored.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: register page
 * 
 */
public class FC_2112_Registration extends WinStatBaseActivity
{
	/**
	 * Address and body of the last SMS sent, kept so the send-status receiver can copy them into
	 * the sent box once the sent event arrives.
	 */
	private static String mSendAddress;
	private static String mSendMessage;
	public  static final String TAG = FC_2112_Registration.class.getSimpleName();

	/**
	 * Set in onCreate under a lock on TAG. The static toActivateActivity and the static delivery
	 * receiver navigate from it, so it refers to the most recently created instance.
	 */
	private static Activity mContext;
	private WinProtocolBase mProcolbase;
	/**
	 * Static so the delivery receiver, which has no page instance, can dismiss it; each
	 * showProgressDialog call replaces the stored dialog.
	 */
	protected static ProgressDialog mProgressDialog;
	/**
	 * Used both to open the activation page and to recognise its answer in onActivityResult.
	 */
	public final static int REQUEST_CODE_ACITIVE = 1;

	public final static int GET_TYPE_VERIFYCODE = 102;
	public final static int GET_TYPE_REGISTER = 103;
	public final static int GET_TYPE_ACTIVATE = 104;

	private RegisterTextWatcher textWatcher = new RegisterTextWatcher();

	private EditText mEtPhoneNum;
	private TextView mTvPhoneNum;
	/**
	 * Holds the last msg value read by parseJson and is not reset between calls.
	 */
	private String mErrorCode;
	private String mFcCode;
	private String mPFcCode;
	private Button mBtnRegister;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_mmbr_fc_2112_register_simcard_layout);

		synchronized (TAG)
		{
			mContext = this;
		}

		mFcCode = "FC_2112";
		Intent intent = getIntent();
		if (intent != null)
		{
			mPFcCode = intent.getStringExtra("pfc");
		}
		// The parent page code comes from the "pfc" extra and stays null when the extra is absent.
		setPageInfo(mFcCode, null, mPFcCode);
		setPageDesp(getString(R.string.login_btv_register));
		initTitleBar();

		mEtPhoneNum = (EditText) findViewById(R.id.activate_edv_phonenum);
		mBtnRegister = (Button) findViewById(R.id.mBtnRegister);
		// Needs both views found first, since it either hides the field or disables the button and
		// attaches the watcher.
		initContentView();

		mBtnRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// SIM state is read again at click time, so it can differ from the state that set
				// up the layout in initContentView.
				if (isSIMCardReady())
				{
					sendSmsMessage(NaviHelper.getInstance(mContext).getSmsServer(), mContext.getResources().getString(R.string.sms_content));
					showProgressDialog();
				}
				else
				{
					showProgressDialog();
					final String phone = mEtPhoneNum.getText().toString();
					// Each click builds a new protocol object for the typed number; the callback
					// captures this phone value and later passes it to the activation page.
					mProcolbase = new WinProtocol110(mContext, phone);
					mProcolbase.sendRequest(false);
					mProcolbase.setCallback(new WinProtocolBase.onResultCallback()
					{
						@Override
						public void onProtocolResult(int type, Response response, String message)
						{
							// Only the exact string "success" counts. Any other msg value, or a
							// reply without msg or that fails to parse, shows the retry toast
							// unless an earlier reply already stored "success".
							if("success".equals(parseJson(response.mContent)))
							{
								hideProgressDialog();
								FC_2112_Registration.toActivateActivity(REQUEST_CODE_ACITIVE, phone);
							}
							else
							{
								hideProgressDialog();
								WinToast.show(mContext, "please sent message again");
							}
						}
					});
				}
			}
		});

		// The default result is cancelled; only onActivityResult replaces it with RESULT_OK after
		// activation succeeds.
		setResult(Activity.RESULT_CANCELED);
	}

	/**
	 * Returns the msg field of the reply by storing it in mErrorCode first. When the JSON lacks
	 * msg or fails to parse, it returns whatever an earlier call stored, or null on the first
	 * call.
	 */
	public String parseJson(String json)
	{
		try
		{
			JSONObject jsonobj = new JSONObject(json);
			if(jsonobj.has("msg"))
			{
				mErrorCode = jsonobj.getString("msg");
			}

		}
		catch (JSONException e)
		{
			WinLog.e(e);
		}
		return mErrorCode;

	}

	/**
	 * Stores the address and text for saveSmsMessage and hides the keyboard. It then splits the
	 * text with divideMessage and sends each part with the same sent and delivery PendingIntents,
	 * so every part reports through those two broadcasts.
	 */
	private void sendSmsMessage(String address,String text)
	{
		mSendAddress = address;
		mSendMessage =text;
		UtilsInputMethod.hideInputMethod(mContext);
		SmsManager smsMgr = SmsManager.getDefault();

		Intent sent = new Intent();   
		sent.setAction("brilarex.net.zenvotro.action.ACTION_SEND_EVENT");
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, sent, 0);

		Intent delivery = new Intent();
		delivery.setAction("brilarex.net.zenvotro.action.ACTION_DELIVER_EVENT");
		PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0, delivery, 0);

		ArrayList<String> list = smsMgr.divideMessage(text);
		for (String msg : list)
		{
			smsMgr.sendTextMessage(address, null, msg, sentIntent, deliveryIntent); 
		}
	}
	/**
	 * Writes one row into the system SMS provider's sent box with the current time, read flag 0
	 * and the given address and body. Any exception, such as a refused insert, is logged and
	 * otherwise ignored.
	 */
	public void saveSmsMessage(String address,String text)
	{
		ContentValues values = new ContentValues();
		try
		{
			values.put("date", System.currentTimeMillis());
			values.put("read",0);
			// 2: message type "sent"
			values.put("type",2);
			values.put("address",address);
			values.put("body",text);
			getContentResolver().insert(Uri.parse("content://sms/sent"),values);
		}
		catch(Exception e)
		{
			WinLog.e(e);
		}
	}

	/**
	 * True only for SIM_STATE_READY; absent, locked or unknown states all count as not ready and
	 * lead to the typed-number path.
	 */
	private boolean isSIMCardReady()
	{
		boolean isReady = false;
		TelephonyManager telephonyManager =  (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
		{
			isReady = true;
		}

		return isReady;
	}

	/**
	 * With a ready SIM, the phone field is made INVISIBLE, so it still takes its space, and the
	 * button stays enabled because no number is needed. Otherwise the button starts disabled until
	 * the watcher accepts a number; mTvPhoneNum is looked up only in this branch, which is the
	 * only one that attaches the watcher using it.
	 */
	private void initContentView()
	{
		if (isSIMCardReady())
		{	
			mEtPhoneNum.setVisibility(View.INVISIBLE);
		}
		else
		{
			mBtnRegister.setEnabled(false);
			mEtPhoneNum.addTextChangedListener(textWatcher);
			mTvPhoneNum = (TextView) findViewById(R.id.activate_edv_phonenum_valid);
			WinLog.t("no sim card");
		}
	}

	/**
	 * set titlebar
	 */
	private void initTitleBar()
	{
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setBackListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NaviEngine.doJumpBack(mContext);
			}
		});

		titleBarView.setBackBtnVisiable(View.VISIBLE);
		titleBarView.setTitle(getString(R.string.login_btv_register));
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed before the page goes away so it is not left attached to a
		// finished window.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Static so the protocol callback can call it. It opens the activation page from mContext,
	 * with requestCode as "flag" and the number as "phonenumber", and waits for the answer under
	 * REQUEST_CODE_ACITIVE.
	 */
	public static  void toActivateActivity(int requestCode,String phonenumber)
	{
		Intent intent = new Intent(mContext, FC_2121_ActivateUser.class);
		intent.putExtra("flag", requestCode);
		intent.putExtra("phonenumber", phonenumber);
		NaviEngine.doJumpForwardWithResult(mContext,intent,REQUEST_CODE_ACITIVE);
	}

	/**
	 * Receives the result of the activation page
	 */
	@Override
	protected void onActivityResult(
		int requestCode, 
		int resultCode, 
		Intent data) 
	{
		// A successful activation completes registration: the result is set to OK before jumping
		// back, so the caller sees it.
		if (requestCode == REQUEST_CODE_ACITIVE 
			&& resultCode == RESULT_OK) 
		{
			setResult(Activity.RESULT_OK);
			NaviEngine.doJumpBack(mContext);
		}
	}
	/**
	 * Being static, it reaches the page only through the static mContext and mProgressDialog
	 * fields.
	 */
	public static class SmsDeliverStatusReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("brilarex.net.zenvotro.action.ACTION_DELIVER_EVENT".equals(intent.getAction())) 
			{ 
				if (mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}

				// RESULT_OK shows a toast and moves on to the login page, finishing this one; a
				// generic failure only shows a toast; other result codes are ignored.
				switch (getResultCode())
				{ 
				case Activity.RESULT_OK:
					WinToast.show(context,"SMS delivery  success");
					Intent goTologin = new Intent(mContext,FC_2132_Login.class);
					NaviEngine.doJumpForwardFinish(mContext,goTologin);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					WinToast.show(context,"SMS delivery  failed");
					break;
				default:
					break;
				} 
			} 
		}
	}

	/**
	 * An inner class tied to a page instance, so it can call saveSmsMessage with the address and
	 * text that sendSmsMessage stored.
	 */
	public class SmsSendStatusReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("brilarex.net.zenvotro.action.ACTION_SEND_EVENT".equals(intent.getAction())) 
			{
				switch (getResultCode())
				{ 
				case Activity.RESULT_OK:
					WinToast.show(context,"SMS send  success");
					FC_2112_Registration.this.saveSmsMessage(mSendAddress,mSendMessage);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					WinToast.show(context,"SMS send  failed");
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * The dialog is indeterminate and cancelable, so the back key can close it while waiting.
	 */
	public void showProgressDialog()
	{
		mProgressDialog = ProgressDialog.show(this, null,
			getResources().getString(R.string.start_activity_waiting), true, true);
	}

	public void hideProgressDialog()
	{
		if (mProgressDialog != null)
		{
			if (mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}
	}
	/**
	 * The button ends enabled only for non-empty text that isPhoneNum accepts. Empty text clears
	 * the hint, and a rejected number shows the error hint.
	 */
	private class RegisterTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			String phoneNum = mEtPhoneNum.getText().toString();
			if (TextUtils.isEmpty(phoneNum))
			{
				mTvPhoneNum.setText("");
				mBtnRegister.setEnabled(false);
			}
			else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum))
			{
				mTvPhoneNum.setText(
					getString(R.string.register_mobile_num_err));
				mBtnRegister.setEnabled(false);
			}
			else
			{
				mTvPhoneNum.setText("");
				mBtnRegister.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	}
}
