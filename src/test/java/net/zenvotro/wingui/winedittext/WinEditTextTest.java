package net.zenvotro.wingui.winedittext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.R;

import org.junit.Test;

/**
 * WinEditText's clearable editor: the clear button shows while it is focused and holds text, and
 * tapping it empties the text.
 */
public class WinEditTextTest extends AppTestBase {

    @Test
    public void clearButtonShowsWhileFocusedWithTextAndEmptiesIt() {
        Activity screen = open(Activity.class);
        WinEditText edit = new WinEditText(screen, 0);
        final List<String> texts = new ArrayList<String>();
        edit.setOnTextChangeListener(new WinTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                texts.add(text);
            }
        });
        // Lays the editor out 400 px wide, so its children have a size and focus works.
        show(screen, edit, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup editor = (ViewGroup) edit.findViewById(R.id.winedittext);
        // Inside the editor the input is child 0 and the clear button is child 1.
        EditText input = (EditText) editor.getChildAt(0);
        ImageView clear = (ImageView) editor.getChildAt(1);

        edit.setText("13800000000");
        // Text alone does not show the clear button. Focus is needed too.
        assertEquals("hidden while not focused", View.GONE, clear.getVisibility());
        input.requestFocus();
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", edit.getText().toString());
        // The emptied text hides the button again.
        assertEquals(View.GONE, clear.getVisibility());
        // The listener got both the set text and the empty text left by the clear button.
        assertEquals("[13800000000, ]", texts.toString());
    }
}
