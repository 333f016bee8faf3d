/*
 * Receives an execute-type resource that no local handler has handled.
 */
package net.zenvotro.component.naviengine;

import net.zenvotro.component.resmgr.object.ResourceObject;

public interface NaviExecuteCallback {
    void execute(ResourceObject resObj);
}
