/*
 * Controls an on-screen keypad found in the activity's layout, not a system keyboard. Every button
 * inside it, at any depth, gets a click listener once, at construction. Each press then either
 * closes the keypad or edits the current target field and notifies the listener. The target field
 * and the listener can be swapped at any time, and later presses go to the new ones. Callers check
 * showKeyboard before startShow. startShow and hideKeyboard only toggle the keypad view's
 * visibility and report the change to the listener.
 */
package com.renbevia.bookie.views.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renbevia.bookie.R;

/**
 * The in-app odds keypad: the view R.id.keyboard_view of the activity, whose buttons type their
 * own text into the field being edited; R.id.key_delete deletes the last character and
 * R.id.key_done closes the keypad.
 */
public class KeyboardUtil {
    private final View keyboardView;
    private EditText edit;
    private onShowCloseListener showListener;

    public interface onShowCloseListener {
        void show();

        void onPush();

        void close();
    }

    public KeyboardUtil(Activity activity, Context context, EditText edit) {
        this.edit = edit;
        // Null when the activity's layout has no keypad; every later method then treats the keypad
        // as absent.
        keyboardView = activity.findViewById(R.id.keyboard_view);
        if (keyboardView != null) {
            bindKeys(keyboardView);
        }
    }

    private void bindKeys(View view) {
        // Walks the view tree recursively. Only Buttons present at this moment are bound, so
        // buttons added later do not respond.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindKeys(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof Button) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey((Button) v);
                }
            });
        }
    }

    private void onKey(Button key) {
        // Checked before the field test, so Done closes the keypad even when no field is set.
        if (key.getId() == R.id.key_done) {
            hideKeyboard();
            return;
        }
        if (edit == null) {
            return;
        }
        Editable text = edit.getText();
        if (key.getId() == R.id.key_delete) {
            if (text.length() > 0) {
                // Removes only the final character, and does nothing on empty text.
                text.delete(text.length() - 1, text.length());
            }
        } else {
            // Appends at the end whatever the cursor position is; this matches a field that keeps
            // its cursor at the end.
            text.append(key.getText());
        }
        // Called after each typing or delete press, but not after Done.
        if (showListener != null) {
            showListener.onPush();
        }
    }

    public void setShowListener(onShowCloseListener showListener) {
        this.showListener = showListener;
    }

    public void setEdit(EditText edit) {
        this.edit = edit;
    }

    public boolean isShow() {
        return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Whether the keypad can be shown here.
     */
    public boolean showKeyboard() {
        return keyboardView != null;
    }

    /**
     * Call only when showKeyboard() returns true, because the view is used here without a null
     * check.
     */
    public void startShow() {
        keyboardView.setVisibility(View.VISIBLE);
        if (showListener != null) {
            showListener.show();
        }
    }

    /**
     * The listener's close callback runs even when there is no keypad view to hide.
     */
    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
        if (showListener != null) {
            showListener.close();
        }
    }
}
