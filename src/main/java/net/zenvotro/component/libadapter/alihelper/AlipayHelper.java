package net.zenvotro.component.libadapter.alihelper;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import net.zenvotro.winbase.pay.alipay.Result4Pay;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Pays an order with the Alipay SDK: builds the order string, signs it with the merchant's RSA
 * private key, hands it to the SDK off the main thread and reports the SDK's resultStatus
 * ("9000" = paid) to the caller on the main thread.
 */
public class AlipayHelper {

    private static final String TAG = AlipayHelper.class.getSimpleName();

    /**
     * Held by the pay thread until the SDK returns, and then used to post the result.
     */
    private Activity mActivity;

    public AlipayHelper(Activity activity) {
        mActivity = activity;
    }

    public void pay(OrderInfo order, final Result4Pay result4Pay) {
        final String payInfo;
        try {
            String orderInfo = getOrderInfo(order);
            // The Base64 signature can contain '+', '/' and '=', so it is URL-encoded. The
            // signature covers orderInfo alone, without the sign and sign_type fields.
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo, order.privatekey), "UTF-8")
                    + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            // A missing or malformed key: the order cannot be signed, so it is reported unpaid.
            WinLog.e(e);
            result4Pay.onResultPay("4000");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes in the SDK, so it runs off the main
                // thread.
                String result = new PayTask(mActivity).pay(payInfo, true);
                final String status = getResultStatus(result);
                WinLog.t(TAG, result);
                // The callback is posted to the main thread so the caller can update views
                // directly.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result4Pay.onResultPay(status);
                    }
                });
            }
        }.start();
    }

    private static String getOrderInfo(OrderInfo order) {
        return "partner=\"" + order.partnerId + "\""
                + "&seller_id=\"" + order.sellId + "\""
                + "&out_trade_no=\"" + order.id + "\""
                + "&subject=\"" + order.subject + "\""
                + "&body=\"" + order.content + "\""
                + "&total_fee=\"" + order.price + "\""
                + "&notify_url=\"" + order.notify_url + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    private static String sign(String content, String privateKey) throws Exception {
        // The key is Base64 PKCS#8. Bad Base64 or a bad key spec throws, and pay's catch turns
        // that into "4000".
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        // SHA-1 with RSA, matching the sign_type "RSA" sent with the order.
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * The SDK answers "resultStatus={9000};memo={...};result={...}"; returns the status, or an
     * empty string when there is none.
     */
    private static String getResultStatus(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                // "resultStatus={9000}" gives "9000". A null answer, or one without the field,
                // gives "", which is never "9000".
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    return part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
        return "";
    }
}
