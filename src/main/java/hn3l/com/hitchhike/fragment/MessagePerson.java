/*
 * Lists the user's messages of strtype "1" from the "MyMsessage" web call in a pull-to-refresh
 * list, backed by messageBeanList and MsgAdapter. Opening the fragment requests the first page.
 * Pull-down refreshes from message ID "0" with flag set, and pull-up asks for messages after the
 * last loaded ID with flag cleared. Tapping a row sends a "MessageIsRead" request, marks the row
 * read locally and opens DetialMsg with that message. Both kinds of reply go through
 * onReturnConnectWebResult, which tells them apart by flag1: list replies replace or extend the
 * rows, while read replies only log success.
 */
package hn3l.com.hitchhike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.MsgAdapter;
import hn3l.com.hitchhike.bean.MessageBean;
import hn3l.com.hitchhike.navigation.DetialMsg;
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

public class MessagePerson extends Fragment implements ConnectWebAsyncTask.ConnectWebResult,PullToRefreshLayout.OnRefreshListener{
    private View parentView;
    private PullableListView listView;
    private MsgAdapter   msgAdapter;
    private ModelUtils mModelUtils;
    private TextView nodata;
    /**
     * True after a pull-down refresh and false after a load-more; together with flag1 it decides
     * whether a list reply replaces the current rows.
     */
    private boolean  flag = false;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Created once in initView and handed to the adapter; later code only clears this same list
     * and appends to it before calling notifyDataSetChanged.
     */
    private List<MessageBean> messageBeanList;
    private String strrole;
    // 1 for a message list reply; 0 only while a "mark as read" reply is being handled
    private  int flag1=0;
    private Gson gson;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.message_person, container, false);
        initView();
        if (ModelUtils.isNetWorkUsed(getActivity())) {
            getJsonDate();
        } else {
            // Offline, the list is hidden and the empty-state text is shown with a toast; nothing
            // is requested until a pull gesture.
            pullToRefreshLayout.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "请求失败！请检查网络！", Toast.LENGTH_SHORT).show();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // The row is shown as read at once, before the server answers, and the adapter
                // redraws it.
                MessageIsRead(messageBeanList.get(position).getID());
                messageBeanList.get(position).setIsRead("1");
                msgAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // The clicked MessageBean is passed to DetialMsg as the Parcelable extra "data".
                intent.putExtra("data", (Parcelable) messageBeanList.get(position));
                intent.setClass(getActivity(), DetialMsg.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        pullToRefreshLayout.setOnRefreshListener(this);
        return parentView;
    }
    private void initView() {
        gson=new Gson();
        listView = (PullableListView)parentView.findViewById(R.id.message_list);
        messageBeanList = new ArrayList<MessageBean>();
        msgAdapter = new MsgAdapter(getActivity(),messageBeanList);
        listView.setAdapter(msgAdapter);
        nodata= (TextView) parentView.findViewById(R.id.person_nodata);
        mModelUtils = new ModelUtils();
        pullToRefreshLayout = (PullToRefreshLayout) parentView.findViewById(R.id.message_view);
        Bundle bundle = getArguments();
        // getArguments returns null when no arguments were set, so the fragment must be created
        // with a bundle holding "strrole"; MessageIsRead also calls equals on it, so the value
        // must not be null.
        strrole = bundle.getString("strrole");
     }
    public  void  getJsonDate(){
        // Marks the next reply as a list reply; getJsonDate and LoadMoreData both set this before
        // sending.
        flag1 = 1;
        String ID = mModelUtils.getShareData(getActivity(),"INFO","ID");

        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strrole", strrole);
        mMap.put("strappuserid",ID);
        mMap.put("strtype","1");
        // Message ID "0" asks for the first page, which a refresh then puts in place of the
        // current rows.
        mMap.put("strmessageid", "0");
        new ConnectWebAsyncTask(getActivity(), "MyMsessage", mMap, this).execute();
    }
    public void MessageIsRead(String ID) {
        String mID = mModelUtils.getShareData(getActivity(), "INFO", "ID");
        // Role "0" is sent as "2" here, for this request only; list requests keep strrole.
        String role = strrole;
        if (role.equals("0")){
            role="2";
        }
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strappuserid", mID);
        mMap.put("strmessageid", ID);
        mMap.put("strrole", role);
        ConnectWebAsyncTask connectWebAsyncTask = new ConnectWebAsyncTask(getActivity(), "MessageIsRead", mMap, new ConnectWebAsyncTask.ConnectWebResult() {
            @Override
            public void onReturnConnectWebResult(JSONObject result) {
                // flag1 is 0 only for the length of this call, so the shared handler skips the
                // list branch and checks "code" instead; it is then set back to 1 for list
                // replies.
                flag1 = 0;
                MessagePerson.this.onReturnConnectWebResult(result);
                flag1 = 1;
            }
        });
        connectWebAsyncTask.execute();
    }
    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // Checking flag1 keeps a mark-as-read reply from clearing the list, since flag stays true
        // after a refresh until the next load-more; a failed (null) reply keeps the list too.
        if (flag && flag1 == 1 && result != null) {
            messageBeanList.clear();
        }
        if(result!=null) {
            if (flag1 == 1) {
                try {
                    // Only "list" is read here, not "code"; if it is missing, the JSONException is
                    // printed and the rows stay as they were after any clear above.
                    JSONArray DataArray = result.getJSONArray("list");
                    // The empty-state text appears only when the reply has no rows and nothing is
                    // loaded; a load-more that returns no rows while earlier rows exist hides the
                    // text and adds nothing.
                    if (DataArray.length() == 0 && messageBeanList.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                            nodata.setVisibility(View.GONE);
                            pullToRefreshLayout.setVisibility(View.VISIBLE);
                            List<MessageBean> items = new ArrayList<MessageBean>();

                            Type type = new TypeToken<List<MessageBean>>() {
                            }.getType();

                        items = gson.fromJson(DataArray.toString(), type);

                        for (int i = 0; i < items.size(); i++) {
                            messageBeanList.add(items.get(i));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (flag1 ==0){
                try {
                    if (result.getString("code").equals("1")) {
                        // A read reply with code "1" is only logged; the row was already marked
                        // read locally at click time.
                        Log.e("msg------->>>", "成功！");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every reply, a null one included, so the adapter always redraws from the
        // current list.
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = true;
        getJsonDate();
        // The refresh indicator finishes as soon as the request call returns, not when its reply
        // is handled.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        flag = false;
        LoadMoreData();
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
    public void LoadMoreData(){
        flag1 = 1;
        String ID = mModelUtils.getShareData(getActivity(),"INFO","ID");
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("strrole", strrole);
        mMap.put("strappuserid", ID);
        mMap.put("strtype","1");
        String myID ;
        // With 15 messages loaded, the ID of the 15th is sent as strmessageid so the server
        // continues after it; an empty list sends "0", like a first load.
        if (messageBeanList.size()>0){
            myID = messageBeanList.get(messageBeanList.size() - 1).getID();
        }else{
            myID="0";
        }
        mMap.put("strmessageid", myID);
        new ConnectWebAsyncTask(getActivity(), "MyMsessage", mMap, this).execute();
    }


}
