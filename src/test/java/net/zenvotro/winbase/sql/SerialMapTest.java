package net.zenvotro.winbase.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.zenvotro.AppTestBase;

import org.junit.Test;

/**
 * SerialMap (the login screens' saved settings) keeps typed values across instances; a KvDb
 * table pages its rows in key order.
 */
public class SerialMapTest extends AppTestBase {

    @Test
    public void savedSettings_outliveTheMap_andTablesPage() {
        SerialMap map = new SerialMap(app, "login", "settings");
        map.put("user", USER);
        map.putBool("auto_login", true);
        map.putInt("tries", 2);
        map.putLong("last", 1700000000000L);
        // The map is closed and reopened so the values below are read from storage, not from this
        // instance.
        map.close();

        map = new SerialMap(app, "login", "settings");
        assertEquals(USER, map.get("user"));
        assertTrue(map.getBool("auto_login", false));
        assertEquals(2, map.getInt("tries", 0));
        assertEquals(1700000000000L, map.getLong("last", 0));
        map.remove("user");
        // Once a key is removed, the default is returned; clear() then empties every key.
        assertEquals("none", map.get("user", "none"));
        map.clear();
        assertEquals(0, map.getInt("tries", 0));
        map.close();

        KvDb db = new KvDb(app, "login");
        Table visits = db.tab("visits");
        for (int i = 1; i <= 5; i++) {
            visits.put("k" + i, "v" + i);
        }
        // Putting an existing key replaces its value instead of adding a row, so 5 rows remain.
        visits.put("k3", "v3b");
        // Pages of two in key order are k1 k2 | k3 k4 | k5, so page 2 is k3 and k4.
        List<RowItem> page2 = visits.queryAllByPage(2, 2);
        assertEquals("k3=v3b k4=v4", page2.get(0).key + "=" + page2.get(0).value + " " + page2.get(1).key + "=" + page2.get(1).value);
        assertEquals(5, visits.queryAll().size());
        db.close();
    }
}
