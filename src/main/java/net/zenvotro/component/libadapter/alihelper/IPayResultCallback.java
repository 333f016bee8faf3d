package net.zenvotro.component.libadapter.alihelper;

/**
 * Told the outcome of a payment started through a pay module.
 */
public interface IPayResultCallback {

    /**
     * @param result the pay module's result code; "9000" means paid
     */
    public void onPayResult(String result);
}
