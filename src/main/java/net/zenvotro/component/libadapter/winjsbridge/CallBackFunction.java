/*
 * Single-method callback that receives a string result through onCallBack.
 */
package net.zenvotro.component.libadapter.winjsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
