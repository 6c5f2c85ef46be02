/*
 * Builds a loading dialog from the weit_dialog layout. The constructor inflates the layout and
 * keeps its dialog_view LinearLayout. showRoundProcessDialog puts that layout into a new Dialog in
 * the loading_dialog style, which the back key can cancel, and returns it unshown.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hn3l.com.hitchhike.R;

public class WeitDialog {

	private LinearLayout layout;
	private LayoutInflater inflate;
	private Context mContext;

	private Dialog mDialog;
	private View view;

	public WeitDialog(Context mContext) {
		super();

		inflate = LayoutInflater.from(mContext);
		view = inflate.inflate(R.layout.weit_dialog, null);
		// Only this dialog_view child becomes the dialog content, not the whole inflated view.
		layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		this.mContext = mContext;

	}

	public Dialog showRoundProcessDialog() {
		Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);// 加载转换的动画
		// Unlike OverDialog and DeleatBlackNameDialog, the back key can close this dialog.
		loadingDialog.setCancelable(true);// 按手机上的返回键取消对话框
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
}
