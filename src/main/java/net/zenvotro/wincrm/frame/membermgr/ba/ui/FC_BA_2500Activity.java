/*
 * Shows one member's profile and lets the user edit the member's remark and tags. The Customer
 * comes from the launching intent's extras; if only a contact id is given, request 135 is sent and
 * the views are filled from the cached customer when its reply arrives. Tags come from DataCache
 * and fill a grid whose extra last cell is a "+" that opens SelectTagsPopWindow. Confirming tags,
 * or pressing Done in the remark field, sends request 137 with the remark and a tag list. The
 * shared listener handles both replies, and isModifyTags tells it which edit was sent. The avatar
 * loads through ResourceImageLoader and is set on the UI thread once the load job finishes.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.RoundImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.ba.view.SelectTagsPopWindow;

/**
 * Implements OnClickListener only for the last-bought-product row, which initView wires up.
 */
public class FC_BA_2500Activity extends BaseWinstatActivity implements View.OnClickListener{

    private static final String TAG = FC_BA_2500Activity.class.getSimpleName();

    private TitleBarView mTitleBarView;

    private RoundImageView mAvatorIv;
    private TextView mSexTv;
    private TextView mNameTv;
    private TextView mPointsTv;
    private EditText mRemarkEdt;
    private TextView mCardNoTv;
    private TextView mJoinTimeTv;
    private TextView mBirtydayTv;
    private TextView mPhoneTv;
    private TextView mStoreFrequencyTv;
    private TextView mAveragePrizeTv;
    private TextView mLastBuyProductTv;
    private TextView mTaLikesTv;
    private GridView mTagsGv;

    /**
     * Stays null until the 135 reply when the screen is opened with only a contact id, so most
     * handlers check it first.
     */
    private Customer mCustomer;

    private MemberBiz mMberBiz;

    private String mCustomerId;

    private List<String> mTags;

    /**
     * Holds the tags sent with the latest 137 request from the pop-up; they are applied to the
     * cache and grid only after a successful reply.
     */
    private List<String> mModifyTags;

    /**
     * True when the last 137 request came from the tag pop-up, false when it came from the remark
     * Done action; the 137 reply uses it to choose what to cache or roll back.
     */
    private boolean isModifyTags = false;

    private TagsGvAdapter mTagsGvAdapter;

    private SelectTagsPopWindow mPop;

    //用于刷新图片的ImageLoader工具
    private ResourceImageLoader mBtmImgLoader;

    private LayoutInflater mInflater;

    /**
     * Created on the activity's thread and used only to post Get135Runnable; onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_2500_layout);

        // The order matters: init needs the views found here, initClick needs mPop created in
        // init, and initView needs mCustomer resolved in init.
        findViewById();
        init();
        initClick();
        initView();
        setPageId("FC_BA_2500");
        setLorealBaid();
    }

    private void findViewById(){
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        mAvatorIv = (RoundImageView) findViewById(R.id.member_avator);
        mSexTv = (TextView) findViewById(R.id.member_sex);
        mNameTv = (TextView) findViewById(R.id.member_name);
        mPointsTv = (TextView) findViewById(R.id.member_points);
        mRemarkEdt = (EditText) findViewById(R.id.member_remark_edt);
        mCardNoTv = (TextView) findViewById(R.id.member_card_no);
        mJoinTimeTv = (TextView) findViewById(R.id.member_join_time);
        mBirtydayTv = (TextView) findViewById(R.id.member_birthday);
        mPhoneTv = (TextView) findViewById(R.id.member_phone);
        mStoreFrequencyTv = (TextView) findViewById(R.id.member_store_frequency);
        mAveragePrizeTv = (TextView) findViewById(R.id.member_buycapacity);
        mLastBuyProductTv = (TextView) findViewById(R.id.member_lbproduct);
        mTaLikesTv = (TextView) findViewById(R.id.member_Talikes);

        mTagsGv = (GridView) findViewById(R.id.member_defined_tags);
    }

    private void init(){
        mMberBiz = MemberBiz.getInstance();
        mInflater = getLayoutInflater();
        Bundle bundle = getIntent().getExtras();

        // With no extras, both mCustomer and mCustomerId stay null, and initView then fills
        // nothing.
        if(bundle != null){
            mCustomer = (Customer) bundle.get("customer");
            if(mCustomer == null){
                mCustomerId = bundle.getString("contact_id");
                // The 135 reply is handled by the listener that initClick registers right after
                // init returns.
                mMberBiz.reqWp135FromSer();
            }else{
                mCustomerId = mCustomer.getCustomer_id();
            }
        }

        // 方便处理多张图片
        mBtmImgLoader = new ResourceImageLoader(this);

        mRemarkEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mTags = new ArrayList<String>();
        mTagsGvAdapter = new TagsGvAdapter();

        mTagsGv.setAdapter(mTagsGvAdapter);

        // Cached tags replace the empty list; with none cached, the grid starts with only the "+"
        // cell.
        if (DataCache.getInstance().getMmbrTag(mCustomerId) != null) {
            mTags = DataCache.getInstance().getMmbrTag(mCustomerId);
        }

        // The pop-up receives the tag list as it stands here, so it must be built after the cache
        // lookup.
        mPop = new SelectTagsPopWindow(this, mTags);

        mTitleBarView.setTitle(getString(R.string.mmbr_loreal_ba_fc2500_title));
    }

    private void initClick(){
        mMberBiz.addListener(listener);
        mRemarkEdt.setOnEditorActionListener(edtListener);

        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_2500Activity.this);
            }
        });
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.mmbr_loreal_ba_fc2501_title));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("customer", mCustomer);
                Intent intent_fc2501 = new Intent(FC_BA_2500Activity.this, FC_BA_2501Activity.class);
                intent_fc2501.putExtras(bundle);
                NaviEngine.doJumpForward(FC_BA_2500Activity.this,intent_fc2501);
            }
        });

        // Only a confirmed, non-empty selection for a loaded customer is sent. The remark is
        // trimmed and all spaces are removed, so " a b " is sent as "ab".
        mPop.setCallBack(new SelectTagsPopWindow.NotifyResult() {

            @Override
            public void result(boolean isConfirm,List<String> lists) {
                if(isConfirm){
                    if(mCustomer != null && lists.size() > 0 ){
                        mMberBiz.reqWp137FromSer(mCustomer.getCustomer_id(), mRemarkEdt.getText().toString().trim().replace(" ", ""), lists);
                        // The selection and flag are recorded for the 137 reply, which commits
                        // them only on success.
                        mModifyTags = lists;
                        isModifyTags = true;
                    }
                }
            }
        });

        mTagsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view , int position, long id) {
                // getCount adds one cell past the tags. With 3 tags, positions 0 to 2 are tags and
                // do nothing, while position 3 is the "+" cell and opens the pop-up.
                if (position == mTags.size()) {
                    mPop.show();
                }
            }
        });
        // Registered before initView starts the avatar load, so the completion callback is in
        // place in time.
        mBtmImgLoader.setImageLoaderCallback(callback);
    }

    private void initView(){
        // Also called from get135runnable after the 135 reply has set mCustomer.
        if(mCustomer != null){
            ArrayList<String> imgUrls = new ArrayList<String>();
            imgUrls.add(mCustomer.getAvator());
            // Loads a one-URL list with default size and options; the bitmap is applied later in
            // onLoadJobComplete.
            mBtmImgLoader.loadImageByUrl(imgUrls, (ImageSize) null, (DisplayImageOptions) null);

            // Gender, name and points fall back to " --- ", while the fields below fall back to
            // the no-data string.
            mSexTv.setText(!TextUtils.isEmpty(mCustomer.getGender()) ?
                    mCustomer.getGender() : " --- ");
            mNameTv.setText(!TextUtils.isEmpty(mCustomer.getName()) ?
                    mCustomer.getName() : " --- ");
            mPointsTv.setText(!TextUtils.isEmpty(mCustomer.getPoints()) ?
                    mCustomer.getPoints() : " --- ");
            // The remark is read from DataCache, not from the Customer, and is empty when nothing
            // is cached for this id.
            mRemarkEdt.setText(DataCache.getInstance().getMmbrRemark(mCustomer.getCustomer_id()) != null ?
                    DataCache.getInstance().getMmbrRemark(mCustomer.getCustomer_id()) : "");
            mCardNoTv.setText(!TextUtils.isEmpty(mCustomer.getCard_no()) ?
                    mCustomer.getCard_no() : getString(R.string.mmbr_loreal_ba_nodatas));
            // The join time always shows the no-data string.
            mJoinTimeTv.setText(getString(R.string.mmbr_loreal_ba_nodatas));
            mBirtydayTv.setText(!TextUtils.isEmpty(mCustomer.getBirthday()) ?
                    mCustomer.getBirthday() : getString(R.string.mmbr_loreal_ba_nodatas));
            mPhoneTv.setText(!TextUtils.isEmpty(mCustomer.getMobile()) ?
                    mCustomer.getMobile() : getString(R.string.mmbr_loreal_ba_nodatas));
            mStoreFrequencyTv.setText(!TextUtils.isEmpty(mCustomer.getStore_frequency()) ?
                    mCustomer.getStore_frequency() : getString(R.string.mmbr_loreal_ba_nodatas));
            mAveragePrizeTv.setText(!TextUtils.isEmpty(mCustomer.getAverage_price()) ?
                    mCustomer.getAverage_price() : getString(R.string.mmbr_loreal_ba_nodatas));

            // The row is clickable only when a customer is loaded.
            mLastBuyProductTv.setOnClickListener(this);

            if (mCustomer.getLiked_Prods() != null && mCustomer.getLiked_Prods().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String str : mCustomer.getLiked_Prods()) {
                    // Every product, including the last one, is followed by " 、", so ["A","B"]
                    // shows "A 、B 、".
                    sb.append(str + " 、");
                }
                mTaLikesTv.setText(sb.toString());
            } else {
                mTaLikesTv.setText(getString(R.string.mmbr_loreal_ba_nodatas));
            }
            // Refreshes the grid because mTags may have been replaced since the adapter was set.
            if (mTags != null ) {
                mTagsGvAdapter.notifyDataSetChanged();
            }
        }
    }

    ResourceImageLoader.ImageLoaderCallback callback = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri,
                Bitmap loadedImage) {
        }

        // Individual image results are ignored; when the job ends, the bitmap is looked up by the
        // same avatar URL and set on the UI thread through ForeTask.
        @Override
        public void onLoadJobComplete(int resultcode) {
            new ForeTask(){

                @Override
                public void onFore() {
                    mAvatorIv.setImageBitmap(mBtmImgLoader.getLoadedImage(mCustomer.getAvator()));

                }}.start();
        }
    };

    MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {

        @Override
        public void onResults(int type, Object obj) {
            // The type numbers match the requests: 135 from reqWp135FromSer and 137 from
            // reqWp137FromSer.
            switch (type){
                case 135:
                    if(obj != null){
                        Get135Runnable get135run = new Get135Runnable(FC_BA_2500Activity.this);
                        // A non-null 135 result is handled 100 ms later through a runnable that
                        // holds the activity only weakly, and onDestroy removes it if it is still
                        // pending.
                        mHandler.postDelayed(get135run, 100L);
                    }
                    break;
                case 137:
                    // The 137 result is cast without a check, so it is expected to always be a
                    // Response.
                    final Response resp = (Response) obj;
                    if(resp.mError == 0){
                        toastInUi(getString(R.string.mmbr_loreal_ba_oper_alert_sucess));
                        // A successful tag edit caches both the tags and the remark. It then
                        // copies the new tags into mTags in place, which the adapter reads, and
                        // refreshes the grid on the UI thread.
                        if (isModifyTags) {
                            if (mModifyTags!= null) {
                                DataCache.getInstance().addMmbrTag(mCustomer.getCustomer_id(), mModifyTags);
                                DataCache.getInstance().addMmbrRemark(mCustomer.getCustomer_id(),
                                        mRemarkEdt.getText().toString().trim().replace(" ", ""));
                                mTags.clear();
                                mTags.addAll(mModifyTags);
                                new ForeTask() {

                                    @Override
                                    public void onFore() {
                                        if (isModifyTags) {
                                            mTagsGvAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }.start();
                            }
                        } else { // 更新Remark
                            // A successful remark-only edit caches just the remark; the tags are
                            // left as cached.
                            DataCache.getInstance().addMmbrRemark(mCustomer.getCustomer_id(),
                                    mRemarkEdt.getText().toString().trim().replace(" ", ""));
                        }
                    }else {
                        // On failure, a remark edit restores the text from the Customer object
                        // rather than the cache, and both kinds of edit reset the pop-up's
                        // selection to the current mTags.
                        new ForeTask() {

                            @Override
                            public void onFore() {
                                if (!isModifyTags) {
                                    mRemarkEdt.setText(mCustomer.getRemark() != null ?
                                            mCustomer.getRemark() : "");
                                }
                                mPop.resetPopOnFail(mTags);
                            }
                        }.start();
                        toastInUi(getString(R.string.mmbr_loreal_ba_oper_alert_fail));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Runs on the handler's thread after the 135 reply. If DataCache has no customer for the id,
     * getCustomer_id throws, and the exception is only logged, leaving the views unfilled.
     */
    private void get135runnable(){
        try {
            mCustomer = DataCache.getInstance().getCustomerById(mCustomerId);
            List<String> cachedTags = DataCache.getInstance().getMmbrTag(mCustomer.getCustomer_id());
            if (cachedTags != null) {
                mTags = cachedTags;
            }
            // The pop-up gets the possibly replaced list so its selection matches what the grid
            // will show.
            mPop.resetPopOnFail(mTags);
            initView();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.member_lbproduct:
            Intent intent = new Intent(FC_BA_2500Activity.this, FC_BA_2503Activity.class);
            // Passes only the id, which is set whether the customer came from extras or from the
            // 135 reply.
            intent.putExtra("customerid", mCustomerId);
            NaviEngine.doJumpForward(FC_BA_2500Activity.this, intent);
            break;
        }
    }

    TextView.OnEditorActionListener edtListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done hides the keyboard and sends 137 with the edited remark and the cached tags,
            // which may be null if none are cached.
            if(actionId == EditorInfo.IME_ACTION_DONE){
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if(mCustomer != null && mRemarkEdt.getText() != null){
                    mMberBiz.reqWp137FromSer(mCustomer.getCustomer_id(), mRemarkEdt.getText().toString().trim().replace(" ", ""), DataCache.getInstance().getMmbrTag(mCustomer.getCustomer_id()));
                    // Clearing the flag makes the reply handle this as a remark-only edit.
                    isModifyTags = false;
                }
                // Returning true consumes the Done action; other actions fall through to default
                // handling.
                return true;
            }
            return false;
        }
    };

    /**
     * Shows one cell per tag plus a trailing "+" cell at index mTags.size().
     */
    class TagsGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTags.size() + 1;
        }

        @Override
        public String getItem(int position) {
            return mTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Each new cell gets a ViewHolder stored in its tag, so recycled cells reuse the
                // found TextView instead of searching again.
                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_fc2500_tag_layout, null);
                holder.contentTv = (TextView) convertView.findViewById(R.id.tag_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == mTags.size()) {
                holder.contentTv.setText("+");
            } else {
                holder.contentTv.setText(mTags.get(position) != null ? mTags.get(position) : "");
            }

            return convertView;
        }

        class ViewHolder {
            TextView contentTv;
        }
    }

    /**
     * Static and weakly referenced, so a delayed post does not keep a finished activity alive; it
     * does nothing once the activity is collected.
     */
    static class Get135Runnable implements Runnable {
        private WeakReference<FC_BA_2500Activity> mref;

        public Get135Runnable(FC_BA_2500Activity ref) {
            mref = new WeakReference<FC_BA_2500Activity>(ref);
        }

        @Override
        public void run() {
            FC_BA_2500Activity ac = mref.get();

            if (ac != null) {
                ac.get135runnable();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the MemberBiz singleton so later replies do not reach this destroyed
        // screen.
        if(listener != null){
            mMberBiz.removeListener(listener);
        }

        if(mBtmImgLoader != null){
            mBtmImgLoader.release();
        }

        // Recycles the avatar bitmap after the loader is released; this runs only when the
        // drawable is a BitmapDrawable that has not already been recycled.
        Drawable drawable = mAvatorIv.getDrawable();
        if(drawable != null && drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        if (mHandler != null) {
            // Passing null removes every pending post, including a queued Get135Runnable.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
