/*
 * Inflates the over_dialog layout and builds a Dialog in the overDialog style that the back key
 * cannot cancel. The constructor is private, so instances can only be created inside this class.
 * showRoundProcessDialog returns the dialog unshown and sets no listeners on its sure or cancel
 * buttons.
 */
package hn3l.com.hitchhike.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import hn3l.com.hitchhike.R;

public class OverDialog{
	private LinearLayout layout;
	private LayoutInflater inflate;
	private Context mContext;

	private Dialog mDialog;
	private View view;
	private OverDialog(Context mContext) {
		super();
		
		inflate = LayoutInflater.from(mContext);
		view = inflate.inflate(R.layout.over_dialog, null);
		this.mContext = mContext;
		
	}

	public  Dialog showRoundProcessDialog() {
		// Each call creates a new Dialog, so two calls give two separate dialogs.
		Dialog loadingDialog = new Dialog(mContext, R.style.overDialog);// 加载转换的动画
		loadingDialog.setCancelable(false);// 按手机上的返回键不能取消对话框
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		Button sureButton = (Button) view.findViewById(R.id.btn_dialog_my_sure);
		Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_my_cancel);
		return loadingDialog;
	}
}
