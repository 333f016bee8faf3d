/*
 * Shows one BA's profile (photo, name, first counter, level, star rating) above a paged list of
 * evaluations. It also lets the user send a rating with text as an evaluation or a complaint
 * through a popup, and unbind the BA after a confirm dialog. The profile comes from the intent's
 * "user" extra, or else from a fresh 136 list matched by contact_id. Every request goes through
 * MemberBiz, and its answers arrive in one listener keyed by type code (136, 138, 142, 326). That
 * listener moves view work onto the UI thread with ForeTask. mDatas feeds the adapter, and
 * mNowPageNum, mTotalPageNum and mLoadingPage together drive paging.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.Result136;
import net.zenvotro.component.protocol.datamodle.BaEstimate;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.protocol.datamodle.Result138;
import net.zenvotro.component.protocol.datamodle.Result326;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;

/**
 * 会员管理BA详情界面
 */
public class FC_BA_BaInfoActivity extends BaseWinstatActivity implements OnClickListener, AbsListView.OnScrollListener {
    /**
     * Page size sent with every 138 request, so each page asks for up to 20 evaluations.
     */
    private static final int PAGESIZE = 20;
    /**
     * Set from the count field of each successful 138 reply. onScroll compares it with the rows on
     * screen, so while it is still 0 no scroll-triggered load can start.
     */
    private int mTotalPageNum = 0;
    /**
     * Page number for the next 138 request. It starts at 1 and goes up by one only after a
     * successful reply, so a failed page is asked for again.
     */
    private int mNowPageNum = 1;
    /**
     * Read only when the "user" extra is absent, and used to pick the matching BA out of the
     * reloaded 136 list.
     */
    private String mContactId;
    private TitleBarView mTitleBar;
    private ImageView mAvatorIv;
    private TextView mCityTv;
    private TextView mLeveTv;
    private RatingBar mStarRb;
    private TextView mNameTv;
    private ListView mLv;
    private View mComplainV;
    private View mAssessV;
    
    /**
     * Null until it is filled from the extras or from a 136 match. initView skips everything while
     * it is null.
     */
    private Result136.BAINfo mBainfo;
    private MemberBiz mMberBiz;
    private Adapter mAdapter;
    /**
     * Rows behind the adapter. Server pages are appended at the end, and the user's own new
     * evaluation is inserted at index 0.
     */
    private List<BaEstimate> mDatas;
    private ResourceImageLoader mBtmImgLoader;
    private LayoutInflater mInflater;
    private PopupWindow mPop;
    private RatingBar mPopRb;
    private EditText mPopEdt;
    
    /**
     * 0 评价 1 投诉
     */
    private String mOperation = "0";

    /**
     * True while a 138 page request is outstanding. The 138 handler clears it on both success and
     * failure, so repeated scrolling at the bottom does not send duplicate requests.
     */
    private volatile boolean mLoadingPage = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_bainfo_layout);
        // Order matters: init uses the title bar and list found here, initView needs mBainfo and
        // the image loader set up by init, and initClick attaches the callback to that loader.
        findViewById();
        init();
        initView();
        initClick();

        setPageId("FC_BAProfile");
        setLorealBaid();
    }

    private void findViewById() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mLv = (ListView) findViewById(R.id.ba_assess_lv);
        mCityTv = (TextView) findViewById(R.id.ba_city);
        mLeveTv = (TextView) findViewById(R.id.ba_leve);
        mNameTv = (TextView) findViewById(R.id.ba_name);
        mAvatorIv = (ImageView) findViewById(R.id.ba_img);
        mStarRb = (RatingBar) findViewById(R.id.ba_star);
        mComplainV = findViewById(R.id.ba_complain_bt);
        mAssessV = findViewById(R.id.ba_assess_bt);
    }
    
    private void init() {
        mMberBiz = MemberBiz.getInstance();
        // Registered before the 136 and 138 requests go out, so their answers are not missed.
        mMberBiz.addListener(listener);
        mDatas = new ArrayList<BaEstimate>();
        mAdapter = new Adapter();
        mBtmImgLoader = new ResourceImageLoader(this);
        mInflater = getLayoutInflater();
        
        // With no extras, mBainfo stays null and no 136 request is sent, so the header and list
        // stay empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When this extra holds a BAINfo, no network lookup is needed and initView can fill
            // the header at once.
            mBainfo = (Result136.BAINfo) bundle.get("user");
            if (mBainfo == null) {
                mContactId = bundle.getString("contact_id");
                
                // 这里重新获取一下136，然后对照id找到相应的item
                mMberBiz.reWp136FromSer(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            }
        }
        mTitleBar.setTitle(getString(R.string.mmbr_loreal_ba_bainfo_title));
        mTitleBar.setRightBtnTitle(getString(R.string.mmbr_loreal_ba_bainfo_title_rightbt_tx));
        mTitleBar.setRightBtnVisiable(View.VISIBLE);
        // The adapter is attached while mDatas is still empty; rows appear later through
        // notifyDataSetChanged.
        mLv.setAdapter(mAdapter);
    }

    /**
     * Runs from onCreate and again from the 136 handler after a match. Each run that finds mBainfo
     * sends a 138 request for the current mNowPageNum.
     */
    private void initView() {
        if (mBainfo != null) {
            ArrayList<String> ss = new ArrayList<String>();
            ss.add(mBainfo.getmPhotourl());
            // The photo loads asynchronously; the callback set in initClick puts it on mAvatorIv
            // when the job completes.
            mBtmImgLoader.loadImageByUrl(ss, (ImageSize) null, (DisplayImageOptions) null);
            mNameTv.setText(mBainfo.getName() != null ? mBainfo.getName() : "---");
            // Only the first counter's name is shown; a null or empty counter list shows "---".
            mCityTv.setText(mBainfo.getCounters() != null && !mBainfo.getCounters().isEmpty() ? mBainfo.getCounters().get(0).getName() : "---");
            // A null level is shown as "0" followed by the level suffix.
            mLeveTv.setText(mBainfo.getLevel() != null ? mBainfo.getLevel() + getString(R.string.mmbr_loreal_ba_level_txt) : "0" + getString(R.string.mmbr_loreal_ba_level_txt));
            // The star string is parsed with Float.valueOf, so a non-numeric value throws
            // NumberFormatException.
            mStarRb.setRating(Float.valueOf(mBainfo.getStar()));
            mMberBiz.reqWp138FromSer(mBainfo.getBaid(), String.valueOf(mNowPageNum), String.valueOf(PAGESIZE));
            // The progress dialog is closed in onResults, which hides it for every result type.
            showProgressDialog();
        }
    }
    
    private void initClick() {
        mComplainV.setOnClickListener(this);
        mAssessV.setOnClickListener(this);
        mLv.setOnScrollListener(this);
        mBtmImgLoader.setImageLoaderCallback(callback);
        mTitleBar.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_BaInfoActivity.this);
            }
        });
        mTitleBar.setRightBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On OK the unbind request 326 is sent with the user id, the BA id, 2 and
                // "lorealba"; its answer is handled under case 326.
                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = getString(R.string.mmbr_loreal_unbundling_alert);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        WinStatUtils.AddClickEvent(FC_BA_BaInfoActivity.this, "FC_REMOVE_BA", null);
                        mMberBiz.reqWp326FromSer(WinUserManagerHelper.getUserManager(FC_BA_BaInfoActivity.this).getUserInfo().getId(),
                                mBainfo.getBaid(), 2, "lorealba");
                    }
                };
                WinDialogHelper.showConfirmDialog(FC_BA_BaInfoActivity.this, wdp);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Handles the two header buttons and the popup's two buttons, because alertPopu registers
        // this activity as their listener.
        int id = v.getId();

        if (id == R.id.ba_complain_bt) {
            WinStatUtils.AddClickEvent(this, "FC_BA_COMPLAIN", null);
            // Set before alertPopu because both the popup title and the later 142 request read
            // mOperation.
            mOperation = "1";
            alertPopu();
        } else if (id == R.id.ba_assess_bt) {
            WinStatUtils.AddClickEvent(this, "FC_BA_COMMENT", null);
            mOperation = "0";
            alertPopu();
        } else if (id == R.id.pop_assess_cancle) {
            mPop.dismiss();
        } else if (id == R.id.pop_assess_confirm) {
            if (mBainfo != null) {
                // The rating is cast to int before sending, so 3.5 stars goes out as "3". The
                // popup stays open until the 142 success path dismisses it.
                mMberBiz.reqWp142FromSer(mBainfo.getBaid(), mOperation, String.valueOf((int) mPopRb.getRating()),
                        mPopEdt.getText().toString(), WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
                showProgressDialog();
            }
        }
    } 
    
    /**
     * 弹出评论或投诉的界面
     */
    private void alertPopu() {
        // Each call inflates a new popup and replaces mPop, mPopRb and mPopEdt, so those fields
        // always refer to the latest popup.
        View view = mInflater.inflate(R.layout.wincrm_dlg_lorealba_assess_dialog_layout, null);
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        // A background drawable is set, together with outside touch, so taps outside the popup can
        // close it.
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setFocusable(true);
        mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // 初始化界面
        TextView titletv = (TextView) view.findViewById(R.id.pop_assorcom_title);

        view.findViewById(R.id.pop_assess_cancle).setOnClickListener(this);
        view.findViewById(R.id.pop_assess_confirm).setOnClickListener(this);
        mPopRb = (RatingBar) view.findViewById(R.id.pop_assess_star);
        mPopEdt = (EditText) view.findViewById(R.id.pop_assess_edt);
        mPopRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mPopRb.setRating(rating);
            }
        });

        // "0" gives the evaluation title; any other value gives the complaint title.
        titletv.setText(Integer.parseInt(mOperation) == 0 ? getString(R.string.mmbr_loreal_ba_bainfo_pop_title_asset) : getString(R.string.mmbr_loreal_ba_bainfo_pop_title_complain));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem equals totalItemCount when the last row is on screen. For example, first 12 +
        // visible 8 = 20 of 20 rows.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            // Loads the next page only while the server count exceeds the rows held and no request
            // is pending. With count 45 and 20 rows, page 2 is requested; at 45 rows it stops. An
            // empty list gives 0 > 0, which is false.
            if (mTotalPageNum > totalItemCount && !mLoadingPage) {
                mLoadingPage = true;
                mMberBiz.reqWp138FromSer(mBainfo.getBaid(), String.valueOf(mNowPageNum), String.valueOf(PAGESIZE));
                showProgressDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in init so MemberBiz no longer calls into this finished
        // activity.
        if (listener != null) {
            mMberBiz.removeListener(listener);
        }
        super.onDestroy();
    }

    /**
     * 插入最新的评论
     */
    private void insertEstimateToFrist() {
        // Builds a local row from the popup's contents so the new entry shows at the top without a
        // reload. The name falls back to "我" when there is no user info, and the star is stored as
        // a float string such as "4.0".
        BaEstimate item = new BaEstimate();
        item.setName(WinUserManagerHelper.getUserManager(this).getUserInfo() == null ? "我" : WinUserManagerHelper.getUserManager(this).getUserInfo().getString("nickName"));
        item.setStar(String.valueOf(mPopRb.getRating()));
        item.setContent(mPopEdt.getText().toString());
        item.setLevel("");
        item.setTime(UtilsDate.getNow());
        mDatas.add(0, item);
    }
    
    /**
     * 下载图片的监听器
     */
    ResourceImageLoader.ImageLoaderCallback callback = new ResourceImageLoader.ImageLoaderCallback() {
        @Override
        public void onLoadJobComplete(int resultcode) {
            // resultcode is ignored. The avatar is set on the UI thread from the image loaded for
            // mBainfo's photo URL.
            new ForeTask() {
                @Override
                public void onFore() {
                     mAvatorIv.setImageBitmap(mBtmImgLoader.getLoadedImage(mBainfo.getmPhotourl()));
                }
            }.start();
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

        }
    };
    
    /**
     * MemberBiz事件监听器
     */
    MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {
        @Override
        public void onResults(int type, Object obj) {
            // Hidden for every result, whatever its type or outcome.
            hideProgressDialog();
            switch (type) {
                case 326:
                    // A null object is ignored. Code 0 sets RESULT_OK, goes back and shows
                    // success; any other code shows its error message.
                    if(obj != null){
                        Result326 state = (Result326) obj;
                        int resultCode = state.getCode();
                        if(resultCode == 0){
                            setResult(RESULT_OK);
                            NaviEngine.doJumpBack(FC_BA_BaInfoActivity.this);
                            toastInUi(getString(R.string.sucess));
                        }else {
                            toastInUi(ErrorInfoConstants.getErrMsg(resultCode));
                        }
                    }
                    break;
                case 136:
                    Response resp136 = (Response) obj;
                    if (resp136.mError == 0) {
                        // Only a reply with mError 0 is parsed; otherwise nothing happens and the
                        // screen stays empty.
                        Result136 result136 = new Result136(resp136.mContent);
                        List<Result136.BAINfo> list = result136.getmBalists();
                        if (list != null && list.size() > 0) {
                            // The match is case-insensitive and the loop does not break, so if
                            // several items share the contact_id the last one wins. With no match,
                            // mBainfo stays null and initView does nothing.
                            for (Result136.BAINfo item : list) {
                                if (item.getContact_id().equalsIgnoreCase(mContactId)) {
                                    mBainfo = item;
                                }
                            }
                        }
                        // initView touches views, so it runs in ForeTask's onFore instead of on
                        // the callback thread.
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                initView();
                            }
                        }.start();
                    }
                    break;
                case 138:
                    Response resp138 = (Response) obj;
                    if (resp138.mError == 0) {
                        final Result138 rs = new Result138(resp138.mContent);
                        // The page number and total are updated on the callback thread before the
                        // rows are appended on the UI thread. The count must be a decimal integer
                        // string, or parseInt throws.
                        mNowPageNum += 1;
                        mTotalPageNum = Integer.parseInt(rs.getCount());
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                if (rs.getLists() != null) {
                                    mDatas.addAll(rs.getLists());
                                    mAdapter.notifyDataSetChanged();
                                }
                                mLoadingPage = false;
                            }
                        }.start();
                    } else {
                        // Clearing the flag lets the next scroll to the bottom retry the same
                        // page, since mNowPageNum was not advanced.
                        mLoadingPage = false;
                        toastInUi(getString(R.string.mmbr_loreal_ba_bainfo_refresh_fail));
                    }
                    break;
                case 142:
                    Response resp142 = (Response) obj;
                    if (resp142.mError == 0) {
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                // The row is inserted before notifyDataSetChanged so the list
                                // redraws with the new entry at position 0.
                                insertEstimateToFrist();
                                WinToast.show(FC_BA_BaInfoActivity.this, getString(R.string.sucess));
                                mPop.dismiss();
                                mAdapter.notifyDataSetChanged();
                            }
                        }.start();
                    } else {
                        toastInUi(getString(R.string.fail));
                    }
                    break;
            }
        }
    };
    
    /**
     * 显示BA评论的适配器
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Tracks mDatas directly. That list changes only inside ForeTask blocks, each followed
            // by notifyDataSetChanged.
            return mDatas.size();
        }

        @Override
        public BaEstimate getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows: new rows cache their TextViews in a holder stored as the
            // view's tag.
            ViewHodler holder = null;
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_bainfo_layout, null);
                holder.name = (TextView) convertView.findViewById(R.id.mmbr_name);
                holder.leve = (TextView) convertView.findViewById(R.id.mmbr_leve);
                holder.content = (TextView) convertView.findViewById(R.id.mmbr_content);
                holder.time = (TextView) convertView.findViewById(R.id.mmbr_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // Null fields show as empty text. A row's star value is not shown anywhere in it.
            holder.name.setText(mDatas.get(position).getName() == null ? "" : mDatas.get(position).getName());
            holder.leve.setText(mDatas.get(position).getLevel() == null ? "" : mDatas.get(position).getLevel());
            holder.content.setText(mDatas.get(position).getContent() == null ? "" : mDatas.get(position).getContent());
            holder.time.setText(mDatas.get(position).getTime() == null ? "" : mDatas.get(position).getTime());
            return convertView;
        }

        /**
         * Caches the four row TextViews so getView does not search the view tree for them again on
         * reused rows.
         */
        class ViewHodler {
            TextView name;
            TextView leve;
            TextView content;
            TextView time;
        }
    }
}
