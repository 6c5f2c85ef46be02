/*
 * Shows a dialog for blacklisting a passenger and sends the typed reason to the "AddBlackList" web
 * call. The constructor inflates the layout once. showDialog binds the views, shows the dialog and
 * wires both buttons. The confirm button calls getJsonDate only when the reason is non-empty, and
 * the server reply returns through onReturnConnectWebResult. The caller learns the outcome as a
 * handler message whose what value is flag: 0 on cancel, 1 on success.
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
import hn3l.com.hitchhike.bean.PassengerBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackDialog implements ConnectWebAsyncTask.ConnectWebResult {
	private LayoutInflater inflate;
	private View view;
	private Button button;
	private ImageButton cancel;
	private EditText context;
	private TextView title;
	/**
	 * Static, so one value is shared by every BlackDialog instance; getFlag returns whatever the
	 * most recent cancel or server reply set, from any instance.
	 */
	private static int flag = 0;
	private Context mContext;
	private AlertDialog.Builder builder;
	private AlertDialog mDialog;
	private PassengerBean passengerBean;
	private ModelUtils mModelUtils;
	private Handler handler;

	public BlackDialog(Context mContext, PassengerBean passengerBean,
			Handler handler) {
		super();
		this.mContext = mContext;
		this.passengerBean = passengerBean;
		this.handler = handler;
		inflate = LayoutInflater.from(mContext);
		// Inflated with no parent; showDialog later hands this view to the AlertDialog builder as
		// the whole dialog content.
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
		mDialog.show();

		title.setText("拉黑乘客 “" + passengerBean.getName() + "”");

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel reports 0, so the handler can tell it apart from a completed blacklist,
				// which reports 1.
				flag = 0;
				mDialog.dismiss();
				handler.sendMessage(handler.obtainMessage(flag));
			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so whitespace-only input counts as empty:
				// it shows the prompt toast and sends no request.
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
	 * Builds the request map from the passenger bean, the user ID that ModelUtils.getShareData
	 * returns for "INFO"/"ID", and the trimmed reason, then runs the web task with this object as
	 * the result callback.
	 */
	private void getJsonDate() {
		String ID = mModelUtils.getShareData(mContext, "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("strrideuserid", passengerBean.getRideUserID());
		mMap.put("strappuserid", ID);
		// Role is the constant "1" here; BlackDialog1 sends "0" to the same call.
		mMap.put("strrole", "1");
		mMap.put("strblackuserid", passengerBean.getPassengerID());
		mMap.put("strreason", context.getText().toString().trim());
		new ConnectWebAsyncTask(mContext, "AddBlackList", mMap, this).execute();
	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {

		try {
			// Only code "1" notifies the handler and closes the dialog. "0" or any other code only
			// changes flag and leaves the dialog open. A response without "code" lands in the
			// catch and changes nothing, and no response (null) changes nothing either.
			if (result == null) {
				return;
			}
			if (result.getString("code").equals("1")) {
				Toast.makeText(mContext, "拉黑成功！", Toast.LENGTH_SHORT).show();
				flag = 1;
				handler.sendMessage(handler.obtainMessage(flag));
				mDialog.dismiss();
			} else if (result.getString("code").equals("0")) {
				flag = 0;
			} else {
				flag = -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getFlag() {
		return flag;
	}
}
