/*
 * Builds the JSON body for protocol 170, which adds, updates or deletes an employee record
 * described by an M171Response. The operation code decides which id is sent: an add sends the
 * acting user's id, while update and delete send the employee's own id.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.M171Response;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol170 extends WinProtocolBase {
    /**
     * Operation codes are sent as text in "operflag", so OPT_UPD goes out as "2".
     */
    public static final int OPT_ADD = 1;
    public static final int OPT_UPD = 2;
    public static final int OPT_DEL = 3;

    private M171Response mEmployer;
    private String mUserId;
    private int mOpt;

    public WinProtocol170(Context context, M171Response employer, String userId, int opt) {
        super(context);
        PROTOCOL_ID = 170;
        mEmployer = employer;
        mUserId = userId;
        mOpt = opt;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // putOpt skips null values, so any getter that returns null simply leaves its key out.
            obj.putOpt("address", mEmployer.getAddress());
            obj.putOpt("identity", mEmployer.getIdentity());
            obj.putOpt("mobile", mEmployer.getMobile());
            obj.putOpt("nickname", mEmployer.getNickname());
            obj.putOpt("operflag", Integer.toString(mOpt));
            obj.putOpt("address", mEmployer.getAddress());

            // Any opt other than 1 takes the else branch, including values outside the three
            // constants.
            if (mOpt == OPT_ADD) {
                obj.putOpt("insteadcustomerid", mUserId);
            }
            else {
                obj.putOpt("customerid", mEmployer.getId());
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
