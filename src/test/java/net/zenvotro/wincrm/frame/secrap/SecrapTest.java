package net.zenvotro.wincrm.frame.secrap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The secrap screens: changing the member's mobile number after an SMS check (FC_2207, 110 and
 * 341), and the flash buy of FC_SECRAP (embedded in a host screen; 349 stock, 486 buy).
 */
public class SecrapTest extends ShopTestBase {

    @Test
    public void changeMobileMovesTheAccount() throws Exception {
        newMember("13800000066", PWD);
        signIn("13800000066", PWD);
        FC_2207_Activity change = open(new Intent(host, FC_2207_Activity.class));
        click(change, R.id.getcheckcode);
        waitFor(() -> server("sms").has("13800000066"));
        type(change, R.id.checkcode, server("sms").getString("13800000066"));
        type(change, R.id.newmobilenum, "13800000067");
        click(change, R.id.confirmbtn);
        waitFor(() -> "13800000067".equals(WinUserManagerHelper.getUserManager(app).getUserInfo().getString("mobile")));
        assertEquals("13800000067", account("13800000067").getJSONObject("customer").getString("mobile"));
    }

    @Test
    public void flashBuyTakesOneFromTheStock() throws Exception {
        addNode("shop_secrap", "FC_SECRAP", "FV_1000");
        Bundle node = new Bundle();
        node.putString("treecode", "shop_secrap");
        node.putString("fccode", "FC_SECRAP");
        node.putString("fvcode", "FV_1000");
        ActivityController<FC_SECRAP_Activity> embedded = Robolectric.buildActivity(FC_SECRAP_Activity.class,
                new Intent(host, FC_SECRAP_Activity.class).putExtra("bundledata", node));
        shadowOf(embedded.get()).setParent(host);
        FC_SECRAP_Activity buy = embedded.setup().get();
        LinearLayout left = buy.findViewById(R.id.secrap_left_units_nums_layout);
        waitFor(() -> left.getChildCount() == 2);
        click(buy, R.id.rapicon);
        waitFor(() -> server("shop").getJSONObject("secrap").getInt("remaincount") == 11);
        waitFor(() -> left.getChildCount() == 2 && "1".equals(text(left, 0)) && "1".equals(text(left, 1)));
    }

    @Test
    public void unknownCodeOpensTheNotFoundScreenAndCloses() throws Exception {
        Bundle node = new Bundle();
        node.putString("fccode", "FC_NO_SUCH_SCREEN");
        ActivityController<FC_SECRAP_Activity> screen = Robolectric.buildActivity(FC_SECRAP_Activity.class,
                new Intent(host, FC_SECRAP_Activity.class).putExtra("bundledata", node));
        FC_SECRAP_Activity buy = screen.setup().get();
        assertEquals(FCNotFoundActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    private static String text(LinearLayout digits, int index) {
        return ((android.widget.TextView) digits.getChildAt(index)).getText().toString();
    }
}
