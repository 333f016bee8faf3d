/*
 * Callback pair reporting that a sales info query failed, or returned its response together with
 * the request code.
 */
package brilarex.net.zenvotro.wincrm.frame.impl;

import net.zenvotro.component.protocol.p2xx.modle.M217Response;

/**
 * msg 查询接口返回接口
 */
public interface SalesImpl {

    void getSalesInfoError();

    void getSalesInfoSuccess(M217Response msg, int requestCode);
}
