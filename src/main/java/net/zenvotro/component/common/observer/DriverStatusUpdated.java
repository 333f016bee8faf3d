/*
 * Subject side: registers DriverStatusUpdate listeners and pushes a URL string to them.
 */
package net.zenvotro.component.common.observer;

public interface DriverStatusUpdated {
    public void addDriverSatatusUpdate(DriverStatusUpdate driverStatusUpdate);
    public void notifyDriverSatatusUpdate(String driverStatusUrl);
}
