/*
 * Shows a resource object's children as list rows of mColums cells, each an image and a title,
 * below a header view. After the resource download succeeds, onResourceDownloadSuccess reads the
 * spec as a top count for the header, reads the column count from the parameters, and starts image
 * loading for the remaining children. The adapter maps each row to the children that follow the
 * first mTopCount, and a tap on a cell navigates to that child through NaviEngine. Pause, resume
 * and destroy are passed on to the header, and pending handler work is cleared on destroy.
 */
package net.zenvotro.wincrm.frame.common.fv_1w00;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fv_1w00.widget.FV_1W00_HeaderView;

import org.json.JSONException;

public class FV_1W00_ListView extends ResourceDownloaderBaseFVViewv
{
    private final String TAG = FV_1W00_ListView.class
            .getSimpleName();

    /**
     * Used as every cell's padding on all four sides and as the image height set after download.
     */
    private static final int PADDING_SPACE = 0;
    private View totalView;
    private ListView mListView;
    private GenuusListAdapter mGeniusListAdapter;
    private ResourceObjParameter mParameter = null;
    /**
     * Cells per row. It stays 3 unless initNumColumn finds a parseable max value in the resource
     * parameters.
     */
    private int mColums = 3;

    /**
     * Limits the initial scroll in onResume to the first resume only.
     */
    private boolean mIsFirst = true;

    private FV_1W00_HeaderView mHeadView;

    /**
     * Count of leading children that go to the header instead of the grid rows; read from the spec
     * in onResourceDownloadSuccess and 0 until then.
     */
    private int mTopCount;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The layout must contain the list and the title bar, which initView looks up right after
        // inflation.
        totalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1w00_list_layout, null);
        initView();
    }

    private void initView() {
        mListView = (ListView) totalView.findViewById(R.id.list);
        mListView.setDivider(null);
        mTitleBarView = (TitleBarView)totalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.GONE);

        // The adapter is built before the download completes; onResourceDownloadSuccess later
        // gives it the downloaded data through setDataSource.
        mGeniusListAdapter = new GenuusListAdapter(mResObj, getResourceImageLoader(),
                mLoadImageType, mActivity);

        mHeadView = new FV_1W00_HeaderView(mActivity);
        // The header takes list position 0, so grid rows start at list position 1.
        mListView.addHeaderView(mHeadView.getLayoutView());

        mListView.setAdapter(mGeniusListAdapter);
    }

    @Override
    protected AdapterView<?> getLongPrsAdapterView() {
        return mListView;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mHeadView!= null)
        {
            mHeadView.onPause();
        }
    }

    @Override
    public View getLayoutView() {
        return totalView;
    }

    /**
     * A null bitmap leaves the image view as it is; otherwise the view gets the bitmap and its
     * pixel size.
     */
    private void setBitmap(ResizeableImageView imgView, Bitmap b) {
        if (null != b) {
            imgView.setImageBitmap(b);
            imgView.setSize(b.getWidth(), b.getHeight());
        }
    }

    @Override
    public void updateCurrentView() {
        if (mGeniusListAdapter != null) {
            mGeniusListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After a 500 ms delay, position 1 (the first grid row, after the header) is moved to the
        // top, so the header starts scrolled out of sight.
        if (mIsFirst)
        {
            mIsFirst = false;
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mListView.setSelectionFromTop(1, 0);
                }
            }, 500);
        }
        if (mHeadView != null)
        {
            mHeadView.onResume();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The adapter gets the new data before mTopCount and mColums change below; rows are
        // redrawn by the notify in the no-image branch, or otherwise later.
        mGeniusListAdapter.setDataSource(mResObj);

        ViewCreator mViewCreateor = new ViewCreator(mResObj,UtilsScreen.getScreenWidth(mActivity));
        initNumColumn();
        // An unparseable spec is logged and mTopCount keeps its earlier value; the header gets
        // data only when the count is positive.
        if (!TextUtils.isEmpty(mResObj.getResData().getSpec()))
        {
            try
            {
                mTopCount = Integer.parseInt(mResObj.getResData().getSpec());
            }
            catch (Exception e)
            {
                WinLog.e(e);
            }

            if (mTopCount > 0)
            {
                mHeadView.setResourceObj(mResObj, mTopCount);
            }
        }

        // Only children from mTopCount onward are collected, since the header shows the first
        // mTopCount children. The res or ressub URL is taken by image type; children that cannot
        // be read are logged and skipped, so the URL list may be shorter than the child count.
        if (mViewCreateor.getLoadImageType() != ResourceImageHelper.ResourceImageType.notype) {
            setLoadImageType(mViewCreateor.getLoadImageType());
            setImageWidth(getScreenWidth() / 2);
            setImageHeight(PADDING_SPACE);

            mGeniusListAdapter.setLoadImageType(mViewCreateor.getLoadImageType());
            ArrayList<String> urls = new ArrayList<String>();

            for (int i=mTopCount; i<mResObj.getAllChilds().size(); i++) {
                try {
                    ResourceObject ro = ResourceObject.get(mResObj.getChild(i));

                    if (getLoadImageType() == ResourceImageHelper.ResourceImageType.res) {
                        urls.add(ro.getResData().getResUrl());
                    } else if (getLoadImageType() == ResourceImageHelper.ResourceImageType.ressub) {
                        urls.add(ro.getResData().getResSubUrl());
                    }
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }

            loadAllImageByUrl(urls);
        } else {
            // With no image type there is nothing to load, so the progress dialog is closed and
            // rows are drawn at once.
            hideProgressDialog();
            if (mGeniusListAdapter != null) {
                mGeniusListAdapter.notifyDataSetChanged();
            }
        }

        // The ViewCreator is only needed to read the image type and is released once that is done.
        mViewCreateor.onDestroyViewCreator();
    }

    /**
     * 初始化列数
     */

    private void initNumColumn() {
        // The loop stops at the first parameter element of type I; if none has that type, paraEle
        // ends as the last element, and its max value is read. An empty parameter list leaves
        // paraEle null and mColums unchanged.
        mParameter = mResObj.getParam();
        if (mParameter != null) {
            // 根据参数解析得到列表显示方式
            ResourceObjParameter.ParaElement paraEle = null;
            int n = mParameter.mParameters.size();
            for (int i = 0; i < n; i++) {
                paraEle = mParameter.mParameters.get(i);
                String paraType = paraEle.getType();
                if ("I".equals(paraType)) {
                    break;
                }
            }
            if (paraEle == null) {
                return;
            }
            String numColumn = paraEle.getValue("max");
            if (!TextUtils.isEmpty(numColumn)) {
                try {
                    // For example, max "4" sets four cells per row; a non-number is logged and the
                    // column count stays as it was.
                    int num = Integer.parseInt(numColumn);
                    mColums = num;
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        if (mHeadView != null)
        {
            mHeadView.onDestroy();
        }

        if (mHandler != null)
        {
            // Passing null removes every pending callback, including the delayed scroll posted in
            // onResume.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Row tag that keeps one ViewItem per cell in column order, so a recycled row is refilled
     * without new lookups.
     */
    static class ViewHolder {
        private List<ViewItem> mViewItems = new ArrayList<ViewItem>();

        public int size() {
            return mViewItems.size();
        }

        public ViewItem get(int index)
        {
            return mViewItems.get(index);
        }

        public void add(ViewItem viewItem) {
            mViewItems.add(viewItem);
        }

    }

    /**
     * The views of one cell: its image, title, whole cell view and video icon view.
     */
    static class ViewItem {
        ResizeableImageView imgView;

        TextView txtView;

        View itemView;

        View vidoIcon;
    }

    public class GenuusListAdapter extends ResourceBaseAdapter {

        private int imageWidth;

        private float textWidth;

        private int len;

        public GenuusListAdapter(ResourceObject resobj, ResourceImageLoader imageloader,
                ResourceImageHelper.ResourceImageType loadtype, Context context) {
            super(resobj, imageloader, loadtype);
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Rows hold only the children after the first mTopCount. For example, 10 children,
            // mTopCount 2 and mColums 3 give 8 children, 8 / 3 = 2 full rows and one partial row,
            // so 3 rows.
            int totalSize = super.getCount() - mTopCount;

            // No remaining child gives no rows at all.
            if (totalSize <= 0) {
                return 0;
            }

            int count = totalSize / mColums;

            return totalSize % mColums == 0 ? count : count + 1;
        }

        @Override
        public View getView(int position, View convertedView, ViewGroup group) {

            // Index of the first child in this row; with mTopCount 2 and mColums 3, row 2 starts
            // at child 8.
            int realPosition = mTopCount + mColums * position;

            ViewHolder viewHolder = null;
            View view = null;

            if (convertedView != null) {
                view = convertedView;
                viewHolder = (ViewHolder) convertedView.getTag();
            } else {
                // A new row is inflated with mColums cells. A recycled row reuses the holder
                // stored as its tag, and its cell count then sets how many cells are filled.
                viewHolder = new ViewHolder();
                ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.wincrm_item_cmmn_2100_layout, null);
                for (int index = 1; index <= mColums; index++) {
                    View tempView = mInflater.inflate(R.layout.wincrm_item_cmmn_2000_layout, null);
                    tempView.setPadding(PADDING_SPACE, PADDING_SPACE, PADDING_SPACE, PADDING_SPACE);
                    tempView.setBackgroundColor(Color.TRANSPARENT);
                    viewGroup.addView(tempView, viewGroup.getChildCount());

                    ViewItem viewItem = new ViewItem();
                    viewItem.imgView = (ResizeableImageView) tempView
                            .findViewById(R.id.product_image);
                    viewItem.txtView = (TextView) tempView.findViewById(R.id.product_name);
                    viewItem.vidoIcon = tempView.findViewById(R.id.vedio_icon);
                    viewItem.itemView = tempView;
                    viewHolder.add(viewItem);
                }
                view = viewGroup;
                view.setTag(viewHolder);
            }

            // 初始化view的内容
            for (int i = 0; i < viewHolder.size(); i++) {
                ViewItem viewItem = viewHolder.get(i);
                int index = realPosition + i;
                // Cells past the last child are hidden; in the example above, row 2 shows children
                // 8 and 9 and hides the third cell.
                if (index >= mResObj.getAllChilds().size()) {
                    viewItem.itemView.setVisibility(View.GONE);
                    continue;
                }

                //如果不足彼此间隔
                if (i == 0) {
                    viewItem.itemView.setPadding(PADDING_SPACE, PADDING_SPACE, PADDING_SPACE, PADDING_SPACE);
                }
                else {
                    if ((i + 1) % mColums == 0) {
                        viewItem.itemView.setPadding(PADDING_SPACE, PADDING_SPACE, PADDING_SPACE, PADDING_SPACE);
                    } else {
                        viewItem.itemView.setPadding(PADDING_SPACE, PADDING_SPACE, PADDING_SPACE, PADDING_SPACE);
                    }
                }
                viewItem.itemView.setVisibility(View.VISIBLE);

                // The listener keeps the absolute child index, so a tap opens the right child even
                // when the row view is reused.
                viewItem.itemView.setOnClickListener(new ItemClickListener(index));
                String html = getItemTitle(index);
                if (!TextUtils.isEmpty(html)) {
                    // The estimated text width is the title length times the text size run through
                    // the sp conversion; the T branch below compares it with the image width.
                    len = html.length();
                    float ts = viewItem.txtView.getTextSize();
                    float pixls = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            ts,
                            mActivity.getResources().getDisplayMetrics());

                    textWidth = len * pixls;
                }


                // Without parameters each cell shows the image and a single-line title cut off
                // with an ellipsis at the image width minus 10.
                if (mParameter == null) {
                    setBitmap(viewItem.imgView, getLoadedImage(index));

                    viewItem.txtView.setEllipsize(TextUtils.TruncateAt.END);
                    viewItem.txtView.setSingleLine(true);
                    viewItem.txtView.setMaxWidth(getImageWidth() - 10);
                    viewItem.txtView.setText(getItemTitle(index));
                } else {
                    viewItem.imgView.setVisibility(View.GONE);
                    viewItem.txtView.setVisibility(View.GONE);

                    ResourceObjParameter.ParaElement paraEle = null;
                    int n = mParameter.mParameters.size();
                    for (int j = 0; j < n; j++)
                    {
                        paraEle = mParameter.mParameters.get(j);

                        String paraType = paraEle.getType();
                        if ("I".equals(paraType))
                        {
                            viewItem.imgView.setVisibility(View.VISIBLE);
                            setBitmap(viewItem.imgView, getLoadedImage(index));
                        }
                        else if ("T".equals(paraType))
                        {
                            final float scale = mActivity.getResources().getDisplayMetrics().density;
                            imageWidth = getImageWidth();
                            // Only applies at density 1.0. For example, image width 300 and a
                            // 14-character title give 280 / 14 = 20 in integer division, then 20 *
                            // 1.0 + 0.5 = 20.5 as the new text size.
                            if (len > 0 && imageWidth > 20 && textWidth >= imageWidth && scale == 1.0f) {
                                float fPx = ((imageWidth - 20) / len) * scale + 0.5f;

                                viewItem.txtView.setTextSize(fPx);
                            }
                            viewItem.txtView.setVisibility(View.VISIBLE);
                            viewItem.txtView.setSingleLine(true);
                            viewItem.txtView.setText(getItemTitle(index));
                        }
                    }
                }
            }

            return view;
        }
    }

    /**
     * Holds the child index of one cell; a tap looks up that child and runs NaviEngine with the
     * parent and the child, logging lookup or JSON failures instead of navigating.
     */
    private class ItemClickListener implements View.OnClickListener{
        private int mIndex=-1;
        public ItemClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            try {
                NaviEngine navieng = new NaviEngine(mResObj,
                        ResourceObject.get(mResObj.getChild(mIndex)), mActivity);
                navieng.doAction();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }
}
