/*
 * Shows a confirmation dialog for removing a blacklist entry, using the over_dialog layout with a
 * fixed title and question. Both buttons send their clicks to the caller's Callback, which tells
 * them apart by view ID. This class never dismisses the dialog. showRoundProcessDialog builds a
 * new Dialog that the back key cannot cancel, with the same inflated view, and the caller must
 * show it.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hn3l.com.hitchhike.R;

public class DeleatBlackNameDialog implements View.OnClickListener {

	private LayoutInflater inflate;
	private View view;
	private Context mContext;
	private Dialog mDialog;
	private Button canle;
	private Button ok;
	private TextView title;
	private TextView context;
	private Callback mCallback;

	public DeleatBlackNameDialog(Context mcontext, Callback mCallback) {

		inflate = LayoutInflater.from(mcontext);
		view = inflate.inflate(R.layout.over_dialog, null);
		mContext = mcontext;
		this.mCallback = mCallback;
		// Views and listeners are set up in the constructor, so clicks can only arrive after
		// mCallback is assigned.
		initView();
	}

	private void initView() {
		title = (TextView) view.findViewById(R.id.dialog_title);
		context = (TextView) view.findViewById(R.id.title_context);
		title.setText("移除黑名单");
		context.setText("确定移除该黑名单?");
		canle = (Button) view.findViewById(R.id.btn_dialog_my_cancel);
		ok = (Button) view.findViewById(R.id.btn_dialog_my_sure);
		canle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	public Dialog showRoundProcessDialog() {

		// 加载转换的动画
		Dialog loadingDialog = new Dialog(mContext, R.style.alert_dialog);
		loadingDialog.setCancelable(false);// 按手机上的返回键不能取消对话框
		loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	public interface Callback {

		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		// Passes the clicked button itself; the callback compares v.getId() with
		// btn_dialog_my_sure or btn_dialog_my_cancel and handles dismissal.
		mCallback.click(v);
	}

}
