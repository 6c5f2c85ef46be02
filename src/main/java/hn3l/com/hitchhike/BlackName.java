/*
 * Fetches the signed-in user's blocked contacts from the web service and shows them in a list,
 * with placeholder text when that list is empty. onCreate binds the views in initView, and
 * initData then builds the request from the stored user ID and starts an asynchronous request. The
 * reply arrives in onReturnConnectWebResult. It turns each JSON entry into a bean, hands the list
 * to a new adapter and closes the wait dialog that initData opened.
 */
package hn3l.com.hitchhike;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hn3l.com.hitchhike.adpter.BlackNameAdapter;
import hn3l.com.hitchhike.bean.BlackNameBean;
import hn3l.com.hitchhike.dialog.WeitDialog;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.util.ModelUtils;
import hn3l.com.hitchhike.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's blacklist from the "BlackList" call. The wait dialog opened in initData is
 * closed once the reply arrives, or at once without a network.
 */
public class BlackName extends AppCompatActivity implements
		ConnectWebAsyncTask.ConnectWebResult {
	private ListView blackListView;
	private BlackNameAdapter blackNameAdapter;
	private List<BlackNameBean> blackNameList;
	private BlackNameBean blackNameBean;
	private TextView blackNull;
	private Toolbar toolbar;
	private TextView titleBar;

	private WeitDialog weitDialog;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_name);
		Log.e("TAG", "665");
		initView();
		Log.e("TAG", "666");

		initData();

	}

	public void initView() {
		blackListView = (ListView) findViewById(R.id.black_name_list);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		titleBar = (TextView) findViewById(R.id.tool_title);
		titleBar.setText("黑名单管理");

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		blackNull = (TextView) findViewById(R.id.black_null);

	}

	public void initData() {
		// The null check stops a second call from stacking another wait dialog while one is open.
		// Each path that closes the dialog sets the field back to null, so the next call can open
		// a new one.
		if (dialog == null) {
			weitDialog = new WeitDialog(BlackName.this);
			dialog = weitDialog.showRoundProcessDialog();
			dialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		// The user ID is read from the shared data "INFO" under key "ID".
		map.put("strappuserid",
				ModelUtils.getShareData(BlackName.this, "INFO", "ID"));

		if (ModelUtils.isNetWorkUsed(BlackName.this)) {
			getWebData(map, "BlackList");
		} else {
			ToastUtils.GetOverToast(BlackName.this, "请检查网络连接");
			dialog.dismiss();
			dialog = null;
		}

	}

	private void getWebData(Map<String, String> map, String methodName) {
		// This activity is passed as the callback, so the reply is delivered to
		// onReturnConnectWebResult.
		new ConnectWebAsyncTask(BlackName.this, methodName, map, this).execute();
	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		Log.e("黑名单1", String.valueOf(result));
		if (result != null) {

			try {
				JSONObject json = result;
				String msg = json.getString("msg");
				// The reply needs both "msg" and "list". If either is missing, the catch skips the
				// loop, and blackNameList keeps whatever value it held before.
				JSONArray resultJsonArray = json.getJSONArray("list");

				// An empty array only reveals the placeholder text. The list view still gets an
				// adapter over the empty list.
				if (resultJsonArray.length() == 0) {
					blackNull.setVisibility(TextView.VISIBLE);
				}

				Log.e("历史记录2", resultJsonArray.toString());
				// Each reply gets a fresh list, so it replaces what was shown rather than adding
				// to it.
				blackNameList = new ArrayList<BlackNameBean>();
				for (int i = 0; i < resultJsonArray.length(); i++) {
					Log.e("历史记录3", "成功");
					JSONObject arrayObj = resultJsonArray.getJSONObject(i);
					// Each entry needs TrueName, AddTime, ID and Sex. If one key is missing, the
					// loop stops at that entry, and the entries before it stay in the list.
					String blackName = arrayObj.getString("TrueName");
					String AddTime = arrayObj.getString("AddTime");

					String ID = arrayObj.getString("ID");
					String sex = arrayObj.getString("Sex");

					blackNameBean = new BlackNameBean();
					blackNameBean.setBlackName(blackName);
					blackNameBean.setBlackTime(AddTime);
					blackNameBean.setBlackID(ID);
					blackNameBean.setBlackSex(sex);

					blackNameList.add(blackNameBean);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Log.e("TAG", "667");
			// A new adapter is built for every reply because blackNameList is a new object each
			// time.
			blackNameAdapter = new BlackNameAdapter(BlackName.this,
					blackNameList);
			Log.e("TAG", "668");
			blackListView.setAdapter(blackNameAdapter);
			Log.e("TAG", "668");
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} else {
			ToastUtils.GetOverToast(BlackName.this, "网络连接失败");
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
