/*
 * Keeps one process-wide helper that pairs an Android AccountManager entry with a row in the local
 * account table, and caches the current user name and token read from that table. The getters read
 * the table: the current user is the last row returned by an unordered query, and the token is
 * read again from the row of the cached name on each call. Saves and updates write the row under
 * mSync, then drop any anonymous account once a named one is stored. A full save also adds the
 * system account and broadcasts the sync action.
 */
package net.zenvotro.winbase.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.db.AccountDBOperator;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.sync.SyncConstants;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 
 * 账号管理的帮助类，单例
 * 
 *
 */
public class AccountHelper {

	/**
	 * Lock shared by accountIsValid, saveAccount and updateAccount; getInstance locks the class
	 * instead, so the two do not exclude each other.
	 */
	private final Object mSync = new Object();
	/**
	 * Last token read from the table; getAccountToken returns it unchanged when no row matches
	 * mUserName.
	 */
	private String mToken;
	private static AccountHelper sHelper;
	private String mUserName;
	private Context mContext;
	private AccountManager mAm;
	private AccountDBOperator mAccountDbOperator;
	private NaviHelper mNaviHelper;
	private static final String ANONYMOUS_NAME = "anonymous";
	
	
	private AccountHelper() {
		this.init();
	}
	
	
	/**
	 * Creates the helper on first call, and re-runs init whenever the user name or token read now
	 * is empty, so an account saved after creation is picked up. The context argument is not read;
	 * init takes the application from WinBase.
	 */
	public synchronized static AccountHelper getInstance(Context context) {
		if (null == sHelper) {
			sHelper = new AccountHelper();
		}

		// 判断账号和token是否存在
		if (TextUtils.isEmpty(sHelper.getUserName())
				|| TextUtils.isEmpty(sHelper.getAccountToken())) {
			sHelper.init();
		}

		return sHelper;
	}
	
	
	/**
	 * Binds the application context, the AccountManager and both singletons, and loads user and
	 * token only when the table has a row, since a null name makes the lookup match every row.
	 */
	private void init() {
		this.mContext = WinBase.getApplication();
		this.mAm = AccountManager.get(mContext);
		this.mNaviHelper = NaviHelper.getInstance(this.mContext);
		this.mAccountDbOperator = AccountDBOperator.getInstance(this.mContext);
		if (this.hasAccountExist(null)) {
			this.mUserName = getLatestUser();
			this.mToken = this.getAccountToken();
		}
	}

	/**
	 * Reads the table on each call rather than returning mUserName, so it can differ from the
	 * cached name.
	 */
	public String getUserName() {
		return this.getLatestUser();
	}

	public boolean hasAccountExist(String name) {
		WinAccount account = this.mAccountDbOperator.getAccount(name);
		boolean ret = false;
		if (null != account) {
			ret = true;
		}
		return ret;
	}

	/**
	 * True when getAccountToken yields non-null, which includes the cached token kept when no row
	 * matches the current name.
	 */
	public boolean accountIsValid() {
		synchronized (this.mSync) {
			String token = this.getAccountToken();

			if (token != null) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * psw goes only to the AccountManager entry; the table row gets the token and an absolute
	 * expiry.
	 */
	public void saveAccount(String name, String psw, String token, String expires, long activedId, boolean isPrivate, String baid, String contactId, String tag, String citycode) {
		
		synchronized (this.mSync) {
			this.mUserName = name;
			Account act = new Account(name, WinAccount.getAccountType());
            this.mAm.addAccountExplicitly(act, psw, new Bundle());
            // expires is seconds from now and becomes epoch milliseconds: "3600" stores
            // currentTimeMillis() + 3,600,000. Null or empty counts as 0, and a non-numeric value
            // throws NumberFormatException from Long.valueOf.
            if (null == expires || TextUtils.isEmpty(expires)) {
            	expires = "0";
            }
            long result = this.mAccountDbOperator.saveAccount(this.mNaviHelper.getNaviModel().mUrl, name, token, System.currentTimeMillis() + Long.valueOf(expires)*1000, baid, contactId, tag, citycode);
            WinLog.t("saveAccount result ====" + result);
        
            // Saving any name other than anonymous removes a leftover anonymous account from both
            // the AccountManager and the table.
            if(!ANONYMOUS_NAME.equals(name) && this.hasAccountExist(ANONYMOUS_NAME)) {
            	this.removeAccount(ANONYMOUS_NAME);
            }
            
            this.mContext.sendBroadcast(new Intent(SyncConstants.getSyncAction()));
		}
		
	}

	/**
	 * The four trailing fields are passed as null, which overwrites those columns with null when
	 * the row already exists.
	 */
	public void saveAccount(String name, String psw, String token, String expires, long activedId) {
		this.saveAccount(name, psw, token, expires, activedId, false, null, null, null,null);
	}

	/**
	 * costumerId is written to the tag column by position. No AccountManager entry is added and no
	 * broadcast is sent.
	 */
	public void updateAccount(String name, String token, String expires, String baid, String contactId,String costumerId,String citycode) {
		
		synchronized (this.mSync) {
			this.mUserName = name;
			
			long time = 0 ;
			if(!TextUtils.isEmpty(expires)){
				// A null or empty expires gives an expiry of now.
				time=Long.valueOf(expires)*1000 ;
			}
			
				 long result = this.mAccountDbOperator.saveAccount(this.mNaviHelper.getNaviModel().mUrl, name, token, System.currentTimeMillis() +time, baid, 
					contactId, costumerId,citycode);
				
				WinLog.t("saveAccount result ====" + result);
		}
		
		if(!ANONYMOUS_NAME.equals(name) && this.hasAccountExist(ANONYMOUS_NAME)) {
        	this.removeAccount(ANONYMOUS_NAME);
        }
	}


	/**
	 * Removes the system account without waiting for its callback, then deletes the table row. Any
	 * exception is logged and swallowed, so a throw in the first step skips the delete.
	 */
	public void removeAccount(String name) {

		try {
			Account act = new Account(name, WinAccount.getAccountType());
			this.mAm.removeAccount(act, null, null);
			this.mAccountDbOperator.delAccount(name);
		} catch (Exception e) {
			WinLog.e(e);
		}

	}
	 
	/**
	 * Picks the cached name when a token is found, else the latest table user. Leaving mUserName
	 * as "" rather than null makes later token lookups match only a row named "" instead of any
	 * row.
	 */
	public void removeCurAccount() {
		String name = this.accountIsValid() ? this.mUserName : this.getUserName();
		this.removeAccount(name);
		this.mUserName = "";
		this.mToken = null;
	}
	 
	/**
	 * A null mUserName makes getAccount match any row, so the first row's token is returned.
	 */
	public String getAccountToken() {

		WinAccount account = this.mAccountDbOperator.getAccount(mUserName);
		if(null != account){
			mToken = account.mToken;
		}
		
		return this.mToken;
	}

	/**
	 * Returns "" when the table is empty, so callers test with TextUtils.isEmpty.
	 */
	private String getLatestUser() {

		WinAccount act = this.mAccountDbOperator.getLastAccount();
		String ret = "";

		if (act != null) {
			ret = act.mName;
		}

		return ret;
	}
	

	/**
	 * An empty name resolves to the current user the same way removeCurAccount does.
	 */
	public String getBaid(String name) {
		if (TextUtils.isEmpty(name)) {
            name = this.accountIsValid() ? this.mUserName : this.getUserName();
        }

        WinAccount account = this.mAccountDbOperator.getAccount(name);

        String baid = null;

        if (null != account) {
            baid = account.mBaId;
        }

        return baid;
    }
	
	
	/**
	 * 获取crm联系人信息
	 * @param name
	 * @return
	 */
	public String getContactId(String name) {
		// Unlike getBaid, an empty name falls back only to the cached mUserName; if that is null,
		// the lookup matches any row.
		String accountName = TextUtils.isEmpty(name) ? this.mUserName : name;

        WinAccount account = this.mAccountDbOperator.getAccount(accountName);
        String contactId = null;

        if (null != account) {
        	contactId = account.mContactId;
        }

		return contactId;
	}
	
	
	public String getTag(String name) {
		if (TextUtils.isEmpty(name)) {
			name = this.mUserName;
		}
		
		String ret = null;
		
		if (this.hasAccountExist(name)) {
			ret = this.mAm.getUserData(new Account(name, WinAccount.getAccountType()), WinAccount.KEY_TAG);
		}
		
		// The result is the tag column of the named row, or null when no row exists, because a
		// found row replaces the AccountManager value.
		WinAccount account = this.mAccountDbOperator.getAccount(name);
        
        if (null != account) {
            ret = account.mTag;
        }
		return ret;
	}
	
	
	public String getIdentity() {
		String username = this.getUserName();
		return this.getTag(username);
	}
	
	
	public String getCityCodes(String name) {
		// Same fallback as getContactId.
		String accountName = TextUtils.isEmpty(name) ? this.mUserName : name;

        WinAccount account = this.mAccountDbOperator.getAccount(accountName);
        String cityCodes = null;

        if (null != account) {
        	cityCodes = account.mCityCodes;
        }

		return cityCodes;
	}
}
