/*
 * Keeps an ordered list of DriverStatusUpdate listeners and, on notify, passes the given URL
 * string to each in registration order, so one added twice is called twice.
 */
package net.zenvotro.component.common.observer;

import java.util.ArrayList;
import java.util.List;

public class CtrlDriverStatus implements DriverStatusUpdated
{
    private List<DriverStatusUpdate> list = new ArrayList<DriverStatusUpdate>();
    @Override
    public void addDriverSatatusUpdate(DriverStatusUpdate driverStatusUpdate)
    {
        list.add(driverStatusUpdate);
    }
    
    @Override
    public void notifyDriverSatatusUpdate(String driverStatusUrl)
    {
        for(DriverStatusUpdate lis : list){
            lis.update(driverStatusUrl);
        }
    }
}
