package net.zenvotro.winbase.pay.alipay;

/**
 * Receives the payment result string once paying has finished.
 */
public interface Result4Pay {

	/**
	 * @param result
	 *            pay result call back
	 */
	public void onResultPay(String result);

}
