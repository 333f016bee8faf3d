/*
 * Posts an order to a web payment gateway as a UTF-8 form and returns the reply body. postInfo
 * builds four form fields and sends them with a new HTTP client on each call. It gives back the
 * body text only when the status is 200; any other status, or a protocol or I/O error, yields
 * null. The call blocks on the network, and Android forbids network access on the main thread, so
 * callers run it on a worker thread, as AliWapPayAct does.
 */
package net.zenvotro.winbase.pay.aliwap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AliPayWebRequest {

    private static final String TAG = AliPayWebRequest.class.getSimpleName();

    /**
     * The gateway's address: the ALI_WAP_PAY_URL setting of config.properties, else the default.
     */
    private static final String ALI_WEB_PAY_URL = WinProperty.getInstance().getParameter("ALI_WAP_PAY_URL",
            "http://203.0.113.40:8080/ALI_WAP/alipayapi.jsp");

    public String postInfo(String ordernumber, String dishname, String dishPrice) {

        String strResult = null;

        HttpPost httpRequest = new HttpPost(ALI_WEB_PAY_URL);

        // Field names are the gateway's own; order number, subject and total fee come from the
        // arguments, and the seller field is fixed.
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("WIDout_trade_no", ordernumber));
        nameValuePair.add(new BasicNameValuePair("WIDsubject", dishname));
        nameValuePair.add(new BasicNameValuePair("WIDtotal_fee", dishPrice));
        nameValuePair.add(new BasicNameValuePair("WIDseller_email", "seller@merchant.example"));

        try {

            // Declaring UTF-8 keeps non-ASCII subjects intact in the encoded form body.
            httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

            // A new DefaultHttpClient is built on each call, so no connection or cookie state
            // carries over between requests.
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

            // A non-200 status leaves strResult null and logs nothing, unlike the exception paths
            // below.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                strResult = EntityUtils.toString(httpResponse.getEntity());

                WinLog.t("ALI_WAP", "result:" + strResult);
            }

        } catch (ClientProtocolException e) {
            WinLog.e(e);
        } catch (IOException e) {
            WinLog.e(e);
        }
        System.out.println("end url...");

        return strResult;

    }

}
