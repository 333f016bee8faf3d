package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;
import net.zenvotro.wincrm.frame.mall.view.MallGetCouponDialog;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Points for coupons: the offers (FC_ML_510, the mall's menu node), an offer's detail
 * (MallExCertiDetailActivity) exchanged after the SMS check of MallGetCouponDialog, and the
 * member's exchange records (FC_ML_530).
 */
public class MallPointsTest extends ShopTestBase {

    @Test
    public void exchangingPointsGivesACoupon() throws Exception {
        FC_ML_510_Activity offers = openNode("wincrm_mall_coupon");
        TableLayout table = offers.findViewById(R.id.acvt_mall_fcml520_tl);
        // The table's cells get their click listeners only after loading. A click before that
        // would open nothing.
        waitFor(() -> table.getChildCount() > 0 && ((ViewGroup) table.getChildAt(0)).getChildAt(0).hasOnClickListeners());
        ((ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
        MallExCertiDetailActivity detail = open(shadowOf(offers).getNextStartedActivity());
        assertEquals("50元代金券", text(detail, R.id.mall_excerti_detial_title_view));

        click(detail, R.id.mall_excerti_exchange_view);
        // Exchanging asks for an SMS code in MallGetCouponDialog first.
        forResult(detail, (MallGetCouponDialog check) -> {
            click(check, R.id.dlg_getcode);
            waitFor(() -> server("sms").has(USER));
            // The code the server sent to USER is typed back in.
            type(check, R.id.dlg_code, server("sms").getString(USER));
            click(check, R.id.win_dialog_right_btn);
        });
        // The exchange record shows up on the server before the points are checked.
        waitFor(() -> serverList("exRecords", CUSTOMER).length() == 1);
        assertEquals("300", account(USER).getJSONObject("customer").getString("avilableScore"));
        // The success dialog comes after the exchange has been stored.
        waitFor(() -> dialogText().contains("Mall exchange succeeded"));
    }

    @Test
    public void recordsListTheMembersExchanges() throws Exception {
        // One stored record is all the records screen should list.
        serverList("exRecords", CUSTOMER).put(new JSONObject().put("sysNo", "EX1").put("couponcode", "CP-9")
                .put("note", "50元代金券").put("paypoint", 200).put("createTime", "2026-01-02 10:00:00").put("status", 0));
        addNode("shop_point_records", "FC_ML_530", "FV_1000");
        FC_ML_530_Activity records = openNode("shop_point_records");
        ListView list = records.findViewById(R.id.mall_fcml530_listview);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("50元代金券", text(row(list, 0), R.id.item_mall_fcml530_title_v));
    }
}
