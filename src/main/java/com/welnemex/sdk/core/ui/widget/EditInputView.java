/*
 * Wraps a single EditText, built in code and stretched to the frame's width, and passes hint, text
 * and enabled state through to it.
 */
package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input box of the SDK's screens: a frame holding one EditText.
 */
public class EditInputView extends LinearLayout {

    private final EditText editText;

    public EditInputView(Context context) {
        this(context, null);
    }

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // Keeps the text on one line, so Enter cannot add a line break to a phone number or code.
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputHint(String hint) {
        editText.setHint(hint);
    }

    public String getInputText() {
        // Returns the text untrimmed; callers such as ChangeBindPhoneLayout trim it themselves.
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passed on to the child, because disabling a LinearLayout does not disable the views
        // inside it.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /** Told when the input gains or loses focus. */
    public interface OnEtDropListener {
        void onEtDrop(View view, boolean hasFocus);
    }
}
