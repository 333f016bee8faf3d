package net.zenvotro.winbase.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import net.zenvotro.winbase.account.db.AccountDBOperator;

/**
 * The system's view of the app's accounts. Accounts come into being only by signing in inside
 * the app (AccountHelper.saveAccount), so adding one from outside is refused; the auth token is
 * the one the app stored for the account at sign-in.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private final Context mContext;

    public Authenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Accounts have no editable properties here.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
            String authTokenType, String[] requiredFeatures, Bundle options) {
        // An error bundle, rather than an intent to a sign-in screen, makes the system report the
        // failure to the caller.
        return error(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "sign in inside the app");
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
            Bundle options) {
        return null;
    }

    /**
     * @return the token stored for the account, or an error when the type is not
     *         {@link WinAccount#AUTHTOKEN_TYPE} or the account has no token
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        // The type is checked before any lookup; only WinAccount.AUTHTOKEN_TYPE is served.
        if (!WinAccount.AUTHTOKEN_TYPE.equals(authTokenType)) {
            return error(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "invalid authTokenType");
        }
        // The token is read from the app's own account table by account name.
        WinAccount act = AccountDBOperator.getInstance(mContext).getAccount(account.name);
        // A known account whose token is null also counts as not signed in.
        if (act == null || act.mToken == null) {
            return error(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, "not signed in");
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, act.mToken);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Unknown types get no label.
        return WinAccount.AUTHTOKEN_TYPE.equals(authTokenType) ? authTokenType : null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
            String[] features) {
        Bundle result = new Bundle();
        // No feature is ever claimed, so any feature query answers false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * Code and message travel in the bundle; AccountManager hands them to the caller as a failure.
     */
    private static Bundle error(int code, String message) {
        Bundle result = new Bundle();
        result.putInt(AccountManager.KEY_ERROR_CODE, code);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        return result;
    }
}
