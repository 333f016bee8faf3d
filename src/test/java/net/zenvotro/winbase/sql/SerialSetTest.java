package net.zenvotro.winbase.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * SerialSet on SQLiteHelper: values are unique, first/last follow the value order, and update
 * is one transaction that is rolled back when its second step fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialSetTest {

    @Test
    public void setKeepsUniqueValues_andUpdateIsAtomic() {
        SerialSet set = new SerialSet(RuntimeEnvironment.getApplication(), "serial_test", "names");
        set.add("b");
        set.add("a");
        // Adding a value that is already present changes nothing.
        set.add("a");
        assertEquals(2, set.getAll().size());

        // b is replaced by c, so the values in order are a, c.
        set.update("b", "c");
        assertEquals("a", set.first(null));
        assertEquals("c", set.last(null));

        // Updating to null makes the second step fail; the transaction rolls back and c is kept.
        set.update("c", null);
        assertTrue(set.getAll().contains("c"));

        set.remove("a");
        assertEquals("c", set.first(null));
        set.clear();
        // On an empty set, last() returns the given default.
        assertEquals("none", set.last("none"));
        set.close();
    }
}
