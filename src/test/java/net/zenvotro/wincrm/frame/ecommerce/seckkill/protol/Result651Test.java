package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 651 city list that the flash-sale city picker and title rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Result651Test {

    /**
     * The leading "x" sits before the JSON object, and parse still has to read the object after
     * it. An "effictive" of "1" marks a usable project: North has one usable and one closed
     * project, South has only a closed one.
     */
    private static final String REPLY = "x{\"errormsg\":\"\",\"areas\":["
            + "{\"areaname\":\"North\",\"areacode\":\"N\",\"projects\":["
            + "{\"name\":\"Harbour\",\"poi\":\"p1\",\"effictive\":\"1\"},"
            + "{\"name\":\"Closed\",\"poi\":\"p2\",\"effictive\":\"0\"}]},"
            + "{\"areaname\":\"South\",\"areacode\":\"S\",\"projects\":["
            + "{\"name\":\"Hill\",\"poi\":\"p3\",\"effictive\":\"0\"}]}]}";

    @Test
    public void parsesAreasAndNamesTheStoredCity() {
        Result651 r = new Result651();
        r.parse(REPLY);

        assertTrue(r.success);
        assertEquals(2, r.areas.size());
        assertEquals("North", r.areas.get(0).areaName);
        assertEquals(2, r.areas.get(0).projects.size());
        // Only areas with a usable project are offered in the picker.
        assertTrue(r.areas.get(0).ishasEffectiveProject());
        assertFalse(r.areas.get(1).ishasEffectiveProject());
        // The stored city code is a project's poi; an area code also resolves.
        assertEquals("Harbour", r.getAreaNameByCode("p1"));
        assertEquals("South", r.getAreaNameByCode("S"));
        // An unknown code gives null rather than throwing.
        assertNull(r.getAreaNameByCode("nowhere"));
    }

    @Test
    public void aBrokenReplyLeavesNoAreas() {
        Result651 r = new Result651();
        // The second project lacks its poi.
        r.parse("{\"errormsg\":\"busy\",\"areas\":[{\"areaname\":\"North\",\"areacode\":\"N\","
                + "\"projects\":[{\"name\":\"Harbour\",\"poi\":\"p1\",\"effictive\":\"1\"},"
                + "{\"name\":\"Hill\",\"effictive\":\"1\"}]}]}");

        // One project without a poi fails the whole reply: errormsg is still taken, but no area is
        // kept, not even the complete first one.
        assertFalse(r.success);
        assertEquals("busy", r.errMsg);
        assertTrue(r.areas.isEmpty());
    }
}
