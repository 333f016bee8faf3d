/*
 * Callback reporting a typed success result, or a failure code and message.
 */
package net.zenvotro.component.libadapter.winusermanager;

public interface UserEmployerListener<T extends Object>
{
    public void onSucc(T succ);
    public void onFail(int retCode, String retMsg);
    
}
