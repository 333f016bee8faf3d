package net.zenvotro.component.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.zenvotro.AppTestBase;
import net.zenvotro.wincrm.frame.membermgr.FVMemberCenterListView;
import net.zenvotro.wincrm.frame.more.FVMoreListView;
import net.zenvotro.wincrm.wincordova.FC_7100_AboutActivity;

import org.junit.Test;

/**
 * The FC/FV table as the app packs it: code before class in each entry, the libraries named by
 * the libsName array read after configuration_fcfv, and an empty fv picking the FC's first view.
 */
public class FcFvXMLManagerTest extends AppTestBase {

    @Test
    public void tableGivesClassesByCode() throws Exception {
        FcFvXMLManager table = FcFvXMLManager.getInstance();

        assertTrue(table.getFC_FV("FC_2000", "FV_1000") instanceof FVMemberCenterListView);
        // An empty fv selects the FC's first view, so FC_7000 with "" gives its list view.
        assertTrue(table.getFC_FV("FC_7000", "") instanceof FVMoreListView);
        // Unlike getFC_FV, getOneFC returns the class name as a string, not an instance.
        assertEquals(FC_7100_AboutActivity.class.getName(), table.getOneFC("FC_7100"));
    }
}
