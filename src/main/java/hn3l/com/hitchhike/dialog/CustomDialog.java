/*
 * Builds a themed dialog from the common_dailog layout, sized to a share of the screen. The nested
 * Builder collects a title, message, display flag, content view and button texts with listeners
 * through chained setters. create then inflates the layout, fills in or hides each button, and
 * fills the body. The body uses the title if one is set; otherwise the message; otherwise the
 * content view. The button listeners receive the created dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. Nothing here dismisses the dialog on a click, so listeners must dismiss it
 * themselves.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String message;
		/**
		 * Set only through the boolean setMessage overload, and read only when a title is set.
		 */
		private boolean test;
		private String title;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Holds the dialog from the latest create call. The button listeners read this field at
		 * click time, so if create runs more than once, the buttons of an earlier dialog pass the
		 * newer dialog to their listener; build one dialog per Builder.
		 */
		private CustomDialog dialog;
		private Activity activity;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// The cast needs a plain string resource, because getText returns a styled
			// CharSequence for marked-up text, which is not a String; the same holds for the other
			// resource-ID setters.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Despite the name, this overload sets only the test flag, which switches the
		 * title-and-message layout; it does not touch the message text.
		 */
		public Builder setMessage(boolean test) {
			this.test = test;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CustomDialog(context, R.style.alert_dialog);
			View layout = inflater.inflate(R.layout.common_dailog, null);
			WindowManager mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Display width and height are in pixels; on a 1080x1920 screen the content becomes
			// 864 wide (1080 × 0.8) and 384 high (1920 × 0.2).
			Display mDisplay = mWindowManager.getDefaultDisplay();
			// 设置自己想要的大小
			dialog.addContentView(layout, new FrameLayout.LayoutParams(
					(int) (mDisplay.getWidth() * 0.8),
					(int) (mDisplay.getHeight() * 0.2)));

			// set the confirm button
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.comment_dialog_agree))
						.setText(positiveButtonText);
				// With text but no listener, the button is shown and a click does nothing.
				if (positiveButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.comment_dialog_agree))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});

				}
			} else {// 如果不设置确定，那么就直接不显示确定按钮
				layout.findViewById(R.id.comment_dialog_agree).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.comment_dialog_cancle))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.comment_dialog_cancle))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});

				}
			} else {
				layout.findViewById(R.id.comment_dialog_cancle).setVisibility(
						View.GONE);
			}
			// set the content message
			if (title != null) {
				// With test set, the content area gets zero height and weight 1.9, and the title
				// shows with the message in the pullTextback color. Without test, the title is
				// hidden and only the message is shown.
				if (test) {
					LinearLayout linearLayout = (LinearLayout) layout
							.findViewById(R.id.content);
					android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
							android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
							0, 1.9f);
					linearLayout.setLayoutParams(param);

					TextView TV = ((TextView) layout
							.findViewById(R.id.comment_dialog_title));
					((TextView) layout
							.findViewById(R.id.comment_dialog_context))
							.setTextColor(context.getResources().getColor(
									R.color.pullTextback));
					TV.setVisibility(View.VISIBLE);
					TV.setText(title);
					((TextView) layout
							.findViewById(R.id.comment_dialog_context))
							.setText(message);
				} else {
					((TextView) layout
							.findViewById(R.id.comment_dialog_title))
							.setVisibility(View.GONE);
					((TextView) layout.findViewById(R.id.comment_dialog_context))
							.setText(message);
				}
			} else if (message != null) {
				((TextView) layout.findViewById(R.id.comment_dialog_context))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				// Reached only when title, message and content view are all null.
				dialog.setContentView(layout);

			}
			// Returned without being shown; the caller calls show().
			return dialog;
		}

	}

}
