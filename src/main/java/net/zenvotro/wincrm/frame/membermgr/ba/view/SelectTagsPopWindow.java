/*
 * Shows a full-screen popup of six grids of selectable tags, with each grid filled from its own
 * string array resource. A tag starts checked when it appears in the customer's current tag list.
 * Each grid's adapter wraps a list that is created once in the constructor and later only cleared
 * and refilled, so resetPopOnFail can reload the checks in place. Tapping a cell flips its checked
 * state; confirm hands all checked tag texts to the NotifyResult given to setCallBack, while
 * cancel reports no change.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.ba.adapter.SelectTagsAdapter;
import net.zenvotro.wincrm.frame.membermgr.ba.datamodle.SelectTag;

public class SelectTagsPopWindow {

    private LayoutInflater mInflater;

    private PopupWindow mPop;

    private TitleBarView mTitleBar;

    private GridView mSeltBhGv, mSeltPpGv, mSeltJcGv, mSeltFpGv, mSeltBpGv, mSeltChGv; // 6组标签：选择标签
    // 购买习惯，消费偏好、动态偏好、功能偏好、品牌偏好、护肤习惯

    private SelectTagsAdapter mSeltBhAdapter, mSeltPpAdapter, mSeltJcAdapter, mSeltFpAdapter,
            mSeltBpAdapter, mSeltChAdapter;

    private List<SelectTag> mSeltBhDatas, mSeltPpDatas, mSeltJcDatas, mSeltFpDatas, mSeltBpDatas,
            mSeltChDatas;

    private Button mCancleBt, mConfirmBt;

    /**
     * Activity used for inflating, for resources and strings, and as the anchor window in show.
     */
    private Activity mAt;

    /**
     * Tag texts to mark as checked; when null, every tag starts unchecked.
     */
    private List<String> mCustomerTags;

    /**
     * initData runs before initPop because the adapters are built over the lists it fills, and
     * initGvClick needs the grids and title bar that initPop looks up.
     */
    public SelectTagsPopWindow(Activity at, List<String> customerTags) {
        mInflater = LayoutInflater.from(at);
        this.mAt = at;
        mCustomerTags = customerTags;
        mSeltBhDatas = new ArrayList<SelectTag>();
        mSeltPpDatas = new ArrayList<SelectTag>();
        mSeltJcDatas = new ArrayList<SelectTag>();
        mSeltFpDatas = new ArrayList<SelectTag>();
        mSeltBpDatas = new ArrayList<SelectTag>();
        mSeltChDatas = new ArrayList<SelectTag>();
        initData();
        initPop();
        initGvClick();
    }

    /**
     * Centers the popup over the activity's decor view with zero offsets.
     */
    public void show() {
        mPop.showAtLocation(mAt.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    void initPop() {
        View view = mInflater.inflate(R.layout.wincrm_acvt_lorealba_tags_dialog_layout, null);
        // Match-parent in both directions and focusable, so the popup covers the screen and takes
        // input until it is dismissed.
        mPop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPop.setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setFocusable(true);
        mTitleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        mSeltBhGv = (GridView) view.findViewById(R.id.seltags_buyhabit);
        mSeltPpGv = (GridView) view.findViewById(R.id.seltags_pricepreference);
        mSeltJcGv = (GridView) view.findViewById(R.id.seltags_jobconnect);
        mSeltFpGv = (GridView) view.findViewById(R.id.seltags_functionpreference);
        mSeltBpGv = (GridView) view.findViewById(R.id.seltags_brandpreference);
        mSeltChGv = (GridView) view.findViewById(R.id.seltags_carehabit);
        mCancleBt = (Button) view.findViewById(R.id.seltags_cancle);
        mConfirmBt = (Button) view.findViewById(R.id.seltags_confirm);

        mSeltBhAdapter = new SelectTagsAdapter(mAt, mSeltBhDatas);
        mSeltPpAdapter = new SelectTagsAdapter(mAt, mSeltPpDatas);
        mSeltJcAdapter = new SelectTagsAdapter(mAt, mSeltJcDatas);
        mSeltFpAdapter = new SelectTagsAdapter(mAt, mSeltFpDatas);
        mSeltBpAdapter = new SelectTagsAdapter(mAt, mSeltBpDatas);
        mSeltChAdapter = new SelectTagsAdapter(mAt, mSeltChDatas);
        mSeltBhGv.setAdapter(mSeltBhAdapter);
        mSeltPpGv.setAdapter(mSeltPpAdapter);
        mSeltJcGv.setAdapter(mSeltJcAdapter);
        mSeltFpGv.setAdapter(mSeltFpAdapter);
        mSeltBpGv.setAdapter(mSeltBpAdapter);
        mSeltChGv.setAdapter(mSeltChAdapter);
    }

    /**
     * Refills the existing lists from the given tags and redraws every grid. The adapters keep
     * their original list references, which is why initDataByStrRes clears and adds rather than
     * replacing the lists.
     */
    public void resetPopOnFail(List<String> customerTags) {
        mCustomerTags = customerTags;
        initData();
        mSeltBhAdapter.notifyDataSetChanged();
        mSeltPpAdapter.notifyDataSetChanged();
        mSeltJcAdapter.notifyDataSetChanged();
        mSeltFpAdapter.notifyDataSetChanged();
        mSeltBpAdapter.notifyDataSetChanged();
        mSeltChAdapter.notifyDataSetChanged();
    }

    private void initData() {
        initDataByStrRes(mSeltBhDatas, R.array.mmbr_loreal_ba_fc2500_tags_buyhabit);
        initDataByStrRes(mSeltPpDatas, R.array.mmbr_loreal_ba_fc2500_tags_pricepreference);
        initDataByStrRes(mSeltJcDatas, R.array.mmbr_loreal_ba_fc2500_tags_jobconnect);
        initDataByStrRes(mSeltFpDatas, R.array.mmbr_loreal_ba_fc2500_tags_functionpreference);
        initDataByStrRes(mSeltBpDatas, R.array.mmbr_loreal_ba_fc2500_tags_brandpreference);
        initDataByStrRes(mSeltChDatas, R.array.mmbr_loreal_ba_fc2500_tags_carehabits);
    }

    /**
     * Rebuilds one group from resource r, clearing the list first so repeated calls do not
     * duplicate tags. A tag is checked only on an exact string match: array {A, B} with customer
     * tags [B] gives A unchecked and B checked, and duplicate texts in the array are each checked.
     */
    private void initDataByStrRes(List<SelectTag> mSeltTags, int r) {
        mSeltTags.clear();
        String[] tags = mAt.getResources().getStringArray(r);
        for (String tag : tags) {
            SelectTag seltag = new SelectTag();
            seltag.setContent(tag);
            if (mCustomerTags == null) {
                seltag.setStates(false);
            } else if (mCustomerTags.contains(tag)) {
                seltag.setStates(true);
            } else {
                seltag.setStates(false);
            }
            mSeltTags.add(seltag);
        }
    }

    /**
     * Each grid's listener flips the tag at the tapped position in its own list and redraws only
     * that grid. Positions match list indexes because each adapter wraps that same list.
     */
    private void initGvClick() {
        mSeltBhGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeltBhDatas.get(position).isStates()) {
                    mSeltBhDatas.get(position).setStates(false);
                } else {
                    mSeltBhDatas.get(position).setStates(true);
                }
                mSeltBhAdapter.notifyDataSetChanged();
            }
        });
        mSeltPpGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeltPpDatas.get(position).isStates()) {
                    mSeltPpDatas.get(position).setStates(false);
                } else {
                    mSeltPpDatas.get(position).setStates(true);
                }
                mSeltPpAdapter.notifyDataSetChanged();
            }
        });
        mSeltJcGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeltJcDatas.get(position).isStates()) {
                    mSeltJcDatas.get(position).setStates(false);
                } else {
                    mSeltJcDatas.get(position).setStates(true);
                }
                mSeltJcAdapter.notifyDataSetChanged();
            }
        });
        mSeltFpGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeltFpDatas.get(position).isStates()) {
                    mSeltFpDatas.get(position).setStates(false);
                } else {
                    mSeltFpDatas.get(position).setStates(true);
                }
                mSeltFpAdapter.notifyDataSetChanged();
            }
        });
        mSeltBpGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeltBpDatas.get(position).isStates()) {
                    mSeltBpDatas.get(position).setStates(false);
                } else {
                    mSeltBpDatas.get(position).setStates(true);
                }
                mSeltBpAdapter.notifyDataSetChanged();
            }
        });
        mSeltChGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeltChDatas.get(position).isStates()) {
                    mSeltChDatas.get(position).setStates(false);
                } else {
                    mSeltChDatas.get(position).setStates(true);
                }
                mSeltChAdapter.notifyDataSetChanged();
            }
        });
        mTitleBar.setTitle(mAt.getString(R.string.mmbr_loreal_ba_tags_pop_title));
        // The title bar's back action closes the popup without calling NotifyResult, unlike the
        // cancel button.
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    /**
     * Until this runs, cancel and confirm have no click listener. Both close the popup before
     * reporting: cancel gives false with a null list, and confirm gives true with getAllSelTags.
     */
    public void setCallBack(final NotifyResult notify) {
        mCancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                notify.result(false, null);
            }
        });
        mConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                notify.result(true, getAllSelTags());
            }
        });
    }

    /**
     * isChangeCustomerTags is false with a null result on cancel, and true with the checked tag
     * texts on confirm.
     */
    public interface NotifyResult {
        public void result(boolean isChangeCustomerTags, List<String> result);
    }

    /**
     * Collects checked tag texts in group order Bh, Pp, Jc, Fp, Bp, Ch. When nothing is checked it
     * returns an empty list, never null, and a text checked in two groups appears twice.
     */
    public List<String> getAllSelTags() {
        List<String> list = new ArrayList<String>();
        List<SelectTag> allSelDatas = new ArrayList<SelectTag>();
        allSelDatas.addAll(mSeltBhDatas);
        allSelDatas.addAll(mSeltPpDatas);
        allSelDatas.addAll(mSeltJcDatas);
        allSelDatas.addAll(mSeltFpDatas);
        allSelDatas.addAll(mSeltBpDatas);
        allSelDatas.addAll(mSeltChDatas);
        for (SelectTag item : allSelDatas) {
            if (item.isStates()) {
                list.add(item.getContent());
            }
        }
        return list;
    }
}
