package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The shopping cart (FC_3460, from the mall's menu node) and the wish list (FC_3470): each lists
 * the member's list on the server, and what the user taps changes that list.
 */
public class MallCartTest extends ShopTestBase {

    @Test
    public void quantityAndDeleteChangeTheServersCart() throws Exception {
        serverCart().put(new JSONObject().put("carId", "car-a").put("prodCode", "P1001").put("prodNum", 1));
        FC_3460Activity cart = openNode("wincrm_mall_cart");
        ListView list = cart.findViewById(R.id.shoppingList);
        waitFor(() -> rows(list).getCount() == 1);
        View line = row(list, 0);
        assertEquals("保湿面霜", text(line, R.id.prod_name_title));
        assertEquals("1", text(line, R.id.countTV));

        line.findViewById(R.id.countAddIV).performClick();
        waitFor(() -> serverCart().getJSONObject(0).getInt("prodNum") == 2);
        waitFor(() -> "2".equals(text(row(list, 0), R.id.countTV)));

        clickTitleRight(cart, R.id.title_bar);
        row(list, 0).findViewById(R.id.selectCB).performClick();
        click(cart, R.id.del_btn);
        dialogConfirm();
        waitFor(() -> serverCart().length() == 0);
        waitFor(() -> rows(list).getCount() == 0);
    }

    @Test
    public void wishListMovesToCartAndDeletes() throws Exception {
        serverList("wishes", CUSTOMER).put("P1001").put("P1002");
        FC_3470Activity wishes = openFc("FC_3470");
        ListView list = wishes.findViewById(R.id.willListView);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("修护精华", text(row(list, 1), R.id.prodIntroduce_tv));

        clickTitleRight(wishes, R.id.title_bar);
        row(list, 1).findViewById(R.id.checkItem_iv).performClick();
        click(wishes, R.id.addToShoppingCart_btn);
        waitFor(() -> serverCart().length() == 1);
        assertEquals("P1002", serverCart().getJSONObject(0).getString("prodCode"));

        click(wishes, R.id.willListDel_btn);
        waitFor(() -> serverList("wishes", CUSTOMER).length() == 1);
        assertEquals("P1001", serverList("wishes", CUSTOMER).getString(0));
        waitFor(() -> rows(list).getCount() == 1);
    }

    @Test
    public void wishListShowsAfterSigningInFromIt() throws Exception {
        serverList("wishes", CUSTOMER).put("P1001");
        WinUserManagerHelper.getUserManager(app).logout(app);
        FC_3470Activity wishes = openFc("FC_3470");
        Intent login = waitForScreen(wishes);
        signIn(USER, PWD);
        shadowOf(wishes).receiveResult(login, Activity.RESULT_OK, null);
        ListView list = wishes.findViewById(R.id.willListView);
        waitFor(() -> rows(list).getCount() == 1);
    }
}
