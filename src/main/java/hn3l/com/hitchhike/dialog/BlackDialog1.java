/*
 * Runs the same blacklist flow as BlackDialog, but for an HJPBean whose title names the car owner.
 * The request sends role "0" and uses getAppUserID as the blacklisted ID. Every reply other than
 * success shows a failure toast. The flag here is a separate static field from BlackDialog's, and
 * this class has no getter for it, so callers see results only through the handler message: 0 on
 * cancel, 1 on success.
 */
package hn3l.com.hitchhike.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.bean.HJPBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackDialog1 implements ConnectWebAsyncTask.ConnectWebResult {
	private LayoutInflater inflate;
	private View view;
	private Button button;
	private ImageButton cancel;
	private EditText context;
	private TextView title;
	/**
	 * Static, so one value is shared across all BlackDialog1 instances. It is written on cancel
	 * and on each reply, but only the values sent to the handler leave the class.
	 */
	private static int flag = 0;
	private Context mContext;
	private AlertDialog.Builder builder;
	private AlertDialog mDialog;
	private ModelUtils mModelUtils;
	private HJPBean hjpBean;
	private Handler handler;

	public BlackDialog1(Context mContext, HJPBean hjpBean, Handler handler) {
		super();
		this.mContext = mContext;
		this.hjpBean = hjpBean;
		this.handler = handler;
		inflate = LayoutInflater.from(mContext);
		view = inflate.inflate(R.layout.black_dialog, null);
		mModelUtils = new ModelUtils();
	}

	public void showDialog() {
		title = (TextView) view.findViewById(R.id.title);
		button = (Button) view.findViewById(R.id.button);
		cancel = (ImageButton) view.findViewById(R.id.cancel);
		context = (EditText) view.findViewById(R.id.context);

		builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		mDialog = builder.create();
		title.setText("拉黑车主 “" + hjpBean.getTrueName() + "”");
		mDialog.show();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flag = 0;
				handler.sendMessage(handler.obtainMessage(flag));
				mDialog.dismiss();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A reason made only of spaces trims to empty, which shows the prompt toast and
				// sends nothing.
				if (context.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "请输入拉黑原因！", Toast.LENGTH_SHORT)
							.show();
				} else {
					getJsonDate();
				}
			}
		});
	}

	/**
	 * Public, but it reads the EditText bound in showDialog, so it must run after showDialog;
	 * before that, context is null and the call throws NullPointerException.
	 */
	public void getJsonDate() {
		String ID = mModelUtils.getShareData(mContext, "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("strrideuserid", hjpBean.getRideUserID());
		mMap.put("strappuserid", ID);
		// Role "0" here, against "1" in BlackDialog; the blacklisted ID comes from the bean's app
		// user ID rather than a passenger ID.
		mMap.put("strrole", "0");
		mMap.put("strblackuserid", hjpBean.getAppUserID());
		mMap.put("strreason", context.getText().toString().trim());
		new ConnectWebAsyncTask(mContext, "AddBlackList", mMap, this).execute();
	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {

		try {
			// Code "1" shows a toast, sets flag 1, notifies the handler and dismisses. Code "0"
			// sets flag 0 and any other code sets -1; both show the failure toast and keep the
			// dialog open for another try; so does no response (null). A response without "code"
			// is only logged.
			if (result == null) {
				Toast.makeText(mContext, "拉黑失败！", Toast.LENGTH_SHORT).show();
			} else if (result.getString("code").equals("1")) {
				Toast.makeText(mContext, "拉黑成功！", Toast.LENGTH_SHORT).show();
				flag = 1;
				handler.sendMessage(handler.obtainMessage(flag));
				mDialog.dismiss();
			} else if (result.getString("code").equals("0")) {
				Toast.makeText(mContext, "拉黑失败！", Toast.LENGTH_SHORT).show();
				flag = 0;
			} else {
				Toast.makeText(mContext, "拉黑失败！", Toast.LENGTH_SHORT).show();
				flag = -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
