/*
 * Chainable builder for a simple notice dialog with an optional title, message, image and OK
 * button. builder() must run first, because it inflates success_dialog, binds the views the
 * setters write to, hides all four parts and sets the background width. Each setter fills its part
 * and marks it to be shown. show() applies those marks through setLayout, then shows the dialog.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

public class SuccessDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private ImageView img;
	private Button btn_ok;
	/**
	 * Visibility marks set by the setters and applied in setLayout; nothing ever sets them back to
	 * false.
	 */
	private boolean showImg = false;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private Display display;

	public SuccessDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public SuccessDialog builder() {
		View view = LayoutInflater.from(context).inflate( R.layout.success_dialog,	null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.success_dialog_linearlayout);
		txt_title = (TextView) view.findViewById(R.id.success_dialog_title);
		txt_title.setVisibility(View.GONE);
		img = (ImageView)view.findViewById(R.id.success_dialog_img);
		img.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.success_dialog_context);
		txt_msg.setVisibility(View.GONE);
		btn_ok = (Button) view.findViewById(R.id.success_dialog_ok);
		btn_ok.setVisibility(View.GONE);
		// Dialog in the alert_dialog style that holds the whole inflated view.
		dialog = new Dialog(context, R.style.alert_dialog);
		dialog.setContentView(view);
		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		// The background width is 85% of the screen width; on a 1080-pixel-wide display that is
		// 918 pixels (1080 × 0.85), and the height wraps the content.
		return this;
	}
	public SuccessDialog setTitle(String title) {
		showTitle = true;
		// Only the empty string gets the default text; "".equals(null) is false, so a null title
		// goes straight to setText.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	public SuccessDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public SuccessDialog setImg() {
		showImg = true;
		return this;
	}

	
	public SuccessDialog setPositiveButton(String text, 
			final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_ok.setText("好的");
		} else {
			btn_ok.setText(text);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener must be non-null. It runs first, and the dialog is dismissed after
				// it returns.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {

		// With neither a title nor a message set, a default title is shown so the dialog still has
		// text.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		if (showImg) {
			img.setVisibility(View.VISIBLE);
		}

		if (showPosBtn) {
			btn_ok.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		// setLayout only ever makes parts visible, so any part marked before a call stays shown on
		// later show() calls.
		setLayout();
		dialog.show();
	}
}
