/*
 * Hosts a configured view inside an activity. The view is resolved through the XML manager from
 * the activity's function and view codes, given the intent's bundle, and used as the content view.
 * Destroy, resume, restart, pause and activity results are then forwarded to it. When no function
 * name is found for the code, the activity jumps to a not-found screen instead and the view stays
 * null, so every forwarding method checks for null first.
 */
package net.zenvotro.wincrm.frame.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 更多
 */
public class FC_7000_MoreActivity extends ResourceDownloaderBaseActivity {

	private IFVView mFvView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNeedLoadResource = false;
		FcFvXMLManager fcfvManager = FcFvXMLManager.getInstance();
		String fcname = fcfvManager.getOneFC(mFcCode);
		// A code counts as missing only when its name is blank and it is also not a properties
		// value; either a known name or a properties value leads to the view branch.
		if (TextUtils.isEmpty(fcname) && !WinFcConstant.isPropertiesValue(mFcCode)) {
			WinLog.t(FCNotFoundActivity.TAG, mFcCode, fcname);
			NaviEngine.doJumpForward(this, new Intent(this, FCNotFoundActivity.class));
		} else {
			mFvView = fcfvManager.getFC_FV(mFcCode, mFvCode);
			// The extras stored under "bundledata" become the view's arguments; whatever
			// getBundleExtra returns, including nothing, is passed on unchanged.
			mFvView.onCreate(this, getIntent().getBundleExtra("bundledata"));
			setContentView(mFvView.getLayoutView());
		}
	}

	@Override
	protected void onResourceDownloadSuccess() {
	}

	@Override
	public void updateCurrentView() {
	}

    @Override
    protected void onDestroy() {
        // The view is released before the base activity tears down.
        if (mFvView != null) {
            mFvView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFvView != null) {
            mFvView.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFvView != null) {
            mFvView.onRestart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFvView != null) {
            mFvView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFvView != null) {
            mFvView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
