/*
 * Lists the passengers of the user's current journey from "MyNowJourneyCK" in a pull-to-refresh
 * list. onCreateView binds the views and, when online, fetches once. When offline, it hides the
 * whole list area and offers no retry. onReturnConnectWebResult parses the list into mCJPBeanList.
 * The first successful reply creates the adapter on that list, and later replies reuse it.
 * Pull-to-refresh sets flag so that replies replace the rows; load-more only closes its indicator.
 */
package hn3l.com.hitchhike.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.CJPListAdapter;
import hn3l.com.hitchhike.bean.CJPBean;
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
 * 当前行程乘客
 * 
 */
public class Current_Journey_Passenger extends Fragment implements
		ConnectWebAsyncTask.ConnectWebResult, PullToRefreshLayout.OnRefreshListener {

	private View parentView;
	private PullableListView listView;
	private Handler mHandler;
	private CJPListAdapter mCJPListAdapter;
	/**
	 * Backing list handed to the adapter when it is created, so later additions show after a
	 * notify.
	 */
	private List<CJPBean> mCJPBeanList;
	/**
	 * Stays true until the first successful reply builds the adapter, which keeps the adapter from
	 * being replaced.
	 */
	private boolean flag1;
	
	private Gson gson;
	private ModelUtils mModelUtils;
	private TextView view;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Set to true by the first refresh and never reset, so every later successful reply replaces
	 * the rows instead of adding to them.
	 */
	private boolean flag = false;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(
				R.layout.fragment_current__journey__passenger, container, false);
		initView();
		if(ModelUtils.isNetWorkUsed(getActivity())){
			view.setVisibility(View.INVISIBLE);
			getJsonDate();
		}else{
			// When offline, the whole refresh layout is hidden, and nothing in this view fetches
			// again.
			pullToRefreshLayout.setVisibility(View.INVISIBLE);
			view.setVisibility(View.INVISIBLE);
		}
		pullToRefreshLayout.setOnRefreshListener(this);
		return parentView;
	}

	private void initView() {
		mHandler = new Handler();
		gson = new Gson();
		mCJPBeanList = new ArrayList<>();

		listView = (PullableListView) parentView.findViewById(R.id.current_journey_list);
		view = (TextView) parentView.findViewById(R.id.nodata);
		
		mModelUtils = new ModelUtils();
		pullToRefreshLayout = (PullToRefreshLayout) parentView.findViewById(R.id.news_refresh_view);
		flag1 = true;
	}

	@Override
	public void onReturnConnectWebResult(JSONObject result) {
		try {
			if (result != null && result.getString("code").equals("1")) {
				JSONArray DataArray = result.getJSONArray("list");
				// A refresh replaces the rows only once a reply with a list has come.
				if(flag){
					mCJPBeanList.clear();
				}
				listView.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				// The no-data view appears only when the reply is empty and no earlier rows are
				// held.
				if(DataArray.length() < 1 && mCJPBeanList.size() < 1){
					pullToRefreshLayout.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
				} 
				List<CJPBean> newDatas = new ArrayList<>();

				Type type = new TypeToken<List<CJPBean>>() {
				}.getType();
				// Gson maps each element onto a CJPBean, and the items are appended to the list.
				List<CJPBean> items = gson.fromJson(
						DataArray.toString(), type);
				for (int i = 0; i < items.size(); i++) {
					mCJPBeanList.add(items.get(i));
				}
				// The adapter is created once, on this list. Later replies only change the list's
				// contents.
				if(flag1){
					mCJPListAdapter = new CJPListAdapter(getActivity(), mCJPBeanList);
					listView.setAdapter(mCJPListAdapter);
					flag1 = false;
				}
			} 
			else if (result != null && result.getString("code").equals("-1")) {
				
				// Code "-1" is handled apart from other failures: it shows the no-data view and no
				// toast.
				listView.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the adapter only exists after the first successful response
		if (mCJPListAdapter != null) {
			mCJPListAdapter.notifyDataSetChanged();
		}
	}
	
	public void getJsonDate() {
		String ID = mModelUtils.getShareData(getActivity(), "INFO", "ID");
		HashMap<String, String> mMap = new HashMap<>();
		mMap.put("struserid", ID);
		new ConnectWebAsyncTask(getActivity(), "MyNowJourneyCK", mMap, this).execute();
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
		flag = true;
		getJsonDate();
		// The indicator is closed right after the request starts, before the reply updates the
		// rows.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more starts no request; it only closes the indicator.
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
