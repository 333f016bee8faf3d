/*
 * Provides an EditText whose input connection filters committed text. Each commit from the input
 * method must consist entirely of Chinese characters, Latin letters, or the symbols # @ - _ ( ).
 * Key events and selection changes are passed through unchanged.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import net.zenvotro.winbase.winlog.WinLog;

public class LimitEditChainesText extends EditText {

    public LimitEditChainesText(Context context)
    {
        super(context);
    }

    public LimitEditChainesText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LimitEditChainesText(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // Wraps the framework's connection so every commitText from the keyboard goes through the
        // filter below.
        InputConnection cnn = super.onCreateInputConnection(outAttrs);
        return new InputConnecttions(cnn, false);

    }

    class InputConnecttions extends InputConnectionWrapper implements
            InputConnection {

        public InputConnecttions(InputConnection target, boolean mutable)
        {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition)
        {
            // Starts false so a rejected chunk reports failure. The check applies to the whole
            // committed chunk: "ab1" is dropped entirely because of the digit, and an empty chunk
            // fails the "+" and is dropped too.
            boolean commitText = false;
            try
            {
                // 只允许提交汉字、字母及部分符号
            	if (text.toString().matches("[\u4e00-\u9fa5a-zA-Z#@\\-_()]+"))
                {
                    commitText = super.commitText(text, newCursorPosition);
                }

            }
            catch (Exception e)
            {
                WinLog.e(e.getMessage());
                // If matching throws, for example on null text, the error is logged and the text
                // is committed unfiltered.
                commitText = super.commitText(text, newCursorPosition);
            }
            return commitText;

        }

        @Override
        public boolean sendKeyEvent(KeyEvent event)
        {
            return super.sendKeyEvent(event);

        }

        @Override
        public boolean setSelection(int start, int end)
        {
            return super.setSelection(start, end);

        }

    }

}
