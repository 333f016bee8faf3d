package net.zenvotro.winbase.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import net.zenvotro.component.protocol.datamodle.M112Result;
import net.zenvotro.winbase.datasrc.entity.Data399Entity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Json's mapping of @JsonColumn fields: required keys, optional keys, numbers read into strings,
 * lists of models, and the way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonMaperTest {

    @Test
    public void requiredColumnMustBePresent() throws Exception {
        // point is sent as the number 120 and still reads into a String field as "120".
        M112Result r = Json.from("{\"point\":120,\"lastmonth\":\"1\",\"curmonthnewpoint\":\"2\","
                + "\"curmonthusedpoint\":\"3\",\"curmonthexpirepoint\":\"4\",\"monthexpirepointafter90\":\"5\"}",
                M112Result.class);
        assertEquals("120", r.point);
        try {
            // Only point is present, so required keys are missing and from() throws JSONException.
            Json.from("{\"point\":\"120\"}", M112Result.class);
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void optionalColumnsAndListsRoundTrip() throws Exception {
        Data399Entity e = Json.from("{\"total\":\"2\",\"list\":[{\"title\":\"a\"},{\"title\":\"b\"}]}",
                Data399Entity.class);
        // type is absent and optional, so it stays null.
        assertNull(e.type);
        assertEquals("b", e.list.get(1).title);

        // to() followed by from() must give back both the total and the nested list.
        Data399Entity back = Json.from(Json.to(e), Data399Entity.class);
        assertEquals("2", back.total);
        assertEquals("a", back.list.get(0).title);
    }
}
