/*
 * Shows up to eight vote avatars in a row as a list adapter. The first slot acts as a vote button,
 * and the eighth slot shows a total count that opens the full list. Tapping the first slot sends a
 * vote request through WinProtocol426 when the login check passes, with this adapter as the
 * protocol's callback. The reply is posted to the UI thread and handed to the CallBack set through
 * setOperPraiseLister, with the target id and a success flag. The adapter does not change its own
 * data on a reply; new data comes in only through updata.
 */
package net.zenvotro.wincrm.frame.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Vote;
import net.zenvotro.component.protocol.p4xx.WinProtocol426;
import net.zenvotro.component.widget.RoundImageView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.ui.ShowInfosListActivity;

public class PraiseAdapter extends BaseAdapter implements WinProtocolBase.onResultCallback {
    private LayoutInflater mInflater;
    private Context mCt;
    private List<Vote> mDateLists;
    private int screenWidth; // 手机屏幕宽度px
    private CallBack mLister;
    private static final int SHOWSIZE = 8;// 最多展示的赞会的头像
    /**
     * Subtracted straight from the pixel screen width, so it counts as 102 pixels whatever the
     * screen density.
     */
    private static final int TOTALPADDING = 102;// 头像之外的总留白宽度
    private static final int AVGMAR = 70;
    private WinProtocol426 mWp426;
    private String mTargetId, mTargettype;

    /**
     * Public entry point: stores the vote target and wires a WinProtocol426 whose results come
     * back to onProtocolResult. The vote list is held by reference, so later updata calls change
     * the caller's list as well.
     */
    public PraiseAdapter(Context mCt, List<Vote> voteLists, String id, String type) {
        this(mCt, voteLists);
        mTargetId = id;
        mTargettype = type;
        mWp426 = new WinProtocol426(mCt);
        mWp426.setCallback(this);
    }

    private PraiseAdapter(Context mCt, List<Vote> voteLists) {
        this.mCt = mCt;
        this.mDateLists = voteLists;
        mInflater = LayoutInflater.from(mCt);
        this.screenWidth = UtilsScreen.getScreenWidth(mCt);
    }

    @Override
    public int getCount() {
        // Caps the row at SHOWSIZE: a list of 3 votes gives 3 cells, and a list of 20 gives 8.
        return mDateLists.size() < SHOWSIZE ? mDateLists.size() : SHOWSIZE;
    }

    @Override
    public Vote getItem(int position) {
        return mDateLists.get(position);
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
            convertView = mInflater.inflate(R.layout.component_item_fashion_health_contract_details_friends_layout, null);
            // Square cell size taken from the screen width: on a 1080 px screen, (1080 - 102) / 8
            // = 122 px after integer division.
            int with = (screenWidth - TOTALPADDING) / SHOWSIZE;
            holder.img = (RoundImageView) convertView.findViewById(R.id.friend_image);
            holder.rly = (RelativeLayout) convertView.findViewById(R.id.rly);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            RelativeLayout.LayoutParams pmRll = new RelativeLayout.LayoutParams(with, with);
            holder.img.setLayoutParams(pmRll);
            holder.img.invalidate();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Slot 0 reads the first vote's isOwnVote flag to choose between a voted badge and the
        // vote icon. The first list entry therefore decides the current user's vote state.
        if (position == 0) {
            //自己已赞过时显示已赞状态
            if (mDateLists.get(0).isOwnVote) {
                holder.img.setImageResource(R.drawable.component_img_empty_photo);//底图
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText(mCt.getString(R.string.voted));
                // A disabled layout does not deliver taps, so the click listener set below stays
                // idle once the user has voted.
                holder.rly.setEnabled(false);
            } else {
                holder.img.setImageResource(R.drawable.component_icon_heart_in_circle);//"赞"的图标
                holder.num.setVisibility(View.GONE);
                holder.rly.setEnabled(true);
            }
            // The listener is set on every bind because convertViews are recycled across
            // positions. The click event is recorded even when the login check fails and no
            // request goes out.
            holder.rly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginHelper.LoginDetect((Activity) mCt)){
                        mWp426.setUserid(WinUserManagerHelper.getUserManager(mCt).getBaUserInfo().getBaid());
                        mWp426.setTargetid(mTargetId);
                        mWp426.setTargettype(mTargettype);
                        mWp426.setVotetype("1");
                        mWp426.sendRequest(true);//执行异步请求
                    }
                    WinStatUtils.AddClickEvent(mCt,"FC_VOTE_EVENT", mTargetId);
                }
            });

        } else if (position == SHOWSIZE - 1) {
            holder.rly.setEnabled(true);
            holder.num.setVisibility(View.VISIBLE);
            int num = mDateLists.size();
            holder.num.setText(String.valueOf(num));
            holder.img.setImageResource(R.drawable.component_img_empty_photo);

            holder.rly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCt, ShowInfosListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mTargetId);
                    // The list screen receives mTargetId together with the literal target type "0"
                    // and vote type "1".
                    bundle.putString("targettype", "0");
                    bundle.putString("votetype", "1");
                    intent.putExtras(bundle);
                    NaviEngine.doJumpForward((Activity) mCt,intent);
                }
            });
        } else {
            // Plain avatar cells are disabled, so a listener left on a recycled view from slot 0
            // or slot 7 does not fire here.
            holder.num.setVisibility(View.GONE);
            holder.rly.setEnabled(false);
            ImgHelper.displayImageForMmbrIcon(mDateLists.get(position).getHeader(), holder.img);
        }
        return convertView;
    }

    static class ViewHolder {
        RoundImageView img;
        TextView num;
        RelativeLayout rly;
    }

    /**
     * Replaces the contents in place: it clears the held list, copies in the new votes, then
     * redraws.
     */
    public void updata(List<Vote> votes) {
        mDateLists.clear();
        mDateLists.addAll(votes);
        notifyDataSetChanged();
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
        // The protocol reply is moved to the UI thread before the listener is called. Success
        // means an mError of 0, and with no listener set the result is dropped.
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (response.mError == 0) {
                    if (null != mLister) {
                        mLister.onResult(mTargetId, true);
                    }
                } else {
                    if (null != mLister) {
                        mLister.onResult(mTargetId, false);
                    }
                }
            }
        });
    }

    // 设置点赞结果监听
    public void setOperPraiseLister(CallBack lister) {
        mLister = lister;
    }

    // 点赞请求结果回调,id为目标标识,praise表示是否成功
    public interface CallBack {
        public abstract void onResult(String id, boolean praise);
    }
}
