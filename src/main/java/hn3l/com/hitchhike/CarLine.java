/*
 * Shows the signed-in user's past journeys in a pull-to-refresh list, loaded page by page from the
 * "MyLastJourneyCZ" web call. On start it checks the network: if it is up it loads the first page,
 * and if not it shows a warning and a retry button. A pull-down refresh goes through getJsonDate,
 * which sends ride ID "0" and sets flag to false, while load-more goes through LoadMoreData, which
 * sends the last loaded ride ID and sets flag to true. Both requests come back through
 * onReturnConnectWebResult, where flag decides whether the list is cleared before the new page is
 * added.
 */
package hn3l.com.hitchhike;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.adpter.CarHistoryLineAdapter;
import hn3l.com.hitchhike.bean.CarHistoryLineBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.pulllistview.PullableListView;
import hn3l.com.hitchhike.util.ModelUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarLine extends AppCompatActivity implements
		ConnectWebAsyncTask.ConnectWebResult,PullToRefreshLayout.OnRefreshListener {
	/**
	 * This is the same list instance handed to the adapter in initView, so it is only changed in
	 * place with clear and add, and the adapter sees those changes.
	 */
	private List<CarHistoryLineBean> lineBeanList;
	private CarHistoryLineAdapter lineAdapter;
	private PullableListView listView;
	private TextView warn;
	private TextView view;
	private Button button;
	private ModelUtils mModelUtils;
	private PullToRefreshLayout pullToRefreshLayout;
	private Handler mHandler;
	private Gson gson;
	/**
	 * Set before each request and read when its result arrives: false makes the result replace the
	 * list, and true makes it append to the list.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_history);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		// Must run before the network check, because both branches below use warn, view, button
		// and listView.
		initView();
		if (ModelUtils.isNetWorkUsed(this)) {
			warn.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			getJsonDate();
		} else {
			warn.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}

		// Retry only changes the screen when the network is now up; while still offline a tap does
		// nothing.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ModelUtils.isNetWorkUsed(CarLine.this)) {
					warn.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					button.setVisibility(View.GONE);
					getJsonDate();
				}

			}
		});
		pullToRefreshLayout.setOnRefreshListener(this);
	}

	private void initView() {
		mHandler = new Handler();
		gson = new Gson();
		listView = (PullableListView) findViewById(R.id.car_hisyory_line);
		warn = (TextView) findViewById(R.id.tv_alert1);
		view = (TextView) findViewById(R.id.nodata);
		button = (Button) findViewById(R.id.button);
		mModelUtils = new ModelUtils();
		pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.news_refresh_view)); //下拉刷新控件

		lineBeanList = new ArrayList<CarHistoryLineBean>();
		lineAdapter = new CarHistoryLineAdapter(this, lineBeanList);
		listView.setAdapter(lineAdapter);
	}

	public void getJsonDate() {
		// 重新加载第一页时清空旧数据
		flag = false;
		// The user ID comes from the "INFO" shared data under key "ID", and strrideid "0" requests
		// the first page.
		String ID = mModelUtils.getShareData(CarLine.this, "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<>();
		mMap.put("struserid", ID);
		mMap.put("strrideid", 0+"");
		new ConnectWebAsyncTask(CarLine.this, "MyLastJourneyCZ", mMap, this)
				.execute();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	public void LoadMoreData() {
		String ID = mModelUtils.getShareData(CarLine.this, "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("struserid", ID);
		String myID = "0";
		// The last loaded ride ID is the paging cursor: if the list ends with ride ID "57", the
		// next request sends "57". With an empty list it falls back to "0", the same value a
		// refresh sends.
		if (lineBeanList.size() > 0) {
			myID = lineBeanList.get(lineBeanList.size()-1).getRideID();
		}
		mMap.put("strrideid",myID);
		new ConnectWebAsyncTask(CarLine.this, "MyLastJourneyCZ", mMap, this).execute();
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
		getJsonDate();
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
		// 加载下一页数据
		flag = true;
		LoadMoreData();

		if (pullToRefreshLayout != null){
			// 千万别忘了告诉控件加载完毕了哦！
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		// On a refresh result the list is cleared even when result is null, so a null result ends
		// with an empty list.
		if (!flag) {
			lineBeanList.clear();
			Log.e(">>>>>>>>>","66666");
		}

		if (result != null) {
			try {
				JSONArray DataArray = result.getJSONArray("list");

				if (DataArray.length() == 0) {
				}
				// The empty-state text only shows when both the page and the list are empty, so an
				// empty load-more page keeps the rows already shown.
				if (DataArray.length() == 0 && lineBeanList.size() == 0) {
					listView.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
				}else{
					listView.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					List<CarHistoryLineBean> arrayList = new ArrayList<CarHistoryLineBean>();
					arrayList.clear();
					// The TypeToken carries the generic List type, so Gson maps each array element
					// to a CarHistoryLineBean.
					Type type=new TypeToken<List<CarHistoryLineBean>>(){}.getType();
					List<CarHistoryLineBean> pageList=gson.fromJson(DataArray.toString(),type);
					for (int i = 0; i < pageList.size(); i++) {
						lineBeanList.add(pageList.get(i));
					}
					Log.e(">>>>>lineBeanList",lineBeanList.size()+"");
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs for every result, including a null one or one whose "list" could not be read, so
		// the adapter always redraws from the current list.
		lineAdapter.notifyDataSetChanged();
	}
}
