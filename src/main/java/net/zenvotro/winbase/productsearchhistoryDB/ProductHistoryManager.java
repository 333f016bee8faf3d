/*
 * Application-wide facade over ProductHistoryDBOperation. getInstance returns a singleton created
 * on first use. init must be called once with a Context before addHistory, deleteHistory or
 * searchHistory, which pass their calls straight to the database class.
 */
package net.zenvotro.winbase.productsearchhistoryDB;

import android.content.Context;

import java.util.List;

public class ProductHistoryManager {

    private static ProductHistoryManager instance;
    private Context mContext;
    private ProductHistoryDBOperation mHistoryDBOperation;

    public static ProductHistoryManager getInstance() {
        if (instance == null) {
            instance = new ProductHistoryManager();
        }
        return instance;

    }

    /**
     * Until this runs, mHistoryDBOperation is null and the three data methods throw
     * NullPointerException.
     */
    public void init(Context context) {
        this.mContext = context.getApplicationContext();

        mHistoryDBOperation = ProductHistoryDBOperation.getsInstance(context);

    }

    public boolean addHistory(ProductHistoryEntity e) {

        return mHistoryDBOperation.addHistory(e);

    }

    public long deleteHistory(String dealerId) {

        return mHistoryDBOperation.deleteHistory(dealerId);

    }

    public List<ProductHistoryEntity> searchHistory(String dealerId) {

        return mHistoryDBOperation.queryHistory(dealerId);

    }
}
