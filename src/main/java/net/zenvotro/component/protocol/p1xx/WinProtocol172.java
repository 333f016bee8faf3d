/*
 * Requests one page of data for protocol 172, optionally narrowed to an area and a role code, and
 * defines Result172 for reading the reply. The constructors fix page, uuid and area, and
 * setRoleCode must run before getRequestInfo for roleCode to be sent. Each field is added only
 * when it is non-empty. createFromJsonStr turns a reply string into a Result172 with its list of
 * items.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 功能： 分页获取数据，可按大区筛选 <br>
 * 
 */
public class WinProtocol172 extends WinProtocolBase {

    /**
     * Public key names for the page index and uuid; "area" and "roleCode" are written as literals
     * in getRequestInfo.
     */
    public static final String CURPAGE = "curpage";
    public static final String UUID = "uuid";

    /**
     * Set only through setRoleCode, so it stays null until that is called.
     */
    private String roleCode;
    // 当前页
    private String mPageIndex;
    private String mUuid;
    private String mArea;

    /**
     * 
     * 方法名:WinProtocol172<br>
     * 功能描述:构造函数<br>
     * 
     */
    public WinProtocol172(Context context, String pageIdx, String uuid) {
        // Passes null as the area, so a request from this constructor never has an "area" key.
        this(context, pageIdx, uuid, null);
    }

    /**
     * 
     * 方法名:WinProtocol172<br>
     * 功能描述:构造函数<br>
     * 
     */
    public WinProtocol172(Context context, String pageIdx, String uuid, String area) {
        super(context);
        PROTOCOL_ID = 172;
        mPageIndex = pageIdx;
        mUuid = uuid;
        mArea = area;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {

            // TextUtils.isEmpty treats null and "" alike. Page "3", uuid "", and no area or role
            // code give {"curpage":"3"}.
            if (!TextUtils.isEmpty(mPageIndex)) {
                obj.put(CURPAGE, mPageIndex);
            }
            if (!TextUtils.isEmpty(mUuid)) {
                obj.put(UUID, mUuid);
            }
            if (!TextUtils.isEmpty(mArea)) {
                obj.put("area", mArea);
            }
            if (!TextUtils.isEmpty(roleCode)) {
                obj.put("roleCode", roleCode);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    /**
     * Reply shape: the paging fields curpage and totalpage, a type, and the list of entries.
     */
    public static class Result172 {

        @JsonColumn(opt = true)
        public String curpage;

        @JsonColumn(opt = true)
        public String totalpage;

        @JsonColumn(opt = true)
        public String type;

        @JsonColumn(opt = true)
        public List<Result172Items> items;

        public static class Result172Items {

            @JsonColumn(opt = true)
            public String uuid;

            @JsonColumn(opt = true)
            public String code;

            @JsonColumn(opt = true)
            public String name;

            @JsonColumn(opt = true)
            public String title;

            @JsonColumn(opt = true)
            public String memo;

            @JsonColumn(opt = true)
            public String batype;

            @JsonColumn(opt = true)
            public String bamanager;

            @JsonColumn(opt = true)
            public String skilldesc;

            @JsonColumn(opt = true)
            public String headpic;

            @JsonColumn(opt = true)
            public String contact_id;

        }

        /**
         * Exceptions from Json.from are passed on to the caller, not logged.
         */
        public static Result172 createFromJsonStr(String jsonStr) throws Exception {
            return Json.from(jsonStr, Result172.class);
        }

    }

}
