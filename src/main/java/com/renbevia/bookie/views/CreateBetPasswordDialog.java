/*
 * A non-cancelable dialog that collects a code typed across five fields and hands it to an
 * OnSecurityDialogClickListener. Text watchers make the next field focusable and move focus to it
 * as each field gets input, and move focus back when a character is deleted. The set button joins
 * the five fields in order, starts the loader and passes this fragment with the code to the
 * listener. errorBorders is the public way to report a rejected code: it stops the loader, clears
 * the fields and marks them. Dismissal also stops the loader.
 */
package com.renbevia.bookie.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renbevia.bookie.Interfaces.OnSecurityDialogClickListener;
import com.renbevia.bookie.R;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class CreateBetPasswordDialog extends DialogFragment {
	private OnSecurityDialogClickListener onSecurityDialogClickListener;
	private Loader loader;
	private EditText verificationCode1;
	private EditText verificationCode2;
	private EditText verificationCode3;
	private EditText verificationCode4;
	private EditText verificationCode5;

	public static CreateBetPasswordDialog newInstance() {
		Bundle args = new Bundle();
		CreateBetPasswordDialog fragment = new CreateBetPasswordDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();

		if (dialog != null) {
			if (dialog.getWindow() != null) {
				dialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
				// The window gets a transparent background, so only the inflated layout draws
				// around the content.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			// Back presses and outside taps cannot close the dialog. Closing is left to code
			// holding the dialog, such as the listener that receives it in onCancelClick.
			dialog.setCancelable(false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_create_bet_password, container, false);
		loader = rootView.findViewById(R.id.bet_pass_loader);
		verificationCode1 = rootView.findViewById(R.id.verificationCode1);
		verificationCode2 = rootView.findViewById(R.id.verificationCode2);
		verificationCode3 = rootView.findViewById(R.id.verificationCode3);
		verificationCode4 = rootView.findViewById(R.id.verificationCode4);
		verificationCode5 = rootView.findViewById(R.id.verificationCode5);
		Button cancelAction = rootView.findViewById(R.id.cancel_action);
		Button setAction = rootView.findViewById(R.id.set_action);

		// Tapping a later field that has not yet been made focusable sends focus and the keyboard
		// to the first field, so entry cannot begin in the middle.
		verificationCode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verificationCode2.isFocusable()) {
					verificationCode1.requestFocus();
					UIUtil.showKeyboard(getActivity(), verificationCode1);
				}
			}
		});
		verificationCode3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verificationCode3.isFocusable()) {
					verificationCode1.requestFocus();
					UIUtil.showKeyboard(getActivity(), verificationCode1);
				}
			}
		});
		verificationCode4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verificationCode4.isFocusable()) {
					verificationCode1.requestFocus();
					UIUtil.showKeyboard(getActivity(), verificationCode1);
				}
			}
		});
		verificationCode5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verificationCode5.isFocusable()) {
					verificationCode1.requestFocus();
					UIUtil.showKeyboard(getActivity(), verificationCode1);
				}
			}
		});
		verificationCode1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Field 1 advances only when its length is exactly 1. Clearing it does nothing,
				// because there is no earlier field to return to.
				if (s.length() == 1) {
					verificationCode2.setFocusable(true);
					verificationCode2.setFocusableInTouchMode(true);
					verificationCode2.requestFocus();
				}
			}
		});
		verificationCode2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// count 1 with after 0 means one character is about to be removed, as with
				// backspace on a filled field, so focus steps back one field. Backspace in an
				// already empty field changes no text, fires no watcher, and leaves focus where it
				// is.
				if (count == 1 && after == 0) {
					verificationCode1.requestFocus();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Field 2 advances only at length exactly 1, while fields 3 and 4 advance on any
				// non-empty content.
				if (s.length() == 1) {
					verificationCode3.setFocusable(true);
					verificationCode3.setFocusableInTouchMode(true);
					verificationCode3.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		verificationCode3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (count == 1 && after == 0) {
					verificationCode2.requestFocus();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					verificationCode4.setFocusable(true);
					verificationCode4.setFocusableInTouchMode(true);
					verificationCode4.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		verificationCode4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (count == 1 && after == 0) {
					verificationCode3.requestFocus();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					verificationCode5.setFocusable(true);
					verificationCode5.setFocusableInTouchMode(true);
					verificationCode5.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		verificationCode5.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Field 5 is the last field, so it only steps back on deletion and never advances.
				if (count == 1 && after == 0) {
					verificationCode4.requestFocus();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The listener receives the Dialog, not this fragment, and a tap does nothing while no
		// listener is set.
		cancelAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSecurityDialogClickListener != null) {
					onSecurityDialogClickListener.onCancelClick(getDialog());
				}
			}
		});

		setAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is ignored unless every field has non-blank text. The code is joined
				// from the untrimmed text in field order, so fields holding 1, 2, 3, 4 and 5 give
				// "12345".
				if (onSecurityDialogClickListener != null && isAllFieldsAreFilled()) {
					String secretKey = verificationCode1.getText().toString()
							+ verificationCode2.getText().toString() + verificationCode3.getText().toString()
							+ verificationCode4.getText().toString() + verificationCode5.getText().toString();
					// The loader starts before the callback and keeps running until errorBorders
					// or a dismissal stops it.
					showLoader();
					onSecurityDialogClickListener.onSetClick(CreateBetPasswordDialog.this, secretKey);
				}
			}
		});
		return rootView;
	}

	public void setOnSecurityDialogClickListener(OnSecurityDialogClickListener onSecurityDialogClickListener) {
		this.onSecurityDialogClickListener = onSecurityDialogClickListener;
	}

	/**
	 * trim() makes a field holding only spaces count as empty.
	 */
	private boolean isAllFieldsAreFilled() {
		return verificationCode1.getText().toString().trim().length() != 0
				&& verificationCode2.getText().toString().trim().length() != 0
				&& verificationCode3.getText().toString().trim().length() != 0
				&& verificationCode4.getText().toString().trim().length() != 0
				&& verificationCode5.getText().toString().trim().length() != 0;
	}

	public void errorBorders() {
		hideLoader();
		int editTextBackgroundDrawable = R.drawable.ic_verification_edit_text_bg_error;

		// Clearing fields 2 to 5 fires their watchers, each of which moves focus one field back.
		// Focus is therefore set to field 1 explicitly at the end. The fields stay focusable after
		// clearing.
		verificationCode1.setText("");
		verificationCode2.setText("");
		verificationCode3.setText("");
		verificationCode4.setText("");
		verificationCode5.setText("");

		verificationCode1.setBackgroundResource(editTextBackgroundDrawable);
		verificationCode2.setBackgroundResource(editTextBackgroundDrawable);
		verificationCode3.setBackgroundResource(editTextBackgroundDrawable);
		verificationCode4.setBackgroundResource(editTextBackgroundDrawable);
		verificationCode5.setBackgroundResource(editTextBackgroundDrawable);

		verificationCode1.requestFocus();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Stops the loader on every dismissal, before the fragment's own dismiss handling runs.
		hideLoader();
		super.onDismiss(dialog);
	}

	private void showLoader() {
		loader.start();
	}

	private void hideLoader() {
		loader.end();
	}
}
