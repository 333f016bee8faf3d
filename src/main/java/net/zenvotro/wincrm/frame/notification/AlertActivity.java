/*
 * Shows a message screen built from intent extras and, when its OK button is pressed, opens a
 * target chosen by the page-type extra. Type "0" opens the page in a web content view if it is an
 * http address. Type "2" does nothing. Any other value resolves the page code through
 * ResourceObject and the FC/FV XML registry to an activity class and jumps to it with a bundle of
 * the resource's settings. If the resource is not stored locally, a ResourceLoader fetches it and
 * startPageActivity runs again once a matching result arrives.
 */
package net.zenvotro.wincrm.frame.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsHttp;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

import org.json.JSONException;

public class AlertActivity extends Activity {
	
	private static final String TAG = AlertActivity.class.getSimpleName();
	
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_MSG = "msg";
	public static final String EXTRA_PAGE = "page";
	public static final String EXTRA_PAGE_TYPE = "pagetype";

	private Button mJumpBtn;

	private TextView mMsgText;
	
	private int mType;
	
	private String mMessage;
	
	private String mPage;
	
	private String mPageType;
	
	/**
	 * Worked cases: pagetype "0" with page "http…" opens the web view, and "0" with a non-http
	 * page does nothing. A null pagetype fails "0".equals and passes !"2".equals, so it reaches
	 * startPageActivity. No branch here finishes the activity itself.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.alert_ok:
            	if ("0".equals(mPageType)) {
            		if(UtilsHttp.isHttp(mPage)){
						WinCordovaHelper.startWebContentActivity(AlertActivity.this, mPage, getString(R.string.lookup_msg));
					}
            	} else if (!"2".equals(mPageType)){
            		startPageActivity();
            	}
                break;
            default:
                break;
            }
        }
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_cmmn_alert_layout);
		
		Intent intent = getIntent();
		if (null != intent) {
			// When the extra is absent, mType falls back to 504. Its only reader is the switch in
			// onResume, which has no cases.
			mType = intent.getIntExtra(EXTRA_TYPE, 504);
			mMessage = intent.getStringExtra(EXTRA_MSG);
			mPage = intent.getStringExtra(EXTRA_PAGE);
			mPageType = intent.getStringExtra(EXTRA_PAGE_TYPE);
		}

		mMsgText = (TextView) findViewById(R.id.alert_message);
		mJumpBtn = (Button) findViewById(R.id.alert_ok);

		mMsgText.setText(mMessage);
		mJumpBtn.setOnClickListener(mClickListener);

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		switch (mType) {
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}
	
	/**
	 * Copies the resource's settings into the bundle the target activity receives as bundledata.
	 * title is added only when the resource has a title object, and action only when it has an
	 * action.
	 */
	private void buildBundle(ResourceObject resObj, Bundle data) {
        data.putString("treecode", resObj.getTreeCode());

        if (resObj.getTitle() != null) {
            data.putString("title", resObj.getTitle().getCenterTitle());
        }

        data.putString("fccode", resObj.getFCCode());
        data.putString("fvcode", resObj.getFVCode());

        // When the shared value wincrm_debug_flag is "1", cache is forced to "1". Otherwise the
        // resource's own cache value is passed through.
        data.putString("cache",
                "1".equals(
                        WinBaseShared.getShared(
                                this, "wincrm_debug_flag"
                        )
                ) ? "1" : resObj.getCache()
        );

        if (resObj.getAction() != null) {
            // The action type is stored as its enum ordinal, so reordering that enum changes what
            // previously built bundles mean.
            data.putInt("action", resObj.getAction().getType().ordinal());
        }
    }


	private void startPageActivity() {
		try {
            // Throws NotExistInDBException when the resource is not stored locally, which sends
            // control to the download path below.
            ResourceObject resObj = ResourceObject.get(mPage);
            Bundle para = new Bundle();

            FcFvXMLManager fcfvManger = FcFvXMLManager.getInstance();
            String fcClassPath = fcfvManger.getOneFC(resObj.getFCCode());
            // Jumps to the not-found screen only when the class path is empty and the FC code is
            // not accepted by WinFcConstant. An empty path with an accepted code still goes on to
            // the class-loading branch.
            if (TextUtils.isEmpty(fcClassPath) && !WinFcConstant.isPropertiesValue(resObj.getFCCode())) {
				WinLog.t(FCNotFoundActivity.TAG, resObj.getFCCode(), fcClassPath);
				NaviEngine.doJumpForward(this, new Intent(this, FCNotFoundActivity.class));
            } else {
                Class<?> fcClass = null;
                try {
                    // A failed load is only logged, which leaves fcClass null. In that case no
                    // activity is started and the user stays on this screen.
                    fcClass = getClass().getClassLoader().loadClass(fcClassPath);
                } catch (ClassNotFoundException e1) {
                    WinLog.e(e1);
                }
                if (null != fcClass) {
                    Intent intent = new Intent(AlertActivity.this, fcClass);
                    // CLEAR_TOP clears the activities above the target if it is already in the
                    // task, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The class is compared to StartFragmentActivity by simple name. That activity
                    // is started without bundledata.
                    if (!fcClass.getSimpleName().equals(StartFragmentActivity.class.getSimpleName())) {
                        buildBundle(resObj, para);
                        intent.putExtra("bundledata", para);
                    }
                    NaviEngine.doJumpForwardFinish(AlertActivity.this, intent);
                }
            }

		} catch (JSONException e) {
			WinLog.e(e);
		} catch (NotExistInDBException e) {

			// 资源不在本地，先下载再重新跳转
			ResourceLoader loader = new ResourceLoader(this, mPage);
			loader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
				@Override
				public void onResourceDownloadFinish(int errcode, ResourceObject result) {

					// The retry runs only for errcode 0 with a non-null result whose tree code
					// equals mPage and whose FC and FV codes are both non-empty. Any other outcome
					// ends quietly with nothing opened.
					if (errcode == 0 &&
							result != null &&
							result.getTreeCode().equals(mPage) &&
							!TextUtils.isEmpty(result.getFCCode()) &&
							!TextUtils.isEmpty(result.getFVCode())) {
						startPageActivity(); // 继续加载
					}
				}
			});

			// The download starts before the exception is logged. This method returns right away,
			// and the retry happens later in the callback.
			loader.loadResourceObject();

			WinLog.e(e);
		}
	}
}
