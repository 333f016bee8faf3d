/*
 * Shows a product's customer comments as a paged list, with a row of star-filter chips above it.
 * The product code comes from the launching intent. Each request to MallManager.getProdComments
 * sends the current star filter, a page number and PAGE_SIZE, and the callback handles the result
 * in a ForeTask's onFore. That handler commits the page number, merges the new page into the
 * adapter and turns load-more on or off. The first non-null response also builds the filter chips,
 * wrapping them into rows. Tapping a chip changes the filter and reloads from page 1.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M723Response;
import net.zenvotro.component.protocol.p7xx.model.M723Response.M723Comment;
import net.zenvotro.component.protocol.p7xx.model.M723Response.M723StarInfo;
import net.zenvotro.component.protocol.p7xx.model.M723Response.M723SysAttri;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinMessageDialogParam;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.component.widget.xlistview.XListView4Chat.IXListViewListener;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

public class MallProdCommentsActivity extends MallBaseActivity {

    /**
     * Sent as the page size, and also the threshold for load-more: only a page that returns at
     * least 20 comments turns load-more on.
     */
    public static final int PAGE_SIZE = 20;
    private XListView4Chat mListView;
    private CommentAdapter mAdapter;

    private LinearLayout mTypeView;
    /**
     * Pixel spacing, used as the left and right margin of each chip, the top margin of each chip
     * row, and in the row-wrapping width check.
     */
    private int mStarSpace;
    /**
     * Star filter sent with every request, starting at 0; the chip whose star equals it is drawn
     * as selected.
     */
    private int mDftStar;
    private String mProdCode;
    /**
     * Chips are built only once, and this turns true only when a non-empty star list arrived, so
     * an empty list lets a later response try again.
     */
    private boolean mIsInitedTypes;
    /**
     * Last page that returned comments; it moves only when a page is non-empty.
     */
    private int mPageNo;
    /**
     * Page of the request in flight, read by the callback to tell a first-page load from a later
     * one.
     */
    private int mTmpPageNo;
    /**
     * Sorted copy of the star types, kept so a chip click can find and deselect the other chips.
     */
    private List<M723StarInfo> mStars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_prod_comments_layout);
        initTitleBar();
        // initDatas must come before getComments because it sets mProdCode, mPageNo and mDftStar,
        // which the request uses.
        initDatas();
        initViews();
        getComments(mPageNo);
        setPageInfo("FC_PRODUCT_COMMENTS_LIST", null, null, getString(R.string.mall_product_comment));
    }

    private void initTitleBar() {
        TitleBarView tbv = (TitleBarView) findViewById(R.id.title_bar);
        tbv.setTitle(getString(R.string.mall_product_comment));
        tbv.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(MallProdCommentsActivity.this);
            }
        });
    }

    private void initViews() {
        mStarSpace = getResources().getDimensionPixelSize(R.dimen.mall_prod_hot_search_space);
        mTypeView = (LinearLayout) findViewById(R.id.mall_prod_comments_type_v);

        mListView = (XListView4Chat) findViewById(R.id.mall_prod_comment_listview);
        // Both pulls start off; doAfterGetComments turns load-more on once a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(mXListViewListener);
        mAdapter = new CommentAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void initDatas() {
        mPageNo = 1;
        mDftStar = 0;
        mProdCode = getIntent().getStringExtra("extra_prod_code");
        mIsInitedTypes = false;
        mStars = new ArrayList<M723Response.M723StarInfo>();
    }

    /**
     * Records the requested page for the callback; only a page-1 request shows the progress
     * dialog.
     */
    private void getComments(int pageNum) {
        mTmpPageNo = pageNum;
        if (pageNum == 1) {
            showPrgDlg();
        }
        MallManager.getProdComments(this, mProdCode, mDftStar, pageNum, PAGE_SIZE, mCommentsCallback);
    }
    
    protected IXListViewListener mXListViewListener = new IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Asks for the page after the last one that returned comments, so after a failed load
            // the next load-more asks for the same page again.
            getComments(mPageNo+1);
        }
    };
    
    private MallCallback<M723Response> mCommentsCallback = new MallCallback<M723Response>() {
        @Override
        public void onFail(int errorCode, String msg, final String json) {
            new ForeTask() {
                
                @Override
                public void onFore() {
                    hidePrgDlg();
                    // A failed first page resets the counter to 1; a failed later page leaves
                    // mPageNo unchanged.
                    if (mTmpPageNo == 1) {
                        mPageNo = 1;
                    }
                    WinToast.show(MallProdCommentsActivity.this, R.string.mall_request_error);
                    // With null, load-more is turned off and, on page 1 only, the list is cleared.
                    doAfterGetComments(null);
                }
            }.start();
        }

        @Override
        public void onSucc(final M723Response result, final String tag) {
            new ForeTask() {
                
                @Override
                public void onFore() {
                    hidePrgDlg();
                    if (result == null || result.getComments() == null || result.getComments().isEmpty()) {
                        if (mTmpPageNo == 1) {
                            mPageNo = 1;
                        }
                        // An empty first page shows the "no comment" dialog; any other empty
                        // page only gets the "no more" toast.
                        if (mTmpPageNo == 1) {
                            WinMessageDialogParam msgdlgp = new WinMessageDialogParam();
                            msgdlgp.msgTxt = getString(R.string.mall_product_no_comment);
                            WinDialogHelper.showMessageDialog(MallProdCommentsActivity.this, msgdlgp);
                        } else {
                            WinToast.show(MallProdCommentsActivity.this, R.string.mall_no_more);
                        }
                    } else {
                        // The requested page becomes current only here, when it brought comments.
                        mPageNo = mTmpPageNo;
                    }
                    doAfterGetComments(result);
                }
            }.start();
        }
    };

    private void doAfterGetComments(M723Response result) {
        if (result != null && result.getComments() != null && !result.getComments().isEmpty()) {
            List<M723Comment> comments = new ArrayList<M723Comment>();
            // A later page is appended to the items copied out of the adapter; page 1 replaces
            // them. For example, 20 items plus a page 2 of 7 gives 27 items, and because 7 < 20
            // load-more turns off.
            if (mTmpPageNo > 1) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    comments.add(mAdapter.getItem(i));
                }
            }
            comments.addAll(result.getComments());
            mAdapter.setDatas(comments);
            if (result.getComments().size() >= PAGE_SIZE) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        } else {
            mListView.setPullLoadEnable(false);
            if (mTmpPageNo == 1) {
                mAdapter.setDatas(null);
            }
        }

        // The chips come from the first non-null response, even one with no comments, so a failure
        // (null result) never builds them.
        if (!mIsInitedTypes && result != null) {
            initCommentTypes(result.getStars(), result.getTotal());
        }
    }

    private void initCommentTypes(List<M723StarInfo> stars, int totalCount) {
        // The list is cleared even when the new star list is empty, but the old chip views are
        // then left in place.
        mStars.clear();
        if (stars != null && !stars.isEmpty()) {
            mStars.addAll(stars);
            Collections.sort(mStars, new ComparatorType());

            mTypeView.removeAllViews();

            LayoutParams itemLp;
            // The first row is created and attached before the loop, so it exists even if every
            // type is skipped.
            LinearLayout groupV = getItemGroupView();

            for(M723StarInfo type : mStars) {
                if (TextUtils.isEmpty(type.getName())) {
                    continue;
                }

                TextView itemV = getItemView();
                itemV.setText(type.getName() + " ( " + type.getNumber() + " )");
                itemV.setTag(type);
                itemLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                itemLp.setMargins(mStarSpace, 0, mStarSpace, 0);
                // measure(0, 0) gives the natural, unconstrained widths used in the wrap check
                // below.
                itemV.measure(0, 0);
                groupV.measure(0, 0);
                //add item view, starting a new row when the current one is full
                if (groupV.getMeasuredWidth() + itemV.getMeasuredWidth() + mStarSpace * 2 > mScreenWidth - mStarSpace * 2) {
                    groupV = getItemGroupView();
                }
                groupV.addView(itemV, itemLp);
                itemV.setOnClickListener(new ItemClickListener(type));

                // The chip matching the current filter is selected; with the initial filter of 0,
                // that is the chip whose star is 0.
                if (mDftStar == type.getStar()) {
                    itemV.setSelected(true);
                } else {
                    itemV.setSelected(false);
                }
            }
            mIsInitedTypes = true;
        }
    }

    private TextView getItemView() {
        TextView typeV = new TextView(this);
        typeV.setTextColor(getResources().getColorStateList(R.color.wincrm_selector_mall_prod_comment_type_text));
        typeV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mall_prod_att_selector_value_size));
        typeV.setBackgroundResource(R.drawable.wincrm_selector_bg_mall_prod_comment_type);
        return typeV;
    }

    private LinearLayout getItemGroupView() {
        LinearLayout groupV = new LinearLayout(MallProdCommentsActivity.this);
        groupV.setOrientation(LinearLayout.HORIZONTAL);
        groupV.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams groupLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        groupLp.setMargins(0, mStarSpace, 0, 0);
        
        // Each new row is appended after the existing ones at the end of mTypeView.
        mTypeView.addView(groupV, mTypeView.getChildCount(), groupLp);
        return groupV;
    }

    class ViewHolder {
        public ImageView headImgView;
        public TextView nickNameView;
        public TextView dateView;
        public TextView contentView;
        public TextView footnodeView;

        /**
         * Missing fields become empty text, and a blank name shows the anonymous label. The
         * footnote is the buy time, three spaces, then "name: value" pairs joined by two spaces
         * with none after the last. For example, time T with Color Red and Size M gives "T
         * Color: Red  Size: M", which is then formatted into the buy-time string.
         */
        public void fillView(M723Comment comment) {
            String nickName = comment.getCustName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = getString(R.string.mall_anonymous);
            }
            nickNameView.setText(nickName);
            dateView.setText(comment.getCreateTime() == null ? "" : comment.getCreateTime());
            contentView.setText(comment.getContent() == null ? "" : comment.getContent());
            StringBuffer footnode = new StringBuffer(comment.getBuyTime() == null ? "" : comment.getBuyTime()).append("   ");
            int i = 0, size;
            if (comment.getAttris() != null) {
                size = comment.getAttris().size();
                for(M723SysAttri attr : comment.getAttris()) {
                    footnode.append(attr.getName()).append(": ").append(attr.getValue());
                    if (i < size - 1) {
                        footnode.append("  ");
                    }
                    ++i;
                }
            }
            footnodeView.setText(getString(R.string.mall_prod_buy_time, footnode));
        }
    }
    
    class CommentAdapter extends MallBaseAdapter<M723Comment> {
        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a fresh row view is inflated and its child views looked up; a recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_prod_commnet_layout, null);
                holder = new ViewHolder();
                holder.headImgView = (ImageView) convertView.findViewById(R.id.item_mall_prod_comment_head_v);
                holder.nickNameView = (TextView) convertView.findViewById(R.id.item_mall_prod_comment_nickname_v);
                holder.dateView = (TextView) convertView.findViewById(R.id.item_mall_prod_comment_time_v);
                holder.contentView = (TextView) convertView.findViewById(R.id.item_mall_prod_comment_value_v);
                holder.footnodeView = (TextView) convertView.findViewById(R.id.item_mall_prod_comment_footnote_v);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            M723Comment item = getItem(position);
            holder.fillView(item);
            return convertView;
        }
    }

    /**
     * Sorts star types in descending order by star. For example, lhs 3 and rhs 5 gives 1, so 5
     * comes first; equal stars give 0; and a left-hand star of 0 gives -1.
     */
    static class ComparatorType implements Comparator<M723Response.M723StarInfo> {

        @Override
        public int compare(M723Response.M723StarInfo lhs, M723Response.M723StarInfo rhs) {
            int result = -1;
            if (lhs.getStar() != 0) {
                if (lhs.getStar() == 0) {
                    result = 1;
                } else if (lhs.getStar() < rhs.getStar()) { //lhs<rhs
                    result = 1;
                } else if (lhs.getStar() == rhs.getStar()) { //lhs==rhs
                    result = 0;
                }
            }
            return result;
        }

    }

    class ItemClickListener implements View.OnClickListener {
        private M723StarInfo mStarInfo;
        public ItemClickListener(M723StarInfo info) {
            mStarInfo = info;
        }

        @Override
        public void onClick(View view) {
            // Tapping the chip already selected does nothing. Otherwise the filter changes, page 1
            // is reloaded (replacing the list), this chip is selected and every other type's chip
            // is deselected. Each chip is found by the M723StarInfo object set as its tag.
            if (mDftStar != mStarInfo.getStar()) {
                mDftStar = mStarInfo.getStar();
                getComments(1);
                view.setSelected(true);

                for (M723StarInfo info : mStars) {
                    if (mDftStar != info.getStar()) {
                        View tmpV = mTypeView.findViewWithTag(info);
                        // types without a name have no view
                        if (tmpV != null) {
                            tmpV.setSelected(false);
                        }
                    }
                }
            }
        }
    }

}
