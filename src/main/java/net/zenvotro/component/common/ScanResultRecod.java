/*
 * Stores scan results per user in a key-value table named after the user's mobile number. Each
 * content id is written as two rows: its status under the id, and its time under the id plus
 * "_recordeTime". getScanRecoderByPage reads a page of rows and joins each pair back into one
 * Values object keyed by content id.
 */
package net.zenvotro.component.common;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.sql.KvDb;
import net.zenvotro.winbase.sql.RowItem;
import net.zenvotro.winbase.sql.Table;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;

public class ScanResultRecod
{
    private Table mTab;
    private final static String DBNAME = "scaner.db";
    private final static String RECORDETIME = "_recordeTime";
    public ScanResultRecod(Context context)
    {
        KvDb mDb = new KvDb(context, DBNAME);
        // The mobile number comes from the user info, so each user gets a separate "db_" table.
        String mUserId = WinUserManagerHelper.getUserManager(context).getUserInfo().getString("mobile");
        this.mTab = mDb.tab("db_" + mUserId);
    }

    public List<RowItem> scanRecoder(){
       return mTab.queryAll();
    }

    public HashMap<String,Values> getScanRecoderByPage(int page, int mPageSize){
        // each record occupies two rows: status and record time
        List<RowItem> list = this.mTab.queryAllByPage(page, mPageSize*2);
        HashMap<String, Values> mPageResult = null;
        if(!UtilsCollections.isEmpty(list))
        {
            mPageResult = new HashMap<>();
            for (RowItem item:list)
            {
                // Strips the time suffix. For example, "abc_recordeTime" becomes "abc", and the
                // status row "abc" has no underscore, so it keeps its whole key.
                int index= item.key.lastIndexOf("_");
                String key;
                if(-1!=index){
                    key =item.key.substring(0, index);
                }else
                {
                    key = item.key;
                }
                if(null ==mPageResult.get(key))
                {
                    Values value = new Values();
                    mPageResult.put(key,value);
                }
                mPageResult.get(key).mConId = key;
                // Rows whose key contains the time suffix fill mTime; all other rows fill mStatus.
                if(!item.key.contains(RECORDETIME))
                {
                    mPageResult.get(key).mStatus = item.value;
                }else
                {
                    mPageResult.get(key).mTime = item.value;
                }

            }

        }
        // Returns null rather than an empty map when the page holds no rows.
        return mPageResult;
    }

    public void scanRecoderToDB(String conId, String status){
        this.mTab.put(conId, status);
        // Writing again for the same content id replaces both rows, so only the latest status and
        // time are kept.
        this.mTab.put(conId + RECORDETIME, UtilsDate.getNow());
    }

    public static class Values{
        public String mConId;
        public String mStatus;
        public String mTime;
    }
}
