/*
 * Fetches paged article lists for a category or a keyword search, serves page 1 of a category from
 * a local cache when offline, and stores saved and browsed articles through NewsDBOperator.
 * getArticles and searchArticles record each outgoing WinProtocol331 request in mMap under a key.
 * A second call with the same key reports hasTaskLoading instead of sending again. ReqListener
 * removes that key when the response arrives, parses the JSON into ArticleModel lists, and posts
 * the result to the main thread through mHandler. It also caches page 1 of category lists under
 * the same key.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.ArticleExtension;
import net.zenvotro.component.protocol.p3xx.WinProtocol331;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.newsmsg.db.NewsDBOperator;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleListModel;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;
import net.zenvotro.wincrm.frame.newsmsg.model.HistoryModel;
import net.zenvotro.wincrm.frame.newsmsg.model.SaveTableModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * manager for news
 */
public class NewsManager {

    /**
     * Rows per page. The DB read methods use it to compute the row offset, while their pagesize
     * argument sets how many rows come back.
     */
    public static final int PAGE_SIZE = 20;
    private Context mContext;
    /**
     * Requests in flight, keyed by category tag or by search keywords. An entry lives from sending
     * until ReqListener receives the result, and its presence is what blocks duplicate requests.
     */
    private HashMap<String, WinProtocol331> mMap;
    private static NewsManager mManager;
    private Handler mHandler;
    private static final String TAG = NewsManager.class.getSimpleName();

    private NewsManager(Context ctx) {
        // Keeping the application context lets the singleton outlive any Activity that was passed
        // in.
        this.mContext = ctx.getApplicationContext();
        mMap = new HashMap<String, WinProtocol331>();
        // Bound to the main looper, so results reach NewsCallBack on the UI thread whatever thread
        // the protocol callback runs on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * get the instance of manager
     * @param ctx
     * @return
     */
    public static synchronized NewsManager getNewsManager(Context ctx){
        // Lazy creation under the class lock. The Context from the first call is the only one ever
        // used.
        if (mManager == null) {
            mManager = new NewsManager(ctx);
        }
        return mManager;
    }

    /**
     * get article list from net if it has net connection, or get the local cache article list from db if it has no net connection
     * @param extension
     * @param page
     * @param newsCallBack
     */
    public void getArticles(ArticleExtension extension, int page, int pagesize, NewsCallBack newsCallBack) {
        // The key is extension.toString(), or "null" for a null extension. The same string keys
        // the cached row in the article table.
        String tag = getTag(extension);
        if (mMap.containsKey(tag)) {
            newsCallBack.hasTaskLoading(page);
        } else {
            if (UtilsNetwork.isNetworkConnected(mContext)) {
                WinProtocol331 protocal = new WinProtocol331(mContext, extension, page, pagesize);
                protocal.sendRequest(true);
                // The listener keeps the extension and page so it can rebuild the map key and
                // decide whether to cache.
                protocal.setCallback(new ReqListener(extension, page, newsCallBack));
                mMap.put(tag, protocal);
            } else {
                getArticleFromLocal(tag, page, newsCallBack);
            }
        }
    }

    /**
     * get the cache article list from local db
     * @param tag
     * @param page
     * @param newsCallBack
     */
    private void getArticleFromLocal(String tag, int page, NewsCallBack newsCallBack) {
        // Only page 1 is ever cached, so any later page requested offline yields result(null, 0).
        if (page == 1) {
            ArticleListModel model = NewsDBOperator.getInstance(mContext).getArticleListFromCacheDb(tag);
            // getArticleListFromCacheDb always returns a model. Its content is null when no row
            // matches the tag, and that case reports page 0.
            if (model.getContent() != null) {
                List<ArticleModel> models = parseJsonToArticleModel(model.getContent());
                newsCallBack.result(models, 1);
            } else {
                newsCallBack.result(null, 0);
            }
        } else {
            newsCallBack.result(null, 0);
        }
    }

    /**
     * search articles by keywords
     * @param keywords
     * @param page
     * @param pagesize
     * @param newsCallBack
     */
    public void searchArticles(String keywords, int page, int pagesize, NewsCallBack newsCallBack) {
        // The raw keywords serve as the map key, in the same map as category tags.
        String tag = keywords;
        if (mMap.containsKey(tag)) {
            newsCallBack.hasTaskLoading(page);
        } else {
            if (UtilsNetwork.isNetworkConnected(mContext)) {
                WinProtocol331 protocal = new WinProtocol331(mContext, keywords, page, pagesize);
                protocal.setArticle_name(keywords);
                // A user id is attached only for a logged-in user.
                if (LoginHelper.LoginState(mContext)) {
                    protocal.setUserid(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());
                }
                protocal.sendRequest(true);
                protocal.setCallback(new ReqListener(keywords, page, newsCallBack));
                mMap.put(tag, protocal);
            } else {
                // Offline search consults no cache and reports the requested page with a null
                // list.
                newsCallBack.result(null, page);
            }
        }
    }

    private String getTag(ArticleExtension extension) {
        String tag;
        if (extension != null) {
            tag = extension.toString();
        } else {
            tag = "null";
        }
        return tag;
    }

    /**
     * Holds either keywords or an extension, so it can rebuild the request's map key, plus the
     * requested page and the caller's callback.
     */
    class ReqListener implements WinProtocolBase.onResultCallback {

        private NewsCallBack mCallBack;
        private int mPage;
        private List<ArticleModel> mList;
        private String mKeywords;
        private ArticleExtension mExtension;

        public ReqListener(ArticleExtension extension, int page, NewsCallBack newsCallBack) {
            mExtension = extension;
            mPage = page;
            mCallBack = newsCallBack;
            mList = new ArrayList<ArticleModel>();
        }

        public ReqListener(String keywords, int page, NewsCallBack newsCallBack) {
            mKeywords = keywords;
            mPage = page;
            mCallBack = newsCallBack;
            mList = new ArrayList<ArticleModel>();
        }

        @Override
        public void onProtocolResult(int type, Response response, String message) {
            String tag;
            // Non-empty keywords mark a search. Otherwise the key is rebuilt from the extension
            // exactly as getArticles built it.
            if (!TextUtils.isEmpty(mKeywords)) {
                tag = mKeywords;
            } else {
                tag = getTag(mExtension);
            }
            // Removing the key first allows a new request for the same key, even if parsing below
            // fails.
            if (mMap.containsKey(tag)) {
                mMap.remove(tag);
            }
            String page = null;
            String mCon = response.mContent;
            // Success needs error code 0 and a non-empty body. Any other outcome posts
            // result(null, page).
            if (response.mError == 0 && !TextUtils.isEmpty(mCon)) {
                // mList is reassigned before posting, and the Runnable reads the field when it
                // runs on the main thread.
                mList = parseJsonToArticleModel(mCon);
                if (mCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.result(mList, mPage);
                        }
                    });
                }
                try {
                    // The body is parsed a second time only to read the optional "page" string. If
                    // it is absent, null is stored.
                    JSONObject jobj = new JSONObject(response.mContent);
                    if (jobj.has("page")) {
                        page = jobj.getString("page");
                    }
                    // Only page 1 of a category list is cached, never a search. This is the row
                    // getArticleFromLocal reads when offline.
                    if (mPage == 1 && TextUtils.isEmpty(mKeywords)) {
                        cacheArticleListModelToDb(tag, page, mCon);
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }

            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.result(null, mPage);
                    }
                });
            }
        }
    }

    /**
     * parse the json str to article model
     * @param mCon
     * @return
     */
    private List<ArticleModel> parseJsonToArticleModel(String mCon) {
        // Malformed JSON, or a body without either key, yields an empty list. If a later element
        // fails, the elements parsed before it stay in the list.
        List<ArticleModel> list = new ArrayList<ArticleModel>();
        try {
            JSONObject jobj = new JSONObject(mCon);
            if (jobj.has("article") || jobj.has("articles")) {
                // The array is read from "article" when present, otherwise from "articles".
                JSONArray jArray = new JSONArray(jobj.getString(jobj.has("article") ? "article" : "articles"));
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        ArticleModel model = new ArticleModel();
                        JSONObject obj = jArray.getJSONObject(i);
                        model.instance(obj.toString());
                        list.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return list;
    }

    private void cacheArticleListModelToDb(String tag, String page, String con) {
        ArticleListModel artListModel = new ArticleListModel();
        artListModel.setTag(tag);
        artListModel.setPage_num(page);
        artListModel.setContent(con);
        NewsDBOperator.getInstance(mContext).insertOrUpdateArticle(artListModel);
    }

    /**
     * save one article
     * @param articleModel
     * @return
     */
    public long saveArticle(ArticleModel articleModel, String time) {
        // Returns insertToSaveTable's result: a row id, or -2 if the article is already saved.
        // Returns -1 when serializing the model throws.
        try {
            String content = articleModel.changeModelToJson().toString();
            SaveTableModel model = new SaveTableModel();
            model.setArticle_id(articleModel.getAticleid());
            model.setContent(content);
            model.setSave_time(time);
            return NewsDBOperator.getInstance(mContext).insertToSaveTable(model);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return -1;
    }

    /**
     * get saved articles
     * @param page
     * @return
     */
    public List<ArticleModel> getSaveArticle(int page, int pagesize) {
        return NewsDBOperator.getInstance(mContext).getSaveArticleListFromDb(page, pagesize);
    }

    /**
     * get recorder articles
     * @param page
     * @return
     */
    public List<ArticleModel> getHistoryArticle(int page, int pagesize) {
        return NewsDBOperator.getInstance(mContext).getHistoryArticleListFromDb(page, pagesize);
    }

    /**
     * Unlike saveArticle, a serialization failure is only logged, and the insert still goes ahead
     * with content left null. An article already in history returns 0 and keeps its first browsing
     * time.
     */
    public long saveHistoryRecorderArticle(ArticleModel articleModel, String time) {
        String content = null;
        try {
            content = articleModel.changeModelToJson().toString();
        } catch (JSONException e) {
            WinLog.e(e);
        }
        HistoryModel model = new HistoryModel();
        model.setArticle_id(articleModel.getAticleid());
        model.setContent(content);
        model.setBrowsing_time(time);
        return NewsDBOperator.getInstance(mContext).insertToHistoryTable(model);
    }

    /**
     * result receives a list, which may be null or empty, plus a page number. hasTaskLoading
     * reports that a request with the same key is still pending.
     */
    public interface NewsCallBack {
        public void result(List<ArticleModel> models, int page);

        public void hasTaskLoading(int page);
    }
}
