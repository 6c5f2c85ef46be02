/*
 * Shows the user's past journeys in a pull-to-refresh list, filled from the "MyLastJourneyCK" web
 * call. On creation it checks the network and either requests the first page or hides both the
 * list and the empty-state text. Pull-down calls onRefresh, which sets flag and asks for ride ID
 * "0" again. Pull-up calls onLoadMore, which clears flag and asks for rows after the last loaded
 * ride ID. Every reply goes to onReturnConnectWebResult, which reads flag to choose between
 * replacing and appending, parses "list" with Gson into mHJPBeanList, and creates the adapter on
 * the first reply with code "1".
 */
package hn3l.com.hitchhike.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.HJPListAdapter;
import hn3l.com.hitchhike.bean.HJPBean;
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

public class Historical_Journey_Passenger extends Fragment implements ConnectWebAsyncTask.ConnectWebResult, PullToRefreshLayout.OnRefreshListener{
    private PullableListView listView;
    private TextView view;
    private ModelUtils mModelUtils;
    private View parentView;
    private List<HJPBean> mHJPBeanList;
    private HJPListAdapter mHJPListAdapter;
    /**
     * True after a pull-down refresh and false after a load-more; the reply handler reads it to
     * replace rather than append rows.
     */
    private boolean flag = false;
    /**
     * Set in initView and cleared once the adapter exists, so setAdapter runs only once.
     */
    private boolean flag1;
    private PullToRefreshLayout pullToRefreshLayout;
    private Handler mHandler;
    private Gson gson;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_historical__journey__passenger, container, false);
        initView();
        if (ModelUtils.isNetWorkUsed(getActivity())) {
            getJsonDate();
        } else {
            // Offline, both the list area and the empty-state text are hidden, and nothing is
            // requested until the user pulls.
            pullToRefreshLayout.setVisibility(View.INVISIBLE);

            view.setVisibility(View.INVISIBLE);

        }
        pullToRefreshLayout.setOnRefreshListener(this);

        // Every touch on the root view is passed to the hosting activity's onTouchEvent, and
        // returning true marks the event as consumed here.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return true;
            }
        });
        return parentView;
    }

    private void initView() {
        mHandler = new Handler();
        gson=new Gson();
        mHJPBeanList = new ArrayList<HJPBean>();
        listView = (PullableListView)parentView. findViewById(R.id.history_journey_list);
        view= (TextView) parentView.findViewById(R.id.nodata);

        mModelUtils = new ModelUtils();
        pullToRefreshLayout = (PullToRefreshLayout)parentView. findViewById(R.id.news_refresh_view);

        // the adapter is created on the first successful response
        flag1 =true;

    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        try {
            // getString throws JSONException when "code" is missing; the catch below prints it,
            // and the adapter refresh at the end still runs.
            if (result != null && result.getString("code").equals("1")) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                JSONArray DataArray = result.getJSONArray("list");
                // A refresh empties the list only once a reply with a list has come.
                if (flag) {
                    mHJPBeanList.clear();
                }


                // This is the empty case for a first load: a reply with no rows while nothing is
                // loaded yet hides the list and shows the text.
                if (DataArray.length()<1&&mHJPBeanList.size()<1){
                    pullToRefreshLayout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);

                }

                List<HJPBean> items = new ArrayList<HJPBean>();

                Type type = new TypeToken<List<HJPBean>>(){}.getType();

                // Gson turns the "list" array into HJPBean objects, which are appended so that
                // load-more pages follow the earlier ones.
                items = gson.fromJson(DataArray.toString(), type);

                for (int i = 0; i < items.size(); i++) {
                    mHJPBeanList.add(items.get(i));
                }

                if (flag1) {
                    mHJPListAdapter = new HJPListAdapter(getActivity(), mHJPBeanList);
                    listView.setAdapter(mHJPListAdapter);
                    flag1 = false;
                }
                // After a refresh the list was cleared, so an empty list here means the server
                // sent no rows, and the empty-state text is shown.
                if (mHJPBeanList.size()<1&&flag ){
                    pullToRefreshLayout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

            }else if (result != null && result.getString("code").equals("-1")){
                // Code "-1" hides only the list view and shows the empty-state text; any other
                // code, or a null result, shows a failure toast.
                listView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }else{
                Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter is null until the first code "1" reply, so this check keeps earlier replies
        // from calling it.
        if (mHJPListAdapter != null) {
            mHJPListAdapter.notifyDataSetChanged();
        }
    }

    public void getJsonDate(){

        String ID = mModelUtils.getShareData(getActivity(),"INFO","ID");

        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("struserid", ID);
        mMap.put("strrideid", "0");
        new ConnectWebAsyncTask(getActivity(), "MyLastJourneyCK", mMap, this).execute();
    }
    public void LoadMoreData(){
        String ID = mModelUtils.getShareData(getActivity(),"INFO","ID");
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("struserid", ID);
        String rideID;
        // Load-more pages are keyed by the last row: with 20 journeys loaded, the rideID of the
        // 20th is sent as strrideid, and an empty list falls back to "0", the same as a first
        // load.
        if (mHJPBeanList.size()>0){
            rideID = mHJPBeanList.get(mHJPBeanList.size()-1).getRideID();
        }else{
            rideID = "0";
        }
        mMap.put("strrideid", rideID);
        new ConnectWebAsyncTask(getActivity(), "MyLastJourneyCK", mMap, this).execute();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = true;
        getJsonDate();
        // The refresh indicator is marked successful as soon as the request call returns, not when
        // its reply is handled.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = false;
        LoadMoreData();
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
