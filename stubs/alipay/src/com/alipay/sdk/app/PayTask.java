// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service that is not
// served: no payment is made and every order answers "not paid" (resultStatus 6001, the user
// left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order string with Alipay; this stand-in never takes a payment.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores isShowPayLoading, which in Alipay's SDK shows a loading view.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={not paid};result={}";
    }
}
