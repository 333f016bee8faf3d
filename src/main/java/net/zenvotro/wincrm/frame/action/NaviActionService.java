/*
 * IntentService that signs the app in anonymously, fetching the navigation data first when no
 * login URL is known. Each intent is handled on the service's worker thread, and its extras are
 * not read. Without a login URL, it requests the NAVI_ADDRESS resource under the shared request
 * code. NaviStateListener saves a successful result and then starts the login. When a login URL
 * exists, it logs in directly.
 */
package net.zenvotro.wincrm.frame.action;

import android.app.IntentService;
import android.content.Intent;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;

public class NaviActionService extends IntentService {
	private static final String TAG = NaviActionService.class.getSimpleName();
	
	public static final String EXTRA_TYPE		= "type";
	public static final String EXTRA_ACTION		= "action";
	public static final String EXTRA_EXTRA		= "extra";
	public static final String EXTRA_ACTIONID	= "actionId";

	public static final int GET_ACTION = 0;
	public static final int POST_ACTION = 1;
	public static final int ACTION_ACTION = 2;
	
	/**
	 * Static, so one request code is taken when the class loads and shared by every service
	 * instance. The navigation listener is registered under that same code.
	 */
	private static int mReqCode = ParserManager.getReqCode();
	
	private LoginStateListener mLoginListener = new LoginStateListener();
	private NaviStateListener mNaviListener = new NaviStateListener();
	
	private IWinUserManager mUserMgr;
	private NaviHelper mNaviHelper;
	private ParserManager mParserManager;
	
	public NaviActionService() {
		super(TAG);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mParserManager = ParserManager.getInstance(this);
		mParserManager.addListener(mReqCode, mNaviListener);
		
		mNaviHelper = NaviHelper.getInstance(this);
		
		mUserMgr = WinUserManagerHelper.getUserManager(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The only decision is whether NaviHelper already has a login URL.
		if (mNaviHelper.getLoginUrl() == null) 
			doNaviAction();
		else
			doLoginAction();
	}
	
	private void doNaviAction() {
		// The -1 type here is the value NaviStateListener checks before saving the result.
		mParserManager.getInfo(mReqCode, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
	}
	
	private void doLoginAction() {
		// Anonymous enterprise login with null credentials. The result goes to LoginStateListener,
		// which does nothing with it.
		mUserMgr.loginEnterprise(null, null, mLoginListener, WinUserManagerHelper.LOGIN_TYPE_ANONYMOUS);
	}
	
	private class NaviStateListener implements IParserListener {

		@Override
		public void onResult(int type, int reqCode, Response response, String message) {
			// Only type -1 responses with no error are saved. The login then starts from this
			// callback.
			if (type == -1 && response.mError == 0) {
				mNaviHelper.saveNaviModel(response.mContent);
				doLoginAction();
			}
		}
	}
	
	private static class LoginStateListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String msg, Object result) {
		}

	}

}
