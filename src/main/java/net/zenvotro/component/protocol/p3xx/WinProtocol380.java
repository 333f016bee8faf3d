/*
 * Queries a paged list under id 380 through the Protocol base. onRequestArgs passes the page and
 * filter values, and onJsonResult fills a single M380PreOrderResult. Callers read getResult after
 * the callback. The same instance is reused for every response, and its success flag is cleared
 * each time before parsing.
 */
package net.zenvotro.component.protocol.p3xx;

import java.util.ArrayList;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M380PreOrderResult;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol380 extends Protocol {

    /**
     * Created once and filled in place, so a reference taken from getResult sees later responses.
     */
    private M380PreOrderResult result = new M380PreOrderResult();

    private int page = 1;
    private String userid = "";
    /**
     * With the one-argument constructor, both filters stay "0" and reservation_code stays null.
     */
    private String isba = "0";

    private String counter_filter = "0";
    private String status_filter = "0";
    private String reservation_code;

    public WinProtocol380(int page) {

        super(380, false);
        this.page = page;
    }

    public WinProtocol380(int page, String a_userid, String a_isba, String counter, String status, String a_reservation_code) {

        super(380, false);
        this.page = page;
        this.userid = a_userid;
        this.isba = a_isba;
        this.counter_filter = counter;
        this.status_filter = status;
        this.reservation_code = a_reservation_code;
    }

    public M380PreOrderResult getResult() {

        return this.result;
    }


    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {

        try {
            // Cleared first, so any code other than 0 or 38001, or a parse exception, leaves
            // success false.
            this.result.success = false;

            if (errCode == 0) {

                JSONObject jsonObject = new JSONObject(json);
                // The parsed fields go into the existing object. Success is set only if this call
                // returns without throwing.
                Json.from(jsonObject, this.result);
                this.result.success = true;
            }
            //boss list 为空时返回38001
            else if (errCode == 38001) {
                // This code is treated as a successful empty page. totalRecord is "0" and the list
                // is empty, so callers need no null check.
                this.result.success = true;
                this.result.totalRecord = "0";
                this.result.items = new ArrayList<>();
            }
        } catch (Exception ex) {

            WinLog.e(ex);
        }
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {

        // The page goes out as text, so page 2 becomes "2". A null reservation_code is left out,
        // because put removes a key whose value is null.
        json.put("page", String.valueOf(this.page));
        json.put("userid", this.userid);
        json.put("isba", this.isba);
        json.put("counter_filter", this.counter_filter);
        json.put("status_filter", this.status_filter);
        json.put("reservation_code", this.reservation_code);
    }
}
