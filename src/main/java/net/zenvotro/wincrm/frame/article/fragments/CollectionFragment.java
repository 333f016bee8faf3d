/*
 * Lists the user's saved articles, saved UGC items or own UGC posts in one ListView, chosen by an
 * integer target type, and lets each row be deleted. initViewByType sets the type and, 200 ms
 * later, asks WinProtocol193 for the list. The reply is parsed on the UI thread into either
 * mArticles or mUgcGoodss, and the inner Adapter reads whichever list the type selects. Tapping a
 * row's delete view stores the row position and id, sends WinProtocol194 and sets mDeleting. The
 * reply clears the flag and, on success, removes that position from the active list. Both
 * protocols report to onProtocolResult, which tells them apart by the type code 193 or 194.
 */
package net.zenvotro.wincrm.frame.article.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.protocol.datamodle.M187ResultForUgc;
import net.zenvotro.component.protocol.datamodle.UgcGoods;
import net.zenvotro.component.protocol.p1xx.WinProtocol193;
import net.zenvotro.component.protocol.p1xx.WinProtocol194;
import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.constant.Constants;

/**
 * 收藏列表界面
 *
 */

public class CollectionFragment extends Fragment implements WinProtocolBase.onResultCallback,
        AdapterView.OnItemClickListener {

    private ListView mLv;
    private Adapter mAdapter;
    private LayoutInflater mInflater;
    private Context mContext;
    private WinProtocol193 mWp193;//取收藏列表
    private WinProtocol194 mWp194;//删除收藏

    /**
     * 0 代表Article,  1代表UGC 2 代表我的发表列表
     */
    private int mTargetType;

    /**
     * 待删除收藏的目标ID
     */
    private String mTargetId;
    /**
     * Row index captured when delete is tapped; the 194 reply removes this index from the list
     * selected by mTargetType.
     */
    private int mDel_location;
    /**
     * True from the moment a delete request is sent until its reply is handled on the UI thread.
     */
    private boolean mDeleting;
    /**
     * Only one of these two lists is shown at a time, chosen by mTargetType; the other keeps
     * whatever it last held.
     */
    private List<UgcGoods> mUgcGoodss;
    private List<Article> mArticles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The protocols are created here, so reqFromSer193 and reqFromSer194 can only run after
        // onCreate. The hosting activity serves as the context and is later cast to Activity for
        // login checks and navigation.
        mContext = getActivity();
        mArticles = new ArrayList<>();
        mUgcGoodss = new ArrayList<>();
        mWp193 = new WinProtocol193(mContext);
        mWp193.setCallback(this);
        mWp194 = new WinProtocol194(mContext);
        mWp194.setCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the inner adapter can inflate its rows.
        mInflater = inflater;

        View view = inflater.inflate(R.layout.wincrm_acvt_mmbr_loreal_collection_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        mLv = (ListView)view.findViewById(R.id.collection_lv);

        mAdapter = new Adapter();
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
    }

    /**
     * initViewByType
     * @param type
     */
    public void initViewByType(int type){
        // Only stores the type. The request is posted 200 ms later rather than run now, because
        // the hosting activity calls this right after an asynchronous fragment commit, before
        // onCreate has created mWp193.
        mTargetType = type;

        UtilsThread.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reqFromSer193();
            }
        },200);
    }



    /**
     * 取收藏列表
     */
    private void reqFromSer193(){
        // When logged in, requests the list for the account baid and the current type. When not
        // logged in, the article and own-post types show a toast, while the UGC type silently
        // shows nothing.
        if(LoginHelper.LoginState((Activity) mContext)) {
            mWp193.setUserId(AccountHelper.getInstance(mContext).getBaid(null));
            mWp193.setTargetType(String.valueOf(mTargetType));
            mWp193.sendRequest(true);
        } else if(mTargetType != Constants.TARGET_UGC_INT) {
            WinToast.show(mContext, R.string.no_login_no_data);
        }
    }


    /**
     * 删除收藏
     */
    private void reqFromSer194(){
        // mDeleting is set only after the request is sent, so a failed login check leaves the
        // delete view open to further taps.
        if(LoginHelper.LoginDetect((Activity) mContext)) {

            mWp194.setUserId(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId());
            mWp194.setTargetType(String.valueOf(mTargetType));
            mWp194.setTargetId(mTargetId);

            mWp194.sendRequest(true);
            mDeleting = true;
        }
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
        // Every list or view change below is posted to the UI handler rather than done in this
        // callback's thread.
        switch (type) {
            case 193:

                // A failed list request changes nothing: the old rows stay and no message is
                // shown.
                if (0 == response.mError) {
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The reply is parsed by the type current when it arrives; types 1 and
                            // 2 share the UGC parser, since both hold UgcGoods.
                            switch (mTargetType) {
                                case Constants.TARGET_ARTICLE_INT:
                                {
                                    M187Result result187 = new M187Result(response.mContent);

                                    mArticles.clear();
                                    mArticles.addAll(result187.getArticles());
                                }
                                break;

                                case Constants.TARGET_UGC_INT:
                                case Constants.TARGET_MYRELEASE_UGC_INT:
                                {
                                    M187ResultForUgc result187forugc = new M187ResultForUgc(response.mContent);

                                    mUgcGoodss.clear();
                                    mUgcGoodss.addAll(result187forugc.getUgcGoods());
                                }
                                break;

                                default:
                                    break;
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }
                break;
            case 194:
                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the error check, so a failed delete can be tried again.
                        mDeleting = false;
                        if (0 == response.mError) {
                            WinToast.show(mContext, getString(R.string.del) + getString(R.string.success) );

                            // Removes by the stored index: with rows A, B, C and delete tapped on
                            // B, mDel_location is 1, so B goes and A, C remain.
                            switch (mTargetType) {
                                case Constants.TARGET_ARTICLE_INT:
                                {
                                    mArticles.remove(mDel_location);
                                }
                                break;

                                //我的发表类型为UGC
                                case Constants.TARGET_UGC_INT:
                                case Constants.TARGET_MYRELEASE_UGC_INT:
                                {
                                    mUgcGoodss.remove(mDel_location);
                                }
                                break;

                                default:
                                    break;
                            }

                            mAdapter.notifyDataSetChanged();
                        } else{
                            WinToast.show(mContext, getString(R.string.del) + getString(R.string.fail) );
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the web details activity class is not available, taps on a row do nothing.
        Class<?> actionArticleDetailsActivity = WinCordovaHelper.getWebActionArticleDetailsActivity();
        if(actionArticleDetailsActivity != null) {
            Intent intent = new Intent(mContext, actionArticleDetailsActivity);
            // Both UGC types open details as TARGET_UGC ("1"), so own posts and saved UGC share
            // one details mode. Any other type still launches the intent, but with no extras.
            switch (mTargetType) {
                case Constants.TARGET_ARTICLE_INT:
                {
                    intent.putExtra(Constants.TARGETTYPE, Constants.TARGET_ARTICLE);
                    intent.putExtra(Constants.ARTICLE, mArticles.get(position));
                }
                break;

                //UGC类型
                case Constants.TARGET_UGC_INT:
                case Constants.TARGET_MYRELEASE_UGC_INT:
                {
                    intent.putExtra(Constants.TARGETTYPE, Constants.TARGET_UGC);
                    intent.putExtra(Constants.UGCGOODS, mUgcGoodss.get(position));
                }
                break;
                default:
                    break;
            }
            NaviEngine.doJumpForward((Activity) mContext, intent);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows the type: 0 uses mArticles, 1 and 2 use mUgcGoodss, and any other
            // type gives an empty list.
            return mTargetType == Constants.TARGET_ARTICLE_INT ?
                    mArticles.size() :
                    (mTargetType == Constants.TARGET_UGC_INT || mTargetType == Constants.TARGET_MYRELEASE_UGC_INT) ?
                            mUgcGoodss.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null; onItemClick and the delete listener read mArticles or mUgcGoodss by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_collection_layout, null);
                holder.header = (ImageView)convertView.findViewById(R.id.collet_head);
                holder.name   = (TextView)convertView.findViewById(R.id.collet_name);
                holder.desc   = (TextView)convertView.findViewById(R.id.collet_desc);
                holder.time   = (TextView)convertView.findViewById(R.id.collet_time);
                holder.img    = (ScaleImageView)convertView.findViewById(R.id.collet_img);
                holder.del    = convertView.findViewById(R.id.collet_del);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Fills the recycled row from the item of the current type; a blank user name shows
            // "---".
            switch (mTargetType){
                case Constants.TARGET_ARTICLE_INT:
                {
                    Article article = mArticles.get(position);

                    ImgHelper.displayImageForMmbrIcon(article.getHeader(), holder.header);

                    holder.name.setText(!TextUtils.isEmpty(article.getUsername()) ? article.getUsername() : "---");

                    holder.desc.setText(article.getSummury());

                    holder.time.setText(article.getTime());

                    ImgHelper.displayImage(article.getLarge_icon(), holder.img);
                }
                break;

                case Constants.TARGET_UGC_INT:
                case Constants.TARGET_MYRELEASE_UGC_INT:
                {
                    UgcGoods ugcGoods = mUgcGoodss.get(position);

                    ImgHelper.displayImageForMmbrIcon(ugcGoods.getHeader(), holder.header);

                    holder.name.setText(!TextUtils.isEmpty(ugcGoods.getUsername()) ? ugcGoods.getUsername() : "---");

                    holder.desc.setText(ugcGoods.getContent());

                    holder.time.setText(ugcGoods.getTime());

                    ImgHelper.displayImage(ugcGoods.getLarge_icon(), holder.img);
                }
                break;

                // Placeholder values for a type outside 0 to 2.
                default:
                    holder.header.setImageResource(R.drawable.component_img_mmbr_avatar_user);
                    holder.name.setText("---");
                    holder.desc.setText("---");
                    holder.time.setText("---");
                    holder.img.setImageResource(R.drawable.wincrm_bg_cont_gridview_bg_sample);
                    break;
            }

            // A fresh listener on each bind captures this row's position, because the view may be
            // recycled for another row.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the position and id in fragment fields, so further taps are ignored
                    // until the reply arrives.
                    if (mDeleting) {
                        return;
                    }
                    mDel_location = position;

                    switch (mTargetType) {
                        case Constants.TARGET_ARTICLE_INT:
                            // The id is read at tap time, so mTargetId names the row that the 194
                            // reply will remove.
                            mTargetId = mArticles.get(position).getId();
                            break;

                        case Constants.TARGET_UGC_INT:
                        case Constants.TARGET_MYRELEASE_UGC_INT:
                            mTargetId = mUgcGoodss.get(position).getId();
                            break;

                        default:
                            break;
                    }

                    reqFromSer194();
                    // The click event is logged even when the login check stops the request.
                    WinStatUtils.AddClickEvent(mContext,"FC_DECOLLECTION_EVENT", mTargetId);
                }
            });

            return convertView;
        }

        class ViewHolder{
            ImageView header;
            TextView desc, name, time;
            ScaleImageView img;

            View del;
        }
    }


}
