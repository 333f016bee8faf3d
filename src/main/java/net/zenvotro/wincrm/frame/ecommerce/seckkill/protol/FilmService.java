package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The flash-sale query service that WinCRMApp's house-query hooks start and stop; it binds to no
 * client.
 */
public class FilmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started and stopped only; no client can bind to it.
        return null;
    }
}
