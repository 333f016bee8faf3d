/*
 * Starts the app's services and initialises the beacon helper whenever it receives a broadcast;
 * the intent's action is not checked.
 */
package net.zenvotro.wincrm.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zenvotro.component.libadapter.winbeacon.WinBeaconHelper;
import net.zenvotro.wincrm.WinCRMApp;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WinCRMApp.startServices(context);
        WinBeaconHelper.winBeaconInit(context);
    }
}
