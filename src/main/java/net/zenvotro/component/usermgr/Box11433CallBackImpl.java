/*
 * On each cycle notification, uploads queued stat events through the shared UserBoxManager, but
 * only when config says the box connects by MAC.
 */
package net.zenvotro.component.usermgr;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.broadcast.CycleNotify.CycleCallBack;
import net.zenvotro.winbase.config.WinBaseAppConfig;

public class Box11433CallBackImpl implements CycleCallBack{

    @Override
    public void cycleNotify() {
        if (WinBaseAppConfig.isConnectBoxByMac()) {
            UserBoxManager.getUserBoxManager(WinBase.getApplication()).uploadEvent11433();
        }
    }
}
