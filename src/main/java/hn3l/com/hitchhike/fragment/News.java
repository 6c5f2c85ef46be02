/*
 * Loads articles page by page through ConnectWebAsyncTask and keeps them in newsList, which the
 * adapter is built on and item clicks read from. onCreateView issues the first request; onRefresh
 * asks again from cursor 0 and onLoadMore passes the last row's ArtileId. Every reply comes back
 * in onReturnConnectWebResult, which uses the more flag set by getNews to decide whether to
 * replace or append rows and which pull action to finish.
 */
package hn3l.com.hitchhike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hn3l.com.hitchhike.Newspagerdec;
import hn3l.com.hitchhike.R;
import hn3l.com.hitchhike.adpter.Information_notice_ListViewAdapter;
import hn3l.com.hitchhike.bean.InformationBean;
import hn3l.com.hitchhike.network.ConnectWebAsyncTask;
import hn3l.com.hitchhike.pulllistview.PullToRefreshLayout;
import hn3l.com.hitchhike.pulllistview.PullableListView;
import hn3l.com.hitchhike.util.url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯: the first tab of both main screens and of the trial home. GetConsult pages of articles,
 * pull down to reload, pull up for the next page; a row opens the article in Newspagerdec.
 */
public class News extends Fragment implements ConnectWebAsyncTask.ConnectWebResult,
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout pullToRefreshLayout;
    private TextView nodata;
    private List<InformationBean> newsList;
    private Information_notice_ListViewAdapter adapter;
    // true while the pending request asks for the next page, whose rows are appended
    private boolean more = false;
    /**
     * One Gson instance reused for every reply.
     */
    private final Gson gson = new Gson();

    public News() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news, container, false);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.news_view);
        PullableListView listView = (PullableListView) view.findViewById(R.id.news_list);
        nodata = (TextView) view.findViewById(R.id.news_nodata);

        // Item clicks index this list by the list view position, so rows must stay in the order
        // they were added.
        newsList = new ArrayList<InformationBean>();
        adapter = new Information_notice_ListViewAdapter(newsList, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The article's NewsDec value goes to Newspagerdec as weburl and its title as
                // name.
                InformationBean news = newsList.get(position);
                Intent intent = new Intent(getActivity(), Newspagerdec.class);
                intent.putExtra("weburl", news.getNewsDec());
                intent.putExtra("name", news.getNewsTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        pullToRefreshLayout.setOnRefreshListener(this);

        // The first page loads as a refresh, so its reply ends with refreshFinish.
        getNews("0", false);
        return view;
    }

    /** cursor: "0" for the first page, else the ArtileId of the last row shown; more: a pull-up asked. */
    private void getNews(String cursor, boolean more) {
        // Stored on the fragment so the reply callback knows which kind of request it answers.
        this.more = more;
        HashMap<String, String> map = new HashMap<String, String>();
        // After rows whose last ArtileId is 57, a pull-up sends strconsultid=57; a refresh sends
        // 0.
        map.put("strconsultid", cursor);
        new ConnectWebAsyncTask(getActivity(), url.GetConsult, map, this).execute();
    }

    @Override
    public void onReturnConnectWebResult(JSONObject result) {
        // A reply arriving after the fragment left its activity is dropped, since the Toast needs
        // the activity as its context.
        if (getActivity() == null) {
            return;
        }
        // Stays FAIL only when the task returned null; any reply object, even one without a list,
        // counts as success.
        int state = PullToRefreshLayout.FAIL;
        if (result == null) {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            // The reply's keys are InformationBean's field names.
            JSONArray list = result.optJSONArray("list");
            // A refresh clears old rows even when the reply carries no list, so such a reply
            // leaves the list empty and shows nodata.
            if (!more) {
                newsList.clear();
            }
            if (list != null) {
                // The anonymous TypeToken subclass keeps the generic List<InformationBean> type
                // for Gson.
                List<InformationBean> items = gson.fromJson(list.toString(),
                        new TypeToken<List<InformationBean>>() {
                        }.getType());
                newsList.addAll(items);
            }
            adapter.notifyDataSetChanged();
            state = PullToRefreshLayout.SUCCEED;
        }
        // Runs on failure too, so a failed first load with no rows shows the no-data text.
        nodata.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
        // Finishes whichever pull action matches the request kind, passing the outcome in state.
        if (more) {
            pullToRefreshLayout.loadmoreFinish(state);
        } else {
            pullToRefreshLayout.refreshFinish(state);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getNews("0", false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With no rows shown, a pull-up sends cursor 0 but still counts as more, so that first
        // page is appended rather than replacing anything.
        getNews(newsList.isEmpty() ? "0" : newsList.get(newsList.size() - 1).getArtileId(), true);
    }
}
