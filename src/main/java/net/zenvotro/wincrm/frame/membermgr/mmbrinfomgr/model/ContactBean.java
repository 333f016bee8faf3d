package net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model;

/**
 * A contact the member has invited; MemberConstants.INVITED keeps them for the session. Nothing
 * reads a field of it yet.
 */
public class ContactBean {
}
