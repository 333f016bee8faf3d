package net.zenvotro.winbase.areas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.areadataDB.AreaDataEntity;
import net.zenvotro.winbase.areadataDB.WinAreaManager;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.productsearchhistoryDB.ProductHistoryEntity;
import net.zenvotro.winbase.productsearchhistoryDB.ProductHistoryManager;

import org.junit.Test;

/**
 * Area and city lookups from the app's own lists (the class-path province_city files through
 * AreaManager and AreaDBWrapper, the hxd_cities asset through WinAreaManager), and a dealer's
 * product search history.
 */
public class AreaManagerTest extends AppTestBase {

    @Test
    public void provincesAndCities_areFoundByNameAndCode() throws Exception {
        AreaManager.getInstance(app).setAreaFiles(AreaManager.AREA_FILE_ARRAY);
        waitFor(() -> AreaManager.getInstance(app).initedArea());
        AreaDBWrapper areas = AreaDBWrapper.getInstance(null);
        assertEquals("320000", areas.getProvinceIdByName("江苏"));
        assertEquals(2, areas.getProvinceByCode("320000").getCityCount());
        assertEquals("苏州市", areas.getCityNameById("320500"));
        assertEquals(4, areas.getProvinces(AreaManager.LOREAL_AREA_FILE).size());

        WinAreaManager hxd = WinAreaManager.getInstance();
        assertEquals(5, hxd.getProvice().size());
        List<AreaDataEntity> jiangsu = hxd.getChildAreasById("320000");
        assertEquals(2, jiangsu.size());
        assertEquals("南京市", hxd.getAreasById("320100").get(0).mName);
    }

    /** The hxd list has no update time to give a version, and an unknown id deletes nothing. */
    @Test
    public void hxdAreas_haveNoVersion_andAnUnknownIdDeletesNothing() throws Exception {
        WinAreaManager hxd = WinAreaManager.getInstance();
        assertNull(hxd.getAreaVersion());
        hxd.getProvice();
        assertNull(hxd.getAreaVersion());
        assertEquals(0, hxd.deleteAreas("999999", false));
        assertEquals(2, hxd.getChildAreasById("320000").size());
    }

    /** A city's parent is its province; a province or an unknown id has none. */
    @Test
    public void hxdAreas_parentIsTheProvince_andNoneAboveTheTop() throws Exception {
        WinAreaManager hxd = WinAreaManager.getInstance();
        hxd.getProvice();
        assertEquals("320000", hxd.getParentAreaById("320100").mRegionCode);
        assertNull(hxd.getParentAreaById("320000"));
        assertNull(hxd.getParentAreaById("999999"));
    }

    @Test
    public void productSearches_areKeptPerDealer_newestFirst() throws Exception {
        ProductHistoryManager history = ProductHistoryManager.getInstance();
        history.init(app);
        history.addHistory(search("lipstick", "d1", "2026-05-01 10:00:00"));
        history.addHistory(search("serum", "d1", "2026-05-02 10:00:00"));
        history.addHistory(search("mask", "d2", "2026-05-03 10:00:00"));

        List<ProductHistoryEntity> d1 = history.searchHistory("d1");
        assertEquals(2, d1.size());
        assertEquals("serum", d1.get(0).getmName());
        assertEquals(2, history.deleteHistory("d1"));
        assertEquals(1, history.searchHistory("d2").size());
    }

    private static ProductHistoryEntity search(String name, String dealer, String time) {
        ProductHistoryEntity e = new ProductHistoryEntity();
        e.setmName(name);
        e.setmDealerId(dealer);
        e.setmUpdatetime(time);
        return e;
    }
}
