/*
 * Shows a half-screen popup where the user picks one value per attribute group, and the product
 * that matches all picks becomes the selected one. setSelected must run first: it stores the
 * starting product, fills the header and builds a title plus wrapped value rows for each group in
 * mTags. Each value view is tagged with its own text, which is how initSelectorItem finds it to
 * mark it selected, enabled or disabled. A click records the pick in mSctTags and calls tagChaged,
 * which intersects the sysNo lists of the picked values to find the new product and then redraws.
 */
package net.zenvotro.wincrm.frame.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zenvotro.component.protocol.p7xx.model.M703Response;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.activity.FC_ML_130_Activity.ProdTag;

@SuppressLint("ViewConstructor")
public class MallProdAttriSelector extends PopupWindow {

    private Context mContext;
    private MallProdAttriSelectorListener mListener;
    private List<M703Response> mProds;
    /**
     * Group name to its options; as a LinkedHashMap its key order is the order in which groups are
     * drawn and looped over.
     */
    private LinkedHashMap<String, List<ProdTag>> mTags;
    private int mScreenWidth;
    /**
     * Product shown in the header; replaced by tagChaged when the picks match a product, and set
     * to null by clear.
     */
    private M703Response mSelected;
    /**
     * Product passed to setSelected; clear compares against it to decide whether the listener is
     * told.
     */
    private M703Response mFirstSelected;
    /**
     * Picked value per group name, in the order groups were first picked or preselected.
     */
    private Map<String, String> mSctTags;
    /**
     * Value texts that already have a view; a value seen in an earlier group gets no second view,
     * so each text tags at most one view.
     */
    private List<String> mTagVals;
    private ImageView mImgView;
    private TextView mTitleView;
    private TextView mDescView;
    private LinearLayout mSelectorView;

    /**
     * Only sets up the window and inflates the layout; no rows exist until setSelected is called.
     */
    public MallProdAttriSelector(Context context, List<M703Response> prods, LinkedHashMap<String, List<ProdTag>> tags, MallProdAttriSelectorListener listener) {
        super(context);

        mContext = context;
        mProds = prods;
        mTags = tags;
        mListener = listener;

        // Focusable and outside-touchable together with a background drawable let a tap outside
        // the popup close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(getColor(R.color.mall_prod_att_selector_pop_bg_color)));

        Pair<Integer,Integer> screenSize = UtilsScreen.getScreenSize(mContext);
        setWidth(screenSize.first);
        // Half the screen height with 0.5 added before rounding, so a 1920 px screen gives
        // round(960.5) = 961 px.
        setHeight((int)Math.round(screenSize.second * 0.5 + 0.5));
        mScreenWidth = screenSize.first;

        View view = LayoutInflater.from(mContext).inflate(R.layout.wincrm_acvt_mall_prod_detail_attri_selector_layout, null);
        setContentView(view);

        initViews(view);
        // Created after initViews; clear empties them on dismiss so the same popup can be filled
        // again.
        mSctTags = new LinkedHashMap<>();
        mTagVals = new ArrayList<>();
    }

    private void initViews(View view) {
        mImgView = (ImageView)view.findViewById(R.id.prod_attri_selector_imgv);
        mTitleView = (TextView)view.findViewById(R.id.prod_attri_selector_price);
        mDescView = (TextView)view.findViewById(R.id.prod_attri_selector_selected);
        mSelectorView = (LinearLayout)view.findViewById(R.id.prod_attri_selector_v);
        view.findViewById(R.id.mall_prod_attri_selector_close_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Call once per showing; the rows it adds are removed only by dismiss, so a second call before
     * that appends duplicate rows.
     */
    public void setSelected(M703Response prod) {
        mSelected = prod;
        mFirstSelected = prod;
        initDatas();
    }

    private void initDatas() {
        initTitle();
        for (String tag : mTags.keySet()) {
            addSelectorTitle(tag);
            addSelectorItem(mTags.get(tag));
        }
        // Runs after every group is built because it looks up views by tag and reads mSctTags,
        // which addSelectorItem fills.
        initSelectorItem();
    }

    /**
     * Rebuilt from mSelected on every pick, so the image, price, stock and picked-values text
     * follow the current product.
     */
    private void initTitle() {
        if (!TextUtils.isEmpty(mSelected.getImageUrl())) {
            ImageLoader.getInstance().displayImage(mSelected.getImageUrl(), mImgView);
        }

        SpannableStringBuilder titleStr = new SpannableStringBuilder();
        // price
        String price = mContext.getString(R.string.mall_product_price, mSelected.getMemberPrice());
        SpannableString price_span = new SpannableString(price);
        // Price is drawn in orange and 1.2 times larger, and stock in gray, with four spaces
        // between them.
        price_span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5003")), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price_span.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleStr.append(price_span);
        titleStr.append("    ");
        // stock
        String stock = mContext.getString(R.string.mall_product_Stock, mSelected.getQuantity());
        SpannableString stock_span = new SpannableString(stock);
        stock_span.setSpan(new ForegroundColorSpan(Color.GRAY), 0, stock.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleStr.append(stock_span);

        mTitleView.setText(titleStr);
        mDescView.setText(getSelectedTxt(mSelected));
    }

    private String getSelectedTxt(M703Response prod) {
        StringBuffer str = new StringBuffer();

        // A null attribute list gives an empty text; values ["Red", "M"] become "Red, M", then
        // passed into the mall_product_selected string.
        if(prod.getGroupAttris() != null) {
            int idx = 0;
            for (M703Response.ProdGroupAttri att : prod.getGroupAttris()) {
                str.append(att.getValue());
                if (idx != prod.getGroupAttris().size() - 1) {
                    str.append(", ");
                }
                idx++;
            }
        }
        return mContext.getString(R.string.mall_product_selected, str);
    }

    private void addSelectorTitle(String title) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(getColor(R.color.mall_prod_att_selector_title_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimesPx(R.dimen.mall_prod_att_selector_title_size));
        tv.setText(title);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(getDimesPx(R.dimen.mall_prod_attri_selector_space),
                getDimesPx(R.dimen.mall_prod_att_selector_title_marginTop), 0, 0);
        // Appended at the end so each title sits directly above the rows that addSelectorItem adds
        // next.
        mSelectorView.addView(tv, mSelectorView.getChildCount(), lp);
    }

    private void addSelectorItem(List<ProdTag> tags) {
        int space = getDimesPx(R.dimen.mall_prod_attri_selector_space);
        LinearLayout layout = getItemGroupView();

        for (ProdTag tag : tags) {
            // Options flagged selected seed mSctTags; if a group flags several, the last one in
            // the list wins.
            if (tag.isSelected()) {
                mSctTags.put(tag.getTag(), tag.getTagValue());
            }
            if (!mTagVals.contains(tag.getTagValue())) {
                TextView tv = getItemView();
                tv.setText(tag.getTagValue());
                tv.setTag(tag.getTagValue());

                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLp.setMargins(space, 0, space, 0);
                // Measuring with 0 (UNSPECIFIED) gives natural content widths. With a 1080 px
                // screen, 20 px space, a 900 px row and a 150 px item: 900 + 150 + 40 = 1090 >
                // 1040, so the item starts a new row.
                tv.measure(0, 0);
                layout.measure(0,0);
                if (layout.getMeasuredWidth() + tv.getMeasuredWidth() + space * 2 > mScreenWidth - space * 2) {
                    layout = getItemGroupView();
                }
                layout.addView(tv, itemLp);

                mTagVals.add(tag.getTagValue());
                // The listener keeps both group and value, since the view tag holds only the
                // value.
                tv.setOnClickListener(new ItemClickListener(tag.getTag(), tag.getTagValue()));
            }
        }
    }

    private void initSelectorItem() {
        // Union of the sysNo of every option whose value is currently picked, across all picked
        // groups.
        Set<String> sysNoKeys = new HashSet<>();
        for (String key : mSctTags.keySet()) {
            String tagVal = mSctTags.get(key);
            List<ProdTag> tmpTags = mTags.get(key);
            for (ProdTag tag : tmpTags) {
                if (tag.getTagValue().equals(tagVal)) {
                    sysNoKeys.add(tag.getSysNo());
                }
            }
        }

        // 所有属性值设置为不可点击
        for (String tag : mTagVals) {
            View view = mSelectorView.findViewWithTag(tag);
            if (view != null) {
                view.setSelected(false);
                // A disabled view does not deliver clicks, so values outside the picked
                // combinations cannot be chosen until re-enabled below.
                view.setEnabled(false);
                view.setBackgroundResource(R.drawable.wincrm_bg_mall_prod_att_dis);
            }
        }

        // 设置默认值和已选择值
        for (String key : mSctTags.keySet()) {
            View view = mSelectorView.findViewWithTag(mSctTags.get(key));
            if (view != null) {
                view.setSelected(true);
                view.setBackgroundResource(R.drawable.wincrm_bg_mall_prod_att_sct);
            }
        }

        // With one group, any value alone identifies a product, so every value of that group is
        // enabled.
        if (mTags.size() == 1) {
            for (String key : mTags.keySet()) {
                List<ProdTag> tmpTags = mTags.get(key);
                for(ProdTag tag : tmpTags) {
                    View view = mSelectorView.findViewWithTag(tag.getTagValue());
                    if (view != null) {
                        view.setEnabled(true);
                        if (!view.isSelected()) {
                            view.setBackgroundResource(R.drawable.wincrm_bg_mall_prod_att_nor);
                        }
                    }
                }
            }
        } else {
            // With several groups, a value is enabled when its option shares a sysNo with any
            // picked value; if Red has sysNo A and B, every value of A or B in any group becomes
            // tappable.
            for (String sysNo : sysNoKeys) {
                for (String key : mTags.keySet()) {
                    List<ProdTag> tmpTags = mTags.get(key);
                    for (ProdTag tag : tmpTags) {
                        if (tag.getSysNo().equals(sysNo)) {
                            View view = mSelectorView.findViewWithTag(tag.getTagValue());
                            if (view != null) {
                                view.setEnabled(true);
                                // Picked views keep the selected background set above; only the
                                // others switch to the normal one.
                                if (!view.isSelected()) {
                                    view.setBackgroundResource(R.drawable.wincrm_bg_mall_prod_att_nor);
                                }
                            }
                        }
                    }
                }
            }
        }
        sysNoKeys.clear();
    }

    private LinearLayout getItemGroupView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Raw 10 px gap between rows, not a dimension resource.
        lp.setMargins(0, 10, 0, 0);
        mSelectorView.addView(layout, mSelectorView.getChildCount(), lp);
        return layout;
    }

    private TextView getItemView() {
        TextView tv = new TextView(mContext);
        tv.setTextColor(getColor(R.color.mall_prod_att_selector_value_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimesPx(R.dimen.mall_prod_att_selector_value_size));
        // Starts with the disabled look; initSelectorItem sets the real state once all rows exist.
        tv.setBackgroundResource(R.drawable.wincrm_bg_mall_prod_att_dis);
        return tv;
    }

    private int getColor(int id) {
        return mContext.getResources().getColor(id);
    }

    private int getDimesPx(int id) {
        // getDimensionPixelOffset converts the dimension to whole pixels, dropping the fraction.
        return mContext.getResources().getDimensionPixelOffset(id);
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then all selector state is reset for the next setSelected.
        super.dismiss();
        clear();
    }

    private void clear() {
        // The listener is called before mSelected is cleared, and only when the product code
        // differs from the starting one.
        if (!mSelected.getProdCode().equals(mFirstSelected.getProdCode())) {
            mListener.onChanged(mSelected.getProdCode());
        }
        mSelectorView.removeAllViews();
        mSelected = null;
        mSctTags.clear();
        mTagVals.clear();
        mImgView.setImageBitmap(null);
        mTitleView.setText("");
        mDescView.setText("");
    }

    private void tagChaged() {
        // For each picked group, the sysNo of every option in that group whose value equals the
        // picked value.
        HashMap<String, List<String>> sysNoMaps = new HashMap<>();
        for (String key : mSctTags.keySet()) {
            List<String> sysNoLists = sysNoMaps.get(key);
            if (sysNoLists == null) {
                sysNoLists = new ArrayList<>();
                sysNoMaps.put(key, sysNoLists);
            }

            String tagVal = mSctTags.get(key);
            List<ProdTag> tmpTags = mTags.get(key);
            for (ProdTag tag : tmpTags) {
                if (tag.getTagValue().equals(tagVal)) {
                    sysNoLists.add(tag.getSysNo());
                }
            }
        }

        // The first group's list becomes the working set and the others are intersected into it
        // with retainAll; e.g. Red gives [A, B] and M gives [B, C], leaving [B].
        List<String> lastSysNo = null;
        Iterator<String> iterator = sysNoMaps.keySet().iterator();
        if (iterator.hasNext()) {
            String key = iterator.next();
            lastSysNo = sysNoMaps.get(key);
            sysNoMaps.remove(key);
        }

        String sysNo = null;
        if (lastSysNo != null) {
            for (Iterator<String> keys = sysNoMaps.keySet().iterator(); keys.hasNext();) {
                lastSysNo.retainAll(sysNoMaps.get(keys.next()));
            }
            if (!lastSysNo.isEmpty()) {
                // When several products remain, the first in the list is taken.
                sysNo = lastSysNo.get(0);
            }
        }

        // With no common sysNo, mSelected stays as it was, but the header and the value states are
        // still redrawn. The match compares sysNo against each product's prodCode; if several
        // match, the last one wins.
        if (!TextUtils.isEmpty(sysNo)) {
            for(M703Response prod : mProds) {
                if (prod.getProdCode().equals(sysNo)) {
                    mSelected = prod;
                }
            }
        }
        initTitle();
        initSelectorItem();
    }

    /**
     * One listener per value view, bound to its group and value.
     */
    class ItemClickListener implements View.OnClickListener {

        private String mTag;
        private String mVal;

        public ItemClickListener(String tag, String value) {
            mTag = tag;
            mVal = value;
        }

        @Override
        public void onClick(View v) {
            boolean isChanged = false;

            // Tapping the value already picked in its group changes nothing; a pick can be
            // replaced but not cleared.
            if(mSctTags.containsKey(mTag)) {
                if (!mVal.equals(mSctTags.get(mTag))) {
                    isChanged = true;
                }
            } else {
                isChanged = true;
            }

            if (isChanged) {
                // 记录已经选择的值
                mSctTags.put(mTag, mVal);
                // 设置选择项的状态
                List<ProdTag> tmpTags = mTags.get(mTag);
                // The selected flags live on the ProdTag objects in mTags, so they carry over if
                // the same map is used again.
                for (ProdTag tag : tmpTags) {
                    if(tag.getTagValue().equals(mVal)) {
                        tag.setSelected(true);
                    } else {
                        tag.setSelected(false);
                    }
                }
                tagChaged();
            }
        }
    }

    public interface MallProdAttriSelectorListener {
        void onChanged(String code);
    }
}
