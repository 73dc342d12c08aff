/*
 * Reformats the whole field after every edit. afterTextChanged strips everything but digits,
 * rebuilds the punctuation from the digit count, and replaces the text only when it differs,
 * moving the cursor to the end. The isFormatting flag is shared between the outer call and the
 * nested one that the replace triggers.
 */
package com.app.eticketing.commonclass;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a phone number while it is typed: up to 3 digits stay as typed, then "(123) 456" and
 * "(123) 456-7890". Other characters are dropped; more than 10 digits are left as plain digits.
 */
public class PhoneNumberTextWatcher implements TextWatcher {
	private EditText mEditText;
	private boolean isFormatting;

	public PhoneNumberTextWatcher(EditText editText) {
		mEditText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (isFormatting)
			return;
		String digits = s.toString().replaceAll("\\D", "");
		String formatted = digits;
		// Example: typing "5551234" gives 7 digits, so this branch is skipped and the next one
		// yields "(555) 123-4". With 3 or fewer digits, or more than 10, the bare digits are kept.
		if (digits.length() > 3 && digits.length() <= 6) {
			formatted = "(" + digits.substring(0, 3) + ") " + digits.substring(3);
		} else if (digits.length() > 6 && digits.length() <= 10) {
			formatted = "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-"
					+ digits.substring(6);
		}
		// Replacing the text calls this watcher again; the flag stops that round.
		if (!formatted.equals(s.toString())) {
			isFormatting = true;
			s.replace(0, s.length(), formatted);
			mEditText.setSelection(s.length());
			isFormatting = false;
		}
	}
}
