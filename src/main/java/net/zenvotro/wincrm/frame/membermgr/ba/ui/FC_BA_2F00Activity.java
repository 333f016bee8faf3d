/*
 * Lists the BAs linked to the signed-in user and lets the user chat with one or bind a new one.
 * onCreate reads the user id, registers a MemberBiz listener and sends protocol 136.
 * onProtocolResult replaces mBaInfoList, saves each entry as a chat contact under FRIEND_GRP and
 * refreshes BaAdapter. For each BA the adapter draws the name, unread count, photo, first counter
 * and star level. After resources download, the title bar's right button opens a QR scanner. A
 * scanned code is sent as request 326, and a success code reloads the list, as does returning from
 * a chat with RESULT_OK.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winchat.WinChatHelper;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.Result136;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.protocol.datamodle.Result326;
import net.zenvotro.component.protocol.p1xx.WinProtocol136;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_BA_2F00Activity extends ResourceDownloaderBaseActivity implements WinProtocolBase.onResultCallback {

    /**
     * Starts empty so BaAdapter shows zero rows until the first 136 result. A non-null result
     * replaces the whole list rather than adding to it.
     */
    private List<Result136.BAINfo> mBaInfoList = new ArrayList<Result136.BAINfo>();

    private BaAdapter mBaAdapter;

    protected static final String TAG = FC_BA_2F00Activity.class.getSimpleName();

    /**
     * Group name used both when saving BA contacts to chat and in the bind request.
     */
    public static final String FRIEND_GRP = "lorealba";

    private ImageLoader mImageLoader;
    /**
     * Id of the signed-in user, sent with requests 136 and 326; it stays null if reading the user
     * info throws in onCreate.
     */
    private String userid;

    /**
     * Request code for the chat screen; onActivityResult uses it and BIND_CODE to tell the two
     * returns apart.
     */
    private static final int CHAT_CODE = 0x200;

    private static final int BIND_CODE = 100;

    private Activity mActivity;

    private MemberBiz mMberBiz;

    private DisplayImageOptions options;

    /**
     * Only type 326, the bind result, is handled. Code 0 reloads the BA list, and codes 32601 and
     * 32605 show a message. Any other code, or a null result, only hides the progress dialog.
     */
    private MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {
        @Override
        public void onResults(int type, Object obj) {
            hideProgressDialog();
            switch (type) {
                case 326:
                    if (obj != null) {
                        Result326 result326 = (Result326) obj;
                        if (result326.getCode() == 0) {
                            loadBalist();
                        } else if (result326.getCode() == 32601 || result326.getCode() == 32605) {
                            // binding failed: show the server's error message
                            final String hint = ErrorInfoConstants.getErrMsg(result326.getCode());
                            // The toast is shown from ForeTask.onFore, the same way this class
                            // applies its other updates from callbacks.
                            new ForeTask() {
                                @Override
                                public void onFore() {
                                    WinToast.show(mActivity, hint);
                                }
                            }.start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, and that happens later in
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mActivity = this;

        mImageLoader = ImageLoader.getInstance();
        // The image memory cache is cleared when the screen opens and again in onDestroy.
        mImageLoader.clearMemoryCache();

        mMberBiz = MemberBiz.getInstance();

        mMberBiz.addListener(listener);

        try {
            userid = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
        } catch (Exception e) {
            // On failure the error is only logged and userid stays null; loadBalist still runs
            // with it.
            WinLog.e(e);
        }

        initView();
        loadBalist();
        // Rounded display with radius 10, cached in memory and on disk; BaAdapter uses these
        // options for every BA photo.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        setPageId("FC_2F00");
    }

    @Override
    protected void onResume() {
        // getView reads unread counts fresh each time it draws a row, so redrawing on resume shows
        // messages read in the meantime.
        this.mBaAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mImageLoader.clearMemoryCache();
        if (listener != null) {
            mMberBiz.removeListener(listener);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner return. A non-OK result or empty scan text goes to onScanFailed, which does
        // nothing.
        if(requestCode == BIND_CODE) {
            //扫码
            if (resultCode == RESULT_OK) {
                String resultContent = WinScannerHelper.getScanResult(data);
                WinLog.t("scan code", resultContent);
                if (TextUtils.isEmpty(resultContent)) {
                    onScanFailed();
                }else {
                    onScanSuccess(resultContent);
                }
            } else {
                onScanFailed();
            }
        } else if(requestCode == CHAT_CODE) {
            if (resultCode == RESULT_OK) {
                loadBalist();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();

        //绑定展示
        mTitleBarView.setRightBtnTitle(this.getString(R.string.mmbr_loreal_ba_chat_bind));
        // The bind button is enabled and shown only from this callback, so it stays unavailable
        // until resources have downloaded.
        mTitleBarView.setRightBtnEnabled(true);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScannerParam sp = new ScannerParam();
                sp.tipMsg = "";
                // With scan1Dim false the one-dimensional branch below is skipped, so only
                // QR_CODE_TYPES end up in formats.
                sp.scan1Dim = false;
                sp.scanQR = true;
                sp.showLightButton = false;
                sp.finishWhenSuccess = true;
                sp.titleBar = mTitleBarView.getCenterTitle();
                sp.formats = new ArrayList<>();
                if (sp.scan1Dim)
                {
                    if (Project.isWinretailsaler() || Project.isWinretaildealer())
                    {
                        sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES_SIMPLE);
                    }
                    else
                    {
                        sp.formats.addAll(WinScannerHelper.ONE_D_CODE_TYPES);
                    }
                }
                if (sp.scanQR)
                {
                    sp.formats.addAll(WinScannerHelper.QR_CODE_TYPES);
                }

                Intent target = WinScannerHelper.getIntent(mActivity, sp, 2);
                // If the helper returns no intent, the click does nothing.
                if (target != null)
                {
                    NaviEngine.doJumpForwardWithResult(mActivity, target, BIND_CODE);
                }

            }
        });

    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {

        if (type == 136){
            // Only a zero error code is handled; any other response leaves the list and screen as
            // they are.
            if (response.mError == 0) {
                final Result136 mResult136 = new Result136(response.mContent);
                if (mResult136.getmBalists() != null) {
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            // The swap, contact saving and adapter refresh all run in one onFore,
                            // so the adapter redraws from the new list.
                            mBaInfoList = mResult136.getmBalists();
                            updateIMContacts(mBaInfoList);
                            mBaAdapter.notifyDataSetChanged();

                        }
                    }.start();
                } else {
                    // A successful response without a list empties the screen instead of keeping
                    // the old rows.
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            mBaInfoList.clear();
                            mBaAdapter.notifyDataSetChanged();
                        }
                    }.start();
                }
            }
        }
    }

    private void loadBalist() {
        // A new protocol object is built for each load; its result comes back through
        // onProtocolResult with type 136.
        WinProtocol136 mWinProtocol136 = new WinProtocol136(mActivity, userid);
        mWinProtocol136.setCallback(this);
        mWinProtocol136.sendRequest(false);
    }

    private void initView() {
        setContentView(R.layout.component_acvt_chat_ba_contact_list_layout);
        ListView mListView = (ListView) findViewById(R.id.contact_lv);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        mBaAdapter = new BaAdapter();
        mListView.setAdapter(mBaAdapter);
        mBaAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if(mBaInfoList != null) {
                    // position indexes mBaInfoList directly because BaAdapter shows that list in
                    // the same order.
                    String contactid = mBaInfoList.get(position).getContact_id();

                    String name = mBaInfoList.get(position).getName();

                    WinChatHelper.startChatActivity(mActivity, contactid, name, CHAT_CODE, true, false, (Serializable) mBaInfoList.get(position));
                }
            }
        });
    }

    /**
     * Each BA's contact id, name and photo URL are stored in chat under FRIEND_GRP.
     */
    private void updateIMContacts(List<Result136.BAINfo> mBaLists) {
        for (Result136.BAINfo item : mBaLists) {
            WinChatHelper.saveContact(mActivity, item.getContact_id(), item.getName(), item.getmPhotourl(), FRIEND_GRP);
        }
    }

    private void onScanFailed() {

    }

    private void onScanSuccess(String resultContent) {
        // Sends the raw scanned text with the user id and 0; the answer reaches listener as type
        // 326.
        mMberBiz.reqWp326FromSer(userid, resultContent, 0, FRIEND_GRP);
    }

    private class BaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBaInfoList.size();
        }

        @Override
        public Result136.BAINfo getItem(int position) {
            return mBaInfoList.get(position);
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
                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_fc2f00_layout, null);
                holder.nameTv = (TextView) convertView.findViewById(R.id.ba_name);
                holder.unredNumTv = (TextView) convertView.findViewById(R.id.ba_unread_msg_num);
                holder.counterTv = (TextView) convertView.findViewById(R.id.counter_name);
                holder.ba_iconIv = (ImageView) convertView.findViewById(R.id.iv_logo);

                holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_level_star1);
                holder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_level_star2);
                holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_level_star3);
                holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_level_star4);
                holder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_level_star5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Result136.BAINfo bainfo = mBaInfoList.get(position);
            if(bainfo != null) {
                holder.nameTv.setText(bainfo.getName());

                // The unread count is looked up for every row each time it is drawn. The badge is
                // hidden when the count is 0 or less but its text is still set.
                int unReadNum = WinChatHelper.getUnreadNums(mActivity, bainfo.getContact_id());
                if (unReadNum > 0) {
                    holder.unredNumTv.setVisibility(View.VISIBLE);
                } else {
                    holder.unredNumTv.setVisibility(View.GONE);
                }
                holder.unredNumTv.setText(String.valueOf(unReadNum));

                // The photo is loaded only when the BA has a non-empty URL.
                if (!TextUtils.isEmpty(bainfo.getmPhotourl())) {
                    mImageLoader.displayImage(bainfo.getmPhotourl(), holder.ba_iconIv, options);
                }

                // Only the first counter's name is shown, and only when the list has at least one
                // entry.
                if(bainfo.getCounters() != null && bainfo.getCounters().size() > 0) {
                    String countName = bainfo.getCounters().get(0).getName();
                    holder.counterTv.setText(countName);
                }

                holder.setBALevelStar(bainfo.getStar());
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTv, unredNumTv, counterTv;
            ImageView ba_iconIv;

            ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;

            /**
             * Fills stars up to the whole part of the level: "3.7" gives 3 full stars. Text that
             * does not parse, an empty value, or any level outside 1 to 5 hits default and leaves
             * all five empty.
             */
            private void setBALevelStar(String star) {
                float baLevel = 0;
                if (!TextUtils.isEmpty(star)) {
                    try {
                        baLevel = Float.parseFloat(star);
                    } catch (NumberFormatException e) {
                        WinLog.e(e);
                    }
                }

                // All five stars are reset to empty first because a recycled row may still show
                // the previous BA's stars.
                iv_star1.setImageResource(R.drawable.wincrm_star_empty);
                iv_star2.setImageResource(R.drawable.wincrm_star_empty);
                iv_star3.setImageResource(R.drawable.wincrm_star_empty);
                iv_star4.setImageResource(R.drawable.wincrm_star_empty);
                iv_star5.setImageResource(R.drawable.wincrm_star_empty);

                // fall through so that every star up to the level is filled
                switch((int)baLevel){
                    case 5:
                        iv_star5.setImageResource(R.drawable.wincrm_star_full);
                    case 4:
                        iv_star4.setImageResource(R.drawable.wincrm_star_full);
                    case 3:
                        iv_star3.setImageResource(R.drawable.wincrm_star_full);
                    case 2:
                        iv_star2.setImageResource(R.drawable.wincrm_star_full);
                    case 1:
                        iv_star1.setImageResource(R.drawable.wincrm_star_full);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
