/*
 * A Builder collects the title, the message and the positive button's text and listener. create
 * then inflates dialog_version_update into a new untitled UpdateDialog and wires the button.
 * Fields left unset reach setText as null and show as empty text.
 */
package com.evbevan.shenzhi.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

/**
 * The new-version dialog: title, release note and one update button.
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the builder's current field values.
		 */
		public UpdateDialog create() {
			final UpdateDialog dialog = new UpdateDialog(context);
			// Must come before setContentView, because Android rejects window features requested
			// after the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_version_update);
			((TextView) dialog.findViewById(R.id.update_title)).setText(title);
			((TextView) dialog.findViewById(R.id.update_message)).setText(message);
			Button positive = (Button) dialog.findViewById(R.id.update_positive);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, closing the dialog is left to it; the dialog is
					// not dismissed here.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}
	}
}
