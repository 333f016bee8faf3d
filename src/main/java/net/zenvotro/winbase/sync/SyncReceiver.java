/*
 * Turns sync alarm broadcasts and connectivity changes into SyncService starts, tagging each start
 * with its trigger type. A connectivity change starts the service only when a network is
 * connected.
 */
package net.zenvotro.winbase.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

public class SyncReceiver extends BroadcastReceiver {

    private static final String TAG = SyncReceiver.class.getSimpleName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        
        WinLog.t("received action: " + action);
        
        if (SyncConstants.getSyncAction().equals(action)) {
            
            startSyncService(context, SyncConstants.SYNC_TYPE);
            
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            
            boolean isConnected = UtilsNetwork.isNetworkConnected(context); 
            
            if (isConnected) {
                
                startSyncService(context, SyncConstants.NW_TYPE);
            }
        }
    }    
    
    private void startSyncService(Context context, int type) {
    	
        Intent si = new Intent(context, SyncService.class);
        // The extra key is the sync action string. SyncService reads it back with OTHER_TYPE as
        // the default.
        si.putExtra(SyncConstants.getSyncAction(), type);
        context.startService(si);
    }
}
