package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.zenvotro.component.common.MallConstants;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The mall's menu pages: the store filter (FC_ML_101, 751) and the city and category filter
 * (FC_ML_102, 396 and 755) that a web mall page's title opens for the page's new address; the
 * scan page (FC_ML_103), whose scanned bar code opens its product (753); the banners (FC_ML_110,
 * 707).
 */
public class MallPagesTest extends ShopTestBase {

    @Test
    public void storeFilterGivesThePageOfTheChosenStore() throws Exception {
        Activity filter = openFilter("FC_ML_101", "key_dft_city_code", "0");
        View stores = filter.findViewById(R.id.mall_filter_rg);
        waitFor(() -> viewWithText(stores, "Huangpu store") != null);
        viewWithText(stores, "Huangpu store").performClick();
        click(filter, R.id.mall_fcml101_ok_v);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("http://127.0.0.1:38080/shop/mall.html?a=1&b=0",
                shadowOf(filter).getResultIntent().getStringExtra("extra_mall_url"));
    }

    @Test
    public void cityAndCategoryFilterGivesThePageOfBoth() throws Exception {
        Activity filter = openFilter("FC_ML_102", "key_dft_cate_code", "C01");
        View cities = filter.findViewById(R.id.mall_fcml102_city_v);
        View cates = filter.findViewById(R.id.mall_fcml102_cate_v);
        waitFor(() -> viewWithText(cities, "Guangzhou") != null && viewWithText(cates, "彩妆") != null);
        viewWithText(cities, "Guangzhou").performClick();
        viewWithText(cates, "彩妆").performClick();
        click(filter, R.id.mall_fcml102_ok_v);
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("C02", result.getStringExtra("key_dft_cate_code"));
        assertEquals("http://127.0.0.1:38080/shop/mall.html?a=440100&b=C02", result.getStringExtra("extra_mall_url"));
    }

    @Test
    public void cityAndCategoryFilterKeepsThePercentEscapesOfThePage() throws Exception {
        Activity filter = openFilter("FC_ML_102", "key_dft_cate_code", "C01",
                "http://127.0.0.1:38080/shop/mall.html?q=%E9%9D%A2%E9%9C%9C&a=%@&b=%@");
        View cities = filter.findViewById(R.id.mall_fcml102_city_v);
        View cates = filter.findViewById(R.id.mall_fcml102_cate_v);
        waitFor(() -> viewWithText(cities, "Guangzhou") != null && viewWithText(cates, "彩妆") != null);
        viewWithText(cities, "Guangzhou").performClick();
        viewWithText(cates, "彩妆").performClick();
        click(filter, R.id.mall_fcml102_ok_v);
        assertEquals("http://127.0.0.1:38080/shop/mall.html?q=%E9%9D%A2%E9%9C%9C&a=440100&b=C02",
                shadowOf(filter).getResultIntent().getStringExtra("extra_mall_url"));
    }

    @Test
    public void scannedBarCodeOpensItsProduct() throws Exception {
        addNode("shop_scan", "FC_ML_103", "FV_1000");
        FC_ML_103_Activity scan = openNode("shop_scan");
        // what the scanner (an absent optional module) sends when it reads a code
        scan.sendBroadcast(new Intent("net.zenvotro.scan.result").putExtra("content", "6900000001001"));
        Intent detail = waitForScreen(scan);
        assertEquals(MallProdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra("extra_prod_code"));

        scan.sendBroadcast(new Intent("net.zenvotro.scan.result").putExtra("content", "6900000009999"));
        waitFor(() -> dialogText().contains(scan.getString(R.string.mall_prod_unfound)));
    }

    @Test
    public void bannersShowAndOpenTheirPage() throws Exception {
        addNode("shop_banners", "FC_ML_110", "FV_1000", new JSONObject().put("spec", "0"));
        FC_ML_110_Activity banners = openNode("shop_banners");
        ViewPager pager = banners.findViewById(R.id.fc_ml_110_vp);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, banners.findViewById(R.id.fc_ml_110_indicator).getVisibility());

        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Bundle page = waitForScreen(banners).getExtras();
        assertEquals("Spring sale", page.getString("contenttitle"));
        assertEquals("<p>Spring sale: 20% off creams</p>", page.getString("contentarticle"));
    }

    @Test
    public void closedBannersTakeNoLaterCity() throws Exception {
        addNode("shop_banners", "FC_ML_110", "FV_1000", new JSONObject().put("spec", "0"));
        // the city list not loaded yet, as when the app has just started
        P396Manager.getInstance().destory();
        new NaviEngine(ResourceObject.get("wincrm_mall"), ResourceObject.get("shop_banners"), host).doAction();
        ActivityController<FC_ML_110_Activity> closed = Robolectric.buildActivity(FC_ML_110_Activity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ViewPager pager = closed.get().findViewById(R.id.fc_ml_110_vp);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        closed.pause().stop().destroy();
        int shown = pager.getAdapter().getCount();

        // the city filter then loads the city list, in which the saved city is Shanghai (one banner)
        WinBaseShared.setShared(app, "key_location_code", "310100");
        openFilter("FC_ML_102", "key_dft_cate_code", "C01");
        waitFor(() -> "310100".equals(P396Manager.getInstance().getDftCityCode()));
        FC_ML_110_Activity banners = openNode("shop_banners");
        waitFor(() -> ((ViewPager) banners.findViewById(R.id.fc_ml_110_vp)).getAdapter().getCount() == 1);
        assertEquals(shown, pager.getAdapter().getCount());
    }

    /**
     * Opens a filter node the way a web mall page's title does (WebActionCommonActivity), with the
     * page's current choice; the node's url is the page's address with a place for each choice.
     */
    private Activity openFilter(String fc, String key, String value) throws Exception {
        return openFilter(fc, key, value, "http://127.0.0.1:38080/shop/mall.html?a=%@&b=%@");
    }

    private Activity openFilter(String fc, String key, String value, String url) throws Exception {
        addNode("shop_filter", fc, "", new JSONObject().put("action", new JSONObject().put("type", "normal")
                .put("url", url)));
        Bundle data = new Bundle();
        data.putString(key, value);
        new NaviEngine(null, ResourceObject.get("shop_filter"), host).doActionForResult(data, MallConstants.MALL_URL_RELOAD_REQ);
        return open(shadowOf(host).getNextStartedActivityForResult().intent);
    }
}
