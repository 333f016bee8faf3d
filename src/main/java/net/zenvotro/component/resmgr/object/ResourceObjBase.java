/*
 * Holds what every resource object shares: the application context, the root tree code for the
 * current group and language, and the string constants naming the tables, columns and keys of the
 * stored resource tree. Static helpers look up the root row through ResourceObject.get and read
 * its child count or fv code. getMainTabIntent uses that fv code to choose which main tab activity
 * to launch and keeps the chosen Intent in a static field that nothing here clears. A separate
 * static slot holds a root ResourceObject that callers set and read themselves.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.zenvotro.component.common.MainDrawerTabActivity;
import net.zenvotro.component.common.MainFullTabActivity;
import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

/**
 * Base class for resource objects.
 * 
 */
public class ResourceObjBase {
	
    private final static String TAG = ResourceObjBase.class.getSimpleName();
    
    /**
     * Null until setRootResourceObj is called; unlike getMainTabIntent, its getter and setter are
     * not synchronized.
     */
    private static ResourceObject mRootResourceObject;
    /**
     * Cached result of getMainTabIntent, read and written only inside that synchronized method.
     */
    private static Intent sMainIntent;

    /**
     * Table name of resource base
     */
	protected static final String TABLE_NAME_RESOURCE_DATA = "res_tree";

	// Columns of table "res_tree"
	protected static final String _ID = "_id";

	/**
	 * Tree code columns identify a node, and ptreecode identifies its parent; the same names are
	 * reused in the res_main and res_title projections.
	 */
	protected static final String RES_TREE_CODE = "treecode";
	
	protected static final String RES_DATA_NAME = "resname";

	protected static final String RES_DATA_DESC = "resdesc";

	protected static final String RES_DATA_RES_URL = "resurl";

	protected static final String RES_DATA_IS_LEAF = "isleaf";
	
	protected static final String RES_DATA_TOTAL_PAGE = "totalpage";
	
	protected static final String RES_DATA_RES_PAGE = "respage";
	
	protected static final String RES_PARENT_TREE_CODE = "ptreecode";
	
	protected static final String RES_DATA_ADD_TIME = "updated";
	
	protected static final String RES_DATA_QUANTITY = "quantity";
	
	protected static final String RES_DATA_CATEGORY = "category";

	protected static final String RES_DATA_SUB_URL = "ressuburl";
	
	protected static final String RES_DATA_SERIAL = "serial";
	
	protected static final String RES_DATA_SERIAL_DESC = "serialdesc";
	
	protected static final String RES_DATA_SAP_CODE ="sapcode";
	
	protected static final String RES_DATA_PROD_CODE ="prodcode";
	
	protected static final String RES_DATA_PRICE ="price";
	
	protected static final String RES_DATA_SPEC = "spec";
	
	protected static final String RES_DATA_GUIDE = "guide";
	
	protected static final String RES_DATA_MIX = "mix";
	
	
	protected static final String RES_DATA_LONG_DESC = "reslongdesc";
	
	protected static final String RES_DATA_FILTER = "filter";
	
	protected static final String RES_DATA_IGNORE = "ignore";
	
	protected static final String RES_DATA_BGRGB = "bgrgb";
	
	protected static final String RES_DATA_TITLERGB = "titlergb";
	
	protected static final String RES_DATA_BNAMERGB = "bnamergb";
	
	protected static final String RES_DATA_ORDER = "orderby";
	
	protected static final String RES_DATA_DEFAULT = "dk";
	
	protected static final String RES_DATA_JUMP = "jump";
	
	/**
	 * Reply field
	 */
	protected static final String RES_DATA_REPLY = "reply";
	
	/**
	 * Search field
	 */
	protected static final String RES_DATA_SEARCH = "search";
	
	/**
	 * Discount information
	 */
	protected static final String RES_DATA_DISCOUNT = "discount";
	
	/**
	 * Tmall shop address
	 */
	protected static final String RES_DATA_TMALL_URL ="tmallurl";
	
	/**
	 * Show url
	 */
	protected static final String RES_DATA_SHOW_URL = "showurl";
	
	/**
	 * media field
	 */
	protected static final String RES_DATA_MEDIA = "media";
	
	/**
	 * BackGround Image Show
	 */
	protected static final String RES_DATA_BGIMAGE = "bgImage";
	
	/**
	 * Server Address of tips
	 */
	protected static final String RES_DATA_TIPSURL = "tipsurl";
	
	/**
	 * Long press field
	 */
	protected static final String RES_DATA_LONGPRESS = "longpress";
	
	/**
	 * Download url for the guide
	 */
	protected static final String RES_DATA_GUIDE_URL = "guideurl";
	
	/**
	 * Projection of all 40 res_tree columns named above, with _ID first.
	 */
	protected static final String[] RES_DATA_TABLE_ALL_COLUMNS = {_ID, 
			RES_TREE_CODE, RES_PARENT_TREE_CODE, RES_DATA_TOTAL_PAGE, 
			RES_DATA_RES_PAGE, RES_DATA_IS_LEAF, RES_DATA_NAME,
			RES_DATA_DESC, RES_DATA_RES_URL, RES_DATA_SUB_URL,
			RES_DATA_SHOW_URL, RES_DATA_GUIDE_URL,RES_DATA_TMALL_URL, RES_DATA_ADD_TIME,
			RES_DATA_QUANTITY, RES_DATA_CATEGORY,
			RES_DATA_SERIAL, RES_DATA_SERIAL_DESC, RES_DATA_PROD_CODE,
			RES_DATA_SAP_CODE,RES_DATA_SPEC, RES_DATA_PRICE, RES_DATA_GUIDE,
			RES_DATA_MIX, RES_DATA_LONG_DESC,
			RES_DATA_FILTER, RES_DATA_IGNORE,RES_DATA_BGRGB,
			RES_DATA_TITLERGB, RES_DATA_BNAMERGB, RES_DATA_ORDER,
			RES_DATA_DEFAULT, RES_DATA_JUMP, RES_DATA_REPLY,RES_DATA_SEARCH,RES_DATA_DISCOUNT,RES_DATA_BGIMAGE,
			RES_DATA_MEDIA,RES_DATA_TIPSURL,RES_DATA_LONGPRESS
			 };
			
	// Columns of table "res_main"
	protected static final String RES_MAIN_FC_CODE = "fc_code";

	/**
	 * fc_code and fv_code are the same strings as RES_ACTION_FC and RES_ACTION_FV below.
	 */
	protected static final String RES_MAIN_FV_CODE = "fv_code";

	protected static final String RES_MAIN_TITLE_ID = "title_id";

	protected static final String RES_MAIN_ACTION_ID = "action_id";

	protected static final String RES_MAIN_RES_ID = "res_id";

	protected static final String RES_MAIN_PARA_ID = "para_id";

	protected static final String RES_MAIN_CACHE = "cache";
	
	protected static final String RES_MAIN_PTITLE_ID = "ptitle_id";

	protected static final String RES_MAIN_PTITLE_TYPE= "ptitle_type";
	
	// Other columns
	protected static final String CHILDTREECODES = "childtreecodelist";

	protected static final String _COUNT = "_count";

	/**
	 * Twelve-column projection for res_main; it takes _ID and both tree-code columns from the
	 * res_tree constants instead of defining its own.
	 */
	protected static final String[] RES_MAIN_TABLE_ALL_COLUMNS = { _ID, RES_TREE_CODE, RES_PARENT_TREE_CODE,
			RES_MAIN_FC_CODE,RES_MAIN_FV_CODE, RES_MAIN_TITLE_ID, RES_MAIN_ACTION_ID,
			RES_MAIN_RES_ID, RES_MAIN_PARA_ID,RES_MAIN_PTITLE_ID,RES_MAIN_CACHE, RES_MAIN_PTITLE_TYPE };
	
	/**
	 * Table name of resource title
	 */
	protected static final String TABLE_NAME_RESOURCE_TITLE = "res_title";

	// Columns of table "res_title"
	protected static final String RES_TITLE_LEFT_TITLE = "left_title";
	
	protected static final String RES_TITLE_LEFT_ACTION_ID = "left_action_id";
	
	protected static final String RES_TITLE_CENTER_TITLE = "center_title";
	
	protected static final String RES_TITLE_CENTER_ACTION_ID = "center_action_id";
	
	protected static final String RES_TITLE_RIGHT_TITLE = "right_title";
	
	protected static final String RES_TITLE_RIGHT_ACTION_ID = "right_action_id";
	
	protected static final String RES_TITLE_BG = "title_bg" ;
	
	protected static final String RES_TITLE_BG_URL = "title_bg_url" ;
	
	protected static final String RES_TITLE_NURL = "title_nurl";
	
	/**
	 * Also twelve columns: _ID, the two tree codes, then a title and an action id for each of
	 * left, center and right, and three background or url columns.
	 */
	protected static final String[] RES_TITLE_TABLE_ALL_COLUMNS ={
	    _ID,RES_TREE_CODE,RES_PARENT_TREE_CODE,RES_TITLE_LEFT_TITLE,RES_TITLE_LEFT_ACTION_ID,
	    RES_TITLE_CENTER_TITLE,RES_TITLE_CENTER_ACTION_ID,RES_TITLE_RIGHT_TITLE,
	    RES_TITLE_RIGHT_ACTION_ID,RES_TITLE_BG,RES_TITLE_BG_URL,RES_TITLE_NURL
	};
	
	/**
	 * Table name of resource action
	 */
	protected static final String TABLE_NAME_RESOURCE_ACTION = "res_action";
	
	// Columns of table "res_action"
	protected static final String RES_ACTION_FC = "fc_code";
	
	protected static final String RES_ACTION_FV = "fv_code";
	
	protected static final String RES_ACTION_NORMAL_URL = "normal_url";
	
	protected static final String RES_ACTION_PRESSED_URL = "pressed_url";
	
	/**
	 * The column names "url", "name", "type", "package" and "exetype" equal the JSON keys
	 * ResourceObjAction reads, while the two image columns differ from its "normal" and "press"
	 * keys.
	 */
	protected static final String RES_ACTION_DOWNLOAD_URL = "url";
	
	protected static final String RES_ACTION_NAME = "name";
	
	protected static final String RES_ACTION_USER_OP = "user_operation";

	protected static final String RES_ACTION_TYPE = "type";
	
	protected static final String RES_ACTION_PACKAGE = "package";
	
	protected static final String RES_ACTION_EXETYPE = "exetype";
	
	/**
	 * Eleven columns, including user_operation, which has no counterpart among the JSON keys
	 * ResourceObjAction parses.
	 */
	protected static final String[] RES_ACTION_TABLE_ALL_COLUMNS ={
	    _ID,RES_ACTION_USER_OP,RES_ACTION_TYPE,RES_ACTION_NAME,
	    RES_ACTION_FC,RES_ACTION_FV,RES_ACTION_NORMAL_URL,
	    RES_ACTION_PRESSED_URL,RES_ACTION_DOWNLOAD_URL,RES_ACTION_PACKAGE,RES_ACTION_EXETYPE
	};

	protected static final String FILTER = "filter";

	protected static final String PARAM = "param";

	/**
	 * The short keys fc and fv differ from the fc_code and fv_code column names, while treecode
	 * and ptreecode equal the res_tree ones.
	 */
	protected static final String FC_CODE = "fc";

	protected static final String FV_CODE = "fv";

	protected static final String TREECODE = "treecode";

	protected static final String PTREECODE = "ptreecode";

	protected static final String OffspringContains_FC_1120 = "OffspringContains_FC_1120";

	protected static final String TABLE_NAME_RESOURCE_PARA = "res_para";
	
	protected static final String RES_PARA_CONTENT = "content";
	
	protected static final String[] RES_PARA_TABLE_ALL_COLUMNS ={
	    _ID,RES_PARA_CONTENT
	};
	
	protected static final String TABLE_NAME_RES_FAVORITES = "res_favorites";
	
	protected static final String RES_FAVORITES_TIME = "_time";
	
	/**
	 * Same string as RES_TREE_CODE, so favorites rows use the res_tree name for the tree code
	 * column.
	 */
	protected static final String RES_FAVORITES_TREECODE = TREECODE;
	
	protected static final String[] RES_FAVORITES_ALL_COLUMNS = {
		_ID, RES_FAVORITES_TREECODE, RES_FAVORITES_TIME };
	
	/**
	 * Application context, set once by the constructor.
	 */
	protected Context mContext;

    /**
     * Computed once at construction; a later change of locale or property does not update it,
     * while a fresh call to getRootTreeCode would.
     */
    protected String ROOT_NODE;

    protected static final String ACTION = "action";

    protected static final String CACHE = "cache";

    protected static final String TITLE = "title";

    protected static final String ITEMS = "items";
	
	/**
	 * Constructor of {@link ResourceObjBase}.
	 * Will cache application context inside this object.
	 * And set ROOT_NODE name 
	 * @param context Activity or Service context.
	 */
    protected ResourceObjBase(Context context) {
        // Keeps the application context rather than the one passed in, so holding this object does
        // not keep an Activity alive; a null context throws here.
        mContext = context.getApplicationContext();
        ROOT_NODE = getRootTreeCode();
    }

    /**
     * Get current system root node name.
     * @return current system root node name.
     */
    public static String getRootTreeCode() {
        // Example: a group_name string of "demo" gives "root_demo", or "root_demo_en" when
        // MULTI_LANGUAGE_IN_PROTOCOL is "1" and the locale is English; with any other property
        // value the locale is ignored.
        String group = WinBase.getApplication().getString(UtilsResource.getStringResIdByName("group_name"));
        String root = "root_" + group;
        if("1".equals(WinProperty.getInstance().getParameter("MULTI_LANGUAGE_IN_PROTOCOL"))){//多语言标志
            if(WinBase.isLocale_en()){
                root += "_en";
            }
        }
        return root; 
    }
    
    /**
     * Check for root tree code.
     *  
     * @return if has root tree code in DB.
     */
    public static boolean isRootTreeCodeExistedInDB(){
        // The row counts as present when ResourceObject.get returns without throwing; a missing
        // row and unreadable JSON both give false after logging.
        String treeCode = getRootTreeCode();
        if (!TextUtils.isEmpty(treeCode)) {
            try {
                ResourceObject.get(treeCode);
                // already has root node in database
                return true;
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return false;
    }
    
    /**
     * Check for root tree code items count.
     *  
     * @return if its children's count > 0.
     */
    public static boolean isRootTreeCodeHasChildInDB(){
        String treeCode = getRootTreeCode();
        if (!TextUtils.isEmpty(treeCode)) {
            try {
                ResourceObject obj = ResourceObject.get(treeCode);
                // A root row with no children gives false, the same result as a missing row.
                return obj.getChildCount() > 0 ? true : false;
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return false;
    }
    
    /**
     * Check whether main tab use drawer.
     * @return is use drawer. {@link MainDrawerTabActivity}
     */
    public static boolean isUseDrawerTab(){
        try {
            // Uses the same FV_1000 test as getMainTabIntent but reads the row on every call
            // instead of relying on the cached Intent, so the two can disagree after the root row
            // changes.
            if("FV_1000".equals(ResourceObject.get(getRootTreeCode()).getFVCode())){
                return true;
            }
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }
        return false;
    }

    /**
     * Get main tab intent. The root node's fv code selects the tab activity;
     * falls back to {@link MainTabActivity}.
     *   
     * @param context Activity or Service context.
     * @return Tab Main Intent.
     */
	public synchronized static Intent getMainTabIntent(Context context) {
		WinLog.t();
		// Only the first successful lookup decides the activity; later calls skip the database, so
		// a changed fv code has no effect while the static field holds an Intent.
		if (null == sMainIntent) {
			try {
				ResourceObject resObj = ResourceObject.get(getRootTreeCode());
				// FV_1000 gives the drawer tab and FV_2300 the full tab; any other code, including
				// null, falls through to MainTabActivity below.
				if ("FV_1000".equals(resObj.getFVCode())) {// fv_code selects the tab style
					WinLog.t();
					sMainIntent = new Intent(context, MainDrawerTabActivity.class);
				} else if("FV_2300".equals(resObj.getFVCode())){
					WinLog.t();
					sMainIntent = new Intent(context, MainFullTabActivity.class);
				}
				if (null == sMainIntent) {
					WinLog.t();
					sMainIntent = new Intent(context, MainTabActivity.class);
				}
			} catch (JSONException e) {
				// A JSON error leaves sMainIntent null, so this call returns null and the next
				// call tries the lookup again.
				WinLog.e(e);
			} catch (NotExistInDBException e) {
				WinLog.e(e);
				// A missing root row still gives the default tab, so first launch before any data
				// is stored has an Intent. It is not kept, so a later call reads the root row again.
				return new Intent(context, MainTabActivity.class);
			}
		}
		WinLog.t();
		// a copy, so the extras and flags a caller puts on it do not stay for later callers
		return sMainIntent == null ? null : new Intent(sMainIntent);
	}
	
    /**
     * Returns whatever setRootResourceObj last stored, or null; nothing in this class fills it.
     */
    public static ResourceObject getRootResourceObj() {
        return mRootResourceObject;
    }
    
    public static void setRootResourceObj(ResourceObject o) {
        mRootResourceObject = o;
    }
}
