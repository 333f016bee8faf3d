/*
 * Decides whether the current user may open a resource identified by a tree code, and shows a "no
 * permit" toast when they may not. The check applies only when Project.isWinretaildealer() is
 * true. The user's tag comes from the user manager. The resource's filter text comes from
 * ResourceObject, and access is denied when a non-empty filter does not contain the tag.
 */
package net.zenvotro.component.authenticator;

import android.text.TextUtils;

import net.zenvotro.component.Project;
import net.zenvotro.component.R;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

public class AuthorityMgr {

    private static final String TAG = AuthorityMgr.class.getSimpleName();

    private AuthorityMgr() {
    }

    private static AuthorityMgr sAuthInstance = new AuthorityMgr();

    public static AuthorityMgr getsAuthInstance() {
        return sAuthInstance;
    }

    /**
     * Returns "" when no user info is available, and authCheck treats that as passing.
     */
    private String getUserTag() {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo();
        String usertag = "";
        if (userInfo != null)
            usertag = userInfo.getString("tag");
        return usertag;
    }

    /**
     * These checks use exact, case-sensitive comparisons, and a null tag gives false.
     */
    public boolean isJXS(String userTag) {
        return ("jxs".equals(userTag));
    }

    public boolean isSDY(String userTag) {
        return ("sdy".equals(userTag));
    }

    public boolean isCXSJ(String userTag) {
        return ("cxsj".equals(userTag));
    }

    public boolean isSHY(String userTag) {
        return ("shy".equals(userTag));
    }

    public boolean isPSS(String userTag) {
        return ("pss".equals(userTag));
    }

    /**
     * Access is allowed unless every condition below leads to a denial.
     */
    public boolean authCheck(String treeCode) {
        boolean pass = true;
        if (Project.isWinretaildealer()) {
            String curUserTag = getUserTag();
            if (!TextUtils.isEmpty(curUserTag)) {
                String filterStr = null;
                try {
                    // If the resource is missing or its data cannot be parsed, the error is logged
                    // and filterStr stays null, so the check passes.
                    ResourceObject obj = ResourceObject.get(treeCode);
                    filterStr = obj.getResData().getFilter();
                } catch (JSONException e) {
                    WinLog.e(e);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
                // An empty filter or "[]" means no restriction. Otherwise the raw filter text must
                // contain the tag, for example a filter of ["jxs","sdy"] passes the tag "sdy".
                if (!TextUtils.isEmpty(filterStr) && !filterStr.equals("[]")) {
                    if (!filterStr.contains(curUserTag)) {
                        WinToast.show(WinBase.getApplication(), WinBase.getApplication().getResources().getString(R.string.no_permit));
                        pass = false;
                    }
                }
            }
        }
        return pass;
    }

}
