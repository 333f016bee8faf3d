/*
 * Stores the context and user id passed to its constructor; no other members are defined.
 */
package net.zenvotro.component.usermgr;

import android.content.Context;

public class UserEmployeManager {

    private static final String TAG = UserEmployeManager.class.getSimpleName();
    
    private Context mContext;
    
    private String mUserId;
    
    public UserEmployeManager(Context context, String userid) {
    	mContext = context;
    	mUserId = userid;
    }

}
