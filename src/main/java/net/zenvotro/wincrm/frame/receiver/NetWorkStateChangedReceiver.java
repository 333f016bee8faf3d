/*
 * On a connectivity broadcast, checks whether Wi-Fi or mobile data is connected, announces a
 * connection through a local broadcast and, when connected while the account is not valid, starts
 * NaviActionService.
 */
package net.zenvotro.wincrm.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.action.NaviActionService;

public class NetWorkStateChangedReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
	    if (context != null) {
		    ConnectivityManager connManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (connManager != null) {
			    // Nothing happens when there is no active network, not even a log line.
			    if (connManager.getActiveNetworkInfo() != null) {
		            boolean success = false;
		            // success ends up true if either Wi-Fi or mobile is CONNECTED: Wi-Fi
		            // DISCONNECTED with mobile CONNECTED still gives true, since a later
		            // non-connected state never resets it.
		            NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
		            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			        if (wifiInfo != null) {
			            state = wifiInfo.getState();
		                if (NetworkInfo.State.CONNECTED == state) {
		                    success = true;
		                }
			        }

			        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	                if (mobileInfo != null) {
		                state = mobileInfo.getState();
		                if (NetworkInfo.State.CONNECTED == state) {
		                    success = true;
		                }
			        }

	                if (success) {
		                // The local broadcast reaches only receivers in this app's process
		                // registered for MSG_NETWORK_CONNECTED.
		                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("MSG_NETWORK_CONNECTED"));
	                }

			        AccountHelper accountHelper = AccountHelper.getInstance(context);
		            // The service is started only when connected and the account check fails; a
		            // valid account skips it.
		            if (success && accountHelper != null && !accountHelper.accountIsValid()) {
		        	    WinLog.t(NetWorkStateChangedReceiver.class.getSimpleName(), "net work is connected");
	                    Intent actIntent = new Intent(context, NaviActionService.class);
	                    context.startService(actIntent);
		            } else {
		        	    WinLog.t(NetWorkStateChangedReceiver.class.getSimpleName(), "net work is disconnected");
		            }
			    }
		    }
	    }
    }
}
