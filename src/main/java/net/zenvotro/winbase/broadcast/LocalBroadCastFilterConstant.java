/*
 * Holds the action strings used to send and register application-internal broadcasts, so senders
 * and receivers agree on one value.
 */
package net.zenvotro.winbase.broadcast;

/**
 * @Description:local broadcast action names. this action is registed inner this application .
 */
public class LocalBroadCastFilterConstant {

    /**
     * The value, not the field name, is what an IntentFilter matches; as compile-time constants
     * these strings are inlined into callers, so changing one needs every user recompiled.
     */
    public static final String LOGIN_FINISHED = "login finished";
    public static final String LOGIN_CANCELED = "login canceled";//当跳转登录页面又返回时作为通知
    public static final String SHOPPING_CART_COUNT = "SHOPPING_CART_COUNT";
    public static final String GET_CITY_CODE = "GET_CITY_CODE";
    public static final String GET_NAVI_COMPLETE = "GET_NAVI_COMPLETE";

    /**
     * Each value must stay distinct from the others, or receivers of one action would also get the
     * other.
     */
    public static final String MSG_NETWORK_CONNECTED = "MSG_NETWORK_CONNECTED";
    public static final String MSG_BOX_NOTIFY = "MSG_BOX_NOTIFY";
    public static final String MSG_LOGOUT = "MSG_LOGOUT";
    public static final String MSG_LOGOUT_AND_FINISH_MAINTAB = "MSG_LOGOUT_AND_FINISH_MAINTAB";
    public static final String MSG_LOGIN = "MSG_LOGIN";
    public static final String MSG_ACTIVITY_OPENED = "MSG_ACTIVITY_OPENED";
    public static final String POI_CITY_SELECTED = "POI_CITY_SELECTED";
    public static final String LOCATION_UPDATED = "LOCATION_UPDATED";
    public static final String IMG_SETTING_SUCESS = "IMG_SETTING_SUCESS";
    public static final String FINISH_QA_ACTIVITY = "FINISH_QA_ACTIVITY";
    public static final String FINISH_QA_FROM_DOCUMENT_ACTIVITY = "FINISH_QA_FROM_DOCUMENT_ACTIVITY";
    public static final String REFLESH_GROWPAGE_LISTVIEW = "REFLESH_GROWPAGE_LISTVIEW";
    public static final String POI_ROUTE = "POI_ROUTE";
    public static final String SHARE_SUCCESS = "SHARE_SUCCESS";
    public static final String SHARE_FAILED = "SHARE_FAILED";
    public static final String FINISH_SHARE_ACTIVITY_BY_CANCEL = "FINISH_SHARE_ACTIVITY_BY_CANCEL";
    
    public static final String NEW_ARTICLE = "NEW_ARTICLE";
    public static final String CHAT_CONVERSATION_CLOSED = "CHAT_CONVERSATION_CLOSED";
    public static final String CHAT_INCOME_NEW_MESSAGE = "CHAT_INCOME_NEW_MESSAGE";
    public static final String QUIT_CREATE_STORY = "QUIT_CREATE_STORY";
    /**
     * Unlike most entries, this value is a dotted name rather than a copy of the field name.
     */
    public static final String REFRESHSENDINGLIST = "winretaildealer.net.zenvotro.refreshsendinglist";
    public static final String NEW_MSG_COMMING = "NEW_MSG_COMMING";
    
    /**
     * Value uses spaces and lower case, unlike the field name; match it exactly.
     */
    public static final String AUTOFOCUS_FAILED="auto focus failed";
    
    /**
     * The numeric suffix is part of both the field name and the value.
     */
    public static final String CINEMA_UPDATED_651="CINEMA_UPDATED_651";
    public static final String TICKET_FILM_UPDATED_652="TICKET_FILM_UPDATED_652";
    public static final String TICKET_FILM_NOTIFY_652="TICKET_FILM_NOTIFY_652";
    
    public static final String USER_INFO_CHANGED = "USER_INFO_CHANGED";
    public static final String SINA_AUTH_NOTICE_MSG = "SINA_AUTH_NOTICE_MSG";
    public static final String EMPLOYER_CHANGED = "EMPLOYER_CHANGED";
	/**
	 * Value differs in wording from the field name, so refer to it by the constant, not by
	 * guessing the string.
	 */
	public static final String ADDRESS_FINISHED = "update address finished";
    
}
