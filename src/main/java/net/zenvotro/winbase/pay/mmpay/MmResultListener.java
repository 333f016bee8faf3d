/*
 * Callback that receives an integer result code from a payment flow.
 */
package net.zenvotro.winbase.pay.mmpay;

public interface MmResultListener {

	public void mmResult(int code);

}
