/*
 * Maps numeric error codes to display text. The data source's description is tried first. If it
 * has none, code 0 gets the server_err_code_0 string resource, and any other code gets the
 * unknown-error resource followed by ":" and the code. The getErrMsg overloads use the WinBase
 * application as context, and getDescByErrorId only reorders its arguments.
 */
package net.zenvotro.winbase.protocol.datemodel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.DataSrcManager;
import net.zenvotro.winbase.winlog.WinLog;

public class ErrorInfoConstants {

    private static final String TAG = ErrorInfoConstants.class.getSimpleName();
    private static final boolean DEBUG = true;

    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_NETWORK_FAILED = -1;

    public static final int ERROR_CODE_102203 = 102203;
    public static final int ERROR_CODE_38701 = 38701;
    public static final int ERROR_CODE_38702 = 38702;
    public static final int ERROR_CODE_44601 = 44601;
    public static final int ERROR_CODE_44602 = 44602;
    public static final int ERROR_CODE_47601 = 47601;
    public static final int ERROR_CODE_47602 = 47602;
    public static final int ERROR_CODE_39201 = 39201;
    public static final int ERROR_CODE_39202 = 39202;

    private static List<String> prefix = new ArrayList<String>();

    static {
        prefix.add("server_err_code_");
        prefix.add("errorcode_");
        prefix.add("server_error_code_");
        prefix.add("doc_");
    }

    public static String getErrMsg(int paramCode) {
        return ErrorInfoConstants.getErrorDesc(paramCode, WinBase.getApplication());
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric text such as "abc"; "38701"
     * becomes 38701.
     */
    public static String getErrMsg(String param) {
        return ErrorInfoConstants.getErrorDesc(Integer.parseInt(param), WinBase.getApplication());
    }

    public static String getErrorDesc(int errcode, Context ctx) {
        String desc = DataSrcManager.getInstance().getErrorCodeDesc(errcode);
        // Data-source text wins for every code, including 0.
        if(desc != null) {
            return desc;
        }else{
            switch (errcode) {
                case 0:
                    desc = ctx.getString(R.string.server_err_code_0);
                    break;
                default:
                    // For example, 38701 with no data-source entry gives the unknown-error text
                    // followed by ":38701".
                    desc = ctx.getString(R.string.server_err_unkonw) + ":" + errcode;
                    break;
            }
            WinLog.t(" errcode is:" + errcode);
            WinLog.t("err string is: " + desc);
            return desc;
        }

    }

    public static String getDescByErrorId(Context context, int errId) {
        return ErrorInfoConstants.getErrorDesc(errId, context);
    }
}
