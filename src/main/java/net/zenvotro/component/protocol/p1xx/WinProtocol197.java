/*
 * Builds the JSON request body for protocol 197 from a tree code, a baid, a customer id and a
 * title. All four can be given to the five-argument constructor, but only the tree code has a
 * setter. An object made with the context-only constructor therefore sends at most the tree code;
 * the other three stay null and are omitted.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol197 extends WinProtocolBase {

    public static final String TREECODE = "treecode";
    public static final String BAID = "baid";
    /**
     * The key is camel-case "customerId", unlike the lower-case keys around it; the exact spelling
     * is what lands in the body.
     */
    public static final String CUSTOMERID = "customerId";
    public static final String TITLE = "title";

    private String mTreeCode;
    private String mBaid;
    private String mCustomerId;
    private String mTitle;

    public WinProtocol197(Context context) {
        super(context);
        PROTOCOL_ID = 197;
    }

    public WinProtocol197(Context context, String treecode, String baid,
            String customerId, String title) {
        this(context);
        mTreeCode = treecode;
        mBaid = baid;
        mCustomerId = customerId;
        mTitle = title;
    }

    @Override
    public String getRequestInfo() {
        // Each null field is dropped by put, so a body built from setTreecode alone looks like
        // {"treecode":"X"}.
        JSONObject request = new JSONObject();
        try {
            request.put(TREECODE, mTreeCode);
            request.put(BAID, mBaid);
            request.put(CUSTOMERID, mCustomerId);
            request.put(TITLE, mTitle);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return request.toString();
    }

    /**
     * The only mutator; baid, customer id and title can be set only through the constructor.
     */
    public void setTreecode(String treecode) {
        this.mTreeCode = treecode;
    }

    @Override
    public void onResult(int type, Response response,
            String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
