/*
 * Shows a paged list of evaluations for the signed-in user from the "MyEvaluateCK" service, with
 * the user ID read from the "INFO"/"ID" shared data. init finds the views and binds the adapter to
 * myEvalutionBeanOfOwnerList. onCreate then calls getJsonDate, which asks for the first page with
 * cursor "0", while LoadMoreData asks for the page after the last row's ride ID. Every reply goes
 * to onReturnConnectWebResult, where flag decides whether rows are replaced or appended; onRefresh
 * sets it true and onLoadMore sets it false. The nonePingjia1 label marks an empty result.
 */
package hn3l.com.hitchhike.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.MyEvalutionListAdapter;
import hn3l.com.hitchhike.bean.MyEvaluationBeanOfOwner;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.pulllistview.PullableListView;
import hn3l.com.hitchhike.util.ModelUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluationPas extends AppCompatActivity implements ConnectWebAsyncTask.ConnectWebResult, PullToRefreshLayout.OnRefreshListener {
    private Handler mHandler;
    private PullableListView listView;
    private MyEvalutionListAdapter mAdepter;
    /**
     * Read directly by the adapter, so every change here must be followed by notifyDataSetChanged.
     */
    private List<MyEvaluationBeanOfOwner> myEvalutionBeanOfOwnerList = new ArrayList<>();
    private ModelUtils mModelUtils;
    private Gson gson;
    /**
     * Read when the reply arrives: true replaces rows and false appends them. A refresh leaves it
     * true, and only onLoadMore switches it back to appending.
     */
    private boolean flag = false;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView nonePingjia1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluation_pas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // init must come first, because getJsonDate needs mModelUtils and gson and the listener
        // call below needs pullToRefreshLayout, all of which are set there.
        init();
        getJsonDate();


        pullToRefreshLayout.setOnRefreshListener(this);

    }


    private void init() {
        mHandler = new Handler();
        listView = (PullableListView)findViewById(R.id.list);
        mAdepter = new MyEvalutionListAdapter(MyEvaluationPas.this, myEvalutionBeanOfOwnerList);
        listView.setAdapter(mAdepter);
        nonePingjia1 = (TextView) findViewById(R.id.nonePingjia1);
        mModelUtils = new ModelUtils();
        gson = new Gson();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.news_refresh_view);

    }


    public void getJsonDate() {
        String ID = mModelUtils.getShareData(this,"INFO", "ID");
        HashMap<String, String> mMap = new HashMap<>();

        mMap.put("struserid", ID);
        // Cursor "0" asks for the first page.
        mMap.put("strrideuserid", "0");
        new ConnectWebAsyncTask(getApplicationContext(), "MyEvaluateCK", mMap, this).execute();

    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // No reply (null) leaves the rows as they are.
        if (result == null) {
            return;
        }
        try {
            JSONArray DataArray = result.getJSONArray("list");
            // Rows are dropped only once a refresh reply with a list arrives, so the old rows
            // stay visible meanwhile and after a failed refresh.
            if (flag) {
                myEvalutionBeanOfOwnerList.clear();
            }
            // The label shows only when the reply has no rows and none are held after any refresh
            // clear; e.g. an empty load-more after ten rows keeps the label hidden and the ten
            // rows on screen.
            if (DataArray.length() == 0 && myEvalutionBeanOfOwnerList.size() == 0) {
                nonePingjia1.setVisibility(View.VISIBLE);
            } else {
                nonePingjia1.setVisibility(View.GONE);
                    ArrayList list=new ArrayList<Map<String,String>>();
                    Type type = new TypeToken<List<MyEvaluationBeanOfOwner>>() {}.getType();
                    Log.e(">>>>>>>>>>>1", "555555");
                    // Gson maps each "list" element onto a MyEvaluationBeanOfOwner by field name,
                    // keeping the reply's order.
                    List<MyEvaluationBeanOfOwner> temp = gson.fromJson(DataArray.toString(), type);
                    Log.e(">>>>>>>>>>>2", "555555");
                    for (int i = 0; i < temp.size(); i++) {
                        Log.e(">>>>>>>>>>>3", "555555");
                        myEvalutionBeanOfOwnerList.add(temp.get(i));
                        Log.e(">>>>>>>>>>>4", "555555");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, which leaves the rows as they were.
        mAdepter.notifyDataSetChanged();

    }

    public void LoadMoreData() {
        String ID = mModelUtils.getShareData(this,"INFO", "ID");
        HashMap<String, String> mMap = new HashMap<>();

        mMap.put("struserid", ID);
        String myID;
        // Paging cursor: the ride ID of the last row held, sent as strrideuserid; e.g. with 10
        // rows, the 10th row's getRideID is used.
        if(myEvalutionBeanOfOwnerList.size() > 0){
            myID = myEvalutionBeanOfOwnerList.get(myEvalutionBeanOfOwnerList.size() - 1).getRideID();
        }
        else{
            // With no rows yet, the request matches getJsonDate's, and because flag is false its
            // rows are appended.
            myID = "0";
        }
        mMap.put("strrideuserid", myID);
        new ConnectWebAsyncTask(getApplicationContext(), "MyEvaluateCK", mMap, this).execute();

    }




    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = true;

        getJsonDate();
        // The refresh spinner ends with SUCCEED right after the request starts, before any reply
        // is known.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = false;

        // Load-more works the same way: loadmoreFinish reports SUCCEED without waiting for the
        // reply.
        LoadMoreData();
        if(pullToRefreshLayout!=null)
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



}
