/*
 * Callback that receives a status URL string from a notifying subject.
 */
package net.zenvotro.component.common.observer;

public interface DriverStatusUpdate {
    public void update(String driverStatusUrl);
}
