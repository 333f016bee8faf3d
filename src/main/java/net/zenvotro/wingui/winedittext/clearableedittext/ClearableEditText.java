package net.zenvotro.wingui.winedittext.clearableedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.zenvotro.wingui.R;

/**
 * One-line editor with an optional leading icon, a clear button shown while it is focused and
 * holds text, and an optional switch that shows or hides a password.
 */
public class ClearableEditText extends LinearLayout {

    protected EditText mEditText;
    private ImageView mClearView;
    private ImageView mVisibilitySwitch;
    private boolean mPasswordVisible;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Every attribute must be read before ta.recycle() below; this is why autoFocus is read
        // early.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        if (ta.getBoolean(R.styleable.ClearableEditText_hasIcon, false)) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(ta.getDrawable(R.styleable.ClearableEditText_iconRes));
            // Children are added left to right, so the icon comes first, then the editor, the
            // clear button and the switch.
            addView(icon, iconParams(ta.getDimensionPixelSize(R.styleable.ClearableEditText_iconMarginLeft, 0),
                    ta.getDimensionPixelSize(R.styleable.ClearableEditText_iconMarginRight, 0), LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        // Inflated without attaching, so it can be added below with its own weighted layout
        // params.
        mEditText = (EditText) LayoutInflater.from(context).inflate(R.layout.wingui_ui_clearable_edit_text_edit_text, this, false);
        // Width 0 with weight 1 gives the editor all the width left after the icon, the clear
        // button and the switch.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (ta.hasValue(R.styleable.ClearableEditText_clearableEditTextColor)) {
            mEditText.setTextColor(ta.getColorStateList(R.styleable.ClearableEditText_clearableEditTextColor));
        }
        if (ta.hasValue(R.styleable.ClearableEditText_clearableEditTextHintColor)) {
            mEditText.setHintTextColor(ta.getColorStateList(R.styleable.ClearableEditText_clearableEditTextHintColor));
        }
        if (ta.hasValue(R.styleable.ClearableEditText_editTextSize)) {
            // getDimension already returns pixels, so the size is passed as PX to avoid scaling it
            // twice.
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.ClearableEditText_editTextSize, 0));
        }
        if (ta.hasValue(R.styleable.ClearableEditText_clearableEditTextBackground)) {
            mEditText.setBackground(ta.getDrawable(R.styleable.ClearableEditText_clearableEditTextBackground));
        }
        mEditText.setText(ta.getString(R.styleable.ClearableEditText_editTextContent));
        mEditText.setHint(ta.getString(R.styleable.ClearableEditText_editTextHintContent));

        mClearView = new ImageView(context);
        Drawable clearIcon = ta.getDrawable(R.styleable.ClearableEditText_clearIconRes);
        if (clearIcon != null) {
            mClearView.setImageDrawable(clearIcon);
        } else {
            mClearView.setImageResource(R.drawable.clear_edit_selector);
        }
        // Hidden until the editor is focused and holds text; see updateClearView.
        mClearView.setVisibility(GONE);
        addView(mClearView, iconParams(ta.getDimensionPixelSize(R.styleable.ClearableEditText_clearIconMarginLeft, 0),
                ta.getDimensionPixelSize(R.styleable.ClearableEditText_clearIconMarginRight, 0), LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this button and reports "" to
                // onWinTextChanged.
                mEditText.setText("");
            }
        });

        if (ta.getBoolean(R.styleable.ClearableEditText_hasVisibilitySwitch, false)) {
            mVisibilitySwitch = new ImageView(context);
            Drawable bg = ta.getDrawable(R.styleable.ClearableEditText_visibilitySwitchBg);
            if (bg != null) {
                mVisibilitySwitch.setBackground(bg);
            }
            addView(mVisibilitySwitch, iconParams(0,
                    ta.getDimensionPixelSize(R.styleable.ClearableEditText_visibilitySwitchMarginRight, 0),
                    ta.getDimensionPixelSize(R.styleable.ClearableEditText_visibilitySwitchWidth, LayoutParams.WRAP_CONTENT),
                    ta.getDimensionPixelSize(R.styleable.ClearableEditText_visibilitySwitchHeight, LayoutParams.WRAP_CONTENT)));
            mVisibilitySwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPasswordVisible(!mPasswordVisible);
                }
            });
            // Starts hidden. This also sets the input type, replacing any input type from the
            // inflated layout; it is only called when the switch exists, since setPasswordVisible
            // uses it.
            setPasswordVisible(false);
        }
        boolean autoFocus = ta.getBoolean(R.styleable.ClearableEditText_editTextAutoFocus, false);
        ta.recycle();

        // Added after the text from the attribute is set, so that initial text is not reported to
        // onWinTextChanged.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearView();
                onWinTextChanged(s.toString());
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onWinFocusChanged(hasFocus);
            }
        });
        if (autoFocus) {
            // Requested after the focus listener is added, so the clear button follows this first
            // focus change.
            mEditText.requestFocus();
        }
    }

    private static LayoutParams iconParams(int marginLeft, int marginRight, int width, int height) {
        LayoutParams lp = new LayoutParams(width, height);
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        return lp;
    }

    private void updateClearView() {
        boolean show = mEditText.isFocused() && !TextUtils.isEmpty(mEditText.getText());
        mClearView.setVisibility(show ? VISIBLE : GONE);
    }

    private void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        // Changing the input type can move the cursor, so its end is saved and restored; -1 (no
        // selection) becomes 0.
        int selection = mEditText.getSelectionEnd();
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        mEditText.setSelection(Math.max(0, selection));
        mVisibilitySwitch.setImageResource(visible ? R.drawable.wingui_ic_visibility_blue_grey_500_24dp
                : R.drawable.wingui_ic_visibility_off_blue_grey_500_24dp);
    }

    /**
     * Called when the inner editor gains or loses focus; shows the clear button only while
     * focused.
     */
    protected void onWinFocusChanged(boolean focused) {
        // Subclasses that override this must call super, or the clear button stops following
        // focus.
        updateClearView();
    }

    /**
     * Called with the whole text after every change.
     */
    protected void onWinTextChanged(String s) {
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setText(int resId) {
        mEditText.setText(resId);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setHint(int resId) {
        mEditText.setHint(resId);
    }
}
