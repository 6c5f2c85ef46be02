/*
 * Shows the driver's past journeys from "MyLastJourneyCZ" in a pull-to-refresh list, fetched page
 * by page. The first load, the retry button and pull-to-refresh all call getJsonDate with ride ID
 * "0" and set flag, so the next reply replaces the list. Load-more clears flag and sends the last
 * held ride ID, so its reply is appended. Every reply goes to onReturnConnectWebResult, which
 * fills lineBeanList, the list the adapter was built on. When offline, the view shows a warning
 * and a retry button instead of the list.
 */
package hn3l.com.hitchhike.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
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

/**
 * 车主历史路线
 * 
 */
public class CarHistoryLine extends Fragment implements
		ConnectWebAsyncTask.ConnectWebResult, PullToRefreshLayout.OnRefreshListener {
	
	private View parentView;
	private PullableListView listView;
	private Handler mHandler;
	private CarHistoryLineAdapter lineAdapter;
	/**
	 * Backing list of lineAdapter. Replies add to this same instance, so one notify refreshes the
	 * view.
	 */
	private List<CarHistoryLineBean> lineBeanList;
	
	private Gson gson;
	
	private ModelUtils mModelUtils;
	private TextView warn;
	private TextView view;
	private PullToRefreshLayout pullToRefreshLayout;
	private Button button;
	/**
	 * True when the next reply should replace the list (first load, retry, refresh), false when it
	 * should append (load-more).
	 */
	private boolean flag = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.car_history, container, false);
		initView();
		if(ModelUtils.isNetWorkUsed(getActivity())){
			warn.setVisibility(View.INVISIBLE);
			view.setVisibility(View.INVISIBLE);
			button.setVisibility(View.INVISIBLE);
			flag = true;
			getJsonDate();
		}else{
			warn.setVisibility(View.VISIBLE);
			// Offline start hides the list; the retry handler makes it visible again before
			// fetching.
			listView.setVisibility(View.INVISIBLE);
			view.setVisibility(View.INVISIBLE);
			button.setVisibility(View.VISIBLE);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ModelUtils.isNetWorkUsed(getActivity())){
					warn.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					// The click parameter is named view and shadows the field, so the field is
					// reached through the outer instance.
					CarHistoryLine.this.view.setVisibility(View.INVISIBLE);
					button.setVisibility(View.INVISIBLE);
					flag = true;
					getJsonDate();
				}
			}
		});
		pullToRefreshLayout.setOnRefreshListener(this);
		return parentView;
	}

	private void initView() {
		mHandler = new Handler();
		gson = new Gson();
		lineBeanList = new ArrayList<>();

		listView = (PullableListView) parentView
				.findViewById(R.id.car_hisyory_line);
		
		warn = (TextView) parentView.findViewById(R.id.tv_alert1);
		
		view = (TextView) parentView.findViewById(R.id.nodata);
		
		button = (Button) parentView.findViewById(R.id.button);
		
		mModelUtils = new ModelUtils();
		pullToRefreshLayout = (PullToRefreshLayout) parentView
				.findViewById(R.id.news_refresh_view);
		lineAdapter = new CarHistoryLineAdapter(getActivity(), lineBeanList);
		listView.setAdapter(lineAdapter);
		

	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		// The clear happens before the reply is checked, so a failed refresh also empties the
		// list.
		if(flag){
			lineBeanList.clear();
		}
		try {
			// Only code "1" counts as success; a null reply (no answer) fails like any other code.
			// A missing "code" or "list" throws, nothing is added, and the adapter is still
			// notified below.
			if (result != null && result.getString("code").equals("1")) {
				listView.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
				JSONArray DataArray = result.getJSONArray("list");
				Log.e("DataArray--------->>>", DataArray.toString());
				// An empty page shows the no-data view only when no earlier rows are held; an empty
				// load-more page keeps the list.
				if (DataArray.length() < 1 && lineBeanList.isEmpty()) {
					listView.setVisibility(View.INVISIBLE);
					view.setVisibility(View.VISIBLE);
				}
				List<CarHistoryLineBean> newDatas = new ArrayList<>();

				Type type = new TypeToken<List<CarHistoryLineBean>>() {
				}.getType();
				// Gson maps each array element onto a CarHistoryLineBean, and the items are
				// appended after any rows already held.
				List<CarHistoryLineBean> items = gson.fromJson(
						DataArray.toString(), type);
				for (int i = 0; i < items.size(); i++) {
					lineBeanList.add(items.get(i));
				}

			} else {

				Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT)
						.show();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after success, failure and parse errors alike, so a cleared list is always redrawn.
		lineAdapter.notifyDataSetChanged();
	}

	public void getJsonDate() {
		String ID = mModelUtils.getShareData(getActivity(), "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<>();
		mMap.put("struserid", ID);
		// "0" asks for the first page. Load-more replaces it with a real ride ID.
		mMap.put("strrideid", "0");
		new ConnectWebAsyncTask(getActivity(), "MyLastJourneyCZ", mMap, this)
				.execute();
	}

	public void LoadMoreData() {
		String ID = mModelUtils.getShareData(getActivity(), "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<>();
		mMap.put("struserid", ID);
		// The paging cursor is the ride ID of the last row held; "0" with no rows.
		mMap.put("strrideid", lineBeanList.isEmpty() ? "0" : lineBeanList.get(lineBeanList.size() - 1).getRideID());
		new ConnectWebAsyncTask(getActivity(), "MyLastJourneyCZ", mMap, this)
				.execute();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
		flag = true;
		getJsonDate();
		// The indicator is closed as soon as the request starts. The rows change later, when the
		// reply arrives.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
		// Setting false keeps the held rows, so the next page is added after them.
		flag = false;
		LoadMoreData();
		if (pullToRefreshLayout != null) {
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}
}
