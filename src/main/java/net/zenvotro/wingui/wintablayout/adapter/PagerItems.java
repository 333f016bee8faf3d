package net.zenvotro.wingui.wintablayout.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Base class for PagerItems container.
 */
public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {

    /**
     * Kept so items built later can use the same context they were created with.
     */
    private final Context mContext;

    protected PagerItems(Context context) {
        mContext = context;
    }

    /**
     * @return The {@link Context} used to create the items.
     */
    public Context getContext() {
        return mContext;
    }

}
