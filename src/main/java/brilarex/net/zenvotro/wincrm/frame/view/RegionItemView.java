/*
 * Fills a flow layout with one label per region entry and forwards taps on tagged views to one
 * registered listener. The single shared instance holds that listener, so the last
 * setRegionChoiceListner call replaces any earlier one. showRegionCategory picks a layout per
 * entry from its selected flag, labels it with the area name and tags it with the entry. onClick
 * reads the entry back from the view's tag and passes it to the listener with outsideChoice set to
 * false.
 */
package brilarex.net.zenvotro.wincrm.frame.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.protocol.p2xx.modle.RegionItemInfo;
import net.zenvotro.component.widget.FlowLayout;
import net.zenvotro.winbase.WinBase;

import brilarex.net.zenvotro.wincrm.R;

public class RegionItemView implements View.OnClickListener {

    private RegionItemView() {
    }
    
    private static RegionItemView sRetailView;
    
    /**
     * Created on first call; later calls return the same object, so all callers share one
     * listener.
     */
    public static RegionItemView getInstance() {
        if (sRetailView == null) {
            sRetailView = new RegionItemView();
        }
        return sRetailView;
        
    }

    private IRegionChoiceListner mIregionChoiceListner;
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public RegionItemView showRegionCategory(FlowLayout recommendContentfl,
            List<RegionItemInfo> proxyBrands, boolean removeView) {
        // Passing false appends new labels after whatever the layout already holds.
        if (removeView) {
            recommendContentfl.removeAllViews();
        }
        // 动态添加筛选内容
        for (int i = 0; i < proxyBrands.size(); i++) {
            // Fresh params per entry: wrap content, with margins of 20 on the left and 10 on the
            // other sides, in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 10, 10, 10);
            View vv = null;
            if (proxyBrands.get(i).mIsRegionSelected) {
                vv = View.inflate(WinBase.getApplication(), R.layout.item_region_noselect_layout, null);
            } else {
                vv = View.inflate(WinBase.getApplication(), R.layout.item_region_layout, null);
            }
            TextView recommendTv = (TextView) vv.findViewById(R.id.prodProxyTV);
            // setWidth takes pixels, so every label is 128 px wide whatever the length of its
            // name.
            recommendTv.setWidth(128);
            recommendTv.setText(proxyBrands.get(i).areaName);
            // The tag carries the entry so onClick can recover it without knowing its index.
            vv.setTag(proxyBrands.get(i));
            vv.setOnClickListener(this);
            recommendContentfl.addView(recommendTv, params);
        }
        // The constructor is private, so this is the current instance, which allows chaining.
        return sRetailView;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored. A tag of any other type would throw ClassCastException
        // on the cast.
        if (v.getTag() != null) {
            RegionItemInfo item = (RegionItemInfo) v.getTag();
            // Taps that arrive before a listener is set are dropped.
            if (mIregionChoiceListner != null) {
                mIregionChoiceListner.chocieBrand(false, item, v);
            }
        }
    }
    
    public void setRegionChoiceListner(IRegionChoiceListner listner) {
        mIregionChoiceListner = listner;
    }
    
    public interface IRegionChoiceListner {
        void chocieBrand(boolean outsideChoice, RegionItemInfo item, View v);
    }
}
