/*
 * Empty activity that adds nothing to BaseWinstatActivity.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import net.zenvotro.component.common.BaseWinstatActivity;

public class FC_AYS_ChangePwdActivity extends BaseWinstatActivity{}
