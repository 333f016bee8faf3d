/*
 * Bound service that hands the account framework the binder of an Authenticator built in onCreate;
 * it does no other work.
 */
package net.zenvotro.winbase.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * This service returns the authenticator's binder, which handles the
 * authentication process.
 * 
 *
 */
public class AuthenticateService extends Service {

	private static final String TAG = AuthenticateService.class.getSimpleName();
	private Authenticator mAuthenticator;

	@Override
	public void onCreate() {
		WinLog.t( TAG + " started.");
		this.mAuthenticator = new Authenticator(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int id) {
		WinLog.t( "service started");
		// START_NOT_STICKY: the system does not recreate the service after killing it unless new
		// intents arrive.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		WinLog.t( TAG + " stopped.");
	}

	@Override
	public IBinder onBind(Intent intent) {
		WinLog.t( "getBinder()...  returning the AccountAuthenticator binder for intent " + intent);
		IBinder ret = null;
		// Only the authenticator action gets the binder; any other bind returns null, so no
		// connection is made.
		if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
			ret = this.mAuthenticator.getIBinder();
		}
		return ret;
	}
}
