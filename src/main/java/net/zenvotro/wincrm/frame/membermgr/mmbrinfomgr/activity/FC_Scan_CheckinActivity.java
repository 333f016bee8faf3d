/*
 * Runs a check-in screen for the current member. A button opens a scanner for 1D and QR codes, and
 * the scanner can also return text typed by hand. The scanned text and the user id go out in a
 * WinProtocol476 request. On success, callback_476 parses the reply, marks the matching station
 * row as signed in the local database and tells updateHandler to refresh. The refresh counts the
 * signed-in rows and shows a progress image. At four or more, the button is disabled and a
 * three-step slide animation runs, each step started by a delayed Handler message. mUserid,
 * mTextfromSao, mBitimg and the three panels are state shared across these steps.
 */
package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol476;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoDbOperation;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_Scan_CheckinActivity extends WinStatBaseActivity {

    private static final String TAG = FC_Scan_CheckinActivity.class.getSimpleName();

    private static final String CONTENT = "content";

    private Context mContext;

    private Activity mActivity;

    private Button mButton;

    private ImageView mImageView;

    private static final int requestCodeSao = 1;

    private static final int resultCodefromEditText = 2;

    private static final int request476Success = 1;

    private static final int animationFirstStep = 2;

    private static final int animationSecondStep = 3;

    private static final int codeAlreadyCheckin = 4;

    private static final int codeNosuchPerson = 5;

    private static final int codeCheckinErrorPlace = 6;

    private static final int codeNoActiveNetWork = 7;

    private static final int request476Failed = 8;

    private RelativeLayout mRelativeA3;

    private RelativeLayout mRelativeCar;

    private float mWidth;

    private Handler updateHandler;

    private String mTextfromSao;

    private String mUserid;

    private Bitmap mBitimg = null;

    private RelativeLayout mRelative3Brand;

    /**
     * saveSignInfo runs before request476Success is sent, so the refresh already sees the updated
     * row. A non-zero mError is boxed into msg.obj, and the handler turns it back into text to
     * look up the error message.
     */
    WinProtocolBase.onResultCallback callback_476 = new WinProtocolBase.onResultCallback() {

        @Override
        public void onProtocolResult(int type, Response response, String message) {
            if (response.mError == 0) {
                saveSignInfo(response.mContent);
                updateHandler.sendEmptyMessage(request476Success);

            } else {
                updateHandler.sendMessage(updateHandler.obtainMessage(
                        request476Failed,
                        response.mError));
            }
        }
    };

    /**
     * getUserID reads mContext, so mContext must be assigned first. querySignInfoFromData filters
     * on mUserid, so mUserid must be set before the first image is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wincrm_acvt_audia3_listview_layout);
        mContext = this;
        mActivity = this;
        mWidth = UtilsScreen.getScreenWidth(this);
        final float mHeight = UtilsScreen.getScreenHeight(this);
        // The Handler is built here on the UI thread and binds to its looper, so every message
        // handled below runs on the UI thread.
        updateHandler = new updateHandler(this);
        setPageInfo("FC_SCAN_CHECKIN_Enter", null, null,
                getString(R.string.FC_SCAN_CHECKIN_Enter));

        mRelativeA3 = (RelativeLayout)findViewById(R.id.relativea3content);
        mRelativeCar = (RelativeLayout)findViewById(R.id.relativecar);
        RelativeLayout.LayoutParams paramscar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The full-size panel starts one screen width to the left, off screen. With a width of
        // 1080 px it sits at x = -1080 until giveAwardStep2 slides it.
        paramscar.setMargins((int)-mWidth, 0, 0, 0);
        mRelativeCar.setLayoutParams(paramscar);

        ImageView mCar = (ImageView)findViewById(R.id.car);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the image three fifths of the way down the screen, for example a top margin of
        // 1152 px on a 1920 px tall screen.
        params.setMargins(0, (int)(mHeight / 5.0f * 3), 0, 0);
        mCar.setLayoutParams(params);

        mRelative3Brand = (RelativeLayout)findViewById(R.id.relativebrand);
        final RelativeLayout.LayoutParams paramsbrand = new RelativeLayout.LayoutParams((int)mWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT); // 定义显示图片对应的参数
        // Like the panel above, this starts one screen width off to the left and stays hidden
        // until giveAwardStep3 moves it in.
        paramsbrand.setMargins((int)-mWidth, 0, 0, 0);
        mRelative3Brand.setLayoutParams(paramsbrand);

        mUserid = getUserID();
        mButton = (Button)findViewById(R.id.search_button);
        mButton.setOnClickListener(listener);
        mImageView = (ImageView)findViewById(R.id.img_sign);
        mButton.setEnabled(true);
        int statusSign = querySignInfoFromData();
        ChangeImage(statusSign);

        initTitleBar();
    }

    /**
     * s is the count from querySignInfoFromData. Counts 0 to 3 each get their own image, and every
     * count of 4 or more shares one image. For example, three signed rows show the third image and
     * keep the button enabled, while a fourth starts the award sequence. Each call decodes a new
     * bitmap into mBitimg, which onDestroy recycles.
     */
    private void ChangeImage(int s) {
        switch (s) {
            case 0:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures0);
                break;
            case 1:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures1);
                break;
            case 2:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures2);
                break;
            case 3:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures3);
                break;
            case 4:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures6);
                break;
            case 5:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures6);
                break;
            case 6:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures6);
                break;
            default:
                mBitimg = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.wincrm_img_mmbr_signatures6);
                break;
            }
        mImageView.setImageBitmap(mBitimg);
        if (s >= 4) {
            mButton.setEnabled(false);
            giveAwardStep1();
        }
    }
    /**
     * Slides the content panel one screen width to the right over 2000 ms. After 1500 ms the
     * handler starts step 2, which hides the panel before this slide finishes.
     */
    public void giveAwardStep1() {
        Animation translateAnimation = new TranslateAnimation(0.1f, mWidth, 0.1f, 0.1f);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        mRelativeA3.startAnimation(translateAnimation);
        updateHandler.sendEmptyMessageDelayed(animationFirstStep, 1500);
    }
    public void giveAwardStep2() {
        mRelativeA3.setVisibility(View.GONE);
        // The panel starts at -mWidth, so moving it 2 * mWidth carries it from left of the screen
        // to right of it. Step 3 is queued only 200 ms later and hides it then.
        Animation translateAnimation = new TranslateAnimation(0.1f, 2 * mWidth, 0.1f, 0.1f);
        translateAnimation.setDuration(1700);
        translateAnimation.setFillAfter(true);
        mRelativeCar.startAnimation(translateAnimation);
        updateHandler.sendEmptyMessageDelayed(animationSecondStep, 200);
    }
    public void giveAwardStep3() {
        mRelativeCar.setVisibility(View.GONE);
        // The brand panel's left margin is -mWidth, so moving it by mWidth ends it at x = 0,
        // filling the screen. setFillAfter keeps it there after the 1800 ms run.
        Animation translateAnimation = new TranslateAnimation(0.1f, mWidth,
                0.1f, 0.1f); // 设置图片的移动动画
        translateAnimation.setDuration(1800);
        translateAnimation.setFillAfter(true);
        mRelative3Brand.startAnimation(translateAnimation);
        mRelative3Brand.setVisibility(View.VISIBLE);
    }


    /**
     * Counts the user's rows whose signin_status is "2", the value updateDatabase writes on a
     * successful check-in. It returns 0 when the cursor is null or has no rows.
     */
    private int querySignInfoFromData() {
        int flag = 0;
        Cursor cursor = null;
        cursor = MmbrInfoDbOperation.getInstance().query(
                "AudiA3_signin", null, "user_id=?",
                new String[] {
                        mUserid
                }, null, null);
        if (cursor != null) {
            // moveToFirst on an empty cursor leaves it after the last row, so the loop body is
            // skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String value = cursor.getString(cursor
                        .getColumnIndex("signin_status"));
                if (value.equals("2")) {
                    flag++;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return flag;
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackTitle("");
        titleBarView.setTitle(getString(R.string.mmbr_audimmbrinfo_nature));
        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * The scanner always asks for both 1D and QR formats. Which 1D list is used depends on the
     * Project flavour checks. With finishWhenSuccess false, the scanner stays open after a read,
     * and its result comes back to onActivityResult under requestCodeSao.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WinStatUtils.AddClickEvent(mContext, "FC_SCAN_SCAN_TWO_2D",
                    getString(R.string.FC_SCAN_SCAN_TWO_2D));
            ScannerParam sp = new ScannerParam();
            sp.tipMsg = "";
            sp.scan1Dim = true;
            sp.scanQR = true;
            sp.showLightButton = false;
            sp.finishWhenSuccess = false;

            sp.titleBar = mContext.getString(R.string.mmbr_audimmbrinfo_nature);
            sp.formats = new ArrayList<>();
            if (sp.scan1Dim) {
                if (Project.isWinretailsaler() || Project.isWinretaildealer()) {
                    sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
                } else {
                    sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
                }
            }
            if (sp.scanQR) {
                sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
            }
            Intent intent = WinScannerHelper.getIntent
                    (mActivity, sp, 3);
            // When getIntent returns null, the click does nothing.
            if (intent != null) {
                NaviEngine.doJumpForwardWithResult(mActivity, intent,
                        requestCodeSao);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UtilsNetwork.isNetworkConnected(mContext)) {
            if (requestCode == requestCodeSao && resultCode != 0) {
                if (resultCode == resultCodefromEditText) {
                    // 手工输入信息
                    WinStatUtils.AddClickEvent(mContext, "FC_SCAN_INPUT_NAME",
                            getString(R.string.FC_SCAN_INPUT_NAME));
                }

                if (data != null) {
                    // The scanned text is stored in a field because updateDatabase reads it as the
                    // station id when the asynchronous response arrives. It is passed twice to the
                    // request.
                    mTextfromSao = (String)data.getExtras().get(CONTENT);
                    WinProtocol476 mWinProtocol476 = new WinProtocol476(mContext, mUserid,
                            mTextfromSao, mTextfromSao);
                    mWinProtocol476.setCallback(callback_476);
                    mWinProtocol476.sendRequest(true);
                }
            }
        } else {
            updateHandler.sendEmptyMessage(codeNoActiveNetWork);
        }
    }

    /**
     * A reply that is not valid JSON is logged and dropped. The callback still posts
     * request476Success afterwards, so the image is refreshed either way.
     */
    public void saveSignInfo(String jsonObject) {
        try {
            JSONObject jsonobj = new JSONObject(jsonObject);
            updateDatabase(jsonobj);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * The code value is turned into a string, so {"code":1} and {"code":"1"} both compare equal to
     * "1". A reply without a code, or with any other value, changes nothing and sends no toast.
     */
    public void updateDatabase(JSONObject jsonobject) throws JSONException {
        String code = null;
        if (jsonobject.has("code")) {
            code = jsonobject.get("code").toString();
        }
        // For codes "2", "0" and "-1", only a toast is queued. The callback's later
        // request476Success still redraws the image from the unchanged database.
        if ("2".equals(code)) {
            updateHandler.sendEmptyMessage(codeAlreadyCheckin);
            return;
        }
        if ("0".equals(code)) {
            updateHandler.sendEmptyMessage(codeNosuchPerson);
            return;
        }

        if ("-1".equals(code)) {
            updateHandler.sendEmptyMessage(codeCheckinErrorPlace);
            return;
        }
        // On code "1", the toast also used for code "2" is queued 200 ms ahead. Then the row
        // matching the scanned station and this user is set to "2", which raises the count on the
        // next refresh by one.
        if ("1".equals(code)) {
            updateHandler.sendEmptyMessageDelayed(codeAlreadyCheckin, 200);
            String signTypeId = mTextfromSao;
            MmbrInfoDbOperation audi = MmbrInfoDbOperation.getInstance();
            ContentValues values = new ContentValues();
            values.put("signin_status", "2");
            // lineNum is the number of rows changed, and it is only logged. If no row matches, the
            // update changes nothing and the count stays the same.
            int lineNum = audi.update("AudiA3_signin",
                    values, "signin_station_id=? and user_id=?", new String[] {
                            signTypeId, mUserid
                    });
            WinLog.t(TAG, "update" + lineNum);
        }

    }

    /**
     * Holds the activity through a WeakReference so that pending delayed messages, such as the
     * 1500 ms animation step, do not keep a destroyed activity alive. If the activity has been
     * collected, the message is dropped. The what values 1 to 8 are distinct, so each maps to
     * exactly one branch.
     */
    private static class updateHandler extends Handler {
        private final WeakReference<FC_Scan_CheckinActivity> mRefAcvt;

        public updateHandler(FC_Scan_CheckinActivity acvt) {
            mRefAcvt = new WeakReference<FC_Scan_CheckinActivity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_Scan_CheckinActivity acvt = mRefAcvt.get();
            if (null != acvt) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case request476Success:
                        // Re-reads the count from the database rather than trusting the reply, so
                        // the image always matches the stored rows.
                        acvt.ChangeImage(acvt.querySignInfoFromData());
                        break;
                    case animationFirstStep:
                        acvt.giveAwardStep2();
                        break;
                    case animationSecondStep:
                        acvt.giveAwardStep3();
                        break;
                    case codeAlreadyCheckin:
                        WinToast.show(acvt.mContext,
                                acvt.getString(R.string.winscanner_checkinalreardy));
                        break;
                    case codeNosuchPerson:
                        WinToast.show(acvt.mContext,
                                acvt.getString(R.string.winscanner_checkinnoexist));
                        break;
                    case codeCheckinErrorPlace:
                        WinToast.show(acvt.mContext,
                                acvt.getString(R.string.winscanner_checkinplacenoexist));
                        break;
                    case codeNoActiveNetWork:
                        WinToast.show(acvt.mContext,
                                acvt.getString(R.string.network_failure_promote));
                        break;
                    // msg.obj is the boxed mError from callback_476. Its string form is the key
                    // passed to getErrMsg.
                    case request476Failed:
                        WinToast.show(acvt.mContext,
                                ErrorInfoConstants.getErrMsg(msg.obj.toString()));
                        break;
                }
            }
        }
    };

    /**
     * Looks up the stored usernumber preference as a mobile_number in the user table and returns
     * the user_id of the first matching row. With no match, it returns the fallback "20001".
     */
    private String getUserID() {
        String userId = "20001";
        Cursor cursor = null;
        String num = UtilsSharedPreference.getStringValue(mContext, "usernumber");
        cursor = MmbrInfoDbOperation.getInstance().query("AudiA3_User",
                null, "mobile_number=?", new String[] {
                        num
                }, null, null);
        // getCount is checked before reading, because reading from an empty cursor after
        // moveToFirst would fail. The cursor is closed whether or not a row was found.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            userId = cursor.getString(cursor.getColumnIndex("user_id"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return userId;
    }

    @Override
    protected void onDestroy() {
        // Only the bitmap held last is recycled here. The isRecycled check keeps recycle from
        // being called twice on the same bitmap.
        if (mBitimg != null && !mBitimg.isRecycled()) {
            mBitimg.recycle();
        }
        // Records the page-exit stat before super.onDestroy tears down the activity.
        setPageInfo("FC_SCAN_CHECKIN_EXIT", null, null,
                getString(R.string.FC_SCAN_CHECKIN_EXIT));
        super.onDestroy();
    }
}
