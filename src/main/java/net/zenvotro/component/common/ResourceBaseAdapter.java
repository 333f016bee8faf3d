/*
 * Base list adapter whose rows are the children of one ResourceObject, held as tree codes. It can
 * be built from an explicit object, image loader and load type, or from a download activity that
 * supplies all three. Subclasses use getCount, getItemTitle, getItemTreeCode and getLoadedImage to
 * fill their views. Changing the data source or load type refreshes the list.
 */
package net.zenvotro.component.common;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

public abstract class ResourceBaseAdapter extends BaseAdapter
{
    protected ResourceObject mResObj;
    private ResourceImageHelper.ResourceImageType mLoadType;
    private ResourceImageLoader mImageLoader;
    /**
     * This is set only by the activity constructor. When it is set, getLoadedImage re-reads the
     * image load type from it on every call.
     */
    private ResourceDownloaderBaseActivity mActivity;

    public ResourceBaseAdapter(ResourceObject resobj, ResourceImageLoader imageloader, ResourceImageHelper.ResourceImageType loadtype)
    {
        mImageLoader = imageloader;
        mResObj = resobj;
        mLoadType = loadtype;
    }

    public ResourceBaseAdapter(ResourceDownloaderBaseActivity activity)
    {
        mActivity = activity;
        mImageLoader = mActivity.getResourceImageLoader();
        mResObj = mActivity.getResourceObj();
        mLoadType = mActivity.getLoadImageType();
    }

    public void setDataSource(ResourceObject resobj)
    {
        mResObj = resobj;
        notifyDataSetChanged();
    }

    public void setLoadImageType(ResourceImageHelper.ResourceImageType loadType)
    {
        mLoadType = loadType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Shows zero rows while no data source is set.
        return mResObj != null ? mResObj.getChildCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the child's tree code string, not a resolved ResourceObject.
        return mResObj != null && mResObj.getAllChilds() != null
                ? mResObj.getChild(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so ids are not stable when the data source changes.
        return position;
    }

    public Bitmap getLoadedImage(int pos)
    {
        WinLog.t();
        if (mActivity != null)
        {
            // With an activity present, any value set through setLoadImageType is replaced here.
            mLoadType = mActivity.getLoadImageType();
        }
        if (mResObj != null)
        {
            String tc = mResObj.getChild(pos);
            try
            {
                ResourceObject ro = ResourceObject.get(tc);
                // The image URL depends on both the child resource and the current load type.
                String uri = mImageLoader.getImageUrl(ro, mLoadType);
                WinLog.t(uri);
                return mImageLoader.getLoadedImage(uri);
            }
            catch (NotExistInDBException e)
            {
                WinLog.e(e);
            }
            catch (JSONException e)
            {
                WinLog.e(e);
            }
        }
        WinLog.t();

        // Also reached when the child lookup throws or no data source is set.
        return null;
    }

    protected String getItemTitle(int index)
    {
        // Out-of-range indexes yield null, while a failed lookup yields an empty string.
        if (index >= getCount())
        {
            return null;
        }

        String result = "";
        if (mResObj != null)
        {
            String tc = mResObj.getChild(index);
            try
            {
                ResourceObject ro = ResourceObject.get(tc);
                result = ro.getResData().getName();
            }
            catch (NotExistInDBException e)
            {
                WinLog.e(e);
            }
            catch (JSONException e)
            {
                WinLog.e(e);
            }
        }
        return result;
    }

    protected String getItemTreeCode(int index)
    {
        String result = null;
        // Out-of-range indexes and a missing data source both yield null.
        if(index < getCount() && mResObj != null)
        {
            result =  this.mResObj.getChild(index);
        }

        return result;
    }
}
