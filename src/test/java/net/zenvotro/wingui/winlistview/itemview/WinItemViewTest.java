package net.zenvotro.wingui.winlistview.itemview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.winlistview.constant.WinItemViewType;
import net.zenvotro.wingui.winlistview.model.WinOrderListItemModel;

import org.junit.Test;

/** A list row built for its item type. */
public class WinItemViewTest extends AppTestBase {

    @Test
    public void aRowTakesTheViewsOfItsNewType() {
        Activity screen = open(Activity.class);
        WinItemView<Object> row = new WinItemView<Object>(screen, WinItemViewType.TEXTVIEW_ITEM_TYPE);
        row.setItemViewType(WinItemViewType.SLIDE_ITEM_TYPE);
        View content = new View(screen);
        content.setId(1);
        row.setViewContent(content);
        assertEquals(content, row.findViewById(1));
    }

    @Test
    public void aReusedOrderRowShowsOnlyTheButtonsOfItsNewOrder() throws Exception {
        Activity screen = open(Activity.class);
        WinOrderListItemModel first = new WinOrderListItemModel(), second = new WinOrderListItemModel();
        first.mBtnList = Arrays.asList(new Button(screen), new Button(screen));
        second.mBtnList = Arrays.asList(new Button(screen));
        new WinItemView<Object>(screen, WinItemViewType.ORDER_ITEM_TYPE).setDataSource(first);
        WinItemView<Object> row = new WinItemView<Object>(screen, WinItemViewType.ORDER_ITEM_TYPE);
        row.setDataSource(second);
        row.setDataSource(first);
        assertEquals(2, ((ViewGroup) first.mBtnList.get(0).getParent()).getChildCount());
    }
}
