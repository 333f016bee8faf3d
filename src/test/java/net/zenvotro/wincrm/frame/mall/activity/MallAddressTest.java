package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The receiver addresses of the order page: the address list (MallAddressCheckActivity) adds a
 * new address (MallAdressNewActivity) whose area is picked level by level (MallAreaCheckActivity),
 * the server keeps it, and picking it hands it back to the order page. The member's address book
 * (MallAdrressManagerActivity, a menu node) edits one.
 */
public class MallAddressTest extends ShopTestBase {

    @Test
    public void newAddressIsSavedWithItsAreaAndPicked() throws Exception {
        MallAddressCheckActivity addresses = open(new Intent(host, MallAddressCheckActivity.class));
        // The title's right button opens the new-address form for a result.
        clickTitleRight(addresses, R.id.title_bar);
        forResult(addresses, (MallAdressNewActivity form) -> {
            click(form, R.id.address_layout);
            forResult(form, (MallAreaCheckActivity areas) -> {
                ListView list = areas.findViewById(R.id.list);
                // Each name picks one level; it may appear in row 0 or row 1, so the loop waits
                // for either and clicks that row.
                for (String name : new String[] {"上海", "上海市", "徐汇区"}) {
                    waitFor(() -> rows(list).getCount() > 0 && (viewWithText(row(list, 0), name) != null
                            || rows(list).getCount() > 1 && viewWithText(row(list, 1), name) != null));
                    clickRow(list, viewWithText(row(list, 0), name) != null ? 0 : 1);
                }
            });
            // The form joins the levels with spaces, the list row joins them without and adds the
            // street.
            assertEquals("上海 上海市 徐汇区", text(form, R.id.address_tv));
            type(form, R.id.name_et, "Lin");
            type(form, R.id.mobile_et, "13800000001");
            type(form, R.id.detail_address_et, "1 Hengshan Road");
            type(form, R.id.post_code_et, "200031");
            click(form, R.id.address_save_btn);
            waitFor(form::isFinishing);
        });
        JSONObject saved = serverList("addresses", CUSTOMER).getJSONObject(0);
        assertEquals("310104", saved.getString("areaNo"));
        assertEquals("上海", saved.getString("province"));

        ListView list = addresses.findViewById(R.id.list);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("上海上海市徐汇区1 Hengshan Road", text(row(list, 0), R.id.address_tv));
        clickRow(list, 0);
        AddressBook picked = shadowOf(addresses).getResultIntent().getParcelableExtra("shopping_addressbook");
        assertEquals(saved.getString("addressId"), picked.getAddressId());
    }

    @Test
    public void addressBookEditsAnAddress() throws Exception {
        // The seeded address has an area code but no province or town; saving the edit fills the
        // town from the code.
        serverList("addresses", CUSTOMER).put(new JSONObject().put("addressId", "addr-1").put("firstName", "Lin")
                .put("mobile", USER).put("address1", "1 Hengshan Road").put("zipCode", "200031").put("areaNo", "310104"));
        addNode("shop_addresses", "FC_MallAdrressManager", "FV_1000");
        MallAdrressManagerActivity book = openNode("shop_addresses");
        ListView list = book.findViewById(R.id.list);
        waitFor(() -> rows(list).getCount() == 1);

        // The row's edit icon opens the form for a result.
        row(list, 0).findViewById(R.id.editAddress_iv).performClick();
        forResult(book, (MallAdressNewActivity form) -> {
            assertEquals("1 Hengshan Road", text(form, R.id.detail_address_et));
            type(form, R.id.name_et, "Lin Wei");
            click(form, R.id.address_save_btn);
            waitFor(form::isFinishing);
        });
        JSONObject saved = serverList("addresses", CUSTOMER).getJSONObject(0);
        assertEquals("Lin Wei", saved.getString("firstName"));
        assertEquals("徐汇区", saved.getString("town"));
        // The list shows the new name once it reloads after the edit.
        waitFor(() -> "Lin Wei".equals(text(row(list, 0), R.id.address_name_tv)));
    }
}
