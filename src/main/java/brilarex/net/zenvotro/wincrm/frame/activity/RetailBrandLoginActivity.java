package brilarex.net.zenvotro.wincrm.frame.activity;

import net.zenvotro.wincrm.frame.membermgr.sign.LoginActivity;

/**
 * The retail brand's login and registration screen (both hooks of its WinConfig open it): the
 * app's enterprise sign-in, user name and password checked by protocol 101, then the main tabs.
 */
public class RetailBrandLoginActivity extends LoginActivity {
}
