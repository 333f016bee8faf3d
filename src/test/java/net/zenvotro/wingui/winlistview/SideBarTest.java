package net.zenvotro.wingui.winlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.R;
import net.zenvotro.wingui.winlistview.widget.SideBar;

import org.junit.Test;

/**
 * The letter side bar of the contact list: sliding a finger over it reports each letter passed and
 * shows the current one in the list's popup until the finger is lifted.
 */
public class SideBarTest extends AppTestBase {

    @Test
    public void slidingOverTheBarReportsTheLettersUnderTheFinger() {
        Activity screen = open(Activity.class);
        WinListView<Object> contacts = new WinListView<Object>(screen, 2);
        show(screen, contacts, 480, 540);
        SideBar bar = (SideBar) contacts.findViewById(R.id.sidebar);
        TextView popup = (TextView) contacts.findViewById(R.id.dialog);
        final List<String> letters = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // The bar splits its height into 27 equal rows, one letter per row from A.
        float row = bar.getHeight() / 27f;

        // From the middle of row 0 to the middle of row 2, so the finger passes A, B and C.
        drag(bar, 10, row * 0.5f, 10, row * 2.5f);

        assertEquals("[A, B, C]", letters.toString());
        assertEquals("C", popup.getText().toString());
        // Lifting the finger hides the popup, but it keeps the last letter.
        assertEquals(View.INVISIBLE, popup.getVisibility());
    }
}
