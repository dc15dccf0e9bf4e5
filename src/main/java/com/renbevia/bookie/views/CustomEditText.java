package com.renbevia.bookie.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text for the odds keypad: with cursor moves disabled the cursor stays at the end of the
 * text, so the keypad always types and deletes there.
 */
public class CustomEditText extends AppCompatEditText {
    private boolean disableCursorMove;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableCursorMove(boolean disableCursorMove) {
        this.disableCursorMove = disableCursorMove;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        int end = getText() == null ? 0 : getText().length();
        if (disableCursorMove && (selStart != end || selEnd != end)) {
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
