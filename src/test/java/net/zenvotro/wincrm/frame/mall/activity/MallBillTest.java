package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import net.zenvotro.component.widget.ItemView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The invoices of the order page: the member's invoice titles (MallBillCheckActivity, 108) gain a
 * new company invoice made in MallBillInfoActivity, and picking one hands it back.
 */
public class MallBillTest extends ShopTestBase {

    @Test
    public void newCompanyInvoiceIsSavedAndPicked() throws Exception {
        MallBillCheckActivity bills = open(new Intent(host, MallBillCheckActivity.class));
        clickTitleRight(bills, R.id.title_bar);
        forResult(bills, (MallBillInfoActivity form) -> {
            RadioGroup contents = form.findViewById(R.id.billContent_rg);
            // The two content choices come from the server before the form can be filled.
            waitFor(() -> contents.getChildCount() == 2);
            form.findViewById(R.id.bill_title_rb2).performClick();
            type(form, R.id.company_et, "Zen Trading");
            // The content is picked by its shown name.
            viewWithText(contents, "Cosmetics").performClick();
            click(form, R.id.sure_btn);
            waitFor(form::isFinishing);
        });
        JSONObject saved = serverList("bills", CUSTOMER).getJSONObject(0);
        assertEquals("Zen Trading", saved.getString("company"));
        // The server stores the content as its sysNo, not its name.
        assertEquals("12", saved.getJSONArray("content").getJSONObject(0).getString("sysNo"));

        ListView list = bills.findViewById(R.id.shoppingList);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("Zen Trading", ((ItemView) row(list, 0)).getLeftStr().toString());
        clickRow(list, 0);
        Intent picked = shadowOf(bills).getResultIntent();
        // The picked invoice carries the server's iSysNo together with the content name.
        assertEquals(saved.getString("iSysNo"), picked.getStringExtra("bill_sysNo"));
        assertEquals("Cosmetics", picked.getStringExtra("bill_content"));
    }
}
