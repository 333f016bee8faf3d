/*
 * Three constructors each pick one query mode: free text, an ArticleExtension key/value pair, or a
 * single id. All of them funnel through init, which sets the protocol id and normalizes paging.
 * The article name and user id are optional and come only from setters. getRequestInfo builds the
 * JSON when it is called, so the setters must run before that. Every request carries paging and
 * WinBase.getGroupString(), and the mode-specific keys are added only when non-empty.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.protocol.datamodle.ArticleExtension;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries articles by search text, extension key or id, page by page.
 * 
 */
public class WinProtocol331 extends WinProtocolBase {

    private String mSearch;
    private String mPage;
    private String mPageSize;
    private String mId;
    /**
     * The extension's key becomes a JSON key directly, so the extension chooses the field name
     * that is sent.
     */
    private ArticleExtension mExtension;


    private static final String PAGESIZE = "pagesize";
    private static final String PAGE = "page";
    private static final String SEARCH = "search";
    private static final String ID = "id";
    private static final String GRP = "grp";
    private static final String ARTICLE_NAME = "article_name";
    private static final String USERID = "userid";


    public WinProtocol331(Context context, String search, int page, int pagesize) {
        super(context);
        init(null, search, null, page, pagesize);
    }

    public WinProtocol331(Context context, ArticleExtension extension, int page, int pagesize) {
        super(context);
        init(extension, null, null, page, pagesize);
    }

    public WinProtocol331(Context context, String id) {
        super(context);
        // Looking up by id asks for page 1 with one item.
        init(null, null, id, 1, 1);
    }

    private void init(ArticleExtension extension, String search, String id, int page, int pagesize) {
        PROTOCOL_ID = 331;
        mExtension = extension;
        mSearch = search;
        mId = id;
        // Non-positive values fall back to 1 and 20. For example, page 0 with pagesize -5 stores
        // "1" and "20", both as strings.
        mPage = Integer.toString(page <= 0 ? 1 : page);
        mPageSize = Integer.toString(pagesize <= 0 ? 20 : pagesize);
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    /* (non-Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#getRequestInfo()
     */
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(PAGESIZE, mPageSize);
            json.put(PAGE, mPage);

            if (!TextUtils.isEmpty(mId)) {
                json.put(ID, mId);
            }

            if (mExtension != null) {
                // The pair is sent only if the key and value are both non-empty and the value is
                // not the text "null". For example, key "tag" with value "null" adds nothing.
                if (!TextUtils.isEmpty(mExtension.getKey())
                        && !TextUtils.isEmpty(mExtension.getValue())
                        && !"null".equals(mExtension.getValue())) {
                    json.put(mExtension.getKey(), mExtension.getValue());
                }
            }

            if (!TextUtils.isEmpty(mSearch)) {
                json.put(SEARCH, mSearch);
            }

            // These two fields are set only by their setters. Each appears only if its setter was
            // called with non-empty text before this method runs.
            if(!TextUtils.isEmpty(article_name)){
                json.put(ARTICLE_NAME, article_name);
            }

            if(!TextUtils.isEmpty(userid)){
                json.put(USERID, userid);
            }

            // The group string is added in every mode.
            json.put(GRP, WinBase.getGroupString());

        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    /* (non-Javadoc)
     * @see net.zenvotro.winbase.protocol.WinProtocolBase#getProtocalType()
     */
    @Override
    public int getProtocalType() {
        return 1;
    }

    private String article_name;

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }

    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
