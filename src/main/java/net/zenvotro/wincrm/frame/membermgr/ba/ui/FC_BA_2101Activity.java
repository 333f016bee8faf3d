/*
 * Shows one preorder passed in as a PreOrder under the "preorder" extra, with its name, remark,
 * date, content and a 100 by 100 avatar. The user can type a verification code or scan a 1D or QR
 * code into it, then submit it through WinProtocol143 along with the order's baId and itemId. The
 * scanner result, the submit callback and the image callback all reach the UI through
 * updateHandler messages: 1 fills the code field, 2 handles success and 3 sets the avatar. On
 * success the activity returns RESULT_OK with a "state" of 1, which FC_BA_2100Activity uses to
 * mark the order completed.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M380PreOrderItem;
import net.zenvotro.component.protocol.datamodle.PreOrder;
import net.zenvotro.component.protocol.p1xx.WinProtocol143;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.wincrm.R;

/**
 *
 * @usage 预约详情任务界面
 */
public class FC_BA_2101Activity extends BaseWinstatActivity {

    private static final String TAG = FC_BA_2101Activity.class.getSimpleName();
    /**
     * Static so that the static updateHandler can show its success toast. onCreate reassigns it on
     * each creation.
     */
    private static Context mContext;
    /**
     * Must equal FC_BA_2100Activity.PREORDER, which is the key the caller writes.
     */
    private static String mPreorder = "preorder";
    private PreOrder mPreporder;
    private ResourceImageLoader mloader;
    /**
     * Request code for the scanner. onActivityResult reads the scanned text only under this code.
     */
    private static final int mRequestCodeSao = 1;
    /**
     * Key of the scanned text in the scanner's result extras.
     */
    private static final String CONTENT = "content";
    private String mTextfromSao;
    private Handler mUpdateHandler;
    private EditText mYanzhengeditEdt;
    private M380PreOrderItem mOrderitem;
    private TitleBarView mTitleBarView;

    private TextView mUserdetailname;
    private TextView mUserdetaillevel;
    /**
     * Static so that updateHandler can set the avatar bitmap without going through the activity
     * reference.
     */
    private static ImageView mUserdetailimg;
    private TextView mAppointdatetime;
    private TextView mAppointdatekind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because it
        // must be set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cmmn_fv_ba_2101_list_layout);
        mContext = this;
        mUpdateHandler = new updateHandler(this);
        // Built after mContext is set. The loader's callback is registered later, in
        // initOrderDate.
        mloader = new ResourceImageLoader(mContext);
        initView();
        initTitle();
        // initIntent must run before initOrderDate, which reads mPreporder.
        initIntent();
        initOrderDate();
        setPageId("FC_BA_2101");
        setLorealBaid();
    }

    private void initView() {
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mUserdetailimg = (ImageView) findViewById(R.id.userdetailimg);
        mUserdetailname = (TextView) findViewById(R.id.userdetailname);
        mUserdetaillevel = (TextView) findViewById(R.id.userdetaillevel);
        mAppointdatetime = (TextView) findViewById(R.id.appointdatetime);
        mAppointdatekind = (TextView) findViewById(R.id.appointdatekind);
        mYanzhengeditEdt = (EditText) findViewById(R.id.yanzhengedittext);
        Button mCheckinimg = (Button) findViewById(R.id.checkinimg);
        mCheckinimg.setOnClickListener(listener);
        Button mButtonServiceOK = (Button) findViewById(R.id.serviceok);
        mButtonServiceOK.setOnClickListener(listener);
    }

    private void initTitle() {
        mTitleBarView.setTitle(getString(R.string.mmbr_loreal_ba_appointdetail));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_2101Activity.this);
            }
        });
    }


    private void initIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Assumes the intent carries extras holding a PreOrder. FC_BA_2100Activity always puts one
        // there before starting this screen.
        mPreporder = (PreOrder) bundle.getSerializable(mPreorder);
    }

    private void initOrderDate() {
        mOrderitem = mPreporder.order;
        // Null fields show "---" instead of being left blank.
        mUserdetailname.setText(mOrderitem.baName != null ? mOrderitem.baName : "---");
        mUserdetaillevel.setText(mOrderitem.remark != null ? mOrderitem.remark : "---");
        mAppointdatetime.setText(mOrderitem.date != null ? mOrderitem.date : "---");
        mAppointdatekind.setText(mOrderitem.content != null ? mOrderitem.content : "---");
        ArrayList<String> urls = new ArrayList<String>();
        // A single URL is loaded. The bitmap arrives in callback_img.onLoadImageComplete.
        urls.add(mOrderitem.avator);
        mloader.setImageLoaderCallback(callback_img);
        mloader.loadImageByUrl(urls,new ImageSize(100, 100),null);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.checkinimg) {

                ScannerParam sp = new ScannerParam();
                // The scan accepts 1D and QR codes, hides the light button, closes on success and
                // reuses this screen's title.
                sp.tipMsg = "";
                sp.scan1Dim = true;
                sp.scanQR = true;
                sp.showLightButton = false;
                sp.finishWhenSuccess = true;
                sp.titleBar = mTitleBarView.getCenterTitle();
                sp.formats = new ArrayList<>();
                if (sp.scan1Dim) {
                    // These two project types use the reduced 1D format list. All others get the
                    // full list.
                    if (Project.isWinretailsaler() || Project.isWinretaildealer()) {
                        sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
                    } else {
                        sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
                    }
                }
                if (sp.scanQR) {
                    sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
                }

                // If the helper returns no intent, the tap does nothing.
                Intent intent = WinScannerHelper.getIntent(mActivity, sp, 2);
                if (null != intent) {
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, mRequestCodeSao);
                }
            } else if (id == R.id.serviceok) {
                // callback_143 hides this dialog on both success and failure.
                showProgressDialog();
                // The code is read from the edit text, so scanned and typed codes are submitted
                // the same way.
                WinProtocol143 mWinProtocol143 = new WinProtocol143(mContext,mOrderitem.baId ,
                        mOrderitem.itemId,
                        mYanzhengeditEdt.getText().toString());
                mWinProtocol143.setCallback(callback_143);
                mWinProtocol143.sendPostRequest(true);
            }
        }
    };

    ResourceImageLoader.ImageLoaderCallback callback_img = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // The bitmap is handed to updateHandler as what 3 instead of being set directly in the
            // callback.
            Message message = new Message();
            message.what = 3;
            message.obj = loadedImage;
            mUpdateHandler.sendMessage(message);
        }

    };

    WinProtocolBase.onResultCallback callback_143 = new WinProtocolBase.onResultCallback() {

        @Override
        public void onProtocolResult(int type, Response response, String message) {
            hideProgressDialog();
            if (response.mError == 0) {
                // Success goes through the handler's case 2. Any non-zero error shows one fixed
                // failure toast and keeps the screen open.
                mUpdateHandler.sendEmptyMessage(2);
            } else {
                toastInUi(getString(R.string.mmbr_loreal_ba_appointfail));
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED that has data is treated as a scan. The CONTENT
        // extra is expected to be a String.
        if (requestCode == mRequestCodeSao && resultCode != RESULT_CANCELED && data != null) {
            mTextfromSao = (String) data.getExtras().get(CONTENT);
            mUpdateHandler.sendEmptyMessage(1);
        }
    }

    private void setText() {
        mYanzhengeditEdt.setText(mTextfromSao);
    }

    private static class updateHandler extends Handler {
        /**
         * A weak reference lets the static handler avoid holding the activity. Messages that
         * arrive after the activity is collected are dropped.
         */
        private final WeakReference<FC_BA_2101Activity> mRefAcvt;
        public updateHandler(FC_BA_2101Activity acvt) {
            mRefAcvt = new WeakReference<FC_BA_2101Activity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_BA_2101Activity acvt = mRefAcvt.get();
            if (acvt != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        acvt.setText();
                        break;
                    case 2:
                        // The "state" of 1 and RESULT_OK are set before doJumpBack, so the
                        // calendar screen receives them in its onActivityResult.
                        WinToast.show(mContext,mContext.getString(R.string.mmbr_loreal_ba_appointsuccess));
                        Intent intent = new Intent();
                        intent.putExtra("state", 1);
                        acvt.setResult(RESULT_OK, intent);
                        NaviEngine.doJumpBack(acvt);
                        break;
                    case 3:
                        Bitmap bit = (Bitmap)msg.obj;
                        // Sets the avatar through the static field, not through acvt.
                        FC_BA_2101Activity.mUserdetailimg.setImageBitmap(bit);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
